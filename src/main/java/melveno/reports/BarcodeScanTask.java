/*
 * Handles one barcode scan on the sale screen. It looks the scanned code up as a product, applies
 * the cost and stock rules, and then either appends a sale row or raises the quantity of the
 * existing row. It then updates the running total with tax and signals the outcome by sound. All
 * state it touches lives on the SaleList activity and on SaleList's static list, adapter and total
 * view, which run() reads and changes in place. A scan equal to lastScannedCode skips all of this
 * and only plays the error sound.
 */
package melveno.reports;

import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.Result;

/**
 * Bundles the activity, the decoded scan and a text view that is reset to "0" when the total
 * cannot be parsed.
 */
public final class BarcodeScanTask implements Runnable {
    public final SaleList saleList;
    public final Result result;
    public final TextView textView;

    public BarcodeScanTask(SaleList saleList, Result result, TextView textView) {
        this.saleList = saleList;
        this.result = result;
        this.textView = textView;
    }

    @Override
    public final void run() {
        Result result = this.result;
        SaleList saleList = this.saleList;
        try {
            // An empty decode is dropped silently, with no sound and no change to lastScannedCode.
            if (result.getText().length() < 1) {
                return;
            }
            if (!result.getText().equals(saleList.lastScannedCode)) {
                saleList.barcodeInput.setText(result.getText());
                // The code is recorded before the lookup, so a scan that is then refused still
                // counts as the last one, and scanning it again at once only plays the error
                // sound.
                saleList.lastScannedCode = result.getText();
                // Quotes in the scanned value are doubled so it stays inside the SQL string literal
                saleList.returnvaluep("SELECT products_id,product_name ||' '|| (case when productunit='خدمة' then '' else COALESCE(productunit,'') end)," + MPOSStatic.saleprice + ",product_quantity,COALESCE(productunit,'')  FROM tbl_products_trn where products_id='" + SaleList.convertNumbersToEnglish(result.getText().toString().replace("'", "''")) + "'");
                saleList.barcodeInput.selectAll();
                // The lookup's outcome is judged only by productId; an id of length zero or one is
                // treated as no match and leads to the not-found message.
                if (saleList.productId.length() > 1) {
                    try {
                        // With cost checking on, a sale price below price_cost stops the scan with
                        // a long toast; a failing cost lookup is swallowed and the scan goes on.
                        if (MPOSStatic.allowcost) {
                            Double cost = saleList.db.returnnumber(saleList.getApplicationContext(), "SELECT price_cost  FROM tbl_products_trn where products_id='" + saleList.productId.replace("'", "''") + "'");
                            if (saleList.itemPrice.doubleValue() < cost.doubleValue()) {
                                Toast.makeText(saleList.getApplicationContext(), "سعر البيع اقل من سعر التكلفه", Toast.LENGTH_LONG).show();
                                return;
                            }
                        }
                    } catch (Exception ignored) {
                    }
                    // index is this product's position in the sale list, and -1 means it has no
                    // row yet; both cases are handled below.
                    int index = SaleList.findProductIndex(saleList, saleList.productId);
                    // increment is what one scan adds, normally one unit, and quantity is what the
                    // row would hold afterwards.
                    Double quantity = Double.valueOf(1.0d);
                    Double increment = Double.valueOf(1.0d);
                    // Stock is enforced only with outofstock on, and only for units that do not
                    // contain the service word 'خدمة'.
                    if (MPOSStatic.outofstock && !saleList.productUnit.contains("خدمة")) {
                        Double balance;
                        // A PC-synced POS terminal asks for the remote balance through
                        // getProductBalancew and aborts silently on null; every other setup reads
                        // product_quantity from the local table.
                        if (MPOSStatic.issynctopc) {
                            if (MPOSStatic.ispos) {
                                balance = saleList.getProductBalancew(saleList.productId, MPOSStatic.username, MPOSStatic.tokens);
                                if (balance == null) {
                                    return;
                                }
                            } else {
                                balance = saleList.db.returnnumber(saleList.getApplicationContext(), "SELECT product_quantity  FROM tbl_products_trn where products_id='" + saleList.productId.replace("'", "''") + "'");
                            }
                        } else {
                            balance = saleList.db.returnnumber(saleList.getApplicationContext(), "SELECT product_quantity  FROM tbl_products_trn where products_id='" + saleList.productId.replace("'", "''") + "'");
                        }
                        // A negative balance is detected by the minus sign in its text form. The
                        // row is not added, and unless checkpackfirst returns "x" the product goes
                        // to checkpack, with index -1 in reprodect mode.
                        if (String.valueOf(balance).contains("-")) {
                            saleList.barcodeInput.setText("");
                            String checkpackfirst = saleList.checkpackfirst(saleList.productId);
                            if (!checkpackfirst.equals("x")) {
                                saleList.checkpack(saleList.productId, checkpackfirst, MPOSStatic.reprodect ? -1 : index);
                            }
                            return;
                        }
                        // A fractional stock balance is added as-is instead of a whole unit
                        if (balance.doubleValue() < 1.0d) {
                            increment = balance;
                        }
                        // Example: a balance of 0.5 gives an increment of 0.5, so a new row gets
                        // quantity 0.5, while an existing row of 0.5 would reach 1.0 and be
                        // refused below.
                        if (index >= 0) {
                            quantity = Double.valueOf(SaleList.arraylist.get(index).getProductQ() + increment.doubleValue());
                        }
                        if (index == -1) {
                            quantity = increment;
                        }
                        // In reprodect mode the check uses the sum of every row of this product
                        // plus one; for example, rows of 2 and 1 give quantity 4. Any error in
                        // this loop is swallowed.
                        if (MPOSStatic.reprodect) {
                            double d = 0.0d;
                            int i = 0;
                            try {
                                while (i < SaleList.adapter.getCount()) {
                                    if (SaleList.arraylist.get(i).getProductID().equals(saleList.productId)) {
                                        d += Double.valueOf(Double.parseDouble(SaleList.arraylist.get(i).getProductQ().toString())).doubleValue();
                                        quantity = Double.valueOf(d + 1.0d);
                                    }
                                    i++;
                                }
                            } catch (Exception ignored) {
                            }
                        }
                        // Example: a balance of 3 with an existing row of 3 gives quantity 4,
                        // which exceeds the balance and goes to checkpack instead; a zero quantity
                        // is refused the same way.
                        if (quantity.doubleValue() > balance.doubleValue()) {
                            saleList.barcodeInput.setText("");
                            String checkpackfirst2 = saleList.checkpackfirst(saleList.productId);
                            if (!checkpackfirst2.equals("x")) {
                                saleList.checkpack(saleList.productId, checkpackfirst2, MPOSStatic.reprodect ? -1 : index);
                            }
                            return;
                        } else if (quantity.doubleValue() == 0.0d) {
                            saleList.barcodeInput.setText("");
                            String checkpackfirst3 = saleList.checkpackfirst(saleList.productId);
                            if (!checkpackfirst3.equals("x")) {
                                saleList.checkpack(saleList.productId, checkpackfirst3, MPOSStatic.reprodect ? -1 : index);
                            }
                            return;
                        }
                    }
                    // reprodect mode always appends a fresh row of one unit, even when the product
                    // is already listed.
                    if (MPOSStatic.reprodect) {
                        quantity = Double.valueOf(1.0d);
                        index = -1;
                    }
                    if (index >= 0) {
                        // The replacement row keeps the old price, note, price number, unit and
                        // discount and recomputes the line total; for example, price 10 at
                        // quantity 2 becomes quantity 3 with total 30.
                        SaleListData saleListData = new SaleListData(saleList.productId, saleList.productName, SaleList.arraylist.get(index).getProductPrice(), Double.valueOf((SaleList.arraylist.get(index).getProductQ().doubleValue() + increment.doubleValue()) * SaleList.arraylist.get(index).getProductPrice().doubleValue()), Double.valueOf(SaleList.arraylist.get(index).getProductQ().doubleValue() + increment.doubleValue()), SaleList.arraylist.get(index).getPnote(), SaleList.arraylist.get(index).getProductPriceno(), SaleList.arraylist.get(index).getProductunit(), SaleList.arraylist.get(index).getProductdisc());
                        saleList.currentItem = saleListData;
                        SaleList.arraylist.set(index, saleListData);
                        // itemPrice now holds only the amount this scan adds (10 in that example),
                        // and the total and tax below use that amount.
                        saleList.itemPrice = Double.valueOf(SaleList.arraylist.get(index).getProductPrice().doubleValue() * increment.doubleValue());
                    } else {
                        // A new row starts with an empty note, price number 1 and zero discount,
                        // and its total is itemPrice times quantity.
                        saleList.currentItem = new SaleListData(saleList.productId, saleList.productName, saleList.itemPrice, Double.valueOf(saleList.itemPrice.doubleValue() * quantity.doubleValue()), quantity, "", 1, saleList.productUnit, Double.valueOf(0.0d));
                        // From here itemPrice is the whole line total; for example, 0.5 units at 8
                        // gives 4.
                        saleList.itemPrice = Double.valueOf(saleList.itemPrice.doubleValue() * quantity.doubleValue());
                        SaleList.arraylist.add(saleList.currentItem);
                    }
                    double d2 = 0.0d;
                    try {
                        // Tax is a percentage of itemPrice, and a product without a tax code
                        // yields 0 through COALESCE. For example, itemPrice 10 at 15 percent adds
                        // 1.5; any failure leaves the tax at zero.
                        if (MPOSStatic.taxactive) {
                            String taxPercent = saleList.db.returnvalue(saleList.getApplicationContext(), "SELECT  COALESCE((tbl_tax_cod.taxper),0) as tax  FROM tbl_products_trn left join  tbl_tax_cod on tbl_products_trn.tax=tbl_tax_cod.taxid where products_id='" + saleList.productId.replace("'", "''") + "'");
                            if (Double.valueOf(taxPercent).doubleValue() > 0.0d) {
                                d2 = saleList.itemPrice.doubleValue() * 1.0d / 100.0d * Double.valueOf(taxPercent).doubleValue();
                            }
                        }
                    } catch (Exception ignored) {
                    }
                    try {
                        // The total is kept as text and updated by parsing it. If it cannot be
                        // parsed, the total, the passed text view and the whole sale list are all
                        // reset.
                        SaleList.totalamount.setText("" + (Double.parseDouble(SaleList.totalamount.getText().toString()) + saleList.itemPrice.doubleValue() + d2));
                    } catch (Exception e) {
                        this.textView.setText("0");
                        SaleList.totalamount.setText("0");
                        SaleList.arraylist.clear();
                    }
                    // This runs after either path, so the list shows the changed or added row.
                    SaleList.adapter.notifyDataSetChanged();
                    try {
                        saleList.soundPlayer.playsound(saleList.getApplicationContext(), R.raw.beep);
                    } catch (Exception ignored) {
                    }
                    // With opt1 on, the stock is read after the add and non-POS users are warned
                    // once it is five or below, with a different message below one.
                    if (MPOSStatic.opt1) {
                        Double stock = saleList.db.returnnumber(saleList.getApplicationContext(), "SELECT product_quantity  FROM tbl_products_trn where products_id='" + saleList.productId.replace("'", "''") + "'");
                        String str = " على وشك النفاذ من المخزن";
                        if (stock.doubleValue() <= 5.0d) {
                            str = " على وشك النفاذ من المخزن ";
                        }
                        if (stock.doubleValue() < 1.0d) {
                            str = " نفذ من المخزن ";
                        }
                        if (stock.doubleValue() <= 5.0d && !MPOSStatic.ispos) {
                            SaleList.showMessage(saleList, str);
                        }
                    }
                    // Clearing the input and productId and refocusing the field ready the screen
                    // for the next scan.
                    saleList.barcodeInput.setText((CharSequence) null);
                    saleList.barcodeInput.requestFocus();
                    saleList.productId = "";
                    return;
                }
                SaleList.showMessage(saleList, "هذا المنتج غير موجود في المخزن");
            }
        } catch (Exception e) {
            // Any exception anywhere in the flow is reported as a product not found, followed by
            // the error sound.
            SaleList.showMessage(saleList, "هذا المنتج غير موجود في المخزن");
            try {
                saleList.soundPlayer.playsound(saleList.getApplicationContext(), R.raw.errorsu);
            } catch (Exception ignored) {
            }
            return;
        }
        // Repeated scan of the same code or unknown product
        try {
            saleList.soundPlayer.playsound(saleList.getApplicationContext(), R.raw.errorsu);
        } catch (Exception ignored) {
        }
    }
}
