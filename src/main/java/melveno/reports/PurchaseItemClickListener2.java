/*
 * Handles a tap on a product suggestion in the purchase screen. It beeps, runs a lookup for the
 * tapped product, then either raises the quantity of a matching line in the shared static
 * arraylist or appends a new line. It then adds one unit's cost to the running total text and
 * resets the search box. The row's tag must hold the product id. Later lines read the product's
 * id, name, prices and expiry from fields of the PurchasesList activity rather than from a return
 * value. If the total text cannot be parsed, every line is cleared and both totals are set to "0".
 */
package melveno.reports;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

public final class PurchaseItemClickListener2 implements AdapterView.OnItemClickListener {
    public final PurchasesList purchasesList;
    public final TextView amountView;

    public PurchaseItemClickListener2(PurchasesList purchasesList, TextView amountView) {
        this.purchasesList = purchasesList;
        this.amountView = amountView;
    }

    @Override
    public void onItemClick(AdapterView adapter, View v, int position, long id) {
        int existingPos;
        Double qty;


        PurchasesList activity = purchasesList;
        try {
            // A failed beep is ignored so that a sound problem never blocks adding the product.
            activity.sounds.playsound(activity.getApplicationContext(),R.raw.beep);
        }catch (Exception ignored){}

        // The tapped view's tag becomes the products_id filter. Nothing is returned here: the rest
        // of the method reads foundProductId, foundProductName, productPrice, foundCost,
        // expiryDate, productPrice2 and productPrice3 from the activity.
        activity.returnvalue("SELECT products_id,product_name ||' '||  (case when productunit='خدمة' then '' else COALESCE(productunit,'') end),product_price,product_quantity,price_cost,expire_date,product_price2,product_price3  FROM tbl_products_trn where products_id='" + v.getTag().toString() + "'");

        activity.searchbox.selectAll();
        Double qprice=1.0;


        // A negative index means no line yet holds this product. When reprodect is set, the index
        // is forced to -1, so the same product is always added as a separate line.
        existingPos = PurchasesList.indexOfProduct(activity, activity.foundProductId);
        if (MPOSStatic.reprodect){existingPos=-1;}
        if (existingPos >= 0) {
            String uid=activity.foundProductId;
            String uname=activity.foundProductName;
            Double uprice=activity.foundPrice;
            double uprice1=PurchasesList.arraylist.get(existingPos).getProductC();
            // The line total is recomputed as unit cost times the new quantity. For example, cost
            // 5 and quantity 2 give uprice3 = 3 and uprice2 = 15.
            Double uprice2=uprice1*(PurchasesList.arraylist.get(existingPos).getProductQ()+qprice);
            Double uprice3=PurchasesList.arraylist.get(existingPos).getProductQ()+qprice;
            Double pc=PurchasesList.arraylist.get(existingPos).getProductC();
            String expiredate=activity.foundExpiryDate;
            Double minusq=0.0;
            Double mach=0.0;
            // The existing taxed total and the stored cost are carried over unchanged. Only the
            // quantity, line total and product data are refreshed.
            Double pwithtax=PurchasesList.arraylist.get(existingPos).getProductPriceTotal();
            Double ppc2=activity.foundPrice2;
            Double ppc3=activity.foundPrice3;

            activity.currentItem = new PurchasesListData(uid,uname,uprice,uprice2,uprice3,pc,expiredate,minusq,mach,pwithtax,ppc2,ppc3);
            PurchasesList.arraylist.set(existingPos, activity.currentItem);
            // foundCost is set to this line's unit cost so that the total below grows by exactly
            // one unit.
            activity.foundCost=PurchasesList.arraylist.get(existingPos).getProductC();

        } else {


            qty=1.0;
            String uid=activity.foundProductId;
            String uname=activity.foundProductName;
            Double uprice=activity.foundPrice;
            // With a quantity of 1, the line total equals one unit's cost.
            Double uprice2=activity.foundCost;
            Double uprice3=qty;
            Double pc=activity.foundCost;
            String expiredate=activity.foundExpiryDate;
            Double minusq=0.0;
            Double mach=0.0;
            Double pwithtax=0.0;
            Double ppc2=activity.foundPrice2;
            Double ppc3=activity.foundPrice3;

            activity.currentItem = new PurchasesListData(uid,uname,uprice,uprice2,uprice3,pc,expiredate,minusq,mach,pwithtax,ppc2,ppc3);
            PurchasesList.arraylist.add(activity.currentItem);

        }

        try {
            // The displayed total is parsed, increased by one unit's cost and written back. For
            // example, "20.0" with a cost of 5.0 becomes "25.0".
            PurchasesList.totalamount.setText(String.valueOf(Double.parseDouble(PurchasesList.totalamount.getText().toString()) + activity.foundCost));

        } catch (Exception e) {
            amountView.setText("0");
            PurchasesList.totalamount.setText("0");
            // Clearing the lines keeps the list consistent with the reset total of "0".
            PurchasesList.arraylist.clear();

        }


        PurchasesList.adapter.notifyDataSetChanged();
        activity.searchbox.setText(null);
        activity.searchbox.requestFocus();
        // Blanking the id stops the next lookup from matching a stale product.
        activity.foundProductId = "";


    }

}
