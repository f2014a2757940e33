/*
 * Runs when the sale-line edit dialog is confirmed and works on the adapter row at owner.position.
 * If the remove box is checked, it subtracts the row's value and tax from SaleList.totalamount and
 * removes the row. Otherwise it checks the entered fields, the stock and the cost price, then
 * replaces the row with a new SaleListData. It adjusts the running total by taking out the old row
 * with its tax and adding back the new one. Any check that fails returns before the row is
 * changed, and those returns also skip hiding the keyboard.
 */
package melveno.reports;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import es.dmoral.toasty.Toasty;

public final class SaleItemEditListener implements DialogInterface.OnClickListener {
    public final SaleItemEditClickListener owner;
    public final CheckBox removeCheckBox;
    public final EditText amountField;
    public final EditText costField;
    public final EditText quantityField;
    public final EditText priceField;
    public final Double costPrice;
    public final EditText noteField;

    public SaleItemEditListener(SaleItemEditClickListener owner,
                                CheckBox removeCheckBox,
                                EditText amountField,
                                EditText costField,
                                EditText quantityField,
                                EditText priceField,
                                Double costPrice,
                                EditText noteField) {
        this.owner = owner;
        this.removeCheckBox = removeCheckBox;
        this.amountField = amountField;
        this.costField = costField;
        this.quantityField = quantityField;
        this.priceField = priceField;
        this.costPrice = costPrice;
        this.noteField = noteField;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (removeCheckBox.isChecked()) {
            // The tax is percentage-based: price × quantity / 100 × taxper. For example, 2 × 50 at
            // 15 gives 1 × 15 = 15. If tax is off, the rate is 0, or the lookup fails, the tax
            // stays 0.
            double productTax = 0d;
            try {
                if (MPOSStatic.taxactive) {
                    String taxCode = owner.adapter.dbTools.returnvalue(owner.adapter.context, "SELECT  COALESCE((tbl_tax_cod.taxper),0) as tax  FROM tbl_products_trn left join  tbl_tax_cod on tbl_products_trn.tax=tbl_tax_cod.taxid where products_id='" + SaleListAdapter.getItemList(owner.adapter).get(owner.position).getProductID() + "'");
                    double taxValue = Double.valueOf(taxCode);
                    if (taxValue > 0) {
                        double subValue = SaleListAdapter.getItemList(owner.adapter).get(owner.position).getProductPrice() * SaleListAdapter.getItemList(owner.adapter).get(owner.position).getProductQ() / 100;
                        productTax = subValue * taxValue;
                    }
                }
            } catch (Exception e) {
            }
            int currentPosition = owner.position;
            // The bounds check guards against a position that is stale after an earlier removal.
            // In that case the list is only refreshed and nothing is removed.
            if (currentPosition >= 0 && currentPosition < SaleListAdapter.getItemList(owner.adapter).size()) {
                try {
                    SaleList.totalamount.setText(String.valueOf((Double.parseDouble(SaleList.totalamount.getText().toString()))
                            - SaleListAdapter.getItemList(owner.adapter).get(owner.position).getProductPrice() * SaleListAdapter.getItemList(owner.adapter).get(owner.position).getProductQ() - productTax));
                } catch (Exception ex) {
                    // If the total text is not a number, it is rebuilt from the sum of the other
                    // rows' prices instead of being adjusted.
                    SaleList.totalamount.setText("0");
                    SaleList.totalamount.setText(String.valueOf(SaleListAdapter.sumPricesExcept(owner.adapter, owner.position)));
                }

                SaleListAdapter.getItemList(owner.adapter).remove(owner.position);
                owner.adapter.notifyDataSetChanged();
            } else {
                owner.adapter.notifyDataSetChanged();
                return;
            }
        } else {
            // When the system code is "12" or sulink is set, an amount and a cost that are both 0
            // are refused. Unparsable fields do not trigger this check, because the exception is
            // swallowed.
            if ((MPOSStatic.sysccode.trim().equals("12")) || (MPOSStatic.sulink)) {
                try {
                    if (Double.parseDouble(amountField.getText().toString()) == 0
                            && Double.parseDouble(costField.getText().toString()) == 0) {
                        Toasty.warning(owner.adapter.context, "لايمكن ان يكون المبلغ ", Toast.LENGTH_SHORT, true).show();
                        return;
                    }
                } catch (Exception ex) {
                }
            }

            try {
                // Each of the four fields that does not parse as a number is reset to "0", so
                // later parsing succeeds. For example, an empty price field becomes "0".
                Double.parseDouble(costField.getText().toString());
            } catch (Exception ex) {
                costField.setText("0");
            }
            try {
                Double.parseDouble(amountField.getText().toString());
            } catch (Exception ex) {
                amountField.setText("0");
            }
            try {
                Double.parseDouble(quantityField.getText().toString());
            } catch (Exception ex) {
                quantityField.setText("0");
            }
            try {
                Double.parseDouble(priceField.getText().toString());
            } catch (Exception ex) {
                priceField.setText("0");
            }
            // Services carry no stock; for other units the requested quantity must be available
            if (MPOSStatic.outofstock && (!SaleListAdapter.getItemList(owner.adapter).get(owner.position).getProductunit().contains("خدمة"))) {
                try {
                    Double balance;
                    if (MPOSStatic.issynctopc) {
                        if (MPOSStatic.ispos) {
                            // In synced POS mode the balance is fetched through
                            // getProductBalancew. A null result ends the edit silently, with no
                            // message and no change to the row.
                            balance = owner.adapter.getProductBalancew(SaleListAdapter.getItemList(owner.adapter).get(owner.position).getProductID(), MPOSStatic.username, MPOSStatic.tokens);
                            if (balance == null) return;
                        } else
                            balance = owner.adapter.dbTools.returnnumber(owner.adapter.context, "SELECT product_quantity  FROM tbl_products_trn where products_id='" + SaleListAdapter.getItemList(owner.adapter).get(owner.position).getProductID() + "'");
                    } else
                        balance = owner.adapter.dbTools.returnnumber(owner.adapter.context, "SELECT product_quantity  FROM tbl_products_trn where products_id='" + SaleListAdapter.getItemList(owner.adapter).get(owner.position).getProductID() + "'");
                    // When an existing invoice is being updated, the quantity already on that
                    // invoice is added back to the balance, because it is still counted as sold.
                    if (MPOSStatic.uodatemode) {
                        try {
                            balance = balance + owner.adapter.dbTools.returnnumber(owner.adapter.context, "SELECT sum(product_quantity)  FROM tbl_invoice_mst where products_id='" + SaleListAdapter.getItemList(owner.adapter).get(owner.position).getProductID() + "' and invoice_no=" + SaleList.updatainvo + " group by products_id");
                        } catch (Exception ex) {
                        }
                    }

                    Double required = Double.parseDouble(quantityField.getText().toString());
                    // With reprodect on, the same product can sit on several rows, so the stock
                    // need is the sum over all rows minus this row's old quantity plus the new
                    // one. For example, rows of 2 and 3 with the 2 edited to 5 give 5 − 2 + 5 = 8.
                    if (MPOSStatic.reprodect) {

                        int x = 0;
                        double totalexpandi = 0;
                        while (true) {
                            try {
                                if (x >= SaleList.arraylist.size()) {
                                    // Same product may appear on several rows; count them all, minus this row's old quantity
                                    required = totalexpandi - SaleListAdapter.getItemList(owner.adapter).get(owner.position).getProductQ() + Double.parseDouble(quantityField.getText().toString());
                                    break;
                                }
                                if (SaleList.arraylist.get(x).getProductID().equals(SaleListAdapter.getItemList(owner.adapter).get(owner.position).getProductID())) {
                                    totalexpandi = totalexpandi + Double.parseDouble(SaleList.arraylist.get(x).getProductQ().toString());
                                }
                            } catch (Exception ex) {
                                break;
                            }
                            x++;
                        }
                    }

                    // If stock is short, checkpackfirst is consulted; any result other than "x" is
                    // passed to checkpack with -1. The edit is always abandoned in this case.
                    if (required > balance) {
                        Toast.makeText(owner.adapter.context, "الكميه في المخزن غير كافيه", Toast.LENGTH_LONG).show();
                        String pakedwn = owner.adapter.checkpackfirst(SaleListAdapter.getItemList(owner.adapter).get(owner.position).getProductID());
                        if (!pakedwn.equals("x")) {
                            owner.adapter.checkpack(SaleListAdapter.getItemList(owner.adapter).get(owner.position).getProductID(), pakedwn, -1);
                        }
                        return;
                    }
                } catch (Exception ex) {
                }
            }
            if (MPOSStatic.allowcost) {
                // costPrice is the value passed in when the dialog was built, not the edited cost
                // field.
                if (Double.valueOf(amountField.getText().toString()) < costPrice) {
                    Toast.makeText(owner.adapter.context, "سعر البيع اقل من سعر التكلفه", Toast.LENGTH_LONG).show();
                    return;
                }
            }
            try {
                if (amountField.getText().toString().length() < 1)
                    amountField.setText("" + SaleListAdapter.getItemList(owner.adapter).get(owner.position).getProductPrice());
            } catch (Exception ex) {
                amountField.setText("" + SaleListAdapter.getItemList(owner.adapter).get(owner.position).getProductPrice());
            }
            try {
                if (quantityField.getText().toString().length() < 1)
                    quantityField.setText("" + SaleListAdapter.getItemList(owner.adapter).get(owner.position).getProductQ());
            } catch (Exception ex) {
                quantityField.setText("" + SaleListAdapter.getItemList(owner.adapter).get(owner.position).getProductQ());
            }
            // A quantity of 0 becomes 1, and so does any non-numeric quantity, because it was
            // reset to "0" above.
            if ((quantityField.getText().toString().equals("0")) || (quantityField.getText().toString().equals("0.0")))
                quantityField.setText("1");
            String taxCode = "";

            // This is the tax of the row before the edit, computed with the same formula as in the
            // remove branch, so it can be taken out of the total.
            double productTax = 0.0d;
            try {
                if (MPOSStatic.taxactive) {

                    taxCode = owner.adapter.dbTools.returnvalue(owner.adapter.context, "SELECT  COALESCE((tbl_tax_cod.taxper),0) as tax  FROM tbl_products_trn left join  tbl_tax_cod on tbl_products_trn.tax=tbl_tax_cod.taxid where products_id='" + SaleListAdapter.getItemList(owner.adapter).get(owner.position).getProductID() + "'");
                    double taxValue = Double.valueOf(taxCode);
                    if (taxValue > 0) {
                        double subValue = SaleListAdapter.getItemList(owner.adapter).get(owner.position).getProductPrice() * SaleListAdapter.getItemList(owner.adapter).get(owner.position).getProductQ() / 100;
                        productTax = subValue * taxValue;
                    }
                }
            } catch (Exception e) {
            }
            // Take the old row (with its tax) out of the running total
            owner.adapter.lastValue = DbUtil.numberOf(SaleList.totalamount)
                    - SaleListAdapter.getItemList(owner.adapter).get(owner.position).getProductQ() * SaleListAdapter.getItemList(owner.adapter).get(owner.position).getProductPrice()
                    - productTax;
            // The line total is the new amount times the new quantity. The multiplier comes from
            // the adapter, while the product ID, name and unit are kept from the old row.
            SaleListData data = new SaleListData(SaleListAdapter.getItemList(owner.adapter)
                    .get(owner.position).getProductID(),
                    SaleListAdapter.getItemList(owner.adapter).get(owner.position).getProductName(),
                    DbUtil.boxedNumber(amountField),
                    DbUtil.parseNumber(amountField) * Double.parseDouble(quantityField.getText().toString()),
                    DbUtil.boxedNumber(quantityField),
                    noteField.getText().toString(),
                    owner.adapter.multiplier,
                    SaleListAdapter.getItemList(owner.adapter).get(owner.position).getProductunit(),
                    DbUtil.boxedNumber(costField)
            );
            SaleListAdapter.getItemList(owner.adapter).set(owner.position, data);
            owner.adapter.notifyDataSetChanged();

            try {
                // taxCode is reused from the earlier lookup. When tax is off it stays "", and the
                // new row adds no tax.
                if (MPOSStatic.taxactive)
                    if (Double.valueOf(taxCode) > 0)
                        productTax = SaleListAdapter.getItemList(owner.adapter).get(owner.position).getProductPrice() * SaleListAdapter.getItemList(owner.adapter).get(owner.position).getProductQ() / 100 * Double.valueOf(taxCode);
            } catch (Exception e) {
                productTax = 0.0d;
            }
            // Add the edited row (with its tax) back to the running total
            owner.adapter.lastValue = SaleListAdapter.getItemList(owner.adapter).get(owner.position).getProductQ() * SaleListAdapter.getItemList(owner.adapter).get(owner.position).getProductPrice()
                    + productTax + owner.adapter.lastValue;
            try {
                SaleList.totalamount.setText(String.valueOf(owner.adapter.lastValue));
            } catch (Exception ex) {
                // If the total cannot be shown, it is rebuilt as the sum of all row prices,
                // because -1 excludes no row.
                SaleList.totalamount.setText("0");
                SaleList.totalamount.setText(String.valueOf(SaleListAdapter.sumPricesExcept(owner.adapter, -1)));
            }
        }
        try {
            // The keyboard is hidden after both a removal and a completed edit, but not after any
            // of the early returns.
            InputMethodManager imm = (InputMethodManager) owner.adapter.context.getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(amountField.getWindowToken(), 0);
        } catch (Exception ex) {
        }
    }
}
