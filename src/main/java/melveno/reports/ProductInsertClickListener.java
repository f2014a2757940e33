/*
 * Validates a new-product dialog and inserts the product. The product id and name fields must be
 * non-empty and unused, and each failing check shows a tip, focuses the field and stops. The
 * group, tax, pack and minor-unit values each fall back to a default when they cannot be read. A
 * single INSERT is built, and only when it succeeds is the shared product list reloaded and a
 * zeroed row appended to the static list behind the screen's adapter.
 */
package melveno.reports;

import android.content.DialogInterface;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Toast;

public final class ProductInsertClickListener implements DialogInterface.OnClickListener {
    public final PurchasesList purchasesList;
    public final EditText productIdInput;
    public final EditText packInput;

    public ProductInsertClickListener(PurchasesList purchasesList, EditText productIdInput, EditText packInput) {
        this.purchasesList = purchasesList;
        this.productIdInput = productIdInput;
        this.packInput = packInput;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {

        // A blank product id aborts with a toast plus an inline tip, and nothing has been written
        // yet.
        if (CurrencyFormatter.DbUtil.isBlank(productIdInput, purchasesList.sh)) {
            Toast.makeText(purchasesList.getApplicationContext(),
                    "بيانات مطلوبة ", Toast.LENGTH_SHORT ).show();
            ErrorTip.show(productIdInput, "بيانات مطلوبة");
            productIdInput.requestFocus();
            return;
        }

        // Any existing row with this product id counts as a duplicate. Single quotes are doubled
        // here and in every literal below so the value stays inside its SQL string.
        if (purchasesList.sh.isexesst(purchasesList.getApplicationContext(), "select * from tbl_products_trn where products_id='" + productIdInput.getText().toString().trim().replace("'", "''") + "'")) {

            ErrorTip.show(productIdInput, "سبق الادخال");
            productIdInput.requestFocus();
            return;
        }
        if (purchasesList.sh.isnull(purchasesList.productNameText.getText().toString().trim())) {
            Toast.makeText(purchasesList.getApplicationContext(),
                    "بيانات مطلوبة ", Toast.LENGTH_SHORT ).show();
            ErrorTip.show(purchasesList.productNameText, "بيانات مطلوبة");
            purchasesList.productNameText.requestFocus();
            return;
        }

        // A name is a duplicate only when another product id already uses it, so re-entering the
        // same id with its own name is not caught here.
        if (purchasesList.sh.isexesst(purchasesList.getApplicationContext(), "select * from tbl_products_trn where product_name='"+purchasesList.productNameText.getText().toString().trim().replace("'", "''")+"' and products_id <>'"+productIdInput.getText().toString().replace("'", "''")+"'")) {

            ErrorTip.show(purchasesList.productNameText, "سبق الادخال");
            purchasesList.productNameText.requestFocus();
            return;
        }
        purchasesList.searchbox.setText("");


        // "0" stays as the grouping value if the spinner has no selection or the lookup throws.
        String str = "0";
        try {
            str = purchasesList.sh.returnvalue(purchasesList.getApplicationContext(), "select * from tbl_grouping_cod where grouping_name='" + purchasesList.productTypeSpinner.getSelectedItem().toString().replace("'", "''") + "'");
        } catch (Exception unused) {
        }
        // The tax column stores the spinner position as text, e.g. position 2 becomes "2", and it
        // stays "-1" if reading the position throws.
        String str2 = "-1";
        try {
            str2 = "" + purchasesList.taxSpinner.getSelectedItemPosition();
        } catch (Exception unused2) {
        }

        if (CurrencyFormatter.DbUtil.isBlank(packInput, purchasesList.sh)) {
            packInput.setText("0");
        }
        // The minor unit comes from items at the spinner's position, and "---" is kept when
        // that entry is null or the lookup throws.
        String l="---";
        try {


            l = (String) purchasesList.items.get(purchasesList.mainUnitSpinner.getSelectedItemPosition());
            if(l==null){
                l="---";
            }
        } catch (Exception unused4) {
        }
        StringBuilder sQLInsertBuilder = new StringBuilder("INSERT INTO tbl_products_trn (products_id,product_name,product_desc,product_price,product_quantity,grouping_id,product_images,productunit,productsup_id,productspack,status,price_cost,expire_date,tax)VALUES (" + "'");
        CurrencyFormatter.DbUtil.appendWithSeparator(productIdInput, sQLInsertBuilder, "','");
        // Values map in column order: empty desc, price and quantity 0, images '0', status 'I',
        // cost 0, and today's date in expire_date.
        String sQLInsertProductString = sQLInsertBuilder + purchasesList.productNameText.getText().toString().trim().replace("'", "''") + "',''," + "0,0,'" + String.valueOf(str).replace("'", "''") + "'," + "'0','" + purchasesList.unitSpinner.getSelectedItem().toString().replace("'", "''") + "','" + l.replace("'", "''") + "','" + packInput.getText().toString().trim().replace("'", "''") + "','I',0,'" + SysCalender.curdate() + "','" + str2 + "')";
        if (purchasesList.sh.execSQL(purchasesList.getApplicationContext(), sQLInsertProductString)) {
            // Each list entry is the name plus the unit, except that the unit is left out when
            // productunit equals the literal in the CASE.
            purchasesList.finddata("SELECT products_id,product_name ||' '||  (case when productunit='خدمة' then '' else COALESCE(productunit,'') end) FROM tbl_products_trn order by product_name");
            purchasesList.searchbox = (AutoCompleteTextView) purchasesList.findViewById(R.id.txtsearch);
            purchasesList.searchbox.setAdapter(new ArrayAdapter<>(purchasesList, android.R.layout.simple_dropdown_item_1line, purchasesList.PRODname));
            // The new row carries only the id, name and today's date, with every numeric field
            // 0.0.
            purchasesList.currentItem = new PurchasesListData( CurrencyFormatter.DbUtil.textOf(productIdInput), purchasesList.productNameText.getText().toString().trim(), 0.0d,  0.0d, 0.0d, 0.0d, SysCalender.curdate(), 0.0d,  0.0d,  0.0d, 0.0d, 0.0d);
            // arraylist and adapter are static on PurchasesList, so the row appears in whatever
            // list that adapter backs.
            PurchasesList.arraylist.add(purchasesList.currentItem);
            PurchasesList.adapter.notifyDataSetChanged();

        }
    }
}
