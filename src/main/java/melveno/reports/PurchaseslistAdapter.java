/*
 * Binds a list of PurchasesListData to rows of a list view. Rows are reused through a ViewHolder
 * kept in each view's tag. Each getView call fills the row's texts and looks up the product's pack
 * size to show a quantity-times-pack line. It also attaches click, long-click and animation
 * listeners that receive this adapter and the row position. sumOthers totals cost times quantity
 * over every row but one.
 */
package melveno.reports;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class PurchaseslistAdapter extends BaseAdapter {

    /**
     * Assigned straight from the constructor argument, so the caller's list and this adapter share
     * one object. getCount, getItem and getView all read it directly.
     */
    public List<PurchasesListData> items = null;
    public Double total = 0.0;
    public double totalAmount = 0.0, totalPurch = 0.0;
    public int totalItems, totalQuantity, totalSelected;
    public final mpostools dbHelper = new mpostools();
    public final Context context;
    public final LayoutInflater inflater;
    public Button actionButton;

    public PurchaseslistAdapter(Context context, List<PurchasesListData> items) {

        this.context = context;
        this.items = items;
        // Every row view is inflated through this inflater, which is built from the context
        // wrapped with MPOSStatic.syslang.
        inflater = LayoutInflater.from(LocalizedContextWrapper.wrap(this.context, MPOSStatic.syslang));
        new ArrayList<>().addAll(items);
    }

    public int getCount() {
        return items.size();
    }

    @Override
    public PurchasesListData getItem(int i) {
        return items.get(i);
    }

    /**
     * The position doubles as the row ID, so IDs are only stable while the list order is
     * unchanged.
     */
    public long getItemId(int i) {
        return i;
    }

    public View getView(final int a, View view, ViewGroup viewGroup) {

        ViewHolder holder;
        Context context = this.context;

        // findViewById runs only when a row is first inflated. Recycled rows take their views from
        // the tag.
        if (view == null) {
            holder = new ViewHolder();

            int layoutResource = R.layout.salelistview_item;

            view = inflater.inflate(layoutResource, null);

            holder.productIdView = (TextView) view
                    .findViewById(R.id.ProductID);
            holder.productNameView = (TextView) view
                    .findViewById(R.id.ProductName);
            holder.productPriceView = (TextView) view
                    .findViewById(R.id.ProductPrice);
            holder.productPriceTView = (TextView) view
                    .findViewById(R.id.ProductPricet);
            holder.quantityView = (TextView) view.findViewById(R.id.Productq);
            holder.costView = (TextView) view.findViewById(R.id.Productcost);
            holder.deleteImageView = (ImageView) view.findViewById(R.id.imgvdel);
            holder.unitNameView = (TextView) view
                    .findViewById(R.id.uintname);
            // The unit line starts hidden and is shown below only when the product has a positive
            // pack size.
            holder.unitNameView.setVisibility(View.GONE);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Shows the ID followed by the 1-based row number; for example, ID "P7" at position 0
        // reads "P7 ( 1".
        holder.productIdView.setText(items.get(a).getProductID() + " ( " + String.valueOf(a+1) );
        holder.productNameView.setText(items.get(a).getProductName());

        // The price view and the cost view both show getProductC. The rounded getProductPriceT
        // goes to productPriceTView.
        holder.productPriceView.setText("" + items.get(a).getProductC());

        holder.productPriceTView.setText("" + items.get(a).getProductPriceT());

        holder.quantityView.setText("" + items.get(a).getProductQ());
        holder.costView.setText("" + items.get(a).getProductC());


        try {
            // Single quotes in the ID are doubled so that an ID such as O'Neil stays inside the
            // SQL string literal.
            String packs = dbHelper.returnvalue(context, "SELECT  productspack  FROM tbl_products_trn "
                  +   "where products_id='" + items.get(a).getProductID().replace("'", "''") + "'");
            // With quantity 3 and pack "12", the line reads "3 X 12 = 36". DecimalFormat "0.#"
            // shows 2.5 as "2.5" and 4.0 as "4".
            if (Double.parseDouble(packs) > 0) {

                holder.unitNameView.setVisibility(View.VISIBLE);
                DecimalFormat df = new DecimalFormat("0.#");
                String ccc = df.format(items.get(a).getProductQ()) + " X " + packs + " = " + df.format(items.get(a).getProductQ() * Double.parseDouble(packs));
                holder.unitNameView.setText(ccc);
            } else {
                // Visibility is set in both branches because a recycled row may still show the
                // unit line from an earlier product.
                holder.unitNameView.setVisibility(View.GONE);

            }

        } catch (Exception er) {
            // Any failure shows no unit line: no matching product, a non-numeric pack value, or a
            // null ID or quantity.
            holder.unitNameView.setVisibility(View.GONE);

        }



        // Clicking the row or any of its fields goes to the same handler
        PurchaseEditClickListener2 listener = new PurchaseEditClickListener2(this, a);
        view.setOnClickListener(listener);

        holder.quantityView.setOnClickListener(listener);
        holder.productIdView.setOnClickListener(listener);
        holder.productNameView.setOnClickListener(listener);
        // A long press on the name goes to its own listener, while a plain click on the name uses
        // the shared one.
        holder.productNameView.setOnLongClickListener(new ProductNameLongClickListener(this, a));
        holder.productPriceView.setOnClickListener(listener);
        holder.costView.setOnClickListener(listener);

        holder.productPriceTView.setOnClickListener(listener);

        // A new animation is built on every bind. Its end listener at the bottom of this method is
        // therefore tied to this row's position a, not to a position from an earlier bind.
        Animation slideOut = AnimationUtils.loadAnimation(context, R.anim.slide_out);
        try {
            holder.productPriceTView.setOnLongClickListener(new RowLongClickListener2(holder, slideOut));
        } catch (Exception e) {
        }

        try {

            // The delete icon's click listener is given only the adapter and 18, not the row
            // position.
            holder.deleteImageView.setOnClickListener(new MultiActionClickListener4(this,
                    18));
        } catch (Exception e) {
        }

        try {
            holder.deleteImageView.setOnLongClickListener(new ViewHolderAnimationListener(holder, slideOut));

        } catch (Exception er) {
        }
        // The removal listener receives the same position a that the row's click listeners use.
        slideOut.setAnimationListener(new RemoveItemAnimationListener(this, a,
                2));

        return view;
    }

    /**
     * Pads single-digit values to two characters: 5 gives "05" and 12 gives "12".
     */
    public static String formatIndex(PurchaseslistAdapter adapter, int i) {

        return String.valueOf(i).length() < 2 ? "0" + i : String.valueOf(i);
    }

    /**
     * Skips index i and sums cost times quantity for every other row. For example, rows (cost 2.0,
     * qty 3) and (cost 5.0, qty 1) with i = 0 give 5.0. A null cost or quantity throws, and the
     * catch then returns the sum so far.
     */
    public static double sumOthers(PurchaseslistAdapter ca, int i) {

        double result = 0.0;

        try {

            for (int j = 0; j < ca.items.size(); j++) {

                if (j != i) {

                    result += (ca.items.get(j).getProductC() * ca.items.get(j).getProductQ());
                }
            }
        } catch (Exception ex) {
        }

        return result;
    }

    /**
     * The picker is shown before its listener is attached. PurchaseDateListener receives this
     * adapter so the picked date can reach it.
     */
    public void ShowDatePicker() {

        MyDatePicker MyPickerDate = new MyDatePicker(context);
        MyPickerDate.show();
        MyPickerDate.setDateListener(new PurchaseDateListener(this));
    }




    /**
     * Not static, so each holder keeps a reference to its enclosing adapter. It caches one row's
     * views so that reused rows skip findViewById.
     */
    public class ViewHolder {

        public TextView productIdView;
        public TextView productNameView;
        public TextView productPriceView;
            public TextView productPriceTView;
        public TextView quantityView;
        public TextView costView;
           public TextView unitNameView;
        public ImageView deleteImageView;
        
    }

    /**
     * A null listener on the neutral button means OK only closes the dialog.
     */
    public final void showMessage(String message) {

        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setMessage(message);
        alert.setNeutralButton("OK", null);
        alert.create().show();
    }
}
