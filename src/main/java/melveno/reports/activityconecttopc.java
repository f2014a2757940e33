/*
 * Connects the device to a PC server: on creation it shows the device id, fills the server and
 * username fields from the local sync table, and wires the check and save buttons. getactvsync
 * shows a blocking progress dialog and then calls getsync, which builds a ConnectToPcRequest with
 * this activity's response and error listeners. It then queues the request on the shared Volley
 * queue. The progressDialog field is shared with those listeners, and a new dialog replaces any
 * that is still showing.
 */
package melveno.reports;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

public class activityconecttopc  extends AppCompatActivity {
    public MaterialButton saveButton;
    public MaterialButton checkButton;
    public ProgressDialog progressDialog;
    public static final int REQUEST_CODE = 0;
    public DatabaseHelper dbHelper;
    public ConnectToPcRequest syncRequest;
    public final mpostools GT = new mpostools();
    public final synctopc Gsync = new synctopc();
    public final get_length Rlen = new get_length();

    /**
     * Returns false when the system has no ConnectivityManager, and also when there is no active
     * network or the active one is not connected.
     */
    public static boolean isInternetAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }

        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }


    public void getactvsync(){
        // Dismisses a dialog left from an earlier call; on the first call progressDialog is still
        // null and the resulting exception is caught and ignored.
        try {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception ex) {}

        progressDialog = new ProgressDialog(activityconecttopc.this);
        progressDialog.setTitle("فحص");
        progressDialog.setMessage("جاري الارتباط بالسرفر ...يرجي الانتظار...");
        progressDialog.setCancelable(false);

        // The dialog cannot be dismissed by back or outside touch, so this negative button,
        // handled by DialogActionListener code 12, is the user's only way out while the request
        // runs.
        progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "تراجع",new DialogActionListener(12));
        progressDialog.show();



        try {
            // Any exception from decrypting the target value or building the request is swallowed,
            // so the dialog stays up until a listener dismisses it.
            getsync(this, AESHelper.decrypt2(MPOSStatic.prss55, "f"), MPOSStatic.optx);
        } catch (Exception ex) {
        }
    }

    public void getsync(Context context,String value,boolean useHttps)
    {
        // The id sent to the server is the Android id passed through cus_chk.cus_k with dashes
        // removed, the same value onCreate shows in txtaid.
        String androidId = cus_chk.cus_k(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID)).replace("-", "");
        syncRequest  = new ConnectToPcRequest(this,value,new ConnectResponseListener(this),new ConnectErrorListener(this,context),androidId);
        syncRequest.setRetryPolicy(new MultiModeCallback(this,context,4));
        int socketTimeout = 5000;//5 second
        DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        // Volley keeps only the last policy set, so the request actually uses a 5000 ms socket
        // timeout with Volley's default retry count and backoff multiplier.
        syncRequest.setRetryPolicy(policy);
        MySingleton.getInstance(context).addToRequestQueue(syncRequest);
    }




 @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activityconecttopc);

     getOnBackPressedDispatcher().addCallback(this, new NavigateBackCallback(this,3));

     FrameLayout loadingLayout;
        TextInputEditText edtUsername = findViewById(R.id.edtUsername);
        TextInputEditText edtPassword = findViewById(R.id.edtPassword);
        TextInputEditText edtServer = findViewById(R.id.edtServer);
        TextView txtaid = findViewById(R.id.txtaid);
        saveButton = findViewById(R.id.btnSave);
        loadingLayout = findViewById(R.id.loadingLayout);
        checkButton= (MaterialButton) findViewById(R.id.btnactchk);

        dbHelper = new DatabaseHelper(getApplicationContext());
        try {
            // Dashes are stripped after cus_chk.cus_k so the displayed id matches the one getsync
            // sends.
            String androidId = cus_chk.cus_k(Settings.Secure.getString(activityconecttopc.this.getContentResolver(), Settings.Secure.ANDROID_ID));
            androidId=androidId.replace("-","");
            txtaid.setText(androidId);
            String selectQuery = "SELECT * from tbl_synctopc_mst ";
            SQLiteDatabase database = dbHelper.getWritableDatabase();
            Cursor cursor = null;
            cursor = database.rawQuery(selectQuery, null);
            // Column 1 goes to the server field and column 2 to the username; with several rows
            // each one overwrites the last, so the final row wins, and the password field is never
            // prefilled.
            if (cursor != null  && cursor.getCount() > 0&&cursor.moveToFirst()) {
                do {
                    try {
                        edtServer.setText(cursor.getString(1));
                        edtUsername.setText(cursor.getString(2));
                    }catch (Exception ex){}
                } while (cursor.moveToNext());
            }
            cursor.close();
            dbHelper.close();

        } catch (SQLException e) {
        }


        // Code 7 tells ActionClickListener6 which check action to run for this activity.
        checkButton.setOnClickListener(new ActionClickListener6(this,7));

        // The save listener gets the three input fields and the loading overlay so it can read the
        // entered values and show progress itself.
        saveButton.setOnClickListener(new ActionClickListener4(this,edtServer,edtUsername,edtPassword,loadingLayout,0));
     }

}
