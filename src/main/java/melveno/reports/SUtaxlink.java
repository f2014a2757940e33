/*
 * Shows and edits the stored tax-link setup. onCreate reads tbl_sutaxlink_mst into the form
 * fields, three radio buttons and a VAT-category spinner, then hands the widgets to listener
 * objects for saving and for the phone check. Server calls go through getksu or getaddzatca. Each
 * one builds a Volley StringRequest carrying a value derived from ANDROID_ID and queues it on the
 * shared MySingleton queue. getactvsu wraps getksu in a blocking progress dialog kept in the
 * public progressDialog field, and back navigation always returns to the syssetting screen.
 */
package melveno.reports;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.StringRequest;

public class SUtaxlink extends AppCompatActivity {
    /**
     * Database helper for the settings query in onCreate, which closes the cursor first and then
     * calls closedb on this same helper.
     */
    public final mpostools dbTools = new mpostools();
    /**
     * Holds at most one live dialog: getactvsu dismisses any instance still showing before it
     * creates a new one, so repeated calls do not stack dialogs.
     */
    public ProgressDialog progressDialog;
    /**
     * Last request built by getksu or getaddzatca; each call overwrites it before queuing.
     */
    public StringRequest request;
    public final get_length lengthHelper = new get_length();
    public EditText addPhoneEdit;
    public EditText vatIdEdit;

    public Spinner vatCategorySpinner;

    /**
     * Spinner labels; position i must line up with categoryCodes[i], because the stored code is
     * mapped back to a spinner position by index.
     */
    public final String[] categoryLabels = {
            "أساسي (Standard) - 15%",
            "نسبة صفرية (Zero) - 0%",
            "معفى (Exempt)",
            "خارج النطاق (OutOfScope)"
    };
    /**
     * Codes stored in the ZatcaVatCategory column, in the same order as categoryLabels, e.g.
     * position 2 is E, the exempt label.
     */
    public final String[] categoryCodes = {"S", "Z", "E", "O"};

    /**
     * Returns true only when an active network exists and is connected; a null context, a missing
     * service or any other exception yields false instead of propagating.
     */
    public static boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager
                    = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            return activeNetworkInfo != null && activeNetworkInfo.isConnected();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
    /**
     * Opens a non-cancelable progress dialog and then starts the getksu request, passing the
     * AESHelper.decrypt2 result as optxv and the MPOSStatic.optx flag.
     */
    public void getactvsu() {
        try {
            // Dismissing first means a second call replaces the old dialog rather than leaving it
            // on screen; failures while dismissing are ignored.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {}
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("فحص");
        progressDialog.setMessage("جاري الارتباط بالسرفر ...يرجي الانتظار...");
        // Back presses and outside taps cannot close it, so only its negative button or other code
        // dismissing it can remove it.
        progressDialog.setCancelable(false);
        progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "تراجع", new CancelSaleClickListener(26));
        progressDialog.show();
        try {
            String pkeyk = AESHelper.decrypt2(MPOSStatic.prss52,"f");
            getksu(this,pkeyk,MPOSStatic.optx);
        } catch (Exception e) {
            e.printStackTrace();
            progressDialog.dismiss();
        }
    }

    /**
     * Queues a TaxLinkRequest whose response goes to KeyCheckListener and whose errors go to
     * SilentErrorListener; it differs from getksu in the request class, the listeners and the mode
     * value 1 given to ConnectionRetryPolicy.
     */
    public void getaddzatca(Context context, String optxv, boolean aynt, String imob, String nser1) {
        // The device's ANDROID_ID is passed through cus_chk.cus_k, and the result with every
        // hyphen removed is what the request carries as data.
        String data = cus_chk.cus_k(Settings.Secure.getString(context.getContentResolver(),Settings.Secure.ANDROID_ID)).replace("-","");
        request = new TaxLinkRequest(this,optxv, new KeyCheckListener(), new SilentErrorListener(),data);
        request.setRetryPolicy(new ConnectionRetryPolicy(this, context,1));
        // Each attempt times out after 5000 ms, with Volley's default retry count and backoff
        // multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Queuing on the app-wide singleton queue makes the call asynchronous, so this method
        // returns before any response arrives.
        MySingleton.getInstance(context).addToRequestQueue(request);
    }

    /**
     * Uses the same device-derived payload as getaddzatca, but sends it as a TaxlinkParamsRequest
     * with listeners built around this activity and retry mode 0.
     */
    public void getksu(Context context, String optxv, boolean aynt) {
        String data = cus_chk.cus_k(Settings.Secure.getString(context.getContentResolver(),Settings.Secure.ANDROID_ID)).replace("-","");
        request = new TaxlinkParamsRequest(this,optxv, new TaxLinkResponseListener(this), new TaxLinkErrorListener(this),data);
        request.setRetryPolicy(new ConnectionRetryPolicy(this, context,0));
        request.setRetryPolicy(new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        MySingleton.getInstance(context).addToRequestQueue(request);
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, syssetting is started with CLEAR_TOP, so if it is
        // already in the task, the activities above it are removed and it comes forward rather
        // than being stacked again; finish then removes this screen.
        super.onBackPressed();
        Intent myIntent = new Intent(getApplicationContext(), syssetting.class);
        myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(myIntent);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sutaxlink);


        Button but2s = findViewById(R.id.butckphone);
        EditText retxdd5 = findViewById(R.id.suregistrationname);
        EditText retxdd6 = findViewById(R.id.sustorname);
        EditText retxdd7 = findViewById(R.id.sustortype);
        EditText retxdd8 = findViewById(R.id.subranch);
        EditText retxdd15 = findViewById(R.id.supcname);
        EditText retxdd9 = findViewById(R.id.sustreetname);
        EditText retxdd10 = findViewById(R.id.subuildingnumber);
        EditText retxdd11 = findViewById(R.id.sucityname);
        EditText retxdd12 = findViewById(R.id.supostalzone);
        EditText retxdd13 = findViewById(R.id.suotp);
        addPhoneEdit = findViewById(R.id.suaddphone);
        vatIdEdit = findViewById(R.id.suvatid);
        RadioButton dvdev = findViewById(R.id.rddev);
        RadioButton dvsim = findViewById(R.id.rdsim);
        RadioButton dvprod = findViewById(R.id.rdprod);

        // Setup ZATCA VAT Category Spinner
        vatCategorySpinner = findViewById(R.id.spZatcaVatCategory);
        // The adapter shows categoryLabels, so a spinner position is also an index into
        // categoryCodes.
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, categoryLabels);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        vatCategorySpinner.setAdapter(spinnerAdapter);

        Button button = findViewById(R.id.butjdsave);

        // Resolved once here and handed to the save listener rather than looked up at click time.
        String postButtonText = this.getResources().getString(R.string.txt19);
        but2s.setOnClickListener(new MultiActionClickListener4(this, 25));
        try {
            // Reads every row of the tax-link table with its columns in a fixed order; the
            // getString indexes below depend on that order, e.g. index 10 is susynctype and 13 is
            // ZatcaVatCategory.
            Cursor getdbcus = dbTools.returndata1(getApplicationContext(), "SELECT " +
                    "suvatid," +
                    "suregistrationname," +
                    "sustorname," +
                    "sustortype," +
                    "subranch," +
                    "sustreetname," +
                    "subuildingnumber," +
                    "sucityname," +
                    "supostalzone," +
                    "suotp," +
                    "susynctype," +
                    "supcname," +
                    "suaddphone," +
                    "ZatcaVatCategory " +
                    " from tbl_sutaxlink_mst  ");
            if (getdbcus.getCount() > 0) {
                if (getdbcus.moveToFirst()) {
                    // Each row overwrites the same widgets, so with several rows the last one
                    // wins; with no rows the form keeps its layout defaults.
                    do {
                        // Because of the per-row try, a failing read stops filling that row's
                        // remaining fields without aborting the whole load.
                        try {
                            vatIdEdit.setText(getdbcus.getString(0));
                            retxdd5.setText(getdbcus.getString(1));
                            retxdd6.setText(getdbcus.getString(2));
                            retxdd7.setText(getdbcus.getString(3));
                            retxdd8.setText(getdbcus.getString(4));
                            retxdd9.setText(getdbcus.getString(5));
                            retxdd10.setText(getdbcus.getString(6));
                            retxdd11.setText(getdbcus.getString(7));
                            retxdd12.setText(getdbcus.getString(8));
                            retxdd13.setText(getdbcus.getString(9));
                            // susynctype values 0, 1 and 2 check the dev, sim and prod radio
                            // buttons; any other value leaves all three as laid out.
                            if (getdbcus.getString(10).equals("0")) {
                                dvdev.setChecked(true);
                            }
                            if (getdbcus.getString(10).equals("1")) {
                                dvsim.setChecked(true);
                            }
                            if (getdbcus.getString(10).equals("2")) {
                                dvprod.setChecked(true);
                            }
                            retxdd15.setText(getdbcus.getString(11));
                            addPhoneEdit.setText(getdbcus.getString(12));
                            String savedCategory = getdbcus.getString(13);
                            // Finds the saved code's position, e.g. Z matches index 1 and selects
                            // the zero-rate label; a null or unknown code leaves the spinner on
                            // position 0.
                            if (savedCategory != null) {
                                for (int i = 0; i < categoryCodes.length; i++) {
                                    if (categoryCodes[i].equals(savedCategory)) {
                                        vatCategorySpinner.setSelection(i);
                                        break;
                                    }
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                    while (getdbcus.moveToNext());
                }
            }
            getdbcus.close();
            dbTools.closedb();
        } catch (SQLException e) {
        }

        // Attached only after the saved category has been applied in code.
        vatCategorySpinner.setOnItemSelectedListener(new TaxCategorySelectionListener(this));

        // The VAT id and phone edits and the spinner are not passed here; they are public fields
        // of this activity, which is the first argument.
        button.setOnClickListener(new SaveTaxLinkClickListener(this,postButtonText,  retxdd5, retxdd6, retxdd7, retxdd8, retxdd15, retxdd9, retxdd10, retxdd11, retxdd12, retxdd13,  dvdev, dvsim, dvprod ));
    }
}
