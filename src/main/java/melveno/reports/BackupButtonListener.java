/*
 * Shows a confirmation alert over the backuplist screen when the button is clicked. The positive
 * button goes to ConfirmClickListener with this listener and code 2, and the negative button goes
 * to DialogActionListener with code 17. Any exception raised while the dialog is built or shown is
 * only printed.
 */
package melveno.reports;

import android.app.AlertDialog;
import android.view.View;

public final class BackupButtonListener implements View.OnClickListener {
    public final backuplist backupList;

    public BackupButtonListener(backuplist backupList) {
        this.backupList = backupList;
    }

    @Override
    public final void onClick(View v) {
        backuplist backupList = this.backupList;
        try {
            // The builder uses backupList as its context, so the dialog belongs to that screen.
            AlertDialog.Builder builder = new AlertDialog.Builder(backupList);
            builder.setTitle("MPOS");  // Dialog Box Title
            builder.setMessage(" سيتم عمل نسخة احتياطية للبيانات");  // Dialog Message
            builder.setIcon(android.R.drawable.ic_dialog_alert);
            builder.setPositiveButton(R.string.txtresume, new ConfirmClickListener(this,2));
            builder.setNegativeButton(R.string.txtback, new DialogActionListener(17));
            builder.show();                        // display dialog box
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
