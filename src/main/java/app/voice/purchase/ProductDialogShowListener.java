/*
 * Hooks up the positive button of the product edit dialog once it is shown. A
 * ProductConfirmClickListener with the same position, fields, item and activity then handles the
 * confirm click.
 */
package app.voice.purchase;

import android.content.DialogInterface;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import melveno.mis.melveno.voicepurchase.PurchaseItem;
import melveno.mis.melveno.voicepurchase.VoicePurchaseActivity;

public final class ProductDialogShowListener implements DialogInterface.OnShowListener {

  public final VoicePurchaseActivity activity;
  public final AlertDialog dialog;
  public final AutoCompleteTextView nameField;
  public final EditText quantityField;
  public final PurchaseItem item;
  public final int position;

  public ProductDialogShowListener(int position, AutoCompleteTextView nameField, EditText quantityField, AlertDialog dialog, PurchaseItem item, VoicePurchaseActivity activity) {
    this.activity = activity;
    this.dialog = dialog;
    this.nameField = nameField;
    this.quantityField = quantityField;
    this.item = item;
    this.position = position;
  }

  @Override
  public final void onShow(DialogInterface dialog) {
    VoicePurchaseActivity activity = this.activity;
    AlertDialog dialogInstance = this.dialog;
    // The button is only available after the dialog is shown, which is why this runs in onShow.
    // Setting the button's own listener replaces the usual dismiss-on-click, so the dialog stays
    // open until the confirm handler closes it.
    dialogInstance.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new ProductConfirmClickListener(
      position,
      nameField,
      quantityField,
      dialogInstance,
      item,
      activity
    ));
  }
}
