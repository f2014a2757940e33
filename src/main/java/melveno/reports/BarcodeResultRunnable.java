/*
 * Applies one scanned barcode to the PurchasesList screen. Empty and repeated scans are rejected,
 * and the code is looked up as a product id. A found product either raises the quantity of an
 * existing line or adds a new one, then the running total is updated and the shared adapter
 * refreshed. Lookup results are read back from fields on purchases, while the static arraylist,
 * totalamount and adapter are shared with the screen.
 */
package melveno.reports;

import android.widget.TextView;

import com.google.zxing.Result;

public final class BarcodeResultRunnable
        implements Runnable {
    public BarcodeResultRunnable(PurchasesList purchases, Result scanResult, TextView view) {
        this.purchases = purchases;
        this.result    = scanResult;
        this.view      = view;
    }

    public final PurchasesList purchases;
    public final Result result;
    public final TextView view;

    @Override
    public void run() {
        PurchasesList  purchases = this.purchases;
        Result scanResult= result;

try{
        // Any exception in the handling, including a null result text, is swallowed by the outer
        // catch.
        if (scanResult.getText().length() < 1) return;
    // scanText holds the last accepted code; scanning it again only plays the error sound and
    // adds nothing.
    if (scanResult.getText().equals(purchases.scanText)) {
        // same code scanned twice in a row
        try {
            purchases.sounds.playsound(purchases.getApplicationContext(), R.raw.errorsu);
            return;
        } catch (Exception e) {
        }

    } else {

        purchases.searchbox.setText(scanResult.getText());
        purchases.scanText = scanResult.getText();
        // quotes are doubled so the scanned text stays inside the SQL literal
        String query = "SELECT products_id,product_name ||' '||  (case when productunit='خدمة' then '' else COALESCE(productunit,'') end),product_price,product_quantity,price_cost,expire_date,product_price2,product_price3  FROM tbl_products_trn where products_id='" + scanResult.getText().replace("'", "''") + "'";
        // After this call the code reads the id, name, prices, foundCost and expiryDate from
        // purchases. An id of one character or less means nothing usable was found.
        purchases.returnvalue(query);
        purchases.searchbox.selectAll();
        if (purchases.foundProductId.length() > 1) {
            String ProductId = purchases.foundProductId;

            // With MPOSStatic.reprodect set, every scan adds a separate line even if the product
            // is already listed.
            int index = PurchasesList.indexOfProduct(purchases, ProductId);
            if (MPOSStatic.reprodect) {
                index = -1;
            }

            if (index >= 0) {
                String productId = purchases.foundProductId;
                String productName = purchases.foundProductName;
                Double productPrice = purchases.foundPrice;
                double cost = PurchasesList.arraylist.get(index).getProductC();
                Double quantity = PurchasesList.arraylist.get(index).getProductQ();
                // For an existing line, quantity rises by one and the line cost total is the new
                // quantity times the stored unit cost, so 2 at 5.0 becomes 3 with 15.0. The stored
                // price total is carried over unchanged.
                Double newQuantity = Double.valueOf(quantity.doubleValue() + (double) 1);
                Double lineTotal = newQuantity.doubleValue() * cost;
                Double updatedQuantity = PurchasesList.arraylist.get(index).getProductQ().doubleValue() + (double) 1;
                Double unitCost = cost;
                String expiry = purchases.foundExpiryDate;
                Double firstZero = 0.0D;
                Double secondZero = 0.0D;
                Double priceTotal = PurchasesList.arraylist.get(index).getProductPriceTotal();
                purchases.currentItem = new PurchasesListData(productId, productName, productPrice, lineTotal, updatedQuantity, unitCost, expiry, firstZero, secondZero, priceTotal, purchases.foundPrice2, purchases.foundPrice3);
                PurchasesList.arraylist.set(index,  purchases.currentItem);
                // foundCost is set to the row's unit cost so that the total below grows by that
                // amount.
                purchases.foundCost = PurchasesList.arraylist.get(index).getProductC();
            } else {
                String productId = purchases.foundProductId;
                String productName = purchases.foundProductName;
                Double productPrice = purchases.foundPrice;
                Double cost = purchases.foundCost;
                Double one = 1.0D;
                Double costAgain = purchases.foundCost;
                Double quantity = one;
                Double unitCost = costAgain;
                String expiry = purchases.foundExpiryDate;
                Double firstZero = 0.0D;
                Double secondZero = 0.0D;
                Double thirdZero = 0.0D;
                // A new line gets quantity 1, cost and unit cost both equal to foundCost, and a
                // zero price total.
                purchases.currentItem = new PurchasesListData(productId, productName, productPrice, cost, quantity, unitCost, expiry, firstZero, secondZero, thirdZero, purchases.foundPrice2, purchases.foundPrice3);
                PurchasesList.arraylist.add(purchases.currentItem);
            }

            try {
                String totalText = PurchasesList.totalamount.getText().toString();
                // The running total grows by one unit cost per scan, so "20.0" plus 5.0 shows
                // 25.0. Total text that cannot be parsed resets the view, the total and the whole
                // list.
                double newTotal = Double.parseDouble(totalText) + purchases.foundCost;
                PurchasesList.totalamount.setText("" + newTotal);
            } catch (Exception e) {
                view.setText("0");
                PurchasesList.totalamount.setText("0");
                PurchasesList.arraylist.clear();
            }

            PurchasesList.adapter.notifyDataSetChanged();
            purchases.searchbox.setText(null);
            purchases.searchbox.requestFocus();
            // Clearing foundProductId keeps a stale id from being reused if the next lookup
            // finds nothing.
            purchases.foundProductId = "";
        }
    }}
        catch (Exception e){

        }


    }

}
