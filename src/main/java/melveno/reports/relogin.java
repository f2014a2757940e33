/*
 * Shows a re-login prompt sized like a dialog. At creation it sets the locale, reads the
 * sync-to-PC settings and prefills the current user name. It then hands the login and exit buttons
 * to listener objects that receive this activity, with codes 6 and 8. The back button is ignored,
 * so the prompt closes only through those buttons.
 */
package melveno.reports;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

public class relogin extends AppCompatActivity {
    public final mpostools sqlLiteHelper = new mpostools();
    public TextInputEditText edUserName;
    public TextInputEditText edPassword;
    public FrameLayout loadingLayout;
    public final synctopc synctopc = new synctopc();
    public String sytoc_user = "";
    public String serverUrl = "";

    /**
     * Returns true only when a connectivity service exists and reports an active, connected
     * network.
     */
    public boolean isInternetAvailable(Context cpt) {

        ConnectivityManager connectivityManager =
                (ConnectivityManager) cpt.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) return false;
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

        return networkInfo != null && networkInfo.isConnected();
    }

    public static final int DEFAULT_VALUE = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        LocaleHelper.setLocale(this, MPOSStatic.syslang);

        setContentView(R.layout.activity_relogin);

        // Set dialog width
        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.9);
        // The window takes 90% of the screen width, e.g. 1080 px gives 972, with height wrapping
        // its content.
        getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);

        // Setting views
        loadingLayout = findViewById(R.id.loadingLayout);
        // Every row overwrites sytoc_user, so the pusername column of the last row remains; a failing
        // read of a row is ignored.
        Cursor cp = sqlLiteHelper.returndata1(getApplicationContext(), "SELECT * from tbl_synctopc_mst  ");
        if (cp.getCount() > 0 && cp.moveToFirst()) {
            do {
                try {
                    sytoc_user = cp.getString(2);
                    serverUrl = cp.getString(1);
                    String sytoc_short = cp.getString(3);
                } catch (Exception w) {

                }
            } while (cp.moveToNext());

        }
        // Cursor and database are both closed before the views are bound.
        cp.close();
        sqlLiteHelper.closedb();
        edUserName = findViewById(R.id.edituser);
        edPassword = findViewById(R.id.edtPassword);
        MaterialButton btnLogin = findViewById(R.id.btnLogin);
        edUserName.setText(MPOSStatic.username);

        // Login logic
        btnLogin.setOnClickListener(new MultiActionClickListener4(this, 6));


        // Exit button
        MaterialButton btnExit = findViewById(R.id.btnExit);
        btnExit.setOnClickListener(new ActionClickListener6(this, 8));
    }

    /**
     * Left empty so back presses do not finish the activity.
     */
    @Override
    public void onBackPressed() {
        // Prevent back button from closing the activity
    }

}
