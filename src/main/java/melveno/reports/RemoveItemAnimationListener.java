/*
 * When a row's removal animation ends, subtracts that row's value from the screen's static total
 * field, removes the row from the adapter's list and refreshes the list. The adapter and position
 * are fixed at construction, so the listener must be created for the row being animated. The total
 * is reduced before the row is removed, because the amount is read from that row. A position
 * outside the list changes nothing but still refreshes the adapter.
 */
package melveno.reports;

import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.Toast;

/**
 * Animation.AnimationListener that removes a row when its removal
 * animation ends and updates the list total.
 */
public final class RemoveItemAnimationListener implements Animation.AnimationListener {

    // Mode: 0=RetSaleList, 1=SaleList, 2=PurchasesList, other=RPurchasesList
    public final int mode;
    public final BaseAdapter adapter;
    /**
     * Index into the adapter's list, taken at construction and checked against the list size only
     * when the animation ends.
     */
    public final int position;

    public RemoveItemAnimationListener(BaseAdapter adapter, int position, int mode) {
        this.mode = mode;
        this.adapter = adapter;
        this.position = position;
    }

    private void handleAnimationStep1(Animation animation) {}
    private void handleAnimationStep2(Animation animation) {}
    private void handleAnimationStep3(Animation animation) {}
    private void handleAnimationStep4(Animation animation) {}
    private void handleAnimationStep5(Animation animation) {}
    private void handleAnimationStep6(Animation animation) {}
    private void handleAnimationStep7(Animation animation) {}
    private void handleAnimationStep8(Animation animation) {}

    @Override
    public void onAnimationEnd(Animation animation) {
        switch (mode) {
            case 0:
                // RetSaleListAdapter
                RetSaleListAdapter rsAdapter = (RetSaleListAdapter) adapter;
                int pos0 = position;
                // Tax stays 0 unless tax is active and the product's rate is positive. It is price
                // × quantity / 100 × rate, e.g. price 20, quantity 3 and rate 15 give 9. A failed
                // lookup or an unparsable rate also leaves it at 0.
                double tax0 = 0;
                try {
                    if (MPOSStatic.taxactive) {
                        String taxPer = rsAdapter.tools.returnvalue(rsAdapter.context,
                                "SELECT  COALESCE((tbl_tax_cod.taxper),0) as tax  FROM tbl_products_trn left join  tbl_tax_cod on tbl_products_trn.tax=tbl_tax_cod.taxid where products_id='"
                                        + rsAdapter.saleItems.get(pos0).getProductID() + "'");
                        if (Double.valueOf(taxPer) > 0) {
                            tax0 = rsAdapter.saleItems.get(pos0).getProductPrice()
                                    * rsAdapter.saleItems.get(pos0).getProductQ()
                                    / 100 * Double.valueOf(taxPer);
                        }
                    }
                } catch (Exception te) {
                    // ignore
                }
                if (pos0 >= 0 && pos0 < rsAdapter.saleItems.size()) {
                    // The new total is the old total − price × quantity − tax, written as a plain
                    // double, e.g. 100 − 60 − 9 gives "31.0".
                    RetSaleList.totalamount.setText(""
                            + (CurrencyFormatter.DbUtil.parseAmount(RetSaleList.totalamount)
                            - (rsAdapter.saleItems.get(pos0).getProductPrice()
                            * rsAdapter.saleItems.get(pos0).getProductQ()) - tax0));
                    if (pos0 >= 0 && pos0 < rsAdapter.saleItems.size()) {
                        rsAdapter.saleItems.remove(pos0);
                    }
                    rsAdapter.notifyDataSetChanged();
                    Toast.makeText(rsAdapter.context, "تم الغاء الصنف من القائمه ", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    rsAdapter.notifyDataSetChanged();
                    return;
                }

            case 1:
                // SaleListAdapter
                SaleListAdapter saAdapter = (SaleListAdapter) adapter;
                int pos1 = position;
                // Same tax calculation as mode 0, using the sale adapter's items and dbTools.
                double tax1 = 0;
                try {
                    if (MPOSStatic.taxactive) {
                        String taxPer = saAdapter.dbTools.returnvalue(saAdapter.context,
                                "SELECT  COALESCE((tbl_tax_cod.taxper),0) as tax  FROM tbl_products_trn left join  tbl_tax_cod on tbl_products_trn.tax=tbl_tax_cod.taxid where products_id='"
                                        + saAdapter.items.get(pos1).getProductID() + "'");
                        if (Double.valueOf(taxPer) > 0) {
                            tax1 = saAdapter.items.get(pos1).getProductPrice()
                                    * saAdapter.items.get(pos1).getProductQ()
                                    / 100 * Double.valueOf(taxPer);
                        }
                    }
                } catch (Exception te) {
                    // ignore
                }
                if (pos1 >= 0 && pos1 < saAdapter.items.size()) {
                    try {
                        SaleList.totalamount.setText("" + ((Double.parseDouble(SaleList.totalamount.getText().toString()))
                                - (saAdapter.items.get(pos1).getProductPrice()
                                * saAdapter.items.get(pos1).getProductQ()) - tax1));

                    } catch (Exception e) {
                        // If the current total text cannot be parsed, the total is rebuilt with
                        // sumPricesExcept for this adapter and position, called while the row is
                        // still in the list.
                        SaleList.totalamount.setText("0");
                        SaleList.totalamount.setText(String.valueOf(SaleListAdapter.sumPricesExcept(saAdapter, pos1)));
                    }
                    if (pos1 >= 0 && pos1 < saAdapter.items.size()) {
                        saAdapter.items.remove(pos1);
                    }
                    saAdapter.notifyDataSetChanged();
                    Toast.makeText(saAdapter.context, "تم الغاء الصنف من القائمه ", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    saAdapter.notifyDataSetChanged();
                    return;
                }

            case 2:
                // PurchaseslistAdapter
                PurchaseslistAdapter plAdapter = (PurchaseslistAdapter) adapter;
                int pos2 = position;
                // Purchase rows deduct cost × quantity with no tax, e.g. cost 8 and quantity 5
                // take 40 off the total.
                if (pos2 >= 0 && pos2 < plAdapter.items.size()) {
                    try {
                        PurchasesList.totalamount.setText(""
                                + (Double.parseDouble(PurchasesList.totalamount.getText()
                                .toString()) - (plAdapter.items.get(pos2).getProductC()
                                * plAdapter.items.get(pos2).getProductQ())));
                    } catch (Exception e) {
                        PurchasesList.totalamount.setText("0");
                        // Same fallback as mode 1: an unparsable total is rebuilt with sumOthers
                        // while the row is still in the list.
                        PurchasesList.totalamount.setText(String.valueOf(PurchaseslistAdapter.sumOthers(plAdapter, pos2)));
                    }
                    if (pos2 >= 0 && pos2 < plAdapter.items.size()) {
                        plAdapter.items.remove(pos2);
                    }
                    plAdapter.notifyDataSetChanged();
                    Toast.makeText(plAdapter.context, "تم الغاء الصنف من القائمه ", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    plAdapter.notifyDataSetChanged();
                    return;
                }

            default:
                // RPurchaseslistAdapter
                RPurchaseslistAdapter rpAdapter = (RPurchaseslistAdapter) adapter;
                int pos3 = position;
                // Same cost × quantity deduction as mode 2, but the total is read with
                // CurrencyFormatter.DbUtil.parseAmount and there is no fallback.
                if (pos3 >= 0 && pos3 < rpAdapter.items.size()) {
                    RPurchasesList.totalamount.setText(""
                            + (CurrencyFormatter.DbUtil.parseAmount(RPurchasesList.totalamount)
                            - (rpAdapter.items.get(pos3).getProductC()
                            * rpAdapter.items.get(pos3).getProductQ())));
                    if (pos3 >= 0 && pos3 < rpAdapter.items.size()) {
                        rpAdapter.items.remove(pos3);
                    }
                    rpAdapter.notifyDataSetChanged();
                    Toast.makeText(rpAdapter.context, "تم الغاء الصنف من القائمه ", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    rpAdapter.notifyDataSetChanged();
                    return;
                }
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
