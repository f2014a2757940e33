/*
 * Opens the third filter dialog after clearing its earlier selection, unless the user's rights or
 * the sync-to-PC flag block it with a message.
 */
package melveno.reports;

import android.view.View;

public final class QueryReportsClickListener2 implements View.OnClickListener {
   public final QueryReportsMain reportsMain;

   public QueryReportsClickListener2(QueryReportsMain reportsMain) {
      this.reportsMain = reportsMain;
   }

   @Override
   public final void onClick(View view) {
      boolean isUser = MPOSStatic.isuser;
      // isuser is tested first, so the rights string is read only for users; a "1" at index 23
      // refuses the action.
      if (isUser && MPOSStatic.userrightsx.substring(23, 24).equals("1")) {
         reportsMain.showMessage(reportsMain.getResources().getString(R.string.txt23));
         return;
      }
      if (MPOSStatic.issynctopc) {
         reportsMain.showMessage(reportsMain.getResources().getString(R.string.txt23));
         return;
      }
      try {
         // The index is reset to -1 and the text cleared before the dialog shows, so a dialog
         // closed without a choice leaves no old selection behind.
         reportsMain.flagTwo = -1;
         reportsMain.supplierSearch.setText("");
         try {
            // The show listener is set before show() so it is already in place when the dialog
            // appears.
            reportsMain.supplierDialog.setOnShowListener(new DialogButtonsOnShowListener(this, 21));
            reportsMain.supplierDialog.show();
         } catch (Exception e) {
            e.printStackTrace();
         }
      } catch (Exception e) {
      }
   }
}
