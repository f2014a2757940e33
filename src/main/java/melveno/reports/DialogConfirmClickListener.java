/*
 * Confirms one of two dialogs, chosen by the action code. With action 0, value is a reminder key
 * that is trimmed and deleted, the AlertDialog held in view is dismissed, and extra, when not
 * null, runs as a follow-up callback. Otherwise context is the printer activity, value is the host
 * field, view is the port field and extra is the dialog. The host and port are checked and saved
 * to the label settings; when job 2 is active they are also copied to the live connection before
 * reconnecting.
 */
package melveno.reports;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

/** Confirm handler for the reminder delete dialog (action 0) and the network printer address dialog. */
public final class DialogConfirmClickListener implements View.OnClickListener {
    public final int action;
    public final Activity context;
    public final Object value;
    public final KeyEvent.Callback view;
    public final Object extra;

    public DialogConfirmClickListener(Activity context, Object value, KeyEvent.Callback view, Object extra, int action) {
        this.action = action;
        this.context = context;
        this.value = value;
        this.view = view;
        this.extra = extra;
    }

    @Override
    public final void onClick(View view) {
        // The generic fields are cast differently in each branch, so whoever creates this listener
        // must pass objects of the types that branch expects.
        KeyEvent.Callback customContentView = this.view; int i = 0;
        switch (action) {
            case 0: {
                String sup = PayReminder.SUP;
                // The key is trimmed before deletion, so surrounding spaces in the stored value do
                // not block the match.
                PayReminder.delete(context, ((String) value).trim());
                Toast.makeText(context, "تم حذف التذكير", Toast.LENGTH_SHORT).show();
                ((AlertDialog) customContentView).dismiss();
                Runnable runnable = (Runnable) extra;
                if (runnable != null) {
                    runnable.run();
                }
                return;
            }
            default: {
                int i2 = printbarm.MESSAGE_STATE_CHANGE;
                printbarm obj   = (printbarm) context;
                EditText host = (EditText) value;
                // Digits are converted to English digits before checking.
                String h = printbarm.convertNumbersToEnglish(host.getText().toString().trim());
                // An empty host, or one containing a slash or any whitespace, is rejected and the
                // dialog stays open.
                if (h.isEmpty() || h.contains("/") || h.matches(".*\\s.*")) {
                    host.setError("أدخل عنوان IP أو اسم مضيف صالحاً");
                    return;
                }
                EditText txtport = (EditText) customContentView;
                String pS = txtport.getText().toString();
                try {
                    // A port that fails to parse leaves i at 0.
                    i = Integer.parseInt(printbarm.convertNumbersToEnglish(pS.trim()));
                } catch (NumberFormatException unused) {
                }
                // Anything outside 1 to 65535 is forced to 0, so both 70000 and abc end in the
                // port error and keep the dialog open.
                if (i < 1 || i > 65535) {
                    i = 0;
                }
                if (i == 0) {
                    txtport.setError("أدخل منفذاً بين 1 و65535");
                    return;
                }
                LabelSpec obj2 = obj.spec;
                obj2.networkHost = h;
                obj2.networkPort = i;
                // The new address is saved before the status text is refreshed, so the status
                // reflects the saved host and port.
                obj2.save(obj);
                obj.connectionLabel.setText(obj.connectionStatusText());
                // The live connection's spec gets the same host and port, so the reconnect below
                // uses the new address.
                if (obj.isJobActive(2)) {
                    LabelSpec spec = obj.printJob.spec;
                    spec.networkHost = h;
                    spec.networkPort = i;
                }
                ((android.app.AlertDialog) extra).dismiss();
                // The reconnect happens only after the dialog is dismissed, and only while job 2
                // is active.
                if (obj.isJobActive(2)) {
                    obj.connectPrinter();
                }
                return;
            }
        }
    }

}
