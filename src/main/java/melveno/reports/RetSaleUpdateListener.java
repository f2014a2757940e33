/*
 * Applies the edit dialog's result to one line of the return sale list, through the
 * SaleItemClickListener that holds the adapter and row position. With the delete box ticked, the
 * line's amount and tax are subtracted from the shared RetSaleList.totalamount field and the line
 * is removed. Otherwise, blank fields are refilled from the current line and the old amount and
 * tax are taken off the total. The line is then replaced with the new price, quantity and note,
 * and the new amount and tax are added back. Tax is looked up per product only when
 * MPOSStatic.taxactive is set.
 */
package melveno.reports;

import android.content.DialogInterface;
import android.database.DatabaseUtils;
import android.widget.CheckBox;
import android.widget.EditText;

public final class RetSaleUpdateListener implements DialogInterface.OnClickListener {
    public RetSaleUpdateListener(SaleItemClickListener saleItemClickListener, CheckBox checkBox, EditText editText, EditText editText2, EditText editText3) {
        this.holder = saleItemClickListener;
        this.checkBox = checkBox;
        this.priceField = editText;
        this.qtyField = editText2;
        this.noteField = editText3;
    }
    /**
     * Ticked means remove the line; the three text fields carry the edited price, quantity and
     * note.
     */
    public final CheckBox checkBox;
    public final SaleItemClickListener holder;
    public final EditText priceField;
    public final EditText noteField;
    public final EditText qtyField;

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        double d;
        EditText editText = this.priceField;
        EditText editText2 = this.qtyField;
        if (this.checkBox.isChecked()) {
            double d2 = 0.0d;
            try {
                if (MPOSStatic.taxactive) {
                    // The tax percent comes from the product's tax code through a left join, and
                    // COALESCE gives 0 when no code matches; any failure leaves the tax at 0.
                    String returnvalue = this.holder.adapter.tools.returnvalue(this.holder.adapter.context, "SELECT  COALESCE((tbl_tax_cod.taxper),0) as tax  FROM tbl_products_trn left join  tbl_tax_cod on tbl_products_trn.tax=tbl_tax_cod.taxid where products_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(this.holder.adapter.saleItems.get(this.holder.position).getProductID())));
                    if (Double.valueOf(returnvalue).doubleValue() > 0.0d) {
                        // Tax is price times quantity, divided by 100, times the percent; for
                        // example, price 20, quantity 3 and 15 percent give 60 / 100 * 15 = 9.
                        d = (this.holder.adapter.saleItems.get(this.holder.position).getProductPrice() * this.holder.adapter.saleItems.get(this.holder.position).getProductQ().doubleValue()) / 100.0d;
                        d2 = d * Double.valueOf(returnvalue).doubleValue();
                    }
                }
            } catch (Exception unused) {
            }
            // A stale position only refreshes the list and leaves the total untouched.
            if (this.holder.position < 0 || this.holder.position >= this.holder.adapter.saleItems.size()) {
                this.holder.adapter.notifyDataSetChanged();
                return;
            }
            // Removes the line amount and its tax from the displayed total; for example, a total
            // of 69 with the line above becomes 69 - 60 - 9 = 0.
            RetSaleList.totalamount.setText("" + ((CurrencyFormatter.DbUtil.parseTextDouble(RetSaleList.totalamount) - (this.holder.adapter.saleItems.get(this.holder.position).getProductQ().doubleValue() * this.holder.adapter.saleItems.get(this.holder.position).getProductPrice())) - d2));
            if (this.holder.position >= 0 && this.holder.position < this.holder.adapter.saleItems.size()) {
                this.holder.adapter.saleItems.remove(this.holder.position);
            }
            this.holder.adapter.notifyDataSetChanged();
            return;
        }
        try {
            // An empty price field is refilled from the current line so that later parsing has a
            // value; if reading the field fails, it is set the same way.
            if (editText.getText().toString().length() < 1) {
                editText.setText("" + this.holder.adapter.saleItems.get(this.holder.position).getProductPrice());
            }
        } catch (Exception unused2) {
            editText.setText("" + this.holder.adapter.saleItems.get(this.holder.position).getProductPrice());
        }
        try {
            if (editText2.getText().toString().length() < 1) {
                editText2.setText("" + this.holder.adapter.saleItems.get(this.holder.position).getProductQ());
            }
        } catch (Exception unused3) {
            editText2.setText("" + this.holder.adapter.saleItems.get(this.holder.position).getProductQ());
        }
        // A quantity of exactly "0" or "0.0" is replaced by 1.
        if (editText2.getText().toString().equals("0") || editText2.getText().toString().equals("0.0")) {
            editText2.setText("1");
        }
        double d3 = 0.0d;
        // Keeps the tax percent so the second tax calculation reuses it without querying again; it
        // stays empty when tax is off.
        String str = "";
        try {
            if (MPOSStatic.taxactive) {
                str = this.holder.adapter.tools.returnvalue(this.holder.adapter.context, "SELECT  COALESCE((tbl_tax_cod.taxper),0) as tax  FROM tbl_products_trn left join  tbl_tax_cod on tbl_products_trn.tax=tbl_tax_cod.taxid where products_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(this.holder.adapter.saleItems.get(this.holder.position).getProductID())));
                if (Double.valueOf(str).doubleValue() > 0.0d) {
                    d3 = (this.holder.adapter.saleItems.get(this.holder.position).getProductPrice() * this.holder.adapter.saleItems.get(this.holder.position).getProductQ().doubleValue()) / 100.0d * Double.valueOf(str).doubleValue();
                }
            }
        } catch (Exception unused4) {
        }
        RetSaleListAdapter retSaleListAdapter = this.holder.adapter;
        // Step one stores in adapter.total the displayed total minus the old line amount and old
        // tax.
        retSaleListAdapter.total = (CurrencyFormatter.DbUtil.parseTextDouble(RetSaleList.totalamount) - (this.holder.adapter.saleItems.get(this.holder.position).getProductQ().doubleValue() * this.holder.adapter.saleItems.get(this.holder.position).getProductPrice())) - d3;
        // The replacement keeps the product id and name. It takes price from priceField, quantity
        // from qtyField, amount as price times quantity, the note, and adapter.multiplier.
        this.holder.adapter.saleItems.set(this.holder.position, new RetSaleListData(this.holder.adapter.saleItems.get(this.holder.position).getProductID(), this.holder.adapter.saleItems.get(this.holder.position).getProductName(), CurrencyFormatter.DbUtil.parseDouble(editText), CurrencyFormatter.DbUtil.parseDoubleValue(editText) * Double.parseDouble(editText2.getText().toString()), CurrencyFormatter.DbUtil.parseDouble(editText2), this.noteField.getText().toString(), this.holder.adapter.multiplier));
        this.holder.adapter.notifyDataSetChanged();
        double d4 = 0.0d;
        try {
            if (MPOSStatic.taxactive) {
                if (Double.valueOf(str).doubleValue() > 0.0d) {
                    // Tax is recomputed from the new line's price and quantity, using the same
                    // percent.
                    d4 = (this.holder.adapter.saleItems.get(this.holder.position).getProductPrice() * this.holder.adapter.saleItems.get(this.holder.position).getProductQ().doubleValue()) / 100.0d * Double.valueOf(str).doubleValue();
                }
            }
        } catch (Exception unused5) {
        }
        RetSaleListAdapter retSaleListAdapter2 = this.holder.adapter;
        // Step two adds the new amount and tax; for example, changing quantity 3 to 4 at price 20
        // and 15 percent moves the total from 69 to 0 + 80 + 12 = 92.
        retSaleListAdapter2.total = (this.holder.adapter.saleItems.get(this.holder.position).getProductQ().doubleValue() * this.holder.adapter.saleItems.get(this.holder.position).getProductPrice()) + d4 + retSaleListAdapter2.total;
        RetSaleList.totalamount.setText("" + this.holder.adapter.total);
    }
}
