/*
 * Confirms the purchase-line edit dialog in one of two ways: it deletes the selected line, or it
 * rebuilds that line from the dialog fields. Either way it keeps the shared total in
 * PurchasesList.totalamount in step. The row is always reached through holder.adapter.items at
 * holder.position, so holder must still point at the edited row when the button is pressed. In
 * edit mode, empty fields are first filled from the current item and below-cost prices raise
 * warnings. The total is then adjusted by taking out the old line and adding the new one. Both
 * paths end by hiding the soft keyboard.
 */
package melveno.reports;

import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;

import fieldutil.FieldValues;

public final class PurchaseEditConfirmListener implements DialogInterface.OnClickListener {
   public final PurchaseEditClickListener2 holder;
   public final CheckBox deleteCheckBox;
   public final EditText priceField;
   public final EditText price2Field;
   public final EditText price3Field;
   public final EditText costField;
   public final EditText quantityField;
   public final EditText calcPriceField;
   public final EditText calcCostField;
   public final EditText discountField;

   public PurchaseEditConfirmListener(PurchaseEditClickListener2 holder, CheckBox deleteCheckBox, EditText priceField, EditText price2Field, EditText price3Field, EditText costField, EditText quantityField, EditText calcPriceField, EditText calcCostField, EditText discountField) {
      this.holder = holder;
      this.deleteCheckBox = deleteCheckBox;
      this.priceField = priceField;
      this.price2Field = price2Field;
      this.price3Field = price3Field;
      this.costField = costField;
      this.quantityField = quantityField;
      this.calcPriceField = calcPriceField;
      this.calcCostField = calcCostField;
      this.discountField = discountField;
   }

   /**
    * Reads the row again on every call, so after items.set below it returns the replacement item
    * rather than the original.
    */
   private PurchasesListData currentItem() {
      return holder.adapter.items.get(holder.position);
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      PurchaseslistAdapter adapter = holder.adapter;
      if (deleteCheckBox.isChecked()) {
         int position = holder.position;
         // An out-of-range position means the list no longer holds the edited row, so the view is
         // only refreshed and neither the total nor the list is touched.
         if (position < 0 || position >= adapter.items.size()) {
            adapter.notifyDataSetChanged();
            return;
         }
         // Remove the line total of the deleted item from the purchase total
         try {
            // Example: a total of 100 and a line with cost 4 and quantity 5 leaves 100 - 4 * 5 =
            // 80. An empty or non-numeric total text makes the parse throw and sends control to
            // the catch.
            PurchasesList.totalamount.setText("" + (Double.parseDouble(PurchasesList.totalamount.getText().toString())
                  - currentItem().getProductC().doubleValue() * currentItem().getProductQ().doubleValue()));
         } catch (Exception e) {
            PurchasesList.totalamount.setText("0");
            // The fallback rebuilds the total through the adapter's recalculation and passes it
            // the position being deleted.
            PurchasesList.totalamount.setText(String.valueOf(PurchaseslistAdapter.sumOthers(adapter, holder.position)));
         }
         int removePosition = holder.position;
         // The position is checked again before removal; notifyDataSetChanged still runs when
         // nothing was removed.
         if (removePosition >= 0 && removePosition < adapter.items.size()) {
            adapter.items.remove(holder.position);
         }
         adapter.notifyDataSetChanged();
      } else {
         // Empty fields fall back to the item's current values
         try {
            // Each field is defaulted in its own try, so a failure on one field does not stop the
            // others; the catch writes the same default the try would.
            if (priceField.getText().toString().length() < 1) {
               priceField.setText("" + currentItem().getProductC());
            }
         } catch (Exception e) {
            priceField.setText("" + currentItem().getProductC());
         }
         try {
            if (price2Field.getText().toString().length() < 1) {
               price2Field.setText("" + currentItem().getProductPrice2());
            }
         } catch (Exception e) {
            price2Field.setText("" + currentItem().getProductPrice2());
         }
         try {
            if (price3Field.getText().toString().length() < 1) {
               price3Field.setText("" + currentItem().getProductPrice3());
            }
         } catch (Exception e) {
            price3Field.setText("" + currentItem().getProductPrice3());
         }
         try {
            if (costField.getText().toString().length() < 1) {
               costField.setText("" + currentItem().getProductC());
            }
         } catch (Exception e) {
            costField.setText("" + currentItem().getProductC());
         }
         try {
            if (quantityField.getText().toString().length() < 1) {
               quantityField.setText("" + currentItem().getProductQ());
            }
         } catch (Exception e) {
            quantityField.setText("" + currentItem().getProductQ());
         }
         // Only the exact strings "0" and "0.0" count as zero and become 1, so a quantity like
         // "0.00" is kept as typed.
         if (quantityField.getText().toString().equals("0") || quantityField.getText().toString().equals("0.0")) {
            quantityField.setText("1");
         }
         // Warn when a selling price is below the cost
         if (Double.valueOf(priceField.getText().toString()) < Double.valueOf(costField.getText().toString())) {
            adapter.showMessage("\u0633\u0639\u0631 \u0627\u0644\u0628\u064a\u0639 1 \u0627\u0642\u0644 \u0645\u0646 \u0633\u0639\u0631 \u0627\u0644\u062a\u0643\u0644\u0641\u0647");
         }
         // Prices 2 and 3 are compared only when positive, so a price of 0 never raises this
         // warning.
         if (Double.valueOf(price2Field.getText().toString()) < Double.valueOf(costField.getText().toString())
               && Double.valueOf(price2Field.getText().toString()) > 0.0) {
            adapter.showMessage("\u0633\u0639\u0631 \u0627\u0644\u0628\u064a\u0639 2 \u0627\u0642\u0644 \u0645\u0646 \u0633\u0639\u0631 \u0627\u0644\u062a\u0643\u0644\u0641\u0647");
         }
         if (Double.valueOf(price3Field.getText().toString()) < Double.valueOf(costField.getText().toString())
               && Double.valueOf(price3Field.getText().toString()) > 0.0) {
            adapter.showMessage("\u0633\u0639\u0631 \u0627\u0644\u0628\u064a\u0639 3 \u0627\u0642\u0644 \u0645\u0646 \u0633\u0639\u0631 \u0627\u0644\u062a\u0643\u0644\u0641\u0647");
         }
         // Unlike the fields above, the calc fields are parsed here, before their empty-field
         // defaulting below.
         if (Double.valueOf(calcPriceField.getText().toString()) < Double.valueOf(calcCostField.getText().toString())) {
            adapter.showMessage("\u0645\u062a\u0648\u0633\u0637 \u0633\u0639\u0631 \u0627\u0644\u0628\u064a\u0639 \u0627\u0642\u0644 \u0645\u0646 \u0645\u062a\u0648\u0633\u0637 \u0633\u0639\u0631 \u0627\u0644\u062a\u0643\u0644\u0641\u0647");
         }
         try {
            if (calcPriceField.getText().toString().length() < 1) {
               calcPriceField.setText("" + currentItem().getProductPricecalc());
            }
         } catch (Exception e) {
            // Unlike the earlier fields, a failure here writes "0" rather than the item's value.
            calcPriceField.setText("0");
         }
         try {
            if (calcCostField.getText().toString().length() < 1) {
               calcCostField.setText("" + currentItem().getProductCcala());
            }
         } catch (Exception e) {
            calcCostField.setText("0");
         }
         // Take the old line total out, replace the item, then add the new line total
         double currentTotal = FieldValues.readDouble(PurchasesList.totalamount);
         double oldCost = currentItem().getProductC();
         adapter.total = currentTotal - currentItem().getProductQ() * oldCost;
         String productID = currentItem().getProductID();
         String productName = currentItem().getProductName();
         Double price = FieldValues.parseBoxedDouble(priceField);
         double cost = FieldValues.parseDouble(costField);
         // The line cost is the quantity text times the parsed cost; for example, "3" and 6 give
         // 18. The quantity here is parsed directly rather than through FieldValues.
         Double lineCost = Double.parseDouble(quantityField.getText().toString()) * cost;
         Double quantity = FieldValues.parseBoxedDouble(quantityField);
         Double costValue = FieldValues.parseBoxedDouble(costField);
         // The note comes from the adapter's actionButton, not from a field of this dialog.
         String note = adapter.actionButton.getText().toString();
         Double calcPriceValue = FieldValues.parseBoxedDouble(calcPriceField);
         Double calcCostValue = FieldValues.parseBoxedDouble(calcCostField);
         Double discount = FieldValues.parseBoxedDouble(discountField);
         Double price2 = FieldValues.parseBoxedDouble(price2Field);
         Double price3 = FieldValues.parseBoxedDouble(price3Field);
         PurchasesListData data = new PurchasesListData(productID, productName, price, lineCost, quantity, costValue, note,
               calcPriceValue, calcCostValue, discount, price2, price3);
         // The new item replaces the old one at the same position, so the currentItem() calls that
         // follow read the new quantity and cost.
         adapter.items.set(holder.position, data);
         adapter.notifyDataSetChanged();
         // adapter.total carries the total minus the old line across the replacement, and the new
         // line is added on top of it.
         double previousTotal = adapter.total;
         double newCost = currentItem().getProductC();
         adapter.total = currentItem().getProductQ() * newCost + previousTotal;
         try {
            PurchasesList.totalamount.setText("" + adapter.total);
         } catch (Exception e) {
            PurchasesList.totalamount.setText("0");
            // This fallback passes -1 as the position, unlike the delete path, which passes the
            // row position.
            PurchasesList.totalamount.setText(String.valueOf(PurchaseslistAdapter.sumOthers(adapter, -1)));
         }
      }
      // Hide the soft keyboard
      try {
         ((InputMethodManager) adapter.context.getSystemService("input_method")).hideSoftInputFromWindow(priceField.getWindowToken(), 0);
      } catch (Exception e) {
      }
   }
}
