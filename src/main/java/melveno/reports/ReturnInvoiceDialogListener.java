/*
 * Handles the choice made in a dialog about one invoice from cusListAdapter. Item 0 shows a
 * progress dialog and starts PdfExportThread3 in mode 24 with this listener. Item 1 opens
 * Returninvo for invoiceNo. Any other item does nothing.
 */
package melveno.reports;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;

public final class ReturnInvoiceDialogListener implements DialogInterface.OnClickListener {
	public final cusListAdapter adapter;
	public final String invoiceNo;

	public ReturnInvoiceDialogListener(cusListAdapter adapter, String invoiceNo) {
		this.adapter = adapter;
		this.invoiceNo = invoiceNo;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0: {
                        try {
                            // The progress dialog is handed to the thread, and any error while
                            // starting it is ignored.
                            new PdfExportThread3(this,
                                ProgressDialog.show(
                                    this.adapter.context, "تقرير",
                                    "جاري عرض الفاتورة ...يرجي الانتظار...", true
                                ), 24
                            ).start();
                            return;
                        } catch (Exception error) {
                            return;
                        }
                    }
                    case 1:
                        // A restricted user is blocked when the 18th character of the rights
                        // string is "0". The string must hold at least 18 characters, or substring
                        // throws.
                        if (MPOSStatic.isuser &&
                                MPOSStatic.userrightsx.substring(17, 18).equals("0")
                        ) {
                            this.adapter.showMessage(this.adapter.context.getString(R.string.txt23));
                            return;
                        }
                        Intent intent = new Intent(this.adapter.context, Returninvo.class);
                        // These are passed as extras named stype and sinvno for Returninvo to
                        // read.
                        intent.putExtra("stype", "RSAL");
                        intent.putExtra("sinvno", this.invoiceNo);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        this.adapter.context.startActivity(intent);
                        cusListAdapter.dismissAndFinish(this.adapter);
                        return;
                }
	}

}
