/*
 * Handles the Enter key in a sale screen's search field by looking up the typed product code and
 * then adding it to the shared list SaleLists2.arraylist, or raising the quantity of the row it
 * already has. MPOSStatic flags switch on stock limits, separate rows for repeats, tax and a
 * low-stock warning. Each accepted entry adds its amount plus tax to SaleLists2.totalamount and
 * refreshes the adapter. The lookup has to come first, because every later step reads productCode,
 * productName and unitPrice from the SaleLists2 instance after it.
 */
package melveno.reports;

import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;

/**
 * Adds the product whose code was typed into the search field to the sale list
 * when Enter is pressed.
 */
public final class SearchEnterListener implements View.OnKeyListener {
    public final SaleLists2 saleList;
    public final AutoCompleteTextView searchField;

    public SearchEnterListener(SaleLists2 saleList, AutoCompleteTextView searchField) {
        this.saleList = saleList;
        this.searchField = searchField;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Other keys return false, so the view still handles them in its normal way.
        if (keyCode != KeyEvent.KEYCODE_ENTER) {
            return false;
        }
        try {
            // An empty field consumes Enter and does nothing else.
            if (this.searchField.getText().length() == 0) {
                return true;
            }
            // Quotes are doubled so that a code containing an apostrophe still forms a valid SQL
            // string literal.
            this.saleList.returnvalue(
                "SELECT products_id,product_name,product_price,product_quantity " +
                " FROM tbl_products_trn where products_id='" +
                this.searchField.getText().toString().replace("'", "''") + "'"
            );
            this.searchField.selectAll();

            // A code of zero or one character counts as no match, and nothing is added.
            if (this.saleList.productCode.length() <= 1) {
                return false;
            }

            SaleLists2 sl = this.saleList;
            // index is the product's existing row in the list, or -1 when the list has no row for
            // it.
            int index = SaleLists2.indexOfProduct(sl, sl.productCode);
            double total = 1.0;
            double addQty = 1.0;

            // With stock checking on, a stock below one (for example 0.5) becomes the added
            // quantity instead of 1, and the row's resulting quantity may not exceed stock.
            // Example: stock 3 with 3 already listed gives a total of 4, so the entry is rejected.
            // Stock 0 gives either a total of 0 or a total above 0, and both are rejected.
            if (MPOSStatic.outofstock) {
                double stock = sl.helper.returnnumber(
                    sl.getApplicationContext(),
                    "SELECT product_quantity " +
                    " FROM tbl_products_trn where products_id='" +
                    sl.productCode.replace("'", "''") + "'"
                );
                if (stock < 1.0) {
                    addQty = stock;
                }
                if (index >= 0) {
                    total = SaleLists2.arraylist.get(index).getProductQ() + addQty;
                }
                if (index == -1) {
                    total = addQty;
                }
                if (total > stock) {
                    sl.showStockWarning();
                    this.searchField.setText("");
                    return false;
                }
                if (total == 0.0) {
                    sl.showStockWarning();
                    this.searchField.setText("");
                    return false;
                }
            }

            // In this mode a product that is already listed still gets a separate new row.
            if (MPOSStatic.reprodect) {
                index = -1;
                total = addQty;
            }

            // An existing row is replaced with its quantity raised by addQty and its line total
            // recomputed. Afterwards unitPrice holds only the amount added now. Example: price
            // 2.5, quantity 2 and addQty 1 give quantity 3, a line total of 7.5 and unitPrice 2.5.
            if (index >= 0) {
                SaleListDatas2 updated = new SaleListDatas2(
                    sl.productCode,
                    sl.productName,
                    SaleLists2.arraylist.get(index).getProductPrice(),
                    (SaleLists2.arraylist.get(index).getProductQ() + addQty)
                        * SaleLists2.arraylist.get(index).getProductPrice(),
                    SaleLists2.arraylist.get(index).getProductQ() + addQty,
                    "");
                sl.lastItem = updated;
                SaleLists2.arraylist.set(index, updated);
                sl.unitPrice =
                    SaleLists2.arraylist.get(index).getProductPrice() * addQty;
            } else {
                // A new row gets quantity total, which is 1 unless stock checking lowered it.
                // unitPrice is then reused to hold this row's amount, so price 4 with total 0.5
                // gives 2.
                SaleListDatas2 added = new SaleListDatas2(
                    sl.productCode,
                    sl.productName,
                    sl.unitPrice,
                    sl.unitPrice * total,
                    total,
                    "");
                sl.lastItem = added;
                sl.unitPrice = sl.unitPrice * total;
                SaleLists2.arraylist.add(sl.lastItem);
            }

            // Tax is a percentage of the amount just added, so unitPrice 10 at a rate of 16 gives
            // 1.6. A missing or unparsable rate leaves the tax at 0.
            double taxValue = 0.0;
            try {
                if (MPOSStatic.taxactive) {
                    String taxStr = sl.helper.returnvalue(
                        sl.getApplicationContext(),
                        "SELECT  COALESCE((tbl_tax_cod.taxper),0) as tax " +
                        " FROM tbl_products_trn left join  tbl_tax_cod " +
                        "on tbl_products_trn.tax=tbl_tax_cod.taxid where products_id='" +
                        sl.productCode.replace("'", "''") + "'");
                    if (Double.valueOf(taxStr) > 0.0) {
                        taxValue = sl.unitPrice * 1 / 100.0 * Double.valueOf(taxStr);
                    }
                }
            } catch (Exception e) {
                taxValue = 0.0;
            }

            try {
                // If the displayed total cannot be parsed, both totals are reset to 0 and the
                // whole sale list is cleared instead of adding to it.
                double current = Double.parseDouble(SaleLists2.totalamount.getText().toString());
                SaleLists2.totalamount.setText(
                    String.valueOf(current + sl.unitPrice + taxValue));
            } catch (Exception e) {
                SaleLists2.totalamount2.setText("0");
                SaleLists2.totalamount.setText("0");
                SaleLists2.arraylist.clear();
            }
            // The adapter is refreshed after every path above, so the list view matches arraylist.
            SaleLists2.adapter.notifyDataSetChanged();

            // The remaining quantity is read again after the row was added. The snackbar is built
            // every time but is shown only when 5 or less remain, and its message differs when
            // less than 1 remains.
            if (MPOSStatic.opt1) {
                double qty = Double.valueOf(sl.helper.returnnumber(
                    sl.getApplicationContext(),
                    "SELECT product_quantity " +
                    " FROM tbl_products_trn where products_id='" +
                    sl.productCode.replace("'", "''") + "'"));
                String msg = sl.productName + " على وشك النفاذ من المخزن";
                if (qty <= 5.0) {
                    msg = sl.productName + " على وشك النفاذ من المخزن ";
                }
                if (qty < 1.0) {
                    msg = sl.productName + " نفذ من المخزن ";
                }
                (sl.snackbar =
                    Snackbar.make(sl.rootView, msg, Snackbar.LENGTH_LONG)
                        .setAction("اخفاء", new ClickActionListener(11))
                ).setActionTextColor(Color.RED);
                View view = sl.snackbar.getView();
                TextView tv = view.findViewById(
                    com.google.android.material.R.id.snackbar_text);
                tv.setTextColor(Color.BLACK);
                sl.snackbar.setDuration(4000);
                view.setBackgroundColor(Color.YELLOW);
                if (qty <= 5.0) {
                    sl.snackbar.show();
                }
            }

            // Clearing the field, taking focus and resetting productCode prepare the view for the
            // next entry.
            this.searchField.setText(null);
            this.searchField.requestFocus();
            this.saleList.productCode = "";
        } catch (Exception ignored) {
        }
        return false;
    }

}
