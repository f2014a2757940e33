/*
 * Handles a choice from a three-item print menu shown over CusListClickListener's list screen.
 * Item 0 shows a progress dialog and hands it to a TaskThread in mode 7. Items 1 and 2 open a
 * dialog with a blank number field, for a receipt and for a payment voucher respectively. Each
 * passes that field to DialogShowListener6, with mode 0 for the receipt and 1 for the voucher.
 */
package melveno.reports;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.widget.EditText;

// Handles the print menu: show the report, or reprint a receipt or payment voucher by number
public final class PrintChoiceListener implements DialogInterface.OnClickListener {
    public final CusListClickListener parent;

    public PrintChoiceListener(CusListClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        CusListClickListener parent = this.parent;
        if (which == 0) {
            try {
                ProgressDialog progressDialog = ProgressDialog.show(parent.listScreen, "تقرير", "جاري عرض التقرير ...يرجي الانتظار...", true);
                // The thread receives the progress dialog, so whatever closes it is left to
                // TaskThread.
                new TaskThread(this, progressDialog, 7).start();
            } catch (Exception ex) {
            }
            // Any exception from showing the dialog or starting the thread is swallowed without
            // notice.
            return;
        }
        // Any index other than 0, 1 or 2 falls through and does nothing.
        if (which != 1) {
            if (which == 2) {
                EditText editText = new EditText(parent.listScreen);
                editText.setText("");
                AlertDialog alert = new AlertDialog.Builder(parent.listScreen).setView(editText).setTitle("اعاده طباعه سند الصرف").setMessage("ادخل رقم سند الصرف").setPositiveButton("متابعة", null).setNegativeButton("تراجع", null).create();
                // Buttons are created with null listeners; the show listener gets this listener
                // and the number field, and acts once the dialog is visible.
                alert.setOnShowListener(new DialogShowListener6(this, editText, 1));
                alert.show();
                return;
            }
            return;
        }
        EditText editText2 = new EditText(parent.listScreen);
        editText2.setText("");
        AlertDialog alert2 = new AlertDialog.Builder(parent.listScreen).setView(editText2).setTitle("اعاده طباعه سند القبض").setMessage("ادخل رقم سند القبض").setPositiveButton("متابعة", null).setNegativeButton(R.string.txtback, null).create();
        alert2.setOnShowListener(new DialogShowListener6(this, editText2, 0));
        alert2.show();
    }
}
