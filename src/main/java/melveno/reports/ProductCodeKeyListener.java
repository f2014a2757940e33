/*
 * Adds a product to the RPurchasesList invoice when Enter is pressed in its search field. The
 * typed code is looked up through returnvalue, which leaves the product's id, name, price, unit
 * and cost on the activity. The matching line in the shared static arraylist then grows by one
 * unit, or a new line is appended. The static total rises by one unit cost and the adapter is
 * refreshed, and with MPOSStatic.outofstock set, stock is checked first.
 */
package melveno.reports;

import android.view.KeyEvent;
import android.view.View;

public final class ProductCodeKeyListener implements View.OnKeyListener {
    public final RPurchasesList activity;

    public ProductCodeKeyListener(RPurchasesList activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        RPurchasesList purchases = this.activity;
        // Every other key passes through unconsumed.
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            try {
                if (purchases.acCompos.getText().length() < 1) {
                    // An empty field consumes the key without running a lookup.
                    return true;
                }

                // Single quotes are doubled so the typed code stays inside the SQL string literal.
                String sql = "SELECT products_id,product_name ||' '||  (case when productunit='خدمة' then '' else COALESCE(productunit,'') end),product_price,product_quantity,price_cost,expire_date  FROM tbl_products_trn where products_id='" + purchases.acCompos.getText().toString().replace("'", "''") + "'";
                purchases.returnvalue(sql);
                // Selects the text so the next entry replaces it.
                purchases.acCompos.selectAll();
                // Continues only if the lookup left an id longer than one character; the id is
                // cleared at the end so the next press starts fresh.
                if (purchases.invoiceProductId.length() > 1) {
                    // Negative when the invoice has no line for this product yet.
                    int i = RPurchasesList.indexOfProduct(purchases, purchases.invoiceProductId);
                    if (MPOSStatic.outofstock) {
                        sql = "SELECT product_quantity  FROM tbl_products_trn where products_id='" + purchases.invoiceProductId.replace("'", "''") + "'";
                        double sMin = purchases.db.returnnumber(purchases.getApplicationContext(), sql);
                        // The added amount is one unit, or the whole stock when less than one
                        // remains. For example, stock 5 with 2 on the line gives 3, which is
                        // allowed; stock 0.5 for a new line needs 1, which is refused.
                        double oneQ = 1.0;
                        if (sMin < 1.0) {
                            oneQ = sMin;
                        }

                        // A new line needs one unit in stock; an existing line needs its quantity plus the added amount.
                        double tQ;
                        if (i < 0) {
                            tQ = 1.0;
                        } else {
                            tQ = RPurchasesList.arraylist.get(i).getProductQ() + oneQ;
                        }

                        if (tQ > sMin) {
                            purchases.showLowStockWarning("الكميه في المخزن غير كافيه");
                            // Returns before anything is added or the total changes.
                            return false;
                        }
                    }

                    if (i >= 0) {
                        String productId = purchases.invoiceProductId;
                        String productName = purchases.invoiceProductName;
                        Double price = purchases.invoicePrice;
                        double cost = RPurchasesList.arraylist.get(i).getProductC();
                        // The line's value becomes the new quantity times its unit cost; for
                        // example, quantity 2 at cost 4 becomes quantity 3 with value 12.
                        Double cc = (RPurchasesList.arraylist.get(i).getProductQ() + 1.0) * cost;
                        Double qx = RPurchasesList.arraylist.get(i).getProductQ() + 1.0;
                        Double cx = RPurchasesList.arraylist.get(i).getProductC();
                        String unit = purchases.invoiceUnit;
                        purchases.currentItem = new RPurchasesListData(productId, productName, price, cc, qx, cx, unit, 0.0, 0.0);
                        RPurchasesList.arraylist.set(i, purchases.currentItem);
                        // Puts the unit cost in invoiceDiscount so the total below grows by one
                        // unit's cost in both branches.
                        purchases.invoiceDiscount = RPurchasesList.arraylist.get(i).getProductC();
                    } else {
                        String productId = purchases.invoiceProductId;
                        String productName = purchases.invoiceProductName;
                        Double price = purchases.invoicePrice;
                        Double cost = purchases.invoiceDiscount;
                        Double one = 1.0;
                        Double unitCost = purchases.invoiceDiscount;
                        String unit = purchases.invoiceUnit;
                        purchases.currentItem = new RPurchasesListData(productId, productName, price, cost, one, unitCost, unit, 0.0, 0.0);
                        RPurchasesList.arraylist.add(purchases.currentItem);
                    }

                    // Reads the running total back from its text. If that text does not parse, the
                    // empty catch ends the handler with the line already added but the refresh and
                    // field reset skipped.
                    RPurchasesList.totalamount.setText("" + (Double.parseDouble(RPurchasesList.totalamount.getText().toString()) + purchases.invoiceDiscount.doubleValue()));
                    RPurchasesList.adapter.notifyDataSetChanged();
                    purchases.acCompos.setText(null);
                    purchases.acCompos.requestFocus();
                    purchases.invoiceProductId = "";
                }
            } catch (Exception e) {
            }

            // Returns false, so Enter is never reported as consumed after a lookup.
            return false;
        } else {
            return false;
        }
    }
}
