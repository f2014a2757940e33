/*
 * Adds the product picked from a dropdown to the RPurchasesList invoice lines, or raises the
 * quantity of a line already there. The picked name is matched against the activity's productNames
 * to set selectedItemIndex. A query on the matching productIds entry then goes to the activity's
 * returnvalue before the invoiceProduct fields are read. With out-of-stock checking on, stock is
 * checked first and a shortage stops the method with nothing changed. Afterwards the shared
 * totalamount view and adapter are updated, and the search field and product id are cleared.
 */
package melveno.reports;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

public final class ProductItemClickListener implements AdapterView.OnItemClickListener {
    public final RPurchasesList activity;
    public ProductItemClickListener(RPurchasesList rp) {
        activity = rp;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String name = (String) parent.getItemAtPosition(position);
        int i = 0;
        RPurchasesList p;
        // Linear search for the first name equal to the picked item; if none matches,
        // selectedItemIndex keeps its previous value.
        while (true) {
            p = activity;
            if (i >= p.productNames.length) break;
            if (p.productNames[i].equals(name)) {
                p.selectedItemIndex = i;
                break;
            }
            i++;
        }
        try {
            // A failing beep is ignored so the product is still added.
            p.sounds.playsound(p.getApplicationContext(), R.raw.beep);
        } catch (Exception ignored) {}

        String sql = "SELECT products_id,product_name ||' '|| "
                + " (case when productunit='خدمة' then '' else COALESCE(productunit,'') end),"
                + "product_price,product_quantity,price_cost,expire_date"
                + "  FROM tbl_products_trn where products_id='"
                + p.productIds[p.selectedItemIndex] + "'";
        p.returnvalue(sql);

        // The position of an existing line for invoiceProductId, or -1 when the product is not yet
        // on the invoice.
        int index = RPurchasesList.indexOfProduct(p, p.invoiceProductId);
        // quantity to add; limited to the stock on hand when that is below one
        Double amount = 1d;

        if (MPOSStatic.outofstock) {
            final Double one = 1d;
            Double avail = p.db.returnnumber(p.getApplicationContext(),
                    "SELECT product_quantity  FROM tbl_products_trn where products_id='" + p.invoiceProductId + "'");
            // Stock below one limits the quantity added: stock 0.5 gives amount 0.5, while stock 3
            // leaves amount at 1.
            if (avail < 1d) amount = avail;
            // For a new line need starts equal to avail, so it cannot exceed it. For an existing
            // line need becomes amount plus the line's quantity, e.g. 1 + 2 = 3 against stock 2,
            // which is refused.
            Double need = index == -1 ? avail : one;
            if (index >= 0) {
                need = CurrencyFormatter.NumberUtils.add(amount, RPurchasesList.arraylist.get(index).getProductQ());
            }
            // Zero or negative stock also makes amount <= 0 and is refused.
            if (need > avail || amount <= 0d) {
                p.showLowStockWarning("الكميه في المخزن غير كافيه");
                return;
            }
        }

        if (index >= 0) {
            String id1 = p.invoiceProductId;
            String nm = p.invoiceProductName;
            Double price = p.invoicePrice;
            double qty = RPurchasesList.arraylist.get(index).getProductQ();
            double price2 = RPurchasesList.arraylist.get(index).getProductC();
            // The line value is recomputed from the new quantity times the line's getProductC,
            // e.g. (1 + 2) × 5 = 15.
            Double total = (amount + qty) * price2;
            Double lineTotal = CurrencyFormatter.NumberUtils.add(amount, RPurchasesList.arraylist.get(index).getProductQ());
            Double unitC = RPurchasesList.arraylist.get(index).getProductC();
            String unit = p.invoiceUnit;
            p.currentItem = new RPurchasesListData(id1, nm, price, total, lineTotal, unitC, unit, 0.0, 0.0);
            RPurchasesList.arraylist.set(index, p.currentItem);
            // invoiceDiscount takes the replaced line's getProductC, and this is the value added
            // to the running total below.
            p.invoiceDiscount = RPurchasesList.arraylist.get(index).getProductC();
        } else {
            // A new line gets invoiceDiscount in both the fourth and sixth constructor arguments,
            // with amount as its quantity.
            p.currentItem = new RPurchasesListData(p.invoiceProductId, p.invoiceProductName, p.invoicePrice,
                    p.invoiceDiscount, amount, p.invoiceDiscount, p.invoiceUnit, 0.0, 0.0);
            RPurchasesList.arraylist.add(p.currentItem);
        }

        TextView totalamount = RPurchasesList.totalamount;
        // The running total is the displayed total plus invoiceDiscount; for example, 40 shown
        // plus 15 gives 55.
        double current = CurrencyFormatter.NumberUtils.parseText(RPurchasesList.totalamount);
        totalamount.setText("" + (p.invoiceDiscount + current));
        RPurchasesList.adapter.notifyDataSetChanged();
        p.acCompos.setText(null);
        p.invoiceProductId = "";
    }
}
