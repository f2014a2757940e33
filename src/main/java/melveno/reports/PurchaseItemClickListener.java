/*
 * Adds a product chosen from the purchase search suggestions to the purchase list held in
 * PurchasesList's static fields. returnvalue loads the product's details into the list's fields.
 * The listener then either bumps an existing row's quantity or appends a new row, adds the cost to
 * the running total, and refreshes the adapter.
 */
package melveno.reports;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

/**
 * عند اختيار منتج من قائمة الاقتراحات: يجلب بياناته، ثم يزيد كميته إن كان في القائمة
 * أو يضيفه سطراً جديداً، ويحدّث الإجمالي.
 */
public final class PurchaseItemClickListener implements AdapterView.OnItemClickListener {

    public final PurchasesList list;
    public final TextView totalView;

    public PurchaseItemClickListener(PurchasesList list, TextView totalView) {
        this.list = list;
        this.totalView = totalView;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        String selectedItem = (String) parent.getItemAtPosition(position);
        // A linear search maps the chosen name to its index. If nothing matches, selectedIndex
        // keeps its previous value.
        int i = 0;
        while (true) {
            PurchasesList list = this.list;
            if (i < list.PRODname.length) {
                if (list.PRODname[i].equals(selectedItem)) {
                    list.selectedIndex = i;
                    break;
                }
                i++;
            } else {
                break;
            }
        }
        try {
            list.sounds.playsound(list.getApplicationContext(), R.raw.beep);
        } catch (Exception e) {
        }
        // Looks up the product by its id at selectedIndex. returnvalue fills foundProductId,
        // foundProductName, the prices and expiryDate used below.
        list.returnvalue("SELECT products_id,product_name ||' '||  (case when productunit='خدمة' then '' else COALESCE(productunit,'') end),product_price,product_quantity,price_cost,expire_date,product_price2,product_price3  FROM tbl_products_trn where products_id='" + list.PRODid[list.selectedIndex] + "'");
        int index = PurchasesList.indexOfProduct(list, list.foundProductId);
        // When reprodect is set, a repeated product always gets a new row instead of a higher
        // quantity.
        if (MPOSStatic.reprodect) {
            index = -1;
        }
        if (index >= 0) {
            String vd = list.foundProductId;
            String pn = list.foundProductName;
            Double pp = list.foundPrice;
            Double productC = PurchasesList.arraylist.get(index).getProductC();
            // Example: an existing quantity of 2 at cost 4 becomes quantity 3 with a total of 12.
            // The row's previous total is kept in the pt slot.
            Double productPriceTotal = (PurchasesList.arraylist.get(index).getProductQ() + 1.0d) * productC;
            Double qut = PurchasesList.arraylist.get(index).getProductQ() + 1.0d;
            Double ppc = PurchasesList.arraylist.get(index).getProductC();
            String exp = list.foundExpiryDate;
            Double rd = 0.0;
            Double pf = 0.0;
            Double pt = PurchasesList.arraylist.get(index).getProductPriceTotal();
            Double p2 = list.foundPrice2;
            Double p3 = list.foundPrice3;
            list.currentItem = new PurchasesListData(vd, pn, pp, productPriceTotal, qut, ppc, exp, rd, pf, pt, p2, p3);
            PurchasesList.arraylist.set(index, list.currentItem);
            // foundCost is set from the row's cost, so the running total below grows by one unit's
            // cost.
            list.foundCost = PurchasesList.arraylist.get(index).getProductC();
        } else {
            String vd2 = list.foundProductId;
            String pn2 = list.foundProductName;
            Double pp2 = list.foundPrice;
            Double pc = list.foundCost;
            Double rd2 = 1.0;
            Double ppc2 = list.foundCost;
            String exp2 = list.foundExpiryDate;
            Double rd3 = 0.0;
            Double pf2 = 0.0;
            Double pt2 = 0.0;
            Double p22 = list.foundPrice2;
            Double p32 = list.foundPrice3;
            // A new row starts at quantity 1, with its total equal to the cost.
            list.currentItem = new PurchasesListData(vd2, pn2, pp2, pc, rd2, ppc2, exp2, rd3, pf2, pt2, p22, p32);
            PurchasesList.arraylist.add(list.currentItem);
        }
        try {
            // Adds one unit's cost to the displayed total. If the current text does not parse,
            // both totals are reset to "0" and the whole list is cleared.
            PurchasesList.totalamount.setText("" + (Double.parseDouble(PurchasesList.totalamount.getText().toString()) + list.foundCost.doubleValue()));
        } catch (Exception e1) {
            totalView.setText("0");
            PurchasesList.totalamount.setText("0");
            PurchasesList.arraylist.clear();
        }
        PurchasesList.adapter.notifyDataSetChanged();
        // The search box and foundProductId are cleared so the next selection starts fresh.
        list.searchbox.setText(null);
        list.foundProductId = "";
    }
}
