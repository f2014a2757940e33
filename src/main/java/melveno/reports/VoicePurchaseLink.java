/*
 * Voice purchase from the purchase invoice: a long press on the microphone button opens
 * VoicePurchaseActivity, and the lines it hands back under EXTRA_ITEMS join the invoice as the
 * other ways of adding a product do: a product already on the invoice gets the quantity added
 * (unless repeated products get lines of their own), a new one gets a line at its cost price, and
 * the running total grows by cost times quantity.
 */
package melveno.reports;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import java.util.ArrayList;

import melveno.mis.melveno.voicepurchase.PurchaseItem;
import melveno.mis.melveno.voicepurchase.VoicePurchaseActivity;

public final class VoicePurchaseLink implements View.OnLongClickListener, ActivityResultCallback<ActivityResult> {
    public final PurchasesList purchases;
    public final ActivityResultLauncher<Intent> launcher;

    public VoicePurchaseLink(PurchasesList purchases) {
        this.purchases = purchases;
        this.launcher = purchases.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this);
    }

    @Override
    public boolean onLongClick(View view) {
        launcher.launch(new Intent(purchases, VoicePurchaseActivity.class));
        return true;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        if (result.getResultCode() != Activity.RESULT_OK || result.getData() == null) return;
        ArrayList<?> items = (ArrayList<?>) result.getData().getSerializableExtra(VoicePurchaseActivity.EXTRA_ITEMS);
        if (items == null) return;
        for (Object o : items) {
            PurchaseItem item = (PurchaseItem) o;
            if (item.isMatched()) addLine(item.productId, item.quantity);
        }
        PurchasesList.adapter.notifyDataSetChanged();
    }

    private void addLine(String productId, double quantity) {
        DatabaseHelper helper = new DatabaseHelper(purchases);
        try {
            SQLiteDatabase db = helper.getReadableDatabase();
            try (Cursor c = db.rawQuery("SELECT product_name ||' '||  (case when productunit='خدمة' then '' else COALESCE(productunit,'') end),product_price,price_cost,expire_date,product_price2,product_price3 FROM tbl_products_trn WHERE products_id=?",
                    new String[]{productId})) {
                if (!c.moveToFirst()) return;
                String name = c.getString(0);
                double price = c.getDouble(1);
                double cost = c.getDouble(2);
                String expiry = c.getString(3);
                double price2 = c.getDouble(4);
                double price3 = c.getDouble(5);
                int index = MPOSStatic.reprodect ? -1 : PurchasesList.indexOfProduct(purchases, productId);
                PurchasesListData line;
                if (index >= 0) {
                    PurchasesListData old = PurchasesList.arraylist.get(index);
                    cost = old.getProductC();
                    double newQuantity = old.getProductQ() + quantity;
                    line = new PurchasesListData(productId, name, price, cost * newQuantity, newQuantity, cost, expiry,
                            0.0, 0.0, old.getProductPriceTotal(), price2, price3);
                    PurchasesList.arraylist.set(index, line);
                } else {
                    line = new PurchasesListData(productId, name, price, cost * quantity, quantity, cost, expiry,
                            0.0, 0.0, 0.0, price2, price3);
                    PurchasesList.arraylist.add(line);
                }
                purchases.currentItem = line;
                double total = Double.parseDouble(PurchasesList.totalamount.getText().toString());
                PurchasesList.totalamount.setText("" + (total + cost * quantity));
            }
        } finally {
            helper.close();
        }
    }
}
