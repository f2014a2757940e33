/*
 * Checks the product edit dialog and writes the result into a PurchaseItem. The name must exactly
 * match a product in the activity's matcher, and the quantity must parse as a number above zero.
 * On success it copies the product id, name and quantity into the item, refreshes that row and
 * dismisses the dialog. On any failure it puts an error on the field and returns, leaving the
 * dialog open.
 */
package app.voice.purchase;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import melveno.mis.melveno.voicepurchase.ProductMatcher;
import melveno.mis.melveno.voicepurchase.PurchaseItem;
import melveno.mis.melveno.voicepurchase.VoicePurchaseActivity;

public final class ProductConfirmClickListener implements View.OnClickListener {

  public final VoicePurchaseActivity activity;
  public final AutoCompleteTextView nameField;
  public final EditText quantityField;
  public final PurchaseItem item;
  public final int position;
  public final AlertDialog dialog;

  public ProductConfirmClickListener(int position, AutoCompleteTextView nameField, EditText quantityField, AlertDialog dialog, PurchaseItem item, VoicePurchaseActivity activity) {
    this.activity = activity;
    this.nameField = nameField;
    this.quantityField = quantityField;
    this.item = item;
    this.position = position;
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View v) {
    EditText quantityField = this.quantityField;
    VoicePurchaseActivity activity = this.activity;
    AutoCompleteTextView nameField = this.nameField;
    String name = nameField.getText().toString();
    // A partly typed or misspelled name returns null here, so the user has to pick an exact entry.
    ProductMatcher.Product product = activity.matcher.findByExactName(name);
    if (product == null) {
      nameField.setError("اختر الصنف من القائمة");
      return;
    }
    double qty;
    try {
      // Whitespace is trimmed first. An empty or non-numeric entry, such as 2kg, goes to the
      // catch.
      qty = Double.parseDouble(quantityField.getText().toString().trim());
    } catch (NumberFormatException ex) {
      quantityField.setError("أدخل الكمية");
      return;
    }
    // Zero and negative numbers get the same error as unreadable input.
    if (qty <= 0) {
      quantityField.setError("أدخل الكمية");
      return;
    }
    item.productId = product.id;
    item.productName = product.name;
    item.quantity = qty;
    activity.adapter.notifyItemChanged(position);
    dialog.dismiss();
  }
}
