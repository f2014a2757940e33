/*
 * Adds one to the quantity of a sale-cart row when clicked. Some rows are first redirected to the
 * product name's click handler. When outofstock is on and the unit lacks the fixed Arabic marker,
 * available stock is computed and the increment may be refused with a toast. Otherwise the row's
 * old line value and tax are removed from adapter.lastValue, the quantity text and the row's
 * SaleListData are rebuilt, the new line value and tax are added back, and the result is shown in
 * SaleList.totalamount.
 */
package melveno.reports;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Toast;

public final class QuantityIncrementListener implements View.OnClickListener {
    public final SaleListAdapter adapter;
    public final int position;
    public final SaleListAdapter.ViewHolder holder;
    public final Animation animation;

    public QuantityIncrementListener(SaleListAdapter saleListAdapter, int i, SaleListAdapter.ViewHolder viewHolder, Animation animation) {
        this.adapter = saleListAdapter;
        this.position = i;
        this.holder = viewHolder;
        this.animation = animation;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Double balance;
        SaleListAdapter.ViewHolder viewHolder = this.holder;
        int i = this.position;
        SaleListAdapter saleListAdapter = this.adapter;
        // stock starts at 0 and is filled only inside the stock-check branch; the later cap on the
        // new quantity reads it under that same condition.
        Double stock = 0.0d;
        try {
            // With sysccode "12" or sulink set and a positive discount on the row, the click goes
            // to the product name's handler instead; an exception here, for example a null
            // sysccode, just falls through to the normal increment.
            if (MPOSStatic.sysccode.trim().equals("12") || MPOSStatic.sulink) {
                if (saleListAdapter.items.get(i).getProductdisc() > 0.0d) {
                    viewHolder.productName.callOnClick();
                    return;
                }
            }
        } catch (Exception unused) {
        }
        if (MPOSStatic.outofstock && !saleListAdapter.items.get(i).getProductunit().contains("خدمة")) {
            try {
                // The balance comes from getProductBalancew when syncing to a PC in POS mode,
                // where null aborts the click; otherwise it is product_quantity from the local
                // tbl_products_trn row.
                if (MPOSStatic.issynctopc) {
                    if (MPOSStatic.ispos) {
                        balance = saleListAdapter.getProductBalancew(saleListAdapter.items.get(i).getProductID(), MPOSStatic.username, MPOSStatic.tokens);
                        if (balance == null) {
                            return;
                        }
                    } else {
                        mpostools dbTools = saleListAdapter.dbTools;
                        Context context = saleListAdapter.context;
                        balance = Double.valueOf(dbTools.returnnumber(context, "SELECT product_quantity  FROM tbl_products_trn where products_id='" + saleListAdapter.items.get(i).getProductID() + "'"));
                    }
                } else {
                    mpostools dbTools = saleListAdapter.dbTools;
                    Context context = saleListAdapter.context;
                    balance = Double.valueOf(dbTools.returnnumber(context, "SELECT product_quantity  FROM tbl_products_trn where products_id='" + saleListAdapter.items.get(i).getProductID() + "'"));
                }
                stock = balance;
                // In uodatemode the quantity of this product already on invoice
                // SaleList.updatainvo is added, e.g. stock 3 plus 2 on that invoice gives 5; a
                // failed query leaves stock unchanged.
                if (MPOSStatic.uodatemode) {
                    try {
                        mpostools dbTools = saleListAdapter.dbTools;
                        Context context = saleListAdapter.context;
                        stock = stock + dbTools.returnnumber(context, "SELECT sum(product_quantity)  FROM tbl_invoice_mst where products_id='" + saleListAdapter.items.get(i).getProductID() + "' and invoice_no=" + SaleList.updatainvo + " group by products_id");
                    } catch (Exception unused2) {
                    }
                }
                // requested is the quantity currently displayed, before the +1.
                Double requested = Double.valueOf(Double.parseDouble(viewHolder.productQuantity.getText().toString()));
                // With reprodect the product can appear in several cart rows, so requested is the
                // sum over SaleList.arraylist minus this row's stored quantity plus the displayed
                // one; rows of 2 and 3, with this row stored and shown as 3, give 2+3-3+3 = 5.
                if (MPOSStatic.reprodect) {
                    double inCart = 0.0d;
                    try {
                        for (int index = 0; index < SaleList.arraylist.size(); index++) {
                            if (SaleList.arraylist.get(index).getProductID().equals(saleListAdapter.items.get(i).getProductID())) {
                                inCart += Double.parseDouble(SaleList.arraylist.get(index).getProductQ().toString());
                            }
                        }
                        requested = Double.valueOf(inCart - saleListAdapter.items.get(i).getProductQ());
                        requested = Double.valueOf(requested.doubleValue() + Double.parseDouble(viewHolder.productQuantity.getText().toString()));
                    } catch (Exception unused3) {
                    }
                }
                // If requested already exceeds stock, a long toast appears, checkpack is called
                // with -1 when checkpackfirst does not return "x", and the quantity stays as it
                // was.
                if (requested.doubleValue() > stock.doubleValue()) {
                    Toast.makeText(saleListAdapter.context, "الكميه في المخزن غير كافيه", Toast.LENGTH_LONG).show();
                    String checkpackfirst = saleListAdapter.checkpackfirst(saleListAdapter.items.get(i).getProductID());
                    if (!checkpackfirst.equals("x")) {
                        String sysccode = MPOSStatic.sysccode;
                        saleListAdapter.checkpack(saleListAdapter.items.get(i).getProductID(), checkpackfirst, -1);
                    }
                    return;
                }
            } catch (Exception unused4) {
            }
        }
        // Any exception in the stock check is ignored and the increment continues. tax is the
        // row's tax at its old quantity: price × quantity / 100 × taxper, e.g. 10 × 2 / 100 × 15 =
        // 3, and 0 when the rate is missing or unparsable.
        double tax = 0.0d;
        try {
            if (MPOSStatic.taxactive) {
                mpostools dbTools = saleListAdapter.dbTools;
                Context context = saleListAdapter.context;
                String taxPercent = dbTools.returnvalue(context, "SELECT  COALESCE((tbl_tax_cod.taxper),0) as tax  FROM tbl_products_trn left join  tbl_tax_cod on tbl_products_trn.tax=tbl_tax_cod.taxid where products_id='" + saleListAdapter.items.get(i).getProductID() + "'");
                if (Double.valueOf(taxPercent).doubleValue() > 0.0d) {
                    tax = ((saleListAdapter.items.get(i).getProductPrice() * saleListAdapter.items.get(i).getProductQ()) / 100.0d) * Double.valueOf(taxPercent).doubleValue();
                }
            }
        } catch (Exception unused5) {
            tax = 0.0d;
        }
        // The row's old line value and tax are taken out of the displayed total; total 53, price
        // 10, quantity 2 and tax 3 leave 30.
        saleListAdapter.lastValue = CurrencyFormatter.DbUtil.parseAmount(SaleList.totalamount) - (saleListAdapter.items.get(i).getProductQ() * saleListAdapter.items.get(i).getProductPrice());
        saleListAdapter.lastValue -= tax;
        // The displayed text plus one, as a double string: "2.0" becomes "3.0".
        String newQuantity = "" + (Double.parseDouble(viewHolder.productQuantity.getText().toString()) + 1.0d);
        // The cap applies only with outofstock on and no marker in the unit. When the +1 would
        // exceed stock, a short toast shows and the text stays unchanged, yet the row and total
        // below are still rebuilt from that text.
        if (!MPOSStatic.outofstock || saleListAdapter.items.get(i).getProductunit().contains("خدمة")) {
            viewHolder.productQuantity.setText(newQuantity);
        } else if (Double.parseDouble(newQuantity) > stock.doubleValue()) {
            Toast.makeText(saleListAdapter.context, "الكميه في المخزن غير كافيه", Toast.LENGTH_SHORT).show();
        } else {
            viewHolder.productQuantity.setText(newQuantity);
        }
        String productID = saleListAdapter.items.get(i).getProductID();
        String productName = saleListAdapter.items.get(i).getProductName();
        Double productPrice = saleListAdapter.items.get(i).getProductPrice();
        // total and quantity are read back from the quantity text, so they match whatever the
        // previous step left displayed.
        Double total = Double.valueOf(Double.parseDouble(viewHolder.productQuantity.getText().toString()) * saleListAdapter.items.get(i).getProductPrice());
        Double quantity = Double.valueOf(Double.parseDouble(viewHolder.productQuantity.getText().toString()));
        String pnote = saleListAdapter.items.get(i).getPnote();
        int multiplier = saleListAdapter.multiplier;
        String productunit = saleListAdapter.items.get(i).getProductunit();
        Double productdisc = saleListAdapter.items.get(i).getProductdisc();
        // The row is replaced by a new SaleListData with the new total and quantity and all other
        // fields carried over, then the list is redrawn.
        saleListAdapter.items.set(i, new SaleListData(productID, productName, productPrice, total, quantity, pnote, multiplier, productunit, productdisc));
        saleListAdapter.notifyDataSetChanged();
        // Tax is recomputed for the new quantity with the same formula and set to 0 if the query
        // or parse fails.
        try {
            if (MPOSStatic.taxactive) {
                mpostools dbTools = saleListAdapter.dbTools;
                Context context = saleListAdapter.context;
                String taxPercent = dbTools.returnvalue(context, "SELECT  COALESCE((tbl_tax_cod.taxper),0) as tax  FROM tbl_products_trn left join  tbl_tax_cod on tbl_products_trn.tax=tbl_tax_cod.taxid where products_id='" + saleListAdapter.items.get(i).getProductID() + "'");
                if (Double.valueOf(taxPercent).doubleValue() > 0.0d) {
                    tax = ((saleListAdapter.items.get(i).getProductPrice() * saleListAdapter.items.get(i).getProductQ()) / 100.0d) * Double.valueOf(taxPercent).doubleValue();
                }
            }
        } catch (Exception unused6) {
            tax = 0.0d;
        }
        // Adding the new line value and tax finishes the update; continuing the example, 30 + 10 ×
        // 3 + 4.5 = 64.5.
        saleListAdapter.lastValue += (saleListAdapter.items.get(i).getProductQ() * saleListAdapter.items.get(i).getProductPrice()) + tax;
        try {
            // If writing lastValue fails, the total is reset to 0 and then replaced by
            // sumPricesExcept(adapter, -1).
            SaleList.totalamount.setText("" + saleListAdapter.lastValue);
        } catch (Exception unused7) {
            SaleList.totalamount.setText("0");
            SaleList.totalamount.setText(String.valueOf(SaleListAdapter.sumPricesExcept(saleListAdapter, -1)));
        }
        viewHolder.productQuantity.startAnimation(this.animation);
    }
}
