/*
 * Dialog button handler that inserts a new product row into tbl_products_trn from SaleList's
 * fields. It checks, in order, that the id is filled and unused, then that the name is filled and
 * not used by a different id. The first check that fails marks its field with an error tip,
 * focuses it and returns without inserting. Grouping, tax, unit and supplier come from spinners,
 * with defaults when reading them throws. After a successful insert, the search suggestions are
 * rebuilt and newItem is appended to the list.
 */
package melveno.reports;

import android.content.DialogInterface;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Toast;

public final class SaleListAddClickListener implements DialogInterface.OnClickListener {
    public final SaleList saleList;
    public final EditText productIdField;
    public final EditText quantityField;

    public SaleListAddClickListener(SaleList saleList, EditText productIdField, EditText quantityField) {
        this.saleList = saleList;
        this.productIdField = productIdField;
        this.quantityField = quantityField;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        SaleList saleList = this.saleList;
        mpostools pistoretools = saleList.posTools;
        EditText productIdField = this.productIdField;
        // An empty id also produces a short toast.
        if ((CurrencyFormatter.DbUtil.isFieldEmpty(productIdField, pistoretools))) {
            Toast.makeText(saleList.getApplicationContext(),
                    "بيانات مطلوبة ", Toast.LENGTH_SHORT).show();
            ErrorTip.show(productIdField, "بيانات مطلوبة");
            productIdField.requestFocus();
            return;
        }
        // Any existing row with the trimmed id blocks the insert.
        if ((saleList.posTools.isexesst(saleList.getApplicationContext(), "select * from tbl_products_trn where products_id='" + escapeQuotes(productIdField.getText().toString().trim()) + "'"))) {
            ErrorTip.show(productIdField, "سبق الادخال");
            productIdField.requestFocus();
            return;
        }
        if ((saleList.posTools.isnull(saleList.productNameField.getText().toString().trim()))) {
            Toast.makeText(saleList.getApplicationContext(),
                    "بيانات مطلوبة ", Toast.LENGTH_SHORT).show();
            ErrorTip.show(saleList.productNameField, "بيانات مطلوبة");
            saleList.productNameField.requestFocus();
            return;
        }
        // A row with the same name only blocks the insert when its id differs, so the product's
        // own id is excluded.
        if ((saleList.posTools.isexesst(saleList.getApplicationContext(), "select * from tbl_products_trn where product_name='" + escapeQuotes(saleList.productNameField.getText().toString().trim()) + "' and products_id <>'" + escapeQuotes(productIdField.getText().toString()) + "'"))) {
            ErrorTip.show(saleList.productNameField, "سبق الادخال");
            saleList.productNameField.requestFocus();
            return;
        }
        // The search text is cleared before the insert runs, even if the insert later fails.
        saleList.searchField.setText("");
        String structure = "";
        String temp = "0";
        // If the grouping spinner has no selection, or the lookup throws, temp stays "0".
        try {
            structure = "" + saleList.groupingSpinner.getSelectedItem().toString();

            temp = saleList.posTools.returnvalue(saleList.getApplicationContext(), "select * from tbl_grouping_cod where grouping_name='" + escapeQuotes(structure) + "'");
        } catch (Exception e) {
        }
        String ab = "-1";
        try {
            // ab holds the tax spinner's position as text, or "-1" if reading it throws.
            ab = "" + saleList.taxSpinner.getSelectedItemPosition();
        } catch (Exception ex) {
        }
        String unit = "---";
        try {
            // A position of -1 (no selection) makes get throw, so unit stays "---".
            int i = saleList.unitSpinner.getSelectedItemPosition();
            unit = saleList.unitList.get(i).toString();
        } catch (Exception e) {
        }

        boolean status;

        // An empty quantity is written as 0 so the SQL statement still has a number in that slot.
        if (CurrencyFormatter.DbUtil.isFieldEmpty(quantityField, saleList.posTools)) quantityField.setText("0");
        // The value order is: id, name, empty description, price 0, quantity 0, grouping temp,
        // image "0", unit, supplier, then quantityField into productspack, status "I", cost 0, the
        // current date as expire_date, and ab as tax.
        StringBuilder df = new StringBuilder("INSERT INTO tbl_products_trn (products_id,product_name,product_desc,product_price,product_quantity,grouping_id,product_images,productunit,productsup_id,productspack,status,price_cost,expire_date,tax)VALUES ('");
        df.append(escapeQuotes(productIdField.getText().toString().trim()));
        df.append("','");
        df.append(escapeQuotes(saleList.productNameField.getText().toString().trim()));
        df.append("','");
        df.append("");

        df.append("',");
        df.append(0);
        df.append(",");
        df.append(0);
        df.append(",'");
        df.append(escapeQuotes(temp));
        df.append("','");
        df.append("0");
        df.append("','");
        df.append(escapeQuotes(unit));
        df.append("','");
        df.append(escapeQuotes(saleList.supplierSpinner.getSelectedItem().toString()));
        df.append("',");
        // This value is added without quotes, so it goes into the statement as a numeric literal.
        df.append(quantityField.getText().toString().trim());
        df.append(",'");
        df.append("I");
        df.append("',");
        df.append(0);
        df.append(",'");
        df.append(SysCalender.curdate());

        df.append("','");
        df.append(ab);
        df.append("'");
        df.append(")");
        String sysinsert = df.toString();
        // execSQL's boolean result decides whether the screen is updated.
        status = saleList.posTools.execSQL(saleList.getApplicationContext(), sysinsert);
        if (status) {
            // finddata runs the product list query, and its searchItems feed a new dropdown
            // adapter for the search field.
            saleList.finddata("SELECT products_id,product_name ||' '||  (case when productunit='خدمة' then '' else COALESCE(productunit,'') end) FROM tbl_products_trn order by product_name");
            ArrayAdapter adapterr = new ArrayAdapter(saleList, android.R.layout.simple_dropdown_item_1line, saleList.searchItems);
            // The search field is looked up again by id before the new adapter is attached.
            saleList.searchField =
                    (AutoCompleteTextView) saleList.findViewById(R.id.txtsearch);
            saleList.searchField.setAdapter(adapterr);
            // saleList.newItem is appended to the static list, and the adapter is told to redraw.
            SaleList.arraylist.add(saleList.newItem);
            SaleList.adapter.notifyDataSetChanged();
        }
    }

    private static String escapeQuotes(String value) {
        return value == null ? null : value.replace("'", "''");
    }
}
