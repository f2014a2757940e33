/*
 * Click handler for the sysdef screen. Kind 0 opens MPOSREG in place of sysdef when
 * MPOSStatic.valx equals MPOSStatic.val. Any other kind shows a non-cancellable progress dialog
 * and starts a server check through getk.
 */
package melveno.reports;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;

public final class ReconnectClickListener implements View.OnClickListener {
    public final int kind;
    public final sysdef activity;

    public ReconnectClickListener(sysdef sysdefVar, int i) {
        this.kind = i;
        this.activity = sysdefVar;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                if (MPOSStatic.valx.equals(MPOSStatic.val)) {
                    sysdef sysdefVar = this.activity;
                    Intent intent = new Intent(sysdefVar, MPOSREG.class);
                    intent.addFlags(67108864);
                    // Adds FLAG_ACTIVITY_NEW_TASK (268435456) alongside CLEAR_TOP before launching
                    // the activity and finishing sysdef.
                    intent.addFlags(268435456);
                    sysdefVar.startActivity(intent);
                    sysdefVar.finish();
                    return;
                }
                return;
            default:
                sysdef sysdefVar2 = this.activity;
                try {
                    // A progress dialog left from an earlier click is dismissed and replaced, so
                    // progressDialog holds only the newest one. A failure here, such as a null
                    // field on the first click, is ignored.
                    if (sysdefVar2.progressDialog.isShowing()) {
                        sysdefVar2.progressDialog.dismiss();
                    }
                } catch (Exception unused) {
                }
                sysdefVar2.progressDialog = new ProgressDialog(sysdefVar2);
                sysdefVar2.progressDialog.setTitle("فحص");
                sysdefVar2.progressDialog.setMessage("جاري الارتباط بالسرفر ...يرجي الانتظار...");
                sysdefVar2.progressDialog.setCancelable(false);
                // The negative button (-2) uses DialogDismissListener5 kind 10, which dismisses
                // the dialog; this button is the only way out, because the dialog cannot be
                // cancelled.
                sysdefVar2.progressDialog.setButton(-2, "تراجع", new DialogDismissListener5(10));
                sysdefVar2.progressDialog.show();
                try {
                    sysdefVar2.getk(sysdefVar2, AESHelper.decrypt2(MPOSStatic.prss7, "f"), MPOSStatic.optx);
                    return;
                } catch (Exception unused2) {
                    return;
                }
        }
    }
}
