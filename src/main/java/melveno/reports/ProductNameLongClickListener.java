/*
 * Lets the user rename a purchase line's product by long-pressing it. The adapter item at position
 * fills an edit field inside an AlertDialog, with the text selected on focus. The positive button
 * passes this listener and the field to DialogClickListener mode 9, and the negative button uses
 * DialogButtonListener mode 18. position is fixed at construction, so it must still index
 * adapter.items when the press happens.
 */
package melveno.reports;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

public final class ProductNameLongClickListener implements View.OnLongClickListener {
    public final PurchaseslistAdapter adapter;
    public final int position;

    public ProductNameLongClickListener(PurchaseslistAdapter purchaseslistAdapter, int position) {
        this.adapter = purchaseslistAdapter;
        this.position = position;
    }

    public boolean onLongClick(View view) {
        PurchaseslistAdapter adapter = this.adapter;
        AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context);
        builder.setTitle("تعديل اسم المنتج");
        EditText editText = new EditText(adapter.context);
        editText.setText(adapter.items.get(position).getProductName());
        editText.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        editText.setSelectAllOnFocus(true);
        builder.setView((View) editText);
        builder.setPositiveButton("تعديل", new DialogClickListener(this, editText, 9));
        builder.setNegativeButton("تراجع", new DialogButtonListener(18));
        builder.show();
        // Returning true consumes the long press, so no normal click follows it.
        return true;
    }
}
