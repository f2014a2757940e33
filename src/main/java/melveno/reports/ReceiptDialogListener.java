/*
 * Handles the choice made in a three-item dialog built for SupplierListClickListener. Item 0 opens
 * a report behind a progress dialog. Items 1 and 2 each open a text-entry dialog for a voucher
 * number, built the same way and differing only in texts and the mode passed to
 * DialogShowListener2.
 */
package melveno.reports;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.widget.EditText;

public final class ReceiptDialogListener implements DialogInterface.OnClickListener {

    public final SupplierListClickListener activity;

    public ReceiptDialogListener(SupplierListClickListener activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        SupplierListClickListener originalSource = activity;
        switch (which) {
            case 0: {
                // show the report
                try
                {
                    // The final true makes the progress dialog indeterminate. It goes to
                    // PdfOpenTask2 with mode 3, and any exception here is swallowed, so the tap
                    // then does nothing.
                    final ProgressDialog progress = ProgressDialog.show(originalSource.activity, "تقرير", "جاري عرض التقرير ...يرجي الانتظار...", true);

                    new PdfOpenTask2(this, progress, 3).start();
                } catch (Exception e) {
                }

            }
            break;
            case 2: {
                EditText input = new EditText(originalSource.activity);
                input.setText("");
                Dialog inputDialog = new AlertDialog.Builder(originalSource.activity).setView(input).setTitle("اعاده طباعه سند القبض").setMessage("ادخل رقم سند القبض").setPositiveButton("متابعة", null).setNegativeButton("تراجع", null).create();
                // Item 2 maps to mode 1 and item 1 to mode 0. The buttons get no listener here,
                // and the show listener is attached before show() so it is in place when the
                // dialog first appears.
                inputDialog.setOnShowListener(new DialogShowListener2(this, input, 1));
                inputDialog.show();
            }
            break;
            case 1: {
                EditText input = new EditText(originalSource.activity);
                input.setText("");
                Dialog inputDialog = new AlertDialog.Builder(originalSource.activity).setView(input).setTitle("اعاده طباعه سند الصرف").setMessage("ادخل رقم سند الصرف").setPositiveButton(R.string.txtresume, null).setNegativeButton(R.string.txtback, null).create();
                inputDialog.setOnShowListener(new DialogShowListener2(this, input, 0));
                inputDialog.show();
            }
            break;
        }
    }

}
