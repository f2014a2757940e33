/*
 * Handles a button in the sale dialog managed by SaleDialogShowListener. With action 0 it moves
 * pack stock for the chosen product. It then either adds one to the quantity of the line already
 * at index or appends a new line of quantity 1. Finally it adds the unit price plus tax to
 * SaleList.totalamount, refreshes the adapter, clears the product field and dismisses the dialog.
 * Any other action only dismisses the dialog. The list, total and adapter are static fields of
 * SaleList.
 */
package melveno.reports;

import android.content.DialogInterface;
import android.database.DatabaseUtils;
import android.view.View;

public final class SaleAddClickListener implements View.OnClickListener {
    public final int action;
    public final DialogInterface dialog;
    public final SaleDialogShowListener listener;

    /**
     * Action 0 adds the product; the dialog is dismissed afterwards in every case.
     */
    public SaleAddClickListener(SaleDialogShowListener saleDialogShowListener, DialogInterface dialogInterface, int i) {
        this.action = i;
        this.listener = saleDialogShowListener;
        this.dialog = dialogInterface;
    }

    @Override
    public final void onClick(View view) {
        if (this.action == 0) {
            SaleDialogShowListener saleDialogShowListener = this.listener;
            // transferPackStock runs with the dialog's firstText and secondText before the list is
            // touched.
            MposUtils.transferPackStock(saleDialogShowListener.saleList.getApplicationContext(), saleDialogShowListener.firstText, saleDialogShowListener.secondText);
            // index is the product's position when it is already listed, and negative otherwise.
            if (saleDialogShowListener.index >= 0) {
                // Item already in the list: raise its quantity by one.
                SaleList saleList = saleDialogShowListener.saleList;
                String str = saleDialogShowListener.secondText;
                String str2 = saleList.productName;
                Double productPrice = SaleList.arraylist.get(saleDialogShowListener.index).getProductPrice();
                double price = SaleList.arraylist.get(saleDialogShowListener.index).getProductPrice();
                // Amount and quantity both use the old quantity plus 1; for example, quantity 2 at
                // price 5 becomes quantity 3 and amount 15, keeping the price, note, price number,
                // unit and discount.
                Double amount = (SaleList.arraylist.get(saleDialogShowListener.index).getProductQ() + 1.0d) * price;
                Double quantity = SaleList.arraylist.get(saleDialogShowListener.index).getProductQ() + 1.0d;
                String pnote = SaleList.arraylist.get(saleDialogShowListener.index).getPnote();
                int productPriceno = SaleList.arraylist.get(saleDialogShowListener.index).getProductPriceno();
                String productunit = SaleList.arraylist.get(saleDialogShowListener.index).getProductunit();
                Double productdisc = SaleList.arraylist.get(saleDialogShowListener.index).getProductdisc();
                // The rebuilt line takes secondText as its id and saleList.productName as its
                // name.
                saleList.currentItem = new SaleListData(str, str2, productPrice, amount, quantity, pnote, productPriceno, productunit, productdisc);
                SaleList.arraylist.set(saleDialogShowListener.index, saleDialogShowListener.saleList.currentItem);
                // productPrice is set to the unit price, which is the amount added to the running
                // total below.
                saleDialogShowListener.saleList.productPrice = SaleList.arraylist.get(saleDialogShowListener.index).getProductPrice() * 1.0d;
            } else {
                SaleList saleList4 = saleDialogShowListener.saleList;
                // A new line starts with quantity 1, amount equal to the price, an empty note,
                // price number 1, the current unit and no discount.
                saleList4.currentItem = new SaleListData(saleDialogShowListener.secondText, saleList4.productName, saleList4.productPrice, saleList4.productPrice * 1.0d, 1.0d, "", 1, saleDialogShowListener.saleList.productUnit, 0.0d);
                saleList4.productPrice = saleList4.productPrice * 1.0d;
                SaleList.arraylist.add(saleDialogShowListener.saleList.currentItem);
            }
            double d;
            try {
                if (MPOSStatic.taxactive) {
                    SaleList saleList5 = saleDialogShowListener.saleList;
                    String tax = saleList5.tools.returnvalue(saleList5.getApplicationContext(), "SELECT  COALESCE((tbl_tax_cod.taxper),0) as tax  FROM tbl_products_trn left join  tbl_tax_cod on tbl_products_trn.tax=tbl_tax_cod.taxid where products_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(saleDialogShowListener.secondText)));
                    if (Double.valueOf(tax).doubleValue() > 0.0d) {
                        // Tax covers one unit, calculated as price / 100 times the percent; for
                        // example, price 5 at 15 percent adds 0.75. A non-positive percent,
                        // disabled tax or a failed lookup gives 0.
                        d = (saleDialogShowListener.saleList.productPrice.doubleValue() * 1.0d) / 100.0d * Double.valueOf(tax).doubleValue();
                    } else {
                        d = 0.0d;
                    }
                } else {
                    d = 0.0d;
                }
            } catch (Exception unused) {
                d = 0.0d;
            }
            try {
                // The total grows by one unit price plus its tax; for example, 10 becomes 10 + 5 +
                // 0.75 = 15.75.
                SaleList.totalamount.setText("" + (Double.parseDouble(SaleList.totalamount.getText().toString()) + saleDialogShowListener.saleList.productPrice.doubleValue() + d));
            } catch (Exception unused2) {
                // If the total text cannot be parsed, the total is reset to 0 and every line is
                // cleared, including the one just added.
                SaleList.totalamount.setText("0");
                SaleList.arraylist.clear();
            }
            SaleList.adapter.notifyDataSetChanged();
            // Clears the product field for the next entry.
            saleDialogShowListener.saleList.productField.setText(null);
            this.dialog.dismiss();
            return;
        }
        this.dialog.dismiss();
    }
}
