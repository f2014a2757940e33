/*
 * Turns a clicked dropdown entry into its index within one of six string arrays held by
 * QueryReportsMain, then stores that index in the matching filter-index field. selectorIndex is
 * fixed when the listener is built and picks which array and field pair is used. The lookup goes
 * by the entry's text rather than by the click position, so the stored index follows the array's
 * order even if the shown list is ordered differently or shorter.
 */
package melveno.reports;

import android.view.View;
import android.widget.AdapterView;

public final class ReportSpinnerItemListener implements AdapterView.OnItemClickListener {
   public final int selectorIndex;
   public final QueryReportsMain reportsMain;

   public ReportSpinnerItemListener(QueryReportsMain reportsMain, int selectorIndex) {
      this.selectorIndex = selectorIndex;
      this.reportsMain = reportsMain;
   }

   // Position of the item in the list, or -1 when it is not there
   private static int indexOf(String[] items, String item) {
      // A linear scan with equals, so with duplicate entries the first match wins. A null entry in
      // the array would throw.
      for (int i = 0; i < items.length; i++) {
         if (items[i].equals(item)) {
            return i;
         }
      }
      return -1;
   }

   @Override
   public final void onItemClick(AdapterView parent, View view, int position, long id) {
      String item = (String) parent.getItemAtPosition(position);
      int index;
      switch (selectorIndex) {
         case 0:
            index = indexOf(reportsMain.productname, item);
            // When the text is not found, the earlier index is kept rather than reset.
            if (index >= 0) {
               reportsMain.flagSix = index;
            }
            return;
         case 1:
            index = indexOf(reportsMain.cusname, item);
            if (index >= 0) {
               reportsMain.flagOne = index;
            }
            return;
         case 2:
            index = indexOf(reportsMain.supname, item);
            if (index >= 0) {
               reportsMain.flagTwo = index;
            }
            return;
         case 3:
            index = indexOf(reportsMain.accname, item);
            if (index >= 0) {
               reportsMain.flagThree = index;
            }
            return;
         case 4:
            index = indexOf(reportsMain.expenseNoteTexts, item);
            if (index >= 0) {
               reportsMain.flagFour = index;
            }
            return;
         // Any selectorIndex outside 0 to 4, negative ones included, targets the sixth array and
         // field.
         default:
            index = indexOf(reportsMain.grpname, item);
            if (index >= 0) {
               reportsMain.flagFive = index;
            }
            return;
      }
   }
}
