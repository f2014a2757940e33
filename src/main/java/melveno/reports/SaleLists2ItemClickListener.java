/*
 * Adds the product picked from the search suggestions to the static SaleLists2 list. With
 * MPOSStatic.outofstock set, it checks the line's new quantity against stock in the database. It
 * stops with a warning when that quantity would exceed stock or be zero. A listed product has its
 * quantity raised unless reprodect is set; otherwise a new line is appended. The added amount plus
 * tax goes into totalamount. With opt1 set, a low-stock snackbar may follow.
 */
package melveno.reports;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;

public final class SaleLists2ItemClickListener implements AdapterView.OnItemClickListener {
    public final SaleLists2 saleLists2;
    public final AutoCompleteTextView searchField;

    public SaleLists2ItemClickListener(SaleLists2 saleLists2, AutoCompleteTextView searchField) {
        this.saleLists2 = saleLists2;
        this.searchField = searchField;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        SaleLists2 sl = this.saleLists2;
        String selectedValue = (String) parent.getItemAtPosition(position);
        // This is an exact-match linear search. With no match, selectedIndex keeps its previous
        // value.
        int index = 0;
        String[] productNames = sl.productNames;
        while ( index < productNames.length) {
            if (productNames[index].equals(selectedValue)) {
                sl.selectedIndex = index;
                break;
            }
            index++;
        }
        try {
            sl.sounds.playsound(sl.getApplicationContext(), R.raw.beep);
        } catch (Exception e) {

        }
        sl.returnvalue("SELECT products_id,product_name,product_price,product_quantity  FROM tbl_products_trn where products_id='" + escapeQuotes(sl.productIds[sl.selectedIndex]) + "'");
        int existingIndex = SaleLists2.indexOfProduct(sl, sl.currentProductId);
        Double quantity = 1.0;
        // requestedQty is what one pick adds: 1, or the stock itself when stock is below 1. For
        // example, 0.5 in stock adds 0.5.
        Double requestedQty = 1.0;
        if (MPOSStatic.outofstock) {
            Double qtyIndb = sl.dbTools.returnnumber(sl.getApplicationContext(), "SELECT product_quantity  FROM tbl_products_trn where products_id='" + escapeQuotes(sl.currentProductId) + "'");
            if (qtyIndb < 1.0) {
                requestedQty = qtyIndb;
            }
            if (existingIndex >= 0) {
                // quantity becomes the line's total after this pick. For example, 2 listed plus 1
                // gives 3.
                quantity = CurrencyFormatter.DbUtil.add(requestedQty,SaleLists2.arraylist.get(existingIndex).getProductQ());
            }
            if (existingIndex == -1) {
                quantity = requestedQty;
            }
            // For example, stock 2 with 2 already listed gives 3, which is more than 2, so the
            // warning shows and nothing changes. Stock 0 on a new line gives quantity 0 and the
            // same early return.
            if (quantity > qtyIndb) {
                sl.showStockWarning();
                searchField.setText("");
                return;
            } else if (quantity.doubleValue() == 0.0) {
                sl.showStockWarning();
                searchField.setText("");
                return;
            }
        }
        // reprodect is applied after the stock check, which has already counted the listed
        // quantity.
        if (MPOSStatic.reprodect) {
            existingIndex = -1;
        }
        if (existingIndex >= 0) {

            // A merged line keeps its unit price and grows by requestedQty, and its total is the
            // unit price times the new quantity. lastPrice becomes only the added part. For
            // example, price 5 with 2 listed and 1 added gives a total of 15 and a lastPrice of 5.
            sl.selectedItem = new SaleListDatas2(sl.currentProductId, sl.currentProductName, SaleLists2.arraylist.get(existingIndex).getProductPrice(), (SaleLists2.arraylist.get(existingIndex).getProductPrice() * (requestedQty + SaleLists2.arraylist.get(existingIndex).getProductQ())), CurrencyFormatter.DbUtil.add(requestedQty,SaleLists2.arraylist.get(existingIndex).getProductQ()), "");
            SaleLists2.arraylist.set(existingIndex, sl.selectedItem);
            sl.lastPrice = (double) requestedQty * (double) SaleLists2.arraylist.get(existingIndex).getProductPrice();
        } else {
            String productId = sl.currentProductId;
            String productName = sl.currentProductName;
            Double price = sl.lastPrice;
            // A new line takes quantity from the stock step, which is 1 when outofstock is off.
            // lastPrice becomes quantity times unit price.
            sl.selectedItem = new SaleListDatas2(productId, productName, price, quantity * sl.lastPrice, quantity, "");
            sl.lastPrice = quantity * sl.lastPrice;
            SaleLists2.arraylist.add(sl.selectedItem);
        }
        double taxval = 0;
        double totaltax = 0;
        // If the tax lookup fails, totaltax stays 0. Otherwise tax is lastPrice times the
        // percentage over 100.
        try {
            if (MPOSStatic.taxactive) {
                taxval = Double.valueOf(sl.dbTools.returnvalue(sl.getApplicationContext(), "SELECT  COALESCE((tbl_tax_cod.taxper),0) as tax  FROM tbl_products_trn left join  tbl_tax_cod on tbl_products_trn.tax=tbl_tax_cod.taxid where products_id='" + escapeQuotes(sl.currentProductId) + "'"));
                if (taxval > 0) {
                    totaltax = sl.lastPrice / 100 * 1 * taxval;
                }
            }
        } catch (Exception e) {
        }
        // If the shown total is not a number, both total fields are set to "0" and the whole list
        // is cleared, including the line just added.
        try {
            SaleLists2.totalamount.setText(Double.parseDouble(SaleLists2.totalamount.getText().toString()) + sl.lastPrice + totaltax + "");
        } catch (Exception e) {
            SaleLists2.totalamount2.setText("0");
            SaleLists2.totalamount.setText("0");
            SaleLists2.arraylist.clear();
        }
        SaleLists2.adapter.notifyDataSetChanged();
        searchField.setText(null);
        if (MPOSStatic.opt1) {
            // Stock is read again after the sale line is added. The message says the product is
            // about to run out, or that it has run out when stock is below 1.
            Double qtyIndb = sl.dbTools.returnnumber(sl.getApplicationContext(), "SELECT product_quantity  FROM tbl_products_trn where products_id='" + escapeQuotes(sl.currentProductId) + "'");
            String snackdata = CurrencyFormatter.DbUtil.appendText(new StringBuilder(), sl.currentProductName, " على وشك النفاذ من المخزن");
            if (qtyIndb.doubleValue() <= 5) {
                snackdata = CurrencyFormatter.DbUtil.appendText(new StringBuilder(), sl.currentProductName, " على وشك النفاذ من المخزن ");
            }
            if (qtyIndb.doubleValue() < 1) {
                snackdata = CurrencyFormatter.DbUtil.appendText(new StringBuilder(), sl.currentProductName, " نفذ من المخزن ");
            }
            // The "اخفاء" action goes to ClickActionListener with code 12.
            sl.snackbar = Snackbar
                    .make(sl.snackbarAnchor,
                            snackdata, Snackbar.LENGTH_LONG)
                    .setAction("اخفاء", new ClickActionListener(12));
            sl.snackbar.setActionTextColor(Color.RED);
            View sbView = sl.snackbar.getView();
            TextView textView = (TextView) sbView.findViewById(com.google.android.material.R.id.snackbar_text);
            textView.setTextColor(Color.BLACK);
            // This replaces LENGTH_LONG with 4000 milliseconds.
            sl.snackbar.setDuration(4000);
            sbView.setBackgroundColor(Color.YELLOW);
            // The snackbar is always built, but it is only shown when stock is 5 or less.
            if (qtyIndb <= 5.0) {
                sl.snackbar.show();
            }
        }
        // currentProductId is cleared so the next pick starts fresh.
        sl.currentProductId = "";
    }

    private static String escapeQuotes(String value) {
        return value == null ? null : value.replace("'", "''");
    }
}
