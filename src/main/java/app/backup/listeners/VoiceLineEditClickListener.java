/*
 * Row click of the voice purchase list (action 1): opens a dialog to correct the line, with the
 * product chosen from the catalogue and its quantity, or to remove it. The save button is wired by
 * ProductDialogShowListener once the dialog is shown, so a wrong entry keeps the dialog open.
 */
package app.backup.listeners;

import android.text.InputType;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.voice.purchase.ItemAdapter;
import app.voice.purchase.ItemViewHolder;
import app.voice.purchase.ProductDialogShowListener;
import app.voice.purchase.RemoveItemListener;
import melveno.mis.melveno.voicepurchase.PurchaseItem;
import melveno.mis.melveno.voicepurchase.VoicePurchaseActivity;

public final class VoiceLineEditClickListener implements View.OnClickListener {
  public final ItemAdapter adapter;
  public final ItemViewHolder holder;
  public final int action;

  public VoiceLineEditClickListener(ItemAdapter adapter, ItemViewHolder holder, int action) {
    this.adapter = adapter;
    this.holder = holder;
    this.action = action;
  }

  @Override
  public void onClick(View view) {
    int position = holder.getAdapterPosition();
    VoicePurchaseActivity activity = adapter.activity;
    if (position < 0 || position >= activity.items.size()) return;
    PurchaseItem item = activity.items.get(position);
    int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
    LinearLayout box = new LinearLayout(activity);
    box.setOrientation(LinearLayout.VERTICAL);
    box.setPadding(pad, pad / 2, pad, 0);
    AutoCompleteTextView nameField = activity.createProductInput(item.productName);
    EditText quantityField = new EditText(activity);
    quantityField.setHint("الكمية");
    quantityField.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
    quantityField.setText(item.quantity == Math.floor(item.quantity)
        ? String.valueOf((long) item.quantity) : String.valueOf(item.quantity));
    box.addView(nameField);
    box.addView(quantityField);
    AlertDialog dialog = new AlertDialog.Builder(activity)
        .setTitle("تعديل الصنف")
        .setView(box)
        .setPositiveButton("حفظ", null)
        .setNegativeButton("حذف", new RemoveItemListener(activity, position))
        .setNeutralButton("إلغاء", null)
        .create();
    dialog.setOnShowListener(new ProductDialogShowListener(position, nameField, quantityField, dialog, item, activity));
    dialog.show();
  }
}
