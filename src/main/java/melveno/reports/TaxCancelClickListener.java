/*
 * Shows an MPOS confirmation dialog warning that tax will be removed from all linked products,
 * with resume and back buttons.
 */
package melveno.reports;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import melveno.mis.melveno.ReportHolder2;

public final class TaxCancelClickListener implements View.OnClickListener {
   public final TaxActivity activity;
   /**
    * Held on this listener so the positive handler, which receives this object, can reach the
    * activity and the three inputs after the user confirms.
    */
   public final EditText firstInput;
   public final EditText secondInput;
   public final EditText thirdInput;

   public TaxCancelClickListener(TaxActivity activity, EditText firstInput, EditText secondInput, EditText thirdInput) {
      this.activity = activity;
      this.firstInput = firstInput;
      this.secondInput = secondInput;
      this.thirdInput = thirdInput;
   }

   @Override
   public final void onClick(View view) {
      AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
      builder.setTitle("MPOS");
      builder.setMessage("سيتم إلغاء الضريبة من جميع المنتجات المرتبطه");
      builder.setIcon(android.R.drawable.ic_dialog_alert);
      // Mode 26 picks the branch in ReportHolder2 that runs on confirmation.
      builder.setPositiveButton(R.string.txtresume, new ReportHolder2(this, 26));
      // Code 4 falls into the no-op group of DialogActionListener, so backing out only closes the
      // dialog.
      builder.setNegativeButton(R.string.txtback, new DialogActionListener(4));
      builder.show();
   }
}
