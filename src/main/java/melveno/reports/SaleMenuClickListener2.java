/*
 * On click, opens the sale popup menu with SaleList handling item selections, and hides the
 * meditinv item when the system code is 6 or 12.
 */
package melveno.reports;

import android.view.View;
import android.widget.PopupMenu;

public final class SaleMenuClickListener2 implements View.OnClickListener {

 public final SaleList saleList;

 public SaleMenuClickListener2(SaleList saleList) {
     this.saleList = saleList;
 }

 @Override
 public final void onClick(View view) {
     SaleList saleList = this.saleList;
     PopupMenu popup = new PopupMenu(saleList, view);
     popup.setOnMenuItemClickListener(saleList);
     popup.inflate(R.menu.menu_sale);
     popup.show();
     try {
         // The item is hidden after show(). If sysccode is null, trim throws, the exception is
         // caught, and the item stays visible.
         if (MPOSStatic.sysccode.trim().equals("6") || MPOSStatic.sysccode.trim().equals("12")) {
             popup.getMenu().findItem(R.id.meditinv).setVisible(false);
         }
     } catch (Exception e) {
     }
 }
}
