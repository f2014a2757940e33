/*
 * Builds a dialog for editing one line of the purchases adapter when that row is clicked. It reads
 * the product's stock quantity and cost price from tbl_products_trn and fills the dialog fields
 * with them and with the line's own quantity. The fields go to EditItemDialogListener for the
 * resume button, and the back button uses DialogButtonListener code 20.
 */
package melveno.reports;

import android.app.AlertDialog;
import android.content.Context;
import android.database.DatabaseUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import java.util.List;

public final class PurchaseEditClickListener implements View.OnClickListener {
    public PurchaseEditClickListener(RPurchaseslistAdapter rPurchaseslistAdapter, int i) {
        this.adapter = rPurchaseslistAdapter;
        // Row index into the adapter's items list, read on each click, so it must still be a valid
        // index when the row is tapped.
        this.position = i;
    }
    public final RPurchaseslistAdapter adapter;
    public final int position;

    @Override
    public final void onClick(View view) {
        RPurchaseslistAdapter rPurchaseslistAdapter = this.adapter;
        View inflate = rPurchaseslistAdapter.inflater.inflate(R.layout.rpurchasesdialglayout, null);
        EditText editText = (EditText) inflate.findViewById(R.id.txtamount);
        EditText editText2 = (EditText) inflate.findViewById(R.id.txtamountold);
        EditText editText3 = (EditText) inflate.findViewById(R.id.txtsale);
        EditText editText4 = (EditText) inflate.findViewById(R.id.txtsaleo);
        mpostools mpostoolsVar = rPurchaseslistAdapter.mpoTools;
        Context context = rPurchaseslistAdapter.context;
        List list = rPurchaseslistAdapter.items;
        int i = this.position;
        // Both lookups quote the product id as a string literal; the first returns the stock
        // quantity and the second the cost price.
        Double returnnumber2 = mpostoolsVar.returnnumber(context, "SELECT product_quantity  FROM tbl_products_trn where products_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(((RPurchasesListData) list.get(i)).getProductID())));
        Double returnnumber3 = rPurchaseslistAdapter.mpoTools.returnnumber(rPurchaseslistAdapter.context, "SELECT price_cost  FROM tbl_products_trn where products_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(rPurchaseslistAdapter.items.get(i).getProductID())));
        // The old values go into txtamountold and txtsaleo. txtamount starts at the line's
        // quantity and txtsale at the cost price, so the user edits copies of the current figures.
        editText2.setText("" + returnnumber2);
        editText.setText("" + rPurchaseslistAdapter.items.get(i).getProductQ());
        editText4.setText("" + returnnumber3);
        editText3.setText("" + returnnumber3);
        CheckBox checkBox = (CheckBox) inflate.findViewById(R.id.txtdelpro);
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(rPurchaseslistAdapter.context);
            builder.setView(inflate);
            builder.setMessage(rPurchaseslistAdapter.items.get(i).getProductName());
            builder.setIcon(android.R.drawable.ic_dialog_alert);
            // EditItemDialogListener receives the delete checkbox, the price field and the
            // quantity field, with code 0.
            builder.setPositiveButton(R.string.txtresume, new EditItemDialogListener(this, checkBox, editText3, editText, 0));
            builder.setNegativeButton(R.string.txtback, new DialogButtonListener(20));
            builder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
