/*
 * Serves two dialogs whose button needs text typed into an input. Mode 0 reads two fields and
 * passes them to the admin login; any other mode confirms a product name on the voice purchase
 * screen. source is typed only as KeyEvent.Callback so it can hold either a TextView or an
 * AlertDialog, both of which implement it, and each mode casts it back.
 */
package app.backup.listeners;

import android.view.KeyEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import melveno.mis.melveno.backup.ui.BackupSettingsActivity;
import melveno.reports.synctopc;
import melveno.mis.melveno.voicepurchase.ProductMatcher;
import melveno.mis.melveno.voicepurchase.VoicePurchaseActivity;

/**
 * Mode 0: admin login from the backup settings screen.
 * Other: confirm the product typed in the voice purchase dialog.
 */
public final class LoginOrConfirmClickListener implements View.OnClickListener {

    public final int mode;
    public final AppCompatActivity activity;
    public final EditText input;
    public final KeyEvent.Callback source;

    public LoginOrConfirmClickListener(AppCompatActivity activity, EditText input, KeyEvent.Callback source, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.input = input;
        this.source = source;
    }

    @Override
    public void onClick(View view) {
        switch (mode) {
            case 0:
                BackupSettingsActivity a = (BackupSettingsActivity) activity;
                final String str = input.getText().toString().trim();
                // The text of source and the text of input are both trimmed and passed to
                // loginSettingadmin in that order, with LoginResultCallback receiving the outcome.
                String s = ((TextView) source).getText().toString().trim();
                new synctopc().loginSettingadmin(a, s, str, new LoginResultCallback(a));
                return;

            default:
                VoicePurchaseActivity vpa = (VoicePurchaseActivity) activity;
                AutoCompleteTextView et = (AutoCompleteTextView) input;
                String typed = et.getText().toString();
                // Only an exact name match counts. On null the error is set on the field and the
                // dialog stays open for another try; otherwise the dialog is dismissed before the
                // product is selected.
                ProductMatcher.Product m = vpa.matcher.findByExactName(typed);
                if (m == null) {
                    et.setError("اختر الصنف من القائمة");
                } else {
                    ((AlertDialog) source).dismiss();
                    vpa.selectProduct(m);
                }
        }
    }
}
