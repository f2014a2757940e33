/*
 * Handles a tap on a product row in the sale screen by adding that product to the shared cart of
 * SaleList. It plays a beep and queries the product by the row's tag. It then works on the product
 * fields held by the SaleList (productId, productName, itemPrice, productUnit). When stock
 * checking is on, it compares the quantity the cart line would reach with the available balance,
 * and hands any shortage to checkpackfirst/checkpack instead of adding. Otherwise it raises an
 * existing cart line or appends a new one, adds that amount plus tax to the running total,
 * refreshes the adapter and may show a low-stock alert.
 */
package melveno.reports;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

public final class SaleListItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * Activity whose static cart list, adapter and total view this listener updates; its instance
     * fields carry the product being added between steps.
     */
    public final SaleList saleList;
    /**
     * Reset to "0" only when the running total text cannot be parsed.
     */
    public final TextView totalView;

    public SaleListItemClickListener(SaleList saleList, TextView totalView) {
        this.saleList = saleList;
        this.totalView = totalView;
    }

    /**
     * The row's view tag holds the product id, and the later steps read the product fields from
     * saleList rather than from the row.
     */
    @Override
    public final void onItemClick(AdapterView adapterView, View view, int n, long l) {
        SaleList saleList = this.saleList;
        try {
            // Sound errors are swallowed so a missing or failing beep never blocks the sale.
            saleList.soundTools.playsound(saleList.getApplicationContext(),R.raw.beep);
        }catch (Exception ex){}
        // Selects id, a display name (name plus unit, except that the unit is dropped when it is
        // the service unit), the price column named by MPOSStatic.saleprice, quantity and unit,
        // for the tapped product id.
        saleList.returnvaluep("SELECT products_id,product_name ||' '|| (case when productunit='خدمة' then '' else COALESCE(productunit,'') end)"
                              + ","
                              + MPOSStatic.saleprice
                              + ",product_quantity,COALESCE(productunit,'') " +
                              " FROM tbl_products_trn where products_id='"
                              + sqlText(view.getTag().toString()) + "'");
        try {
            // With cost checking on, a sale price below cost stops the tap: e.g. itemPrice 8
            // against price_cost 10 shows the toast and nothing is added. Any exception here is
            // swallowed and the item is added anyway.
            if ( MPOSStatic.allowcost) {
                Double getcost = saleList.dbTools.returnnumber(saleList.getApplicationContext(), "SELECT price_cost " + " FROM tbl_products_trn where products_id='" + sqlText(saleList.productId)+ "'");
                if ( saleList.itemPrice < getcost) {
                    Toast.makeText(saleList.getApplicationContext(), "سعر البيع اقل من سعر التكلفه", Toast.LENGTH_LONG).show();
                    return;
                }
            }
        }catch (Exception v1){}
        // Later code treats -1 as "product not yet in the cart" and any other value as the line to
        // increase.
        int idx = SaleList.findProductIndex(saleList, saleList.productId);
        // qnew is the quantity the cart line will have after this tap; addQty is the step per tap.
        Double qnew = 1.0;
        Double addQty = 1.0;
        // Stock limits apply only when out-of-stock checking is on; items whose unit contains the
        // service unit skip every quantity check.
        if (MPOSStatic.outofstock && !saleList.productUnit.contains("خدمة") ) {
            Double productquentity;
            // In synced POS mode the balance comes from getProductBalancew, and a null answer
            // aborts the tap; otherwise the local product_quantity is used.
            if (MPOSStatic.issynctopc ) {
                if (MPOSStatic.ispos){

                    productquentity = saleList.getProductBalancew(saleList.productId,MPOSStatic.username,MPOSStatic.tokens);
                  if (productquentity==null)return;
                }else {
                    productquentity = saleList.dbTools.returnnumber(saleList.getApplicationContext(), "SELECT product_quantity " + " FROM tbl_products_trn where products_id='" + sqlText(saleList.productId) + "'");
                }
            }else {
                productquentity = saleList.dbTools.returnnumber(saleList.getApplicationContext(), "SELECT product_quantity " + " FROM tbl_products_trn where products_id='" + sqlText(saleList.productId) + "'");
            }
            // A negative balance is detected by a minus sign in its string form. The tap then goes
            // to the pack path: "x" from checkpackfirst means nothing is added; otherwise
            // checkpack gets -1 in repeat-line mode or the cart index.
            if (String.valueOf(productquentity).contains("-")) {
                saleList.searchText.setText("");
                final String x1 =saleList.checkpackfirst(saleList.productId);
                if(!x1.equals("x")) {
                int chk =0;
                if(MPOSStatic.reprodect)chk=-1;else chk=idx;
                    saleList.checkpack(saleList.productId, x1, chk);
                }
                return;
            }
            // Fractional stock shrinks the step: with 0.5 on hand, addQty becomes 0.5 instead of
            // 1.
            if (productquentity < 1.0) {
                addQty = productquentity;
            }
            // Existing line: e.g. 2 already in the cart plus addQty 1 gives qnew 3; a new product
            // starts at addQty.
            if (idx >= 0) {
                qnew = CurrencyFormatter.DbUtil.add(addQty, SaleList.arraylist.get(idx).getProductQ());
            }
            if (idx == -1) {
                qnew = addQty;
            }
            // In repeat-line mode the same product may sit on several lines, so the quantities of
            // all of them are summed and one is added. For example, lines of 1 and 2 give qnew 4.
            // Parse errors are ignored.
            if(MPOSStatic.reprodect){
                double qq = 0.0;
                qnew = qq + 1;
                try{
                    for (int kk=0;kk<SaleList.adapter.getCount();kk++ ) {
                        if (SaleList.arraylist.get(kk).getProductID().equals(saleList.productId)) {
                            qq = qq + Double.parseDouble(SaleList.arraylist.get(kk).getProductQ().toString());
                            qnew = qq+1;
                     }
                    }
                }catch (Exception x){}

            }
            // Requesting more than the balance (e.g. qnew 4 with 3 in stock) takes the same pack
            // path and adds nothing.
            if (qnew > productquentity) {
                saleList.searchText.setText("");
                final String x1 = saleList.checkpackfirst(saleList.productId);
                if(!x1.equals("x")){
                    int chk =0;
                    if(MPOSStatic.reprodect)chk=-1;else chk=idx;
                    saleList.checkpack(saleList.productId, x1, chk);
                }
                return;
            }
            // A zero balance makes addQty 0 and so qnew 0 for a new line, which is also refused.
            if(qnew== 0){
                saleList.searchText.setText("");
                final String x1 = saleList.checkpackfirst(saleList.productId);
                if(!x1.equals("x")) {
                    int chk =0;
                    if(MPOSStatic.reprodect)chk=-1;else chk=idx;
                    saleList.checkpack(saleList.productId, x1, chk);
                }
                return;
            }
        }

        // In repeat-line mode every accepted tap appends a separate line of quantity 1.
        if(MPOSStatic.reprodect){qnew=1.0;idx=-1;}
        // The existing line is replaced, keeping its price, note, price number, unit and discount.
        // itemPrice is then set to just the added part, so the total grows only by it. For
        // example, price 5 and quantity 2 become quantity 3 with amount 15 and itemPrice 5.
        if (idx >= 0) {
            Double qq = addQty + SaleList.arraylist.get(idx).getProductQ();
            saleList.saleItem = new SaleListData(saleList.productId, saleList.productName, SaleList.arraylist.get(idx).getProductPrice(), qq * SaleList.arraylist.get(idx).getProductPrice(), CurrencyFormatter.DbUtil.add(addQty, SaleList.arraylist.get(idx).getProductQ()),SaleList.arraylist.get(idx).getPnote(),SaleList.arraylist.get(idx).getProductPriceno(),SaleList.arraylist.get(idx).getProductunit(),SaleList.arraylist.get(idx).getProductdisc());
            SaleList.arraylist.set(idx, saleList.saleItem);
            saleList.itemPrice = addQty * SaleList.arraylist.get(idx).getProductPrice();
        } else {
            // A new line uses the queried price, amount price×qnew, empty note, price number 1 and
            // discount 0; itemPrice becomes that line amount for the total.
            saleList.saleItem = new SaleListData(saleList.productId, saleList.productName, saleList.itemPrice, saleList.itemPrice*qnew, qnew,"",1,saleList.productUnit,0.0);
            saleList.itemPrice =saleList.itemPrice * qnew;

            SaleList.arraylist.add(saleList.saleItem);
        }
        // Tax is itemPrice × taxper / 100. For example, 20 at 15 gives 3. The left join with
        // COALESCE yields 0 when the product has no tax code, and any failure leaves the tax at 0.
        double d = 0.0;
        try {
            if(MPOSStatic.taxactive){
                final String v = saleList.dbTools.returnvalue(saleList.getApplicationContext(), "SELECT  COALESCE((tbl_tax_cod.taxper),0) as tax "
                        + " FROM tbl_products_trn left join  tbl_tax_cod on tbl_products_trn.tax=tbl_tax_cod.taxid where products_id='"+sqlText(saleList.productId)+"'");
                if (Double.valueOf(v) > 0.0) {
                    d = saleList.itemPrice * 1.0 / 100.0* Double.valueOf(v);
                }
            }
        }
        catch (Exception v1){
            d = 0.0;
        }
        try {

           // The running total is kept as text and increased by the line amount plus tax. If it is
           // not numeric, both totals reset to "0" and the cart is emptied.
           SaleList.totalamount.setText("" + (Double.parseDouble(SaleList.totalamount.getText().toString()) + saleList.itemPrice + d));
        }
        catch (Exception v){
            totalView.setText("0");
            SaleList.totalamount.setText("0");
            SaleList.arraylist.clear();
        }
        SaleList.adapter.notifyDataSetChanged();
        // The low-stock warning re-reads the local quantity. Below 1 it uses the out-of-stock
        // text, and the alert is shown only at 5 or less and outside POS mode.
        if (MPOSStatic.opt1) {
            final Double text = saleList.dbTools.returnnumber(saleList.getApplicationContext(), "SELECT product_quantity " + " FROM tbl_products_trn where products_id='" + sqlText(saleList.productId) + "'");
            String s = " على وشك النفاذ من المخزن ";
            if(text > 5.0) {
                s = "على وشك النفاذ من المخزن";
            }
            if(text < 1.0) {
                s = " نفذ من المخزن ";
            }
            if(text<= 5.0  && !MPOSStatic.ispos) {
                SaleList.showStockAlert(saleList, s);
            }
        }
    }

    /**
     * Doubles single quotes so the value stays inside the quoted SQL literal; a null value becomes
     * the text "null".
     */
    private static String sqlText(Object value) {
        return String.valueOf(value).replace("'", "''");
    }
}
