/*
 * Handles a choice in an invoice's action dialog on the supplier list. Choice 0 shows a progress
 * dialog and starts PdfOpenTask2 in mode 1 to open the invoice. Choice 1 opens the purchase-return
 * screen for this invoice number. Other choices do nothing.
 */
package melveno.reports;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;

public final class SupplierDialogClickListener implements DialogInterface.OnClickListener {
   public final supListAdapter adapter;
   public final String invoiceNo;

   public SupplierDialogClickListener(supListAdapter adapter, String invoiceNo) {
      this.adapter = adapter;
      this.invoiceNo = invoiceNo;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      if (which != 0) {
         if (which == 1) {
            // For restricted users, character 17 of userrightsx controls returns: "0" shows the
            // txt23 message and stops. The substring fails if the string is shorter than 18
            // characters.
            if (MPOSStatic.isuser && MPOSStatic.userrightsx.substring(17, 18).equals("0")) {
               supListAdapter owner = this.adapter;
               owner.showAlert(owner.context.getString(R.string.txt23));
            } else {
               supListAdapter owner = this.adapter;
               Intent intent = new Intent(owner.context, Returninvop.class);
               intent.putExtra("stype", "RPUS");
               intent.putExtra("sinvno", this.invoiceNo);
               // The
               // cast to Activity assumes the adapter's context is the hosting activity, which is
               // then closed.
               intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
               intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
               owner.context.startActivity(intent);
               ((Activity)owner.context).finish();
            }
         }
      } else {
         try {
            ProgressDialog progress = ProgressDialog.show(this.adapter.context, "تقرير", "جاري عرض الفاتورة ...يرجي الانتظار...", true);
            (new PdfOpenTask2(this, progress, 1)).start();
         } catch (Exception e) {
         }
      }

   }
}
