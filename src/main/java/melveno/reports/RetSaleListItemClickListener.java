/*
 * Adds the product picked from the return-sale search suggestions to the static RetSaleList list.
 * It maps the picked name to an index and loads that product's row through returnvalue. It then
 * either raises the quantity of a line already listed or appends a new line. Later steps read
 * currentProductId, currentProductName and lastPrice from retSaleList. Finally it adds the line
 * price plus any tax to totalamount, refreshes the adapter and clears the search field.
 */
package melveno.reports;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;

public final class RetSaleListItemClickListener implements AdapterView.OnItemClickListener {
    public final RetSaleList retSaleList;
    public final AutoCompleteTextView searchField;

    public RetSaleListItemClickListener(RetSaleList retSaleList, AutoCompleteTextView searchField) {
        this.retSaleList = retSaleList;
        this.searchField = searchField;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        RetSaleList retSaleList = this.retSaleList;
        String selectedValue = (String) parent.getItemAtPosition(position);
        // This is an exact-match linear search. When no name matches, selectedIndex keeps its
        // previous value.
        int index = 0;
        String[] productNames = retSaleList.productNames;
        while ( index < productNames.length) {
            if (productNames[index].equals(selectedValue)) {
                retSaleList.selectedIndex = index;
                break;
            }
            index++;
        }
        // A failure to play the beep is ignored, so the item is still added.
        try {
            retSaleList.sounds.playsound(retSaleList.getApplicationContext(), R.raw.beep);
        } catch (Exception e) {

        }
        retSaleList.returnvalue("SELECT products_id,product_name ||' '||  (case when productunit='خدمة' then '' else COALESCE(productunit,'') end),product_price,product_quantity  FROM tbl_products_trn where products_id='" + escapeQuotes(retSaleList.productIds[retSaleList.selectedIndex]) + "'");
        // A negative index is treated as "not yet in the list".
        int existingIndex = RetSaleList.findProductIndex(retSaleList, retSaleList.currentProductId);
        // With reprodect set, each pick becomes a separate line even when the product is already
        // listed.
        if (MPOSStatic.reprodect) {
            existingIndex = -1;
        }
        if (existingIndex >= 0) {

            // A merged line keeps its stored unit price and its quantity grows by one. For
            // example, price 4 and quantity 2 become quantity 3 with a total of 12. lastPrice is
            // then the unit price, which is the amount added to the running total.
            retSaleList.selectedItem = new RetSaleListData(retSaleList.currentProductId, retSaleList.currentProductName, RetSaleList.arraylist.get(existingIndex).getProductPrice(), (RetSaleList.arraylist.get(existingIndex).getProductPrice() * (1 + RetSaleList.arraylist.get(existingIndex).getProductQ())), 1 + RetSaleList.arraylist.get(existingIndex).getProductQ(), "", RetSaleList.arraylist.get(existingIndex).getProductPriceno());
            RetSaleList.arraylist.set(existingIndex, retSaleList.selectedItem);
            retSaleList.lastPrice = (double) RetSaleList.arraylist.get(existingIndex).getProductPrice() * 1.0;
        } else {
            String productId = retSaleList.currentProductId;
            String productName = retSaleList.currentProductName;
            Double price = retSaleList.lastPrice;
            // A new line starts with quantity 1.0 and a total equal to lastPrice.
            retSaleList.selectedItem = new RetSaleListData(productId, productName, price, retSaleList.lastPrice * 1.0, 1.0, "", 1);
            retSaleList.lastPrice = retSaleList.lastPrice * 1.0;
            RetSaleList.arraylist.add(retSaleList.selectedItem);
        }
        double taxval = 0;
        double totaltax = 0;
        // If the tax lookup fails, totaltax stays 0. Otherwise tax is lastPrice times the
        // percentage over 100, so 20 at 15 gives 3.
        try {
            if (MPOSStatic.taxactive) {
                taxval = Double.valueOf(retSaleList.posTools.returnvalue(retSaleList.getApplicationContext(), "SELECT  COALESCE((tbl_tax_cod.taxper),0) as tax  FROM tbl_products_trn left join  tbl_tax_cod on tbl_products_trn.tax=tbl_tax_cod.taxid where products_id='" + escapeQuotes(retSaleList.currentProductId) + "'"));
                if (taxval > 0) {
                    totaltax = retSaleList.lastPrice / 100 * 1 * taxval;
                }
            }
        } catch (Exception e) {
        }
        // The three numbers are added before the string is appended. For example, 20 + 100 + 3 is
        // shown as "123.0".
        RetSaleList.totalamount.setText(retSaleList.lastPrice + CurrencyFormatter.DbUtil.parseAmount(RetSaleList.totalamount) + totaltax + "");
        RetSaleList.adapter.notifyDataSetChanged();
        searchField.setText(null);

        // currentProductId is cleared so the next pick starts fresh.
        retSaleList.currentProductId = "";
    }

    /**
     * Doubles each single quote so the value fits inside a SQL string literal. Null is returned as
     * null.
     */
    private static String escapeQuotes(String value) {
        return value == null ? null : value.replace("'", "''");
    }
}
