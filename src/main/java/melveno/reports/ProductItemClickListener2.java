/*
 * Adds a tapped product to the shared SaleLists2 cart: it plays a beep, loads the product, and
 * then either bumps an existing cart line or appends a new one. It adds the line amount, plus tax
 * when tax is active, to the running total text, and then refreshes the shared adapter. Optional
 * flags in MPOSStatic enable a stock check before adding, force a new line per tap, and show a
 * low-stock snackbar afterwards.
 */
package melveno.reports;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;

public final class ProductItemClickListener2 implements AdapterView.OnItemClickListener {
    public final SaleLists2 saleLists;
    public final AutoCompleteTextView searchField;

    public ProductItemClickListener2(SaleLists2 saleLists, AutoCompleteTextView autoProduct1) {
        this.saleLists = saleLists;
        this.searchField = autoProduct1;
    }

    @Override public final void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        final SaleLists2 cbill = saleLists;
        double quantity=1,baseQuantity=1,quantity2=0;
        try {
            cbill.soundTools.playsound(cbill.getApplicationContext(), R.raw.beep);
        } catch (Exception e) {

        }
        // The tapped view's tag carries the product id used to load the product into the screen's
        // fields before they are read below.
        String filterString = v.getTag().toString();
        String sql = "SELECT products_id,product_name,product_price,product_quantity " +
                " FROM tbl_products_trn where products_id='"+filterString+"'";
        cbill.returnvalue(sql);
        // Index of an existing cart line for this product; -1 means it is not yet in the cart.
        int index = SaleLists2.indexOfProduct(cbill, cbill.productId);
        // The stock check adds one unit to what is already in the cart, but when stock is below 1
        // the added amount becomes the stock value itself. For example, with stock 3 and 3 already
        // in the cart, the quantity becomes 4, which is more than 3, so the add is refused. With
        // stock 0 and no cart line, the quantity is 0 and the add is refused as well.
        if (MPOSStatic.outofstock) {
            quantity2=cbill.dbTools.returnnumber(cbill.getApplicationContext(), "SELECT product_quantity  FROM tbl_products_trn where products_id='"+cbill.productId+"'");
            if (quantity2<1) {baseQuantity=quantity2;}
            if (index>=0) {quantity= baseQuantity + SaleLists2.arraylist.get(index).getProductQ();}
            if (index == -1) {quantity = baseQuantity;}
            if (quantity>quantity2) {cbill.showStockWarning();searchField.setText("");return;}
            if (quantity==0) {cbill.showStockWarning();searchField.setText("");return;}
        }
        // With this flag every tap creates a separate cart line, even for a product already in the
        // cart.
        if (MPOSStatic.reprodect) {
            index = -1;
            quantity = baseQuantity;
        }
        if (index >= 0) {
            // An existing line is replaced with one whose quantity is increased by baseQuantity,
            // priced at the line's stored unit price. productPrice becomes only the added amount:
            // for a unit price of 2.5 and 2 already in the cart, the line becomes 3 for 7.5, and
            // 2.5 is added to the total.
            cbill.saleData = new SaleListDatas2(cbill.productId, cbill.productName, SaleLists2.arraylist.get(index).getProductPrice(), (SaleLists2.arraylist.get(index).getProductPrice() * (baseQuantity+SaleLists2.arraylist.get(index).getProductQ())),  baseQuantity + SaleLists2.arraylist.get(index).getProductQ(),"");
            SaleLists2.arraylist.set(index, cbill.saleData);
            cbill.productPrice = ((SaleLists2.arraylist.get(index).getProductPrice())*(baseQuantity));} else {
            cbill.saleData = new SaleListDatas2(cbill.productId, cbill.productName, cbill.productPrice, (cbill.productPrice * quantity), quantity,"");
            cbill.productPrice = (cbill.productPrice *quantity);
            SaleLists2.arraylist.add(cbill.saleData);
        }
        if (MPOSStatic.taxactive) {
            // Tax is a percentage of the added amount: for an added amount of 10 and a tax rate of
            // 15, d is 1.5 and the total grows by 11.5. A missing or unparseable rate leaves d at
            // 0.
            double d=0.0;
            try {
                String tax =cbill.dbTools.returnvalue(cbill.getApplicationContext(), "SELECT  COALESCE((tbl_tax_cod.taxper),0) as tax  FROM tbl_products_trn left join  tbl_tax_cod on tbl_products_trn.tax=tbl_tax_cod.taxid where products_id='"+cbill.productId+"'");
                if (Double.valueOf(tax)>0){ d=(cbill.productPrice)*Double.valueOf(1)/100*Double.valueOf(tax); }} catch (Exception e){ }
            try {
                cbill.totalamount.setText("" +  (Double.parseDouble(cbill.totalamount.getText().toString()) +cbill.productPrice+d) );
            } catch (Exception e) {
                // If the current total text is not a number, both totals are reset to 0 and the
                // cart is emptied, which keeps the total consistent with an empty cart.
                cbill.totalamount2.setText("0");
                cbill.totalamount.setText("0");
                SaleLists2.arraylist.clear();
            }
        }
        else {
            try {
                cbill.totalamount.setText("" + (Double.parseDouble(cbill.totalamount.getText().toString()) + cbill.productPrice));
            } catch (Exception e) {
                cbill.totalamount2.setText("0");
                cbill.totalamount.setText("0");
                SaleLists2.arraylist.clear();
            }
        }
        SaleLists2.adapter.notifyDataSetChanged();
        if (MPOSStatic.opt1) {
            // Stock is read again after the add. The message for 5 or fewer differs from the
            // default only by a trailing space, a stock below 1 selects a second message, and the
            // snackbar is shown only when the stock is 5 or fewer.
            quantity2=cbill.dbTools.returnnumber(cbill.getApplicationContext(), "SELECT product_quantity  FROM tbl_products_trn where products_id='"+cbill.productId+"'");
            String c=cbill.productName + " على وشك النفاذ من المخزن";
            if (quantity2<=5) { c=cbill.productName + " على وشك النفاذ من المخزن "; }
            if (quantity2<1) { c=cbill.productName + " نفذ من المخزن "; }
            cbill.snackbar = Snackbar.make(cbill.rootLayout, c, Snackbar.LENGTH_LONG).setAction("اخفاء", new ClickActionListener(10)).setActionTextColor(Color.RED);
            View snackbarView = cbill.snackbar.getView();
            TextView snackText =  snackbarView.findViewById(com.google.android.material.R.id.snackbar_text);
            snackText.setTextColor(Color.BLACK);
            // The 4000 ms duration replaces the LENGTH_LONG given to make.
            cbill.snackbar.setDuration(4000);
            snackbarView.setBackgroundColor(Color.YELLOW);
            if (quantity2<=5) {
                cbill.snackbar.show();
            }
        }
    }
}
