/*
 * Handles a long press on a sale line by resetting that line's quantity to 1 and correcting the
 * running invoice total shown in SaleList.totalamount. When stock checking is on and the unit does
 * not contain the service marker word, it first compares the quantity asked for with the stock in
 * tbl_products_trn, and stops with a warning if stock is short. It then subtracts the old line
 * value and its tax from the total, rebuilds the item in the adapter's list, and adds the new line
 * value and its tax back. It reads and writes shared state in MPOSStatic and SaleList, and the
 * adapter's lastValue.
 */
package melveno.reports;

import android.view.View;
import android.view.animation.Animation;
import android.widget.Toast;

import util.TextHelper;

public final class SaleItemLongClickListener implements View.OnLongClickListener {
    public final SaleListAdapter adapter;
    public final int position;
    public final SaleListAdapter.ViewHolder holder;
    public final Animation animation;

    /**
     * Keeps the row index, which must still point at the same entry in adapter.items when the
     * press arrives.
     */
    public SaleItemLongClickListener(final SaleListAdapter adapter, final int position, final SaleListAdapter.ViewHolder holder, final Animation animation) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
        this.animation = animation;
    }

    @Override
    public boolean onLongClick(final View view) {
        // Stock on hand stays 0.0 if the stock query throws; the later check then leaves the shown
        // quantity unchanged.
        Double finalmining = 0.0;
        double finalItemPrice;
        if (MPOSStatic.outofstock && !this.adapter.items.get(this.position).getProductunit().contains("خدمة")) {
            try {
                finalmining = this.adapter.dbTools.returnnumber(this.adapter.context,
                        "SELECT product_quantity  FROM tbl_products_trn where products_id='" + this.adapter.items.get(this.position).getProductID() + "'");
                // in update mode the quantity already on the edited invoice is available again
                if (MPOSStatic.uodatemode) {
                    try {
                        Double mm = this.adapter.dbTools.returnnumber(this.adapter.context,
                                "SELECT sum(product_quantity)  FROM tbl_invoice_mst where products_id='" + this.adapter.items.get(this.position).getProductID() + "' and invoice_no=" + SaleList.updatainvo + " group by products_id");
                        finalmining += mm;
                    } catch (Exception e) {

                    }
                }
                // The starting demand is the quantity shown on this row.
                Double finalCurrentQty = Double.parseDouble(this.holder.productQuantity.getText().toString());
                // With reprodect on, the same product can sit on several lines, so demand is the
                // sum over SaleList.arraylist, minus this line's stored quantity, plus the shown
                // quantity. For example, lines of 2 and 3, with this line storing 3 and showing 3,
                // give 2+3-3+3 = 5.
                if (MPOSStatic.reprodect) {
                    try {
                        double q = 0;
                        for (int i = 0; i < SaleList.arraylist.size(); i++) {
                            if (SaleList.arraylist.get(i).getProductID().equals(this.adapter.items.get(this.position).getProductID())) {
                                q += Double.parseDouble(SaleList.arraylist.get(i).getProductQ().toString());
                            }
                        }
                        q -= (this.adapter.items.get(this.position).getProductQ());
                        finalCurrentQty = q;
                        finalCurrentQty += Double.parseDouble(this.holder.productQuantity.getText().toString());
                    } catch (Exception ex) {

                    }
                }
                // Returning true here consumes the press without touching the quantity or total.
                // checkpack is called with -1 only when checkpackfirst returns a code other than
                // "x".
                if (finalCurrentQty > finalmining) {
                    Toast.makeText(this.adapter.context, "الكميه في المخزن غير كافيه", Toast.LENGTH_LONG).show();
                    String code = this.adapter.checkpackfirst(this.adapter.items.get(this.position).getProductID());
                    if (!code.equals("x")) {
                        String ss = MPOSStatic.sysccode;
                        this.adapter.checkpack(this.adapter.items.get(this.position).getProductID(), code, -1);
                    }
                    return true;
                }
            } catch (Exception e) {

            }

        }
        try {


            // Tax on the current line is price times quantity, divided by 100, times the rate from
            // tbl_tax_cod. For example, price 20, quantity 3 and rate 15 give 60/100*15 = 9. Any
            // failure here counts as no tax.
            if (MPOSStatic.taxactive) {

                String tamount = this.adapter.dbTools.returnvalue(this.adapter.context, "SELECT  COALESCE((tbl_tax_cod.taxper),0) as tax  FROM tbl_products_trn left join  tbl_tax_cod" +
                        " on tbl_products_trn.tax=tbl_tax_cod.taxid where products_id='" + this.adapter.items.get(this.position).getProductID() + "'");


                if (Double.valueOf(tamount) > 0) {
                    double litem = this.adapter.items.get(this.position).getProductPrice() * this.adapter.items.get(this.position).getProductQ();
                    litem = litem / 100;
                    litem = (Double.valueOf(tamount) * litem);
                    finalItemPrice = litem;
                } else {
                    finalItemPrice = 0;
                }
            } else {
                finalItemPrice = 0;
            }

        } catch (Exception ex) {
            finalItemPrice = 0;
        }
        // The old line value and its tax come off the displayed total before the quantity changes.
        // With the numbers above, a total of 100 becomes 100-60-9 = 31.
        this.adapter.lastValue = TextHelper.readDouble(SaleList.totalamount);
        this.adapter.lastValue = this.adapter.lastValue - (this.adapter.items.get(this.position).getProductQ() * this.adapter.items.get(this.position).getProductPrice()) - finalItemPrice;

        // Under stock checking the quantity is reset to 1 only when at least one unit is in stock.
        // Otherwise the text keeps its old value, and the rebuild below uses it unchanged.
        if (MPOSStatic.outofstock && !this.adapter.items.get(this.position).getProductunit().contains("خدمة")) {

            if (Double.parseDouble("1") > finalmining) {
                Toast.makeText(this.adapter.context, "الكميه في المخزن غير كافيه", Toast.LENGTH_SHORT).show();
            } else {
                this.holder.productQuantity.setText("1");

            }
        } else
            this.holder.productQuantity.setText("1");
        // The item is replaced rather than edited, with its total recomputed from the shown
        // quantity. Id, name, price, note, unit and discount are carried over, and
        // adapter.multiplier is passed in.
        this.adapter.items.set(this.position, new SaleListData(this.adapter.items.get(this.position).getProductID(), this.adapter.items.get(this.position).getProductName(), this.adapter.items.get(this.position).getProductPrice(),
                (Double.parseDouble(this.holder.productQuantity.getText().toString()) * this.adapter.items.get(this.position).getProductPrice()),
                Double.parseDouble(this.holder.productQuantity.getText().toString()),
                this.adapter.items.get(this.position).getPnote(),
                this.adapter.multiplier,
                this.adapter.items.get(this.position).getProductunit() ,this.adapter.items.get(this.position).getProductdisc()));

        this.adapter.notifyDataSetChanged();

        try {


            // Tax is recomputed on the new quantity. If the rate is not positive, the value from
            // the first pass stays, and that pass set it to 0 for the same rate.
            if (MPOSStatic.taxactive) {

                String tamount = this.adapter.dbTools.returnvalue(this.adapter.context, "SELECT  COALESCE((tbl_tax_cod.taxper),0) as tax  FROM tbl_products_trn left join  tbl_tax_cod" +
                        " on tbl_products_trn.tax=tbl_tax_cod.taxid where products_id='" + this.adapter.items.get(this.position).getProductID() + "'");


                if (Double.valueOf(tamount) > 0) {
                    double litem = this.adapter.items.get(this.position).getProductPrice() * this.adapter.items.get(this.position).getProductQ();
                    litem = litem / 100;
                    litem = (Double.valueOf(tamount) * litem);
                    finalItemPrice = litem;
                }
            }

        } catch (Exception ex) {
            finalItemPrice = 0;
        }

        // Adding the new line back completes the swap. Continuing the example, quantity 1 gives
        // 31+20+3 = 54.
        this.adapter.lastValue = (this.adapter.items.get(this.position).getProductQ() * this.adapter.items.get(this.position).getProductPrice()) + finalItemPrice + this.adapter.lastValue;
        try {
            SaleList.totalamount.setText("" + this.adapter.lastValue);

        } catch (Exception ex) {
            // If writing the total fails, the total is rebuilt from all line prices through
            // sumPricesExcept with -1.
            SaleList.totalamount.setText("0");
            SaleList.totalamount.setText(String.valueOf(SaleListAdapter.sumPricesExcept(this.adapter, -1)));
        }

        this.holder.productQuantity.startAnimation(this.animation);
        // Returning true marks the long press as handled.
        return true;
    }


}
