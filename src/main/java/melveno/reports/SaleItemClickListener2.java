/*
 * Adds the tapped product to RetSaleList's shared list, merging into an existing line unless
 * reprodect is set. It then adds the line's price and any tax to the running total and refreshes
 * the adapter. lastPrice ends up as the amount added for this tap and feeds both the total and the
 * tax.
 */
package melveno.reports;

import android.database.DatabaseUtils;
import android.view.View;
import android.widget.AdapterView;

public final class SaleItemClickListener2 implements AdapterView.OnItemClickListener {
    public final RetSaleList activity;

    public SaleItemClickListener2(RetSaleList activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        RetSaleList a = activity;
        try {
            a.sounds.playsound(a.getApplicationContext(), R.raw.beep);
        } catch (Exception ignored) {
        }
        a.returnvalue("SELECT products_id,product_name ||' '||  (case when productunit='خدمة' then '' else COALESCE(productunit,'') end),product_price,product_quantity  FROM tbl_products_trn where products_id=" + DatabaseUtils.sqlEscapeString(view.getTag().toString()));

        int indexOfMatchingProduct = RetSaleList.findProductIndex(a,a.lastProductId);

        Double currentprice = 0.0;

        Double quantitya = 1.0;

        // reprodect forces a separate line for every tap, even when the product is already listed.
        if (MPOSStatic.reprodect)
        {
            indexOfMatchingProduct = -1;}
        if (indexOfMatchingProduct >= 0) {

         // Merging keeps the stored line's price and priceno, not the freshly looked-up price:
         // price 8 with quantity 2 becomes quantity 3 with total 24.
         a.selectedItem = new RetSaleListData(a.lastProductId, a.lastProductName, RetSaleList.arraylist.get(indexOfMatchingProduct).getProductPrice(),
                 ( RetSaleList.arraylist.get(indexOfMatchingProduct).getProductPrice())*(quantitya+RetSaleList.arraylist.get(indexOfMatchingProduct).getProductQ()),
                 RetSaleList.arraylist.get(indexOfMatchingProduct).getProductQ() + quantitya,
                    "",
                    RetSaleList.arraylist.get(indexOfMatchingProduct).getProductPriceno());
            RetSaleList.arraylist.set(indexOfMatchingProduct, a.selectedItem);
            a.lastPrice = ( RetSaleList.arraylist.get(indexOfMatchingProduct).getProductPrice())*quantitya;
    } else {
            a.selectedItem = new RetSaleListData(a.lastProductId, a.lastProductName, a.lastPrice, (a.lastPrice * (quantitya)), quantitya, "",1);
            a.lastPrice = (a.lastPrice * (quantitya));
            RetSaleList.arraylist.add(a.selectedItem);
        }

        Double tax=0.0;

        try {
            if (MPOSStatic.taxactive) {
                // The left join with COALESCE yields 0 for products without a tax code, so they
                // add no tax; an unparsable value is caught and also leaves tax at 0.
                String taxcod = a.posTools.returnvalue(a.getApplicationContext(), "SELECT  COALESCE((tbl_tax_cod.taxper),0) as tax  FROM tbl_products_trn left join  tbl_tax_cod on tbl_products_trn.tax=tbl_tax_cod.taxid where products_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(a.lastProductId)));
                if(Double.valueOf(taxcod)>0)
                {
                    currentprice=a.lastPrice*quantitya;
                     // Tax is a percentage of lastPrice × quantity, e.g. 20 at 15 gives 20 / 100 ×
                     // 15 = 3.
                     tax=(currentprice/100)*(Double.valueOf(taxcod));
                }
            }
        } catch (Exception ignored) {
        }

        RetSaleList.totalamount.setText(CurrencyFormatter.DbUtil.readNumber(RetSaleList.totalamount) + (a.lastPrice) +tax + "");
        RetSaleList.adapter.notifyDataSetChanged();
    }
}
