/*
 * Asks the user to confirm saving a receipt voucher; on resume, ConfirmClickListener in mode 1
 * acts on this listener and its activity.
 */
package melveno.reports;

import android.app.AlertDialog;
import android.view.View;

public final class ReceiptConfirmClickListener implements View.OnClickListener {
   public final athninv activity;

   public ReceiptConfirmClickListener(athninv activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
      builder.setTitle("MPOS");
      builder.setMessage("سوف يتم حفظ إذن استلام ");
      builder.setIcon(android.R.drawable.ic_dialog_alert);
      builder.setPositiveButton(R.string.txtresume, new ConfirmClickListener(this, 1));
      // Code 13 does nothing in DialogActionListener, so back only closes the dialog.
      builder.setNegativeButton(R.string.txtback, new DialogActionListener(13));
      builder.show();
   }
}
