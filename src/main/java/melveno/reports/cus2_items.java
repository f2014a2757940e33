/*
 * Builds a device-activation screen that shows an identifier derived from ANDROID_ID, lets the
 * user copy it or paste a stored code, and routes the activation button to
 * CusItemsClickListener. onCreate reads the views and fills the shared fields customid, ins and
 * vcode. The button listeners read those fields later, so they only work after onCreate has set
 * them. getk sends a PostParamsStringRequest2 through the shared Volley queue. Its response and error
 * listeners receive this activity, the context, ins and cc.
 */
package melveno.reports;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.android.volley.DefaultRetryPolicy;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;
import com.google.android.material.snackbar.Snackbar;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLEngine;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

public class cus2_items extends AppCompatActivity {

    public final mpostools posTools = new mpostools();
    public String statusText = "";


    public View cv;

    public int counterC = 0;
    public final valfm vf = new valfm();
    public ProgressDialog progressDialog;
    public final aupdate updateChecker = new aupdate();
    public int counterA = 0, counterB = 0;
    public boolean loaded = false;
    public final get_length gl = new get_length();
    public String leng, customid, ins = "";
    public final ctaxt cus = new ctaxt();
    public PostParamsStringRequest2 jsonObjectRequest;

    public void getk(final Context context, String url, boolean post, final String cc, final String ins) {
        // The raw ANDROID_ID is passed through cus_chk.cus_k. The result, with every dash removed,
        // is stored globally in MPOSStatic.sysmc and sent with the request.
        String cus_key = cus_chk.cus_k(Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID));
        MPOSStatic.sysmc = cus_key.replace("-", "");
        jsonObjectRequest = new PostParamsStringRequest2(cus2_items.this, url, new ActivationResponseListener3(cus2_items.this, context, ins, cc), new ErrorToastListener3(cus2_items.this), MPOSStatic.sysmc);
        jsonObjectRequest.setRetryPolicy(new MultiModeCallback(cus2_items.this, context, 5));
        // Volley keeps only the last retry policy set on a request. This DefaultRetryPolicy is the
        // one that applies: a 5000 ms timeout, one retry and a backoff multiplier of 1.0.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
        MySingleton.getInstance(context).addToRequestQueue(jsonObjectRequest);

    }

    public String vcode = "";
    public TextView txtnum;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The locale is applied before setContentView, so the inflated layout picks up strings for
        // MPOSStatic.syslang.
        LocaleHelper.setLocale(this, MPOSStatic.syslang);
        setContentView(R.layout.cus2_items);
        cus2_reg.attach(this);
        AyaLinks.attach(this);
        // OnBackPressedDispatcher calls the most recently added enabled callback first, so the
        // callback with mode 1 takes priority over mode 0 while both are enabled.
        getOnBackPressedDispatcher().addCallback(this, new CusItemsBackCallback(this, 0));
        getOnBackPressedDispatcher().addCallback(this, new CusItemsBackCallback(this, 1));
        // Every exception here is only printed. onCreate goes on whether or not the security
        // provider was updated.
        try {
            // Google Play will install latest OpenSSL
            ProviderInstaller.installIfNeeded(getApplicationContext());
            SSLContext sslContext;
            sslContext = SSLContext.getInstance("TLSv1.2");
            sslContext.init(null, null, null);
            SSLEngine engine = sslContext.createSSLEngine();
        } catch (GooglePlayServicesRepairableException e) {
            e.printStackTrace();

        } catch (GooglePlayServicesNotAvailableException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }
        try {
            // Use the platform's default certificate validation
            TrustManagerFactory trustManagerFactory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            SSLContext sslContext = null;
            try {
                sslContext = SSLContext.getInstance("SSL");
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
            try {
                sslContext.init(null, trustManagers, new java.security.SecureRandom());
            } catch (KeyManagementException e) {
                e.printStackTrace();
            }
            SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
            HostnameVerifier hostnameVerifier = (hostname, session) ->
                    HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        } catch (Exception e) {
        }

        txtnum = (TextView) findViewById(R.id.txtnum);
        txtnum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(cus2_items.this, txtnum.getText().toString(), Toast.LENGTH_SHORT).show();
            }
        });


        TextView tal = (TextView) findViewById(R.id.txtmaincap);


        final ImageButton butcopy = (ImageButton) findViewById(R.id.butcopy);
        ImageButton butpaste = (ImageButton) findViewById(R.id.butpeste);
        Button but_a = (Button) findViewById(R.id.butact);
        final EditText txtact = (EditText) findViewById(R.id.txt1);
        EditText txtact2 = (EditText) findViewById(R.id.txt2);
        EditText txtact3 = (EditText) findViewById(R.id.txt3);
        TextView textView24 = (TextView) findViewById(R.id.textView24);
        TextView textView23 = (TextView) findViewById(R.id.textView23);
        try {
            // Only when the trimmed country code equals "12" is the textView23 label replaced. A
            // null sysccode throws, and the catch leaves the layout text as it is.
            if (MPOSStatic.sysccode.trim().equals("12")) {
                textView23.setText("الرقم الخاص بجهازك-فوترة");
            }
        } catch (Exception e) {
        }
        TextView textView24e = (TextView) findViewById(R.id.textView24e);
        try {
            // If minf.minf1 throws, textView24 keeps its layout text.
            textView24.setText(minf.minf1());
            textView24.setText(minf.minf1());
        } catch (Exception e) {
        }
        TextView txtvdinfo = (TextView) findViewById(R.id.txtvdinfo);

        try {
            // Shows the name of the VERSION_CODES field whose value equals SDK_INT after the
            // manufacturer, model and release. Any exception leaves the text unset.
            txtvdinfo.setText(android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL + " " + Build.VERSION.RELEASE + " " + MPOSREGUP.versionCodename());
        } catch (Exception e) {
        }
        TextView txtvdinfo2 = (TextView) findViewById(R.id.txtvdinfo2);
        try {
            // Same derivation as in getk: cus_k of ANDROID_ID with the dashes stripped. If it
            // fails, customid stays null and txtvdinfo2 stays empty.
            customid = cus_chk.cus_k(Settings.Secure.getString(getContentResolver(),
                    Settings.Secure.ANDROID_ID));
            customid = customid.replace("-", "");
            txtvdinfo2.setText(customid);
        } catch (Exception e) {
        }

        cv = findViewById(android.R.id.content);
        // When a rationale is due, the request waits until the user taps the indefinite snackbar's
        // action. Otherwise it is made at once. Both paths use request code 0.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.ACCESS_WIFI_STATE)) {
            Snackbar.make(cv, "يجب اعطاء صلاحية ", Snackbar.LENGTH_INDEFINITE).setAction("موافق", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityCompat.requestPermissions(cus2_items.this, new String[]{Manifest.permission.ACCESS_WIFI_STATE}, 0);
                }
            }).show();
        } else {
            // Request the permission.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_WIFI_STATE}, 0);
        }

        // Copies customid as set above, not the text currently shown in txtnum. The toast echoes
        // the copied value.
        butcopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard =
                        (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                ClipData clip =
                        ClipData.newPlainText("text", customid);
                clipboard.setPrimaryClip(clip);

                Toast.makeText(getApplicationContext(), customid, Toast.LENGTH_LONG).show();
            }
        });

        textView24.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard =
                        (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText(
                        "text", textView24.getText().toString());
                clipboard.setPrimaryClip(clip);

                Toast.makeText(getApplicationContext(), textView24.getText().toString(), Toast.LENGTH_LONG).show();
            }
        });
        leng = gl.get_length(m10.m10());


        // Tapping the caption fires the activation button's click listener, so both share
        // CusItemsClickListener.
        tal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                but_a.performClick();
            }
        });

        // The flag is set only after every view above has been wired.
        loaded = true;

        // ins gets the same cus_k and dash-stripping normalization as customid, but it starts from
        // udata.id instead of ANDROID_ID.
        ins = udata.id(cus2_items.this);
        ins = cus_chk.cus_k(ins);
        ins = ins.replace("-", "");

        vcode = vf.gv(getApplicationContext());


        // The paste button fills txt1 with the stored vcode. It does not read the system
        // clipboard.
        butpaste.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtact.setText(vcode);
            }
        });
        final String additionalString = cus_chk.cus_k(vcode);
        // CusItemsClickListener receives txt1; it checks txtnum and sends the device id.
        but_a.setOnClickListener(new CusItemsClickListener(this, txtact, 0));
        try {
            // Splits the key; a key that is too short is ignored
            String ins22, ins31, ins32;
            // getnf.getsf() gives the split point. A value above 8, or a key shorter than 12
            // characters, throws, and the catch drops the split.
            ins22 = additionalString.substring(getnf.getsf(), 8);
            String sysccode = MPOSStatic.sysccode;
            ins31 = additionalString.substring(0, getnf.getsf());
            ins32 = additionalString.substring(8, 12);
        } catch (Exception e) {
        }
        // A stored MPOSStatic.mya that contains "GPA" is shown as is. Otherwise txtnum shows the
        // derived device id.
        if (
                (MPOSStatic.mya.contains("GPA"))) {
            txtnum.setText(MPOSStatic.mya);

        } else {

            txtnum.setText(customid);

            // A shown value longer than 13 characters is replaced by txtvdinfo2's text whenever
            // the two CharSequences are not equal by equals.
            if (txtnum.length() > 13) {

                if (!txtnum.getText().equals(txtvdinfo2.getText())) {
                    txtnum.setText(txtvdinfo2.getText());
                }
            }
        }

    }

    /**
     * Turns each byte into two uppercase hex digits joined by colons. Example: {10, -1}:
     * toHexString(10) is "a", padded to "0A". toHexString(-1) is "ffffffff", whose last two
     * characters give "FF". The result is "0A:FF". An empty array gives "".
     */
    public static String byte2HexFormatted(byte[] arr) {
        StringBuilder str = new StringBuilder(arr.length * 2);
        for (int i = 0; i < arr.length; i++) {
            String h = Integer.toHexString(arr[i]);
            int l = h.length();
            if (l == 1) h = "0" + h;
            if (l > 2) h = h.substring(l - 2, l);
            str.append(h.toUpperCase());
            if (i < (arr.length - 1)) str.append(':');
        }
        return str.toString();
    }




    /**
     * Returns true only when an active network exists and reports connected. No active network, or
     * any exception such as a missing ConnectivityManager, gives false.
     */
    public static boolean isNetworkAvailable(final Context context) {
        try {
            final ConnectivityManager connectivityManager = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();

            return activeNetwork != null && activeNetwork.isConnected();
        } catch (Exception ex) {
        }
        return false;
    }
}
