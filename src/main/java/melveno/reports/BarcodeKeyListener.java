/*
 * Handles Enter on the sale screen's barcode field. The typed code is looked up first as a
 * products_id, then through tbl_multi_barcode. After each returnvaluep call the code reads
 * productId, productName, productPrice and productUnit from the activity. A found product is added
 * to SaleList.arraylist or increments its existing line. The shared total gains the line amount
 * plus tax, a beep plays, and the field is cleared. Cost checks (allowcost), stock checks
 * (outofstock) and one-line-per-scan mode (reprodect) are switched by MPOSStatic flags. Apart from
 * an empty field, every path returns false.
 */
package melveno.reports;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public final class BarcodeKeyListener implements View.OnKeyListener {

    public final SaleList saleList;
    public final TextView barcodeField;

    public BarcodeKeyListener(SaleList activity, TextView barcode) {
        saleList = activity;
        barcodeField = barcode;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        SaleList activity = saleList;
        // Only Enter does anything. AddQuantity is the amount one scan adds, itmquan the resulting
        // line quantity, and cot the existing line's index, with -1 meaning none.
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            double AddQuantity = 1;
            double itmquan = 1;
            int cot = 0;

            try {
                // An empty field consumes the Enter and does nothing else.
                if (activity.barcodeInput.getText().length() < 1)
                    return true;

                // Try to find product by barcode
                activity.returnvaluep("SELECT products_id,product_name ||' '|| (case when productunit='خدمة'" +
                        " then '' else COALESCE(productunit,'') end)," + MPOSStatic.saleprice + ",product_quantity,COALESCE(productunit," +
                        "'')  FROM tbl_products_trn where products_id='" + SaleList.convertNumbersToEnglish(activity.barcodeInput
                        .getText().toString()).replace("'", "''") + "'");

                // If not found, try multi-barcode table
                if (activity.productId == null || activity.productId.isEmpty()) {
                    // Reached when the direct lookup left productId empty. The same converted
                    // code, with quotes doubled, is mapped to a product id through the
                    // multi-barcode table.
                    String ProdID = activity.dbHelper.returnvalue(activity.getApplicationContext(),
                            "SELECT  products_id  FROM tbl_multi_barcode where barcode='" +
                                    SaleList.convertNumbersToEnglish(activity.barcodeInput.getText().toString()).replace("'", "''") + "'");
                    try {
                        // A mapped id must be longer than one character to be used. A null result
                        // throws here and is ignored, leaving productId empty.
                        if (ProdID.length() > 1)
                            activity.returnvaluep("SELECT products_id,product_name ||' '|| (case when productunit='خدمة'" +
                                    " then '' else COALESCE(productunit,'') end)," + MPOSStatic.saleprice + ",product_quantity,COALESCE" +
                                    "(productunit,'')  FROM tbl_products_trn where products_id='" + SaleList.convertNumbersToEnglish
                                    (ProdID) + "'");
                    } catch (Exception ignored) {}
                }

                // Selecting the text lets the next scan overwrite it.
                activity.barcodeInput.selectAll();

                // If product found, add to list
                if (activity.productId.length() > 1) {
                    // A productId of one character or less counts as not found. A null productId
                    // throws, and the outer catch shows the same not-found message.
                    try {
                        // With allowcost set, a unit price below price_cost shows a warning and
                        // adds nothing. A failed cost lookup is ignored and the sale goes on.
                        if (MPOSStatic.allowcost) {
                            Double CostPrice = activity.dbHelper.returnnumber(activity.getApplicationContext(),
                                    "SELECT price_cost  FROM tbl_products_trn where products_id='" + activity.productId + "'");
                            if (activity.productPrice < CostPrice) {
                                Toast.makeText(activity.getApplicationContext(), "سعر البيع اقل من سعر التكلفه", Toast.LENGTH_LONG).show();
                                return false;
                            }
                        }
                    } catch (Exception ignored) {}

                    // A value of cot at zero or above is used as the index of this product's
                    // existing line, and -1 as no line yet.
                    cot = SaleList.findProductIndex(activity, activity.productId);

                    // Check stock
                    if (MPOSStatic.outofstock && !activity.productUnit.contains("خدمة")) {
                        // Stock applies only to units that do not contain the service marker. When
                        // syncing to a PC in POS mode, the balance comes from getProductBalancew,
                        // and a null balance aborts. In every other case it is the local
                        // product_quantity.
                        double QTY;
                        if (MPOSStatic.issynctopc) {
                            if (MPOSStatic.ispos) {
                                Double Q = activity.getProductBalancew(activity.productId, MPOSStatic.username, MPOSStatic.tokens);
                                if (Q == null) return false;
                                else QTY = Q;
                            } else {
                                QTY = activity.dbHelper.returnnumber(activity.getApplicationContext(),
                                        "SELECT product_quantity  FROM tbl_products_trn where products_id='" + activity.productId + "'");
                            }
                        } else {
                            QTY = activity.dbHelper.returnnumber(activity.getApplicationContext(),
                                    "SELECT product_quantity  FROM tbl_products_trn where products_id='" + activity.productId + "'");
                        }

                        // A negative balance shows up as a minus sign in its text, for example
                        // -2.0. The field is cleared and checkpack is offered unless
                        // checkpackfirst returns "x".
                        if (String.valueOf(QTY).contains("-")) {
                            activity.barcodeInput.setText("");
                            String pk = activity.checkpackfirst(activity.productId);
                            if (!pk.equals("x")) {
                                if (MPOSStatic.reprodect) cot = -1;
                                activity.checkpack(activity.productId, pk, cot);
                            }
                            return false;
                        }
                        // Fractional stock below one limits the scan to that amount; for example,
                        // a balance of 0.5 adds 0.5. A balance of 0 on a new line gives itmquan 0,
                        // which aborts below.
                        if (QTY < 1) AddQuantity = QTY;

                        // With an existing line of 3 and AddQuantity 1, itmquan becomes 4 and is
                        // compared with the balance.
                        if (cot >= 0) itmquan = SaleList.arraylist.get(cot).getProductQ() + AddQuantity;
                        if (cot == -1) itmquan = AddQuantity;

                        // In reprodect mode each scan makes its own line, so quantities of every
                        // line for this product are summed and one is added. For example, two
                        // lines of 2 give 5.
                        if (MPOSStatic.reprodect) {
                            double newqt = 0;
                            try {
                                for (int a = 0; a < SaleList.adapter.getCount(); a++) {
                                    if (SaleList.arraylist.get(a).getProductID().equals(activity.productId)) {
                                        newqt += Double.parseDouble(SaleList.arraylist.get(a).getProductQ().toString());
                                        itmquan = newqt + 1;
                                    }
                                }
                            } catch (Exception ignored) {}
                        }

                        // A request above the balance, or a zero quantity, clears the field and
                        // offers checkpack the same way, then stops without adding.
                        if (itmquan > QTY) {
                            activity.barcodeInput.setText("");
                            String pk = activity.checkpackfirst(activity.productId);
                            if (!pk.equals("x")) {
                                if (MPOSStatic.reprodect) cot = -1;
                                activity.checkpack(activity.productId, pk, cot);
                            }
                            return false;
                        } else if (itmquan == 0) {
                            activity.barcodeInput.setText("");
                            String pk = activity.checkpackfirst(activity.productId);
                            if (!pk.equals("x")) {
                                if (MPOSStatic.reprodect) cot = -1;
                                activity.checkpack(activity.productId, pk, cot);
                            }
                            return false;
                        }
                    }

                    // After the stock check, reprodect always appends a fresh line of quantity
                    // one.
                    if (MPOSStatic.reprodect) {
                        cot = -1;
                        itmquan = 1;
                    }

                    double ItemPricet = 0.0;
                    // The existing line is replaced, keeping its own price, note, priceno, unit
                    // and discount. productPrice then becomes only the added amount; for example,
                    // price 5 with quantity going from 3 to 4 gives a line total of 20 and
                    // productPrice 5.
                    if (cot >= 0) {
                        ItemPricet = SaleList.arraylist.get(cot).getProductPrice() * (SaleList.arraylist.get(cot).getProductQ() + AddQuantity);
                        activity.saleItem = new SaleListData(activity.productId, activity.productName, SaleList.arraylist.get(cot).getProductPrice(),
                                ItemPricet, (SaleList.arraylist.get(cot).getProductQ() + AddQuantity), SaleList.arraylist.get(cot)
                                .getPnote(), SaleList.arraylist.get(cot).getProductPriceno(), SaleList.arraylist.get(cot).getProductunit
                                (), SaleList.arraylist.get(cot).getProductdisc());
                        SaleList.arraylist.set(cot, activity.saleItem);
                        activity.productPrice = SaleList.arraylist.get(cot).getProductPrice() * AddQuantity;
                    } else {
                        // On a new line, productPrice is multiplied up to the line amount, so it
                        // again holds exactly what the total should gain.
                        ItemPricet = activity.productPrice * itmquan;
                        activity.saleItem = new SaleListData(activity.productId, activity.productName, activity.productPrice,
                                ItemPricet, itmquan, "", 1, activity.productUnit, 0.0);
                        activity.productPrice *= itmquan;
                        SaleList.arraylist.add(activity.saleItem);
                    }

                    // Tax comes from the percentage in tbl_tax_cod linked through the product's
                    // tax code. The added amount 20 at 15 gives 3.
                    double TaxItemPrice = 0.0;
                    try {
                        if (MPOSStatic.taxactive) {
                            try {
                                String tax = activity.dbHelper.returnvalue(activity.getApplicationContext(),
                                        "SELECT  COALESCE((tbl_tax_cod.taxper),0) as tax  FROM tbl_products_trn left join  tbl_tax_cod on tbl_products_trn.tax=tbl_tax_cod.taxid where products_id='" + activity.productId + "'");
                                if (Double.valueOf(tax) > 0) {
                                    TaxItemPrice = (((activity.productPrice * 1) / 100.0f) * Double.valueOf(tax));
                                }
                            } catch (Exception ignored) {}
                        }
                    } catch (Exception ignored) {}

                    try {
                        // The shown total must parse as a double. If it does not, the field, the
                        // total and every sale line are reset.
                        SaleList.totalamount.setText("" + ((Double.parseDouble(SaleList.totalamount.getText().toString())) + activity.productPrice + TaxItemPrice));
                    } catch (Exception e) {
                        barcodeField.setText("0");
                        SaleList.totalamount.setText("0");
                        SaleList.arraylist.clear();
                    }

                    // The list is redrawn only after the array and total are both updated.
                    SaleList.adapter.notifyDataSetChanged();
                    try {
                        activity.soundPlayer.playsound(activity.getApplicationContext(), R.raw.beep);
                    } catch (Exception ignored) {}

                    // With opt1 set, the local balance is read after the sale. At 5 or less it
                    // warns that stock is running low, and below 1 that it has run out. The
                    // warning is skipped in POS mode.
                    if (MPOSStatic.opt1) {
                        double QTY = activity.dbHelper.returnnumber(activity.getApplicationContext(),
                                "SELECT product_quantity  FROM tbl_products_trn where products_id='" + activity.productId + "'");
                        String laf = " على وشك النفاذ من المخزن";
                        if (QTY <= 5) laf = " على وشك النفاذ من المخزن ";
                        if (QTY < 1) laf = " نفذ من المخزن ";
                        if (QTY <= 5) {
                            if (!MPOSStatic.ispos) SaleList.showMessage(activity, laf);
                        }
                    }

                    // Clearing productId makes the next scan start from a fresh lookup.
                    activity.barcodeInput.setText(null);
                    activity.barcodeInput.requestFocus();
                    activity.productId = "";
                } else {
                    // Reached when no product matched either lookup.
                    SaleList.showMessage(activity, "هذا المنتج غير موجود في المخزن");
                }
            } catch (Exception e) {
                SaleList.showMessage(activity, "هذا المنتج غير موجود في المخزن");
            }
        }
        return false;
    }

}
