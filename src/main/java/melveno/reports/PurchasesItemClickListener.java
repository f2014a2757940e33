/*
 * Adds the tapped product to RPurchasesList's shared line list, or raises the quantity of the line
 * already holding it. It then refreshes the running total and the adapter and readies the search
 * box for the next product. The product row is fetched through returnvalue, and the activity's
 * invoice fields read afterwards are used as that product's data.
 */
package melveno.reports;

import android.database.DatabaseUtils;
import android.view.View;
import android.widget.AdapterView;

public final class PurchasesItemClickListener implements AdapterView.OnItemClickListener {
    public final RPurchasesList activity;

    public PurchasesItemClickListener(RPurchasesList activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        RPurchasesList a = activity;
        try {
            a.sounds.playsound(a.getApplicationContext(), R.raw.beep);
        } catch (Exception ignored) {
        }
        // The tapped view's tag carries the product id; sqlEscapeString quotes it for the WHERE
        // clause.
        a.returnvalue("SELECT products_id,product_name ||' '||  (case when productunit='خدمة' then '' else COALESCE(productunit,'') end),product_price,product_quantity," +
                "price_cost,expire_date  FROM tbl_products_trn where products_id=" + DatabaseUtils.sqlEscapeString(view.getTag().toString()));

        a.acCompos.selectAll();
        // -1 means the product has no line yet.
        int exits = RPurchasesList.indexOfProduct(a, a.invoiceProductId);

        Double quantitya = 1.0;

        // With outofstock set, stock below one caps the added quantity at the remaining fraction,
        // e.g. 0.5 in stock adds 0.5. An existing line is rejected when its quantity plus the
        // addition exceeds stock: 5 listed with 5 in stock gives 6 > 5, so the warning shows and
        // nothing is added.
        if (MPOSStatic.outofstock) {
            Double stockqty = a.db.returnnumber(a.getApplicationContext(), "SELECT product_quantity  FROM tbl_products_trn where products_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(a.invoiceProductId)));

            if (stockqty < 1.0) {
                quantitya = stockqty;
            }
            Double newqt = 1.0;
            if (exits == -1)
                newqt = stockqty;
            else if (exits >= 0) {
                newqt = CurrencyFormatter.DbUtil.add(quantitya,RPurchasesList.arraylist.get(exits).getProductQ());

            }

            if (newqt > stockqty) {
                a.showLowStockWarning("الكميه في المخزن غير كافيه");
                return;
            }
        }


        // The replaced line keeps its unit value getProductC and recomputes its total, e.g.
        // quantity 2 at 10 becomes quantity 3 with total 30; invoiceDiscount then holds that unit
        // value for the total update.
        if (exits >= 0) {
            a.currentItem = new RPurchasesListData(a.invoiceProductId, a.invoiceProductName, a.invoicePrice,
                    RPurchasesList.arraylist.get(exits).getProductC()*(quantitya+RPurchasesList.arraylist.get(exits).getProductQ()),
                     CurrencyFormatter.DbUtil.add(quantitya,RPurchasesList.arraylist.get(exits).getProductQ()),
                     RPurchasesList.arraylist.get(exits).getProductC(),
                    a.invoiceUnit,0.0,0.0);
            RPurchasesList.arraylist.set(exits, a.currentItem);
            a.invoiceDiscount = RPurchasesList.arraylist.get(exits).getProductC();
        } else {
            a.currentItem = new RPurchasesListData(a.invoiceProductId, a.invoiceProductName, a.invoicePrice, a.invoiceDiscount,
                    quantitya, a.invoiceDiscount,
                    a.invoiceUnit,0.0,0.0);
            RPurchasesList.arraylist.add(a.currentItem);
        }
        RPurchasesList.totalamount.setText(CurrencyFormatter.DbUtil.readNumber(RPurchasesList.totalamount) + (a.invoiceDiscount) + "");
        RPurchasesList.adapter.notifyDataSetChanged();
        a.acCompos.setText(null);
        a.acCompos.requestFocus();
         // Clearing the id leaves no product selected until the next lookup.
         a.invoiceProductId = "";
    }
}
