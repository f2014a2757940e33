/*
 * Click handler shared by two login forms; mode decides how the loosely typed constructor
 * arguments are cast. Mode 0 validates a server address, user name and password on an
 * activityconecttopc screen. It stores the address in MPOSStatic.pcserverip, resets RetrofitClient
 * and calls the activity's syncClient.loginSetting with a LoginSyncCallback. Any other mode reads
 * a password from owner and a user id from field2, then calls synctopc.loginSettingadmin with a
 * LoginResultHandler2 holding the activity, a Runnable and the dialog.
 */
package melveno.reports;

import android.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputEditText;

import melveno.reports.CurrencyFormatter.DbUtil;

import es.dmoral.toasty.Toasty;

import java.net.URL;

public final class ActionClickListener4 implements View.OnClickListener {


    /**
     * Each field's role depends on mode. In mode 0, owner is the activity, while field1, field2,
     * field3 and extra are the address, user and password inputs and the progress frame. Otherwise
     * owner is the password field, field1 the activity, field3 a Runnable and extra an
     * AlertDialog.
     */
    public final KeyEvent.Callback owner;
    public final KeyEvent.Callback field1;
    public final TextView field2;
    public final Object field3;
    public final KeyEvent.Callback extra;
    public final int mode;


    public ActionClickListener4(KeyEvent.Callback owner, KeyEvent.Callback field1, TextView field2, Object field3, KeyEvent.Callback extra,int mode) {

        this.mode=mode;
        this.owner = owner;
        this.field1 = field1;
        this.field2 = field2;
        this.field3 = field3;
        this.extra = extra;

    }

    @Override
    public final void onClick(View v) {

        if(mode==0) {
            activityconecttopc owner =(activityconecttopc) this.owner;
            TextInputEditText edtServerIp = (TextInputEditText) field1;
            TextInputEditText edtUsername = (TextInputEditText) field2;
            TextInputEditText edtPassword = (TextInputEditText) field3;
            FrameLayout flProgress = (FrameLayout) extra;

            String serverIp = "";
            if (edtServerIp.getText() != null) {
                serverIp = edtServerIp.getText().toString().trim();
            }
            String username = "";
            if (edtUsername.getText() != null) {
                username = edtUsername.getText().toString().trim();
            }
            String password = "";
            if (edtPassword.getText() != null) {
                password = edtPassword.getText().toString().trim();
            }

            // Checks run in this order: address, user, password, connectivity, then URL format.
            // The first failure shows its tip, focuses the field if it has one, and stops.
            if (serverIp.isEmpty()) {
                ErrorTip.show(edtServerIp, "يجب الادخال");
                edtServerIp.requestFocus();
                return;
            }
            if (username.isEmpty()) {
                ErrorTip.show(edtUsername, "يجب الادخال");
                edtUsername.requestFocus();
                return;
            }
            if (password.isEmpty()) {
                ErrorTip.show(edtPassword, "يجب الادخال");
                edtPassword.requestFocus();
                return;
            }
            if (!activityconecttopc.isInternetAvailable(owner)) {
                Toasty.warning(owner, "لا يوجد اتصال بالإنترنت", Toast.LENGTH_SHORT, true).show();
                return;
            }

            try {

                new URL(edtServerIp.getText().toString());
            } catch (Exception e) {
                ErrorTip.show(edtServerIp, "عنوان السيرفر غير صحيح");
                edtServerIp.requestFocus();
                return;
            }

            String ssip=edtServerIp.getText().toString();
            if (!ssip.endsWith("/")){
                edtServerIp.setText(ssip+"/");
            }

            MPOSStatic.pcserverip =edtServerIp.getText().toString();
            RetrofitClient.reset();
            // The overlay is shown before the login call and handed to ConnectToPcLoginCallback,
            // the only place here that can hide it again.
            flProgress.setVisibility(View.VISIBLE);

            owner.Gsync.loginSetting(owner,
                    edtUsername.getText().toString(),
                    edtPassword.getText().toString(),
                    new ConnectToPcLoginCallback(owner, flProgress, edtServerIp, edtUsername, edtPassword));
        } else {
            synctopc logind0 = new synctopc();
            String pass = DbUtil.textOf((EditText) owner);
            String userid = field2.getText().toString().trim();
            logind0.loginSettingadmin((AppCompatActivity) field1, userid, pass, new LoginResultHandler2((AppCompatActivity) field1, (Runnable)field3, (AlertDialog) extra));
        }
    }
}
