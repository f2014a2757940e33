/*
 * Turns an Enter key press in a product input into a row on the activity's item list. The typed
 * text goes to the activity's returnvalue query, and a barcode table is tried as a fallback on the
 * purchases path. The listener then either raises the quantity of a row already in the list or
 * appends a new row. It adds one unit's amount to the static totalamount text, refreshes the
 * shared adapter and clears the input. The list, adapter and total are static members of
 * RetSaleList or PurchasesList, and the activity fields filled by the lookup are read back right
 * after it.
 */
package melveno.reports;

import android.view.KeyEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Handles Enter key presses in product search / barcode input controls.
 * <p>
 * mode 0 → {@link PurchasesList}: looks up the text of the activity's search field (falling back to
 *          the multi-barcode table), adds the product to / updates it in the purchases list and
 *          adds its cost to totalamount.
 * other  → {@link RetSaleList}: autocomplete field, look up product by ID, add to / update it in
 *          the sale list, add its price (plus tax when active) to totalamount, clear input.
 */
public final class ProductEntryKeyListener implements View.OnKeyListener {

    /**
     * Must be a RetSaleList when mode is non-zero and a PurchasesList when mode is 0, because
     * onKey casts it on every key event, before the key code is checked.
     */
    public final AppCompatActivity activity;
    public final TextView inputView;   // RetSale reads this AutoCompleteTextView; Purchases only resets it on error
    /**
     * 0 selects the purchases path; any other value falls to the default branch, which is the
     * retail sale path.
     */
    public final int mode;

    public ProductEntryKeyListener(AppCompatActivity activity, TextView inputView, int mode) {
        this.activity  = activity;
        this.inputView = inputView;
        this.mode      = mode;
    }

    /**
     * Returns true only when Enter arrives with an empty input, which consumes that key; every
     * other case returns false so the view still handles the key. No check is made on the event
     * action, so one press delivers both a down and an up event. When the first event adds a
     * product and clears the input, the second returns true at the length check.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        switch (this.mode) {
            default: {
                // RetSale path: triggered by the Enter key
                AutoCompleteTextView autoInput = (AutoCompleteTextView) this.inputView;
                RetSaleList retSale = (RetSaleList) this.activity;
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    try {
                        // An empty field returns at once, so no query runs and the Enter key is
                        // consumed.
                        if (autoInput.getText().length() < 1) return true;
                        // Single quotes are doubled so the typed text stays inside the SQL
                        // literal, for example O'K becomes O''K. The lines below read
                        // lastProductId, lastProductName and lastPrice after this call.
                        retSale.returnvalue("SELECT products_id,product_name ||' '||  (case when productunit='خدمة' then '' else COALESCE(productunit,'') end),product_price,product_quantity  FROM tbl_products_trn where products_id='" + autoInput.getText().toString().replace("'", "''") + "'");   // -- Load the typed product into the activity's fields
                        // Selects the whole text, so if no product is added, the next typing
                        // replaces the unmatched code.
                        autoInput.selectAll();
                        // A length of one or less, including the empty string left by each
                        // successful entry, means nothing is added.
                        if (retSale.lastProductId.length() > 1) {
                            int index = RetSaleList.indexOfProduct(retSale, retSale.lastProductId);   // -- Check if this product already exists in the sale list
                            if (MPOSStatic.reprodect) index = -1;   // -- Repeat-product mode forces adding a new row instead of incrementing
                            if (index >= 0) {   // -- Product exists: increase quantity of the existing row
                                // Worked example: a row with price 5 and quantity 2 becomes price
                                // 5, total 5 × 3 = 15 and quantity 3. The row's stored price and
                                // price number are kept, not the freshly loaded price.
                                retSale.selectedItem = new RetSaleListData(retSale.lastProductId, retSale.lastProductName, RetSaleList.arraylist.get(index).getProductPrice(), RetSaleList.arraylist.get(index).getProductPrice() * (RetSaleList.arraylist.get(index).getProductQ() + 1.0d), (RetSaleList.arraylist.get(index).getProductQ() + 1.0d), "", RetSaleList.arraylist.get(index).getProductPriceno());
                                RetSaleList.arraylist.set(index, retSale.selectedItem);
                                // lastPrice becomes the existing row's unit price, so the running
                                // total below grows by exactly one unit of that price.
                                retSale.lastPrice = RetSaleList.arraylist.get(index).getProductPrice() * 1.0d;
                            } else {   // -- New product: create a row with quantity 1 and add it to the list
                                // A new row starts at quantity 1 with price number 1 and an empty
                                // note.
                                retSale.selectedItem = new RetSaleListData(retSale.lastProductId, retSale.lastProductName, retSale.lastPrice, retSale.lastPrice * 1.0d, 1.0d, "", 1);
                                retSale.lastPrice = retSale.lastPrice * 1.0d;
                                RetSaleList.arraylist.add(retSale.selectedItem);
                            }
                            // Tax for this one unit stays 0 when tax is off, when the rate is not
                            // positive, or when the lookup or parse throws.
                            double t = 0.0d;
                            try {
                                if (MPOSStatic.taxactive) {   // -- If tax is enabled, get tax rate and compute tax for this line
                                    String taxPercent = retSale.posTools.returnvalue(retSale.getApplicationContext(), "SELECT  COALESCE((tbl_tax_cod.taxper),0) as tax  FROM tbl_products_trn left join  tbl_tax_cod on tbl_products_trn.tax=tbl_tax_cod.taxid where products_id='" + retSale.lastProductId.replace("'", "''") + "'");
                                    // Worked example: price 20 with a rate of 15 gives t = 20 /
                                    // 100 * 15 = 3, so the total grows by 23.
                                    if (Double.valueOf(taxPercent) > 0.0d) {
                                        // -- Tax = price / 100 * tax%
                                        t = retSale.lastPrice * 1.0d / 100.0d * Double.valueOf(taxPercent);
                                    }
                                }
                            } catch (Exception e) {
                            }
                            // -- Add price and tax of this line to the running total
                            RetSaleList.totalamount.setText("" + (Double.parseDouble(RetSaleList.totalamount.getText().toString()) + retSale.lastPrice.doubleValue() + t));
                            // The adapter and arraylist are both static on RetSaleList, so this
                            // refresh shows the row that was set or added above.
                            RetSaleList.adapter.notifyDataSetChanged();
                            // -- Clear input and focus it so user can type next barcode
                            autoInput.setText((CharSequence) null);
                            autoInput.requestFocus();
                            // Clearing lastProductId means a repeated Enter adds nothing until a
                            // new lookup fills it again.
                            retSale.lastProductId = "";
                        }
                    } catch (Exception e2) {
                    }
                }
                return false;
            }

            case 0: {
                // Purchases path: triggered by the Enter key
                PurchasesList purchases = (PurchasesList) this.activity;
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    try {
                        // Same empty check as the sale path, but it reads the activity's own
                        // searchInput rather than inputView.
                        if (purchases.searchbox.getText().length() < 1) return true;
                        purchases.returnvalue("SELECT products_id,product_name ||' '||  (case when productunit='خدمة' then '' else COALESCE(productunit,'') end),product_price,product_quantity,price_cost,expire_date,product_price2,product_price3  FROM tbl_products_trn where products_id='" + purchases.searchbox.getText().toString().replace("'", "''") + "'");   // -- Search by exact product ID
                        // A null or empty returnedProductId after the ID query is what triggers
                        // the barcode fallback.
                        if (purchases.foundProductId == null || purchases.foundProductId.isEmpty()) {
                            // -- Not found by ID: look the typed text up in the multi-barcode table
                            String foundProductId = purchases.sh.returnvalue(purchases.getApplicationContext(), "SELECT  products_id  FROM tbl_multi_barcode where barcode='" + PurchasesList.convertNumbersToEnglish(purchases.searchbox.getText().toString().replace("'", "''")) + "'");
                            try {
                                // A result of one character or less counts as no match and leaves
                                // returnedProductId unchanged. A null result throws, and the inner
                                // catch swallows it.
                                if (foundProductId.length() > 1)
                                    // -- Found a product match: load full product row
                                    purchases.returnvalue("SELECT products_id,product_name ||' '||  (case when productunit='خدمة' then '' else COALESCE(productunit,'') end),product_price,product_quantity,price_cost,expire_date,product_price2,product_price3  FROM tbl_products_trn where products_id='" + foundProductId + "'");
                            } catch (Exception e3) {
                            }
                        }
                        purchases.searchbox.selectAll();
                        // If returnedProductId is still null here, length() throws and the outer
                        // catch ends the handler, so nothing is added.
                        if (purchases.foundProductId.length() > 1) {
                            int index = PurchasesList.indexOfProduct(purchases, purchases.foundProductId);   // -- Check if this product already exists in the purchases list
                            if (MPOSStatic.reprodect) index = -1;   // -- Repeat-product mode forces a new row
                            if (index >= 0) {   // -- Product already in list: increase quantity, keep its cost and price total
                                // Worked example: a row with cost 4 and quantity 2 becomes
                                // quantity 3 with cost total 12. It keeps its unit cost and price
                                // total, while the product price, expiry and extra prices come
                                // from the fresh lookup.
                                purchases.currentItem = new PurchasesListData(purchases.foundProductId, purchases.foundProductName, purchases.foundPrice, Double.valueOf(PurchasesList.arraylist.get(index).getProductC() * (PurchasesList.arraylist.get(index).getProductQ() + 1.0d)), Double.valueOf(PurchasesList.arraylist.get(index).getProductQ() + 1.0d), Double.valueOf(PurchasesList.arraylist.get(index).getProductC()), purchases.foundExpiryDate, Double.valueOf(0.0d), Double.valueOf(0.0d), Double.valueOf(PurchasesList.arraylist.get(index).getProductPriceTotal()), purchases.foundPrice2, purchases.foundPrice3);
                                PurchasesList.arraylist.set(index, purchases.currentItem);
                                // priceCost is set to the row's own cost, so the total below grows
                                // by exactly one unit of that cost.
                                purchases.foundCost = Double.valueOf(PurchasesList.arraylist.get(index).getProductC());
                            } else {   // -- New product: create a row with quantity 1 and add it to the list
                                // A new row uses priceCost both as its line total and as its unit
                                // cost, since its quantity is 1.
                                purchases.currentItem = new PurchasesListData(purchases.foundProductId, purchases.foundProductName, purchases.foundPrice, purchases.foundCost, Double.valueOf(1.0d), purchases.foundCost, purchases.foundExpiryDate, Double.valueOf(0.0d), Double.valueOf(0.0d), Double.valueOf(0.0d), purchases.foundPrice2, purchases.foundPrice3);
                                PurchasesList.arraylist.add(purchases.currentItem);
                            }
                            try {   // -- Bump running total by cost price of this product
                                // The total grows by one unit cost; for example, a total of 100
                                // plus a cost of 4 gives 104. A non-numeric total or a null
                                // priceCost lands in the catch.
                                PurchasesList.totalamount.setText("" + (Double.parseDouble(PurchasesList.totalamount.getText().toString()) + purchases.foundCost.doubleValue()));
                            } catch (Exception e4) {   // -- Reset the field, total and list if the arithmetic fails
                                // This resets inputView, the field given to the constructor, not
                                // searchInput.
                                this.inputView.setText("0");
                                PurchasesList.totalamount.setText("0");
                                PurchasesList.arraylist.clear();
                            }
                            PurchasesList.adapter.notifyDataSetChanged();
                            purchases.searchbox.setText((CharSequence) null);
                            purchases.searchbox.requestFocus();
                            // Clearing the ID means a repeated Enter adds nothing until a new
                            // lookup fills it again.
                            purchases.foundProductId = "";
                        }
                    } catch (Exception e5) {
                    }
                }
                return false;
            }
        }
    }
}
