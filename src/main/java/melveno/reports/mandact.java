/*
 * Activation screen that shows a key derived from the device's ANDROID_ID and lets the user copy
 * it, send it by message or start a network request. onCreate reads the optional "fmain" extra and
 * asks for the Wi-Fi state permission. It also fills the country spinner and wires the auth
 * button, copy button and snackbar action to MandactActionListener with modes 0, 1 and 2. getk
 * builds a Volley POST request for a device id and queues it on the shared MySingleton queue.
 * Responses and failures go to SmsResponseListener and MandactErrorListener.
 */
package melveno.reports;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.android.volley.DefaultRetryPolicy;
import com.google.android.material.snackbar.Snackbar;

import java.util.Objects;

public class mandact extends AppCompatActivity {
    /**
     * Returns true only when an active network exists and reports connected. A missing service or
     * any other exception prints the trace and yields false.
     */
    public static boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            return (networkInfo != null && networkInfo.isConnected());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    public View contentView;
    public PostStringRequest request;
    public Spinner languageSpinner;
    /**
     * Filled in onCreate with 22 country names in a fixed order; the spinner position indexes this
     * array.
     */
    public final String[] countryNames = new String[22];
    public final get_length lengthHelper = new get_length();
    public EditText phoneField;
    public TextView deviceKeyView;
    /**
     * Stays "0" unless the launching intent carries a non-null "fmain" extra.
     */
    public String fromMain = "0";
    public ProgressDialog progressDialog;
    /**
     * Produced by cus_chk.cus_k from ANDROID_ID with dashes removed. It stays null if that fails,
     * and the key views then show no text.
     */
    public String deviceKey;
    public final valfm deviceInfo = new valfm();
    public final ctaxt taxHelper = new ctaxt();

    public mandact() {
        new get_length();
    }

    public void getk(Context context, final String deviceId, boolean methodType) {
        // The request carries deviceId. SmsResponseListener receives the reply and
        // MandactErrorListener the failure.
        request = new PostStringRequest(this, deviceId, new SmsResponseListener(this, context), new MandactErrorListener(this));
        request.setRetryPolicy(new MultiModeCallback(this, context, 7));
        // Timeout of 5000 ms, one retry and a backoff multiplier of 1.0.
        request.setRetryPolicy(new DefaultRetryPolicy(5 * 1000, 1, 1.0f));
        // Using volley to perform the request
        MySingleton.getInstance(context).addToRequestQueue(request);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The locale is applied before setContentView so the layout inflates in the chosen
        // language.
        LocaleHelper.setLocale(this, MPOSStatic.syslang);
        setContentView(R.layout.activity_mandact);

        getOnBackPressedDispatcher().addCallback(this, new NavigateBackCallback(this, 17));

        deviceKeyView = (TextView) findViewById(R.id.txtnum);
        View copyKeys = (ImageButton) findViewById(R.id.butcopy);
        phoneField = (EditText) findViewById(R.id.editTextphone);
        contentView = findViewById(android.R.id.content);
        try {
            fromMain = getIntent().getStringExtra("fmain");
            // requireNonNull turns a missing extra into an exception, and the catch then resets
            // fromMain to "0".
            Objects.requireNonNull(fromMain);
        } catch (Exception ex) {
            fromMain = "0";
        }
        // When the system says a rationale is due, an indefinite snackbar is shown and its action
        // goes to MandactActionListener mode 2. Otherwise the permission is requested directly with
        // request code 0.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_WIFI_STATE)) {
            Snackbar.make(contentView, "يجب اعطاء صلاحية ", Snackbar.LENGTH_INDEFINITE).setAction("موافق", new MandactActionListener(this, 2)).show();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_WIFI_STATE}, 0);
        }
        Button authBtn = (Button) findViewById(R.id.butmand);
        languageSpinner = (Spinner) findViewById(R.id.slang);
        countryNames[0] = "مصر";
        countryNames[1] = "السعودية";
        countryNames[2] = "الإمارات";
        countryNames[3] = "الكويت";
        countryNames[4] = "قطر";
        countryNames[5] = "البحرين";
        countryNames[6] = "عمان";
        countryNames[7] = "اليمن";
        countryNames[8] = "الأردن";
        countryNames[9] = "لبنان";
        countryNames[10] = "سوريا";
        countryNames[11] = "العراق";
        countryNames[12] = "فلسطين";
        countryNames[13] = "ليبيا";
        countryNames[14] = "تونس";
        countryNames[15] = "الجزائر";
        countryNames[16] = "المغرب";
        countryNames[17] = "موريتانيا";
        countryNames[18] = "السودان";
        countryNames[19] = "الصومال";
        countryNames[20] = "جيبوتي";
        countryNames[21] = "جزر القمر";
        ArrayAdapter<String> countryAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_item, countryNames);
        countryAdapter.setDropDownViewResource(R.layout.spinner_item);
        languageSpinner.setAdapter(countryAdapter);
        languageSpinner.setOnItemSelectedListener(new AyaCountry(this));
        authBtn.setOnClickListener(new MandactActionListener(this, 0));

        TextView deviceInfoView = (TextView) findViewById(R.id.txtvdinfo);
        try {
            // The code name is the Build.VERSION_CODES field whose value equals SDK_INT; a
            // reflection failure is swallowed, and the info line stays blank.
            deviceInfoView.setText(android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL + " " + android.os.Build.VERSION.RELEASE + " " + MPOSREGUP.versionCodename());
        } catch (Exception ex) {
        }
        TextView androidIdView = (TextView) findViewById(R.id.txtvdinfo2);
        try {
            deviceKey = cus_chk.cus_k(Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID)).replace("-", "");
            androidIdView.setText(deviceKey);
        } catch (Exception ex) {
        }
        copyKeys.setOnClickListener(new MandactActionListener(this, 1));
        cus_chk.cus_k(deviceInfo.gv(getApplicationContext()));
        try {
            deviceKeyView.setText(deviceKey);
        } catch (Exception e) {
        }
    }

    /**
     * Shares the device key as plain text to a chat id built from phone with '+' and spaces
     * removed, so "+20 100" becomes "20100". If starting the first package's activity throws, for
     * example because that app is not installed, the same intent is retried with the second
     * package. A second failure is swallowed silently.
     */
    public void sendMySMS(String phone) {
        try {
            String phoneNumber = phone.replace("+", "").replace(" ", "");
            Intent intent5 = new Intent(Intent.ACTION_MAIN);
            intent5.putExtra(Intent.EXTRA_TEXT, "السلام عليكم\nالرقم الخاص بجهازي\n" + deviceKeyView.getText().toString());
            intent5.putExtra("jid", phoneNumber + "@s.whatsapp.net");
            // setAction replaces the ACTION_MAIN set in the constructor, so the intent that is
            // sent is ACTION_SEND.
            intent5.setAction(Intent.ACTION_SEND);
            intent5.setPackage("com.whatsapp");
            intent5.setType("text/plain");
            startActivity(intent5);
        } catch (Exception ex) {
            try {
                String phoneNumber = phone.replace("+", "").replace(" ", "");
                Intent intent5 = new Intent(Intent.ACTION_MAIN);
                intent5.putExtra(Intent.EXTRA_TEXT, "السلام عليكم\nالرقم الخاص بجهازي\n" + deviceKeyView.getText().toString());
                intent5.putExtra("jid", phoneNumber + "@s.whatsapp.net");
                intent5.setAction(Intent.ACTION_SEND);
                intent5.setPackage("com.whatsapp.w4b");
                intent5.setType("text/plain");
                startActivity(intent5);
            } catch (Exception ex2) {
            }
        }
    }


}
