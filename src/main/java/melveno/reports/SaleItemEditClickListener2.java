package melveno.reports;

import android.app.AlertDialog;
import android.database.DatabaseUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Opens an edit dialog for one cart row of SaleListAdapters2. The dialog is prefilled with the
 * row's price, quantity and note, plus the product's current stock and, when allowed, its cost.
 * The positive button passes the dialog's widgets and the cost read here to
 * SaleItemEditConfirmListener, which applies the edit or the delete checkbox; the negative button
 * only dismisses.
 */
public final class SaleItemEditClickListener2 extends SaleRowHolder implements View.OnClickListener {

   public SaleItemEditClickListener2(SaleListAdapters2 adapter, int position) {
      super(adapter, position);
   }

   @Override
   public final void onClick(View clickedView) {
      View dialogView = this.adapter.inflater.inflate(R.layout.activity_saledialoglayout, null);
      EditText priceText = (EditText)dialogView.findViewById(R.id.txtprice);
      EditText amountText = (EditText)dialogView.findViewById(R.id.txtamount);
      EditText stockText = (EditText)dialogView.findViewById(R.id.txtamountinv);
      EditText noteText = (EditText)dialogView.findViewById(R.id.txtpnote);
      EditText costText = (EditText)dialogView.findViewById(R.id.txtshowc);
      LinearLayout costLayout = (LinearLayout)dialogView.findViewById(R.id.layoutshowc);
      priceText.setText("" + this.adapter.items.get(this.position).getProductPrice());
      amountText.setText("" + this.adapter.items.get(this.position).getProductQ());
      // Cost is read once, when the dialog opens, and handed to the confirm listener, so a price
      // check on confirm uses this value.
      Double cost = this.adapter.dbTools.returnnumber(this.adapter.context, "SELECT price_cost  FROM tbl_products_trn where products_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(this.adapter.items.get(this.position).getProductID())));

      try {
         // A failed stock lookup leaves the stock field blank instead of stopping the dialog.
         Double stock = this.adapter.dbTools.returnnumber(this.adapter.context, "SELECT product_quantity  FROM tbl_products_trn where products_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(this.adapter.items.get(this.position).getProductID())));
         stockText.setText("" + stock);
      } catch (Exception e) {
      }

      try {
         noteText.setText(this.adapter.items.get(this.position).getPnote());
      } catch (Exception e) {
      }

      // The cost field stays hidden unless showc is set.
      if (MPOSStatic.showc) {
         costLayout.setVisibility(View.VISIBLE);

         try {
            costText.setText("" + cost);
         } catch (Exception e) {
         }
      }

      // opt6 locks the unit price, so only quantity, note and delete can be changed.
      if (MPOSStatic.opt6) {
         priceText.setEnabled(false);
      } else {
         priceText.setEnabled(true);
      }

      CheckBox deleteBox = (CheckBox)dialogView.findViewById(R.id.txtdelpro);

      try {
         AlertDialog.Builder builder = new AlertDialog.Builder(this.adapter.context);
         builder.setView(dialogView);
         // The dialog cannot be cancelled by back or an outside tap; the user must pick one of the
         // two buttons.
         builder.setCancelable(false);
         builder.setMessage(this.adapter.items.get(this.position).getProductName());
         builder.setIcon(android.R.drawable.ic_dialog_alert);
         builder.setPositiveButton(R.string.txtresume, new PayFollowListener(this, deleteBox, amountText, priceText, cost, noteText));
         builder.setNegativeButton(R.string.txtback, new DialogButtonListener(29));
         builder.show();
      } catch (Exception e) {
         e.printStackTrace();
      }
   }
}
