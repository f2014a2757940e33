/*
 * Binds purchase lines to rows of the sale list layout, adding a pack line and click, long-click
 * and removal handlers for each row. Each getView reads the line at that position and fills the
 * cached views. It then looks up productspack for the product id in the database and, when it is
 * positive, shows quantity times pack size. One click listener is shared by the row and its text
 * views. A slide-out animation loaded on each bind carries a listener that is told the row's
 * position.
 */
package melveno.reports;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class RPurchaseslistAdapter extends BaseAdapter {

    /**
     * The caller's list is used directly, so changes to it show after notifyDataSetChanged.
     */
    public List<RPurchasesListData> items = null;

    public final Context context;
    public final LayoutInflater inflater;

    public Double total =0.0;
    public final mpostools mpoTools = new mpostools();


    public RPurchaseslistAdapter(Context context, List<RPurchasesListData> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(LocalizedContextWrapper.wrap(context, MPOSStatic.syslang));
        ArrayList allItems = new ArrayList();
        allItems.addAll(items);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public RPurchasesListData getItem(int i) {
        return items.get(i);
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        View v = view;
        ViewHolder holder;
        // A new row is inflated only when none is recycled; its child views are cached in the
        // ViewHolder tag.
        if (view == null) {
            holder=new ViewHolder();
            int layout = R.layout.salelistview_item;
            v = inflater.inflate(layout, null);
            holder.productIdView = (TextView) v.findViewById(R.id.ProductID);
            holder.productNameView = (TextView) v.findViewById(R.id.ProductName);
            holder.productPriceView = (TextView) v.findViewById(R.id.ProductPrice);
            holder.productPriceTView = (TextView) v.findViewById(R.id.ProductPricet);
            holder.productQView = (TextView) v.findViewById(R.id.Productq);
            holder.productCostView = (TextView) v.findViewById(R.id.Productcost);
            holder.deleteImageView = (ImageView) v.findViewById(R.id.imgvdel);
            holder.unitNameView = (TextView) v.findViewById(R.id.uintname);
            // The pack line starts hidden, and each bind below sets its visibility again, because
            // a recycled row may still show a previous product's pack line.
            holder.unitNameView.setVisibility(View.GONE);

            v.setTag(holder);
        }else{
            holder=(ViewHolder ) v.getTag();
           }
        String  productID = items.get(position).getProductID();
        // Shows the id with a 1-based row number; the third row reads "P7 ( 3".
        holder.productIdView.setText(productID+" ( "+(position + 1));
        holder.productNameView.setText(items.get(position).getProductName());
        holder.productPriceView.setText("" + items.get(position).getProductC());
        holder.productPriceTView.setText("" + items.get(position).getProductPriceT());
        holder.productQView.setText("" + items.get(position).getProductQ());
        holder.productCostView.setText("" + items.get(position).getProductC());
        // Runs one database lookup per bound row. A missing row or a non-numeric productspack
        // lands in the catch and hides the pack line.
        try {
            // single quotes in the product id are doubled so it stays inside the SQL literal
            String masterPacks = mpoTools.returnvalue(context, "SELECT  productspack  FROM tbl_products_trn where products_id='" + String.valueOf(items.get(position).getProductID()).replace("'", "''") + "'");
            // A positive pack size shows quantity x pack = units. Values of 2.5 and 12 give "2.5 X
            // 12 = 30", because the 0.# mask drops a zero fraction and keeps at most one decimal.
            if (Double.parseDouble(masterPacks) > 0) {
                holder.unitNameView.setVisibility(View.VISIBLE);
                DecimalFormat mask = new DecimalFormat("0.#");
                String invsql = mask.format(items.get(position).getProductQ()) + " X " + masterPacks + " = " + mask.format(items.get(position).getProductQ() * Double.parseDouble(masterPacks));
                holder.unitNameView.setText(invsql);
            } else {
                holder.unitNameView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            holder.unitNameView.setVisibility(View.GONE);
        }
        // One listener instance holding this position handles taps on the row and on each text
        // view, so all of them lead to the same action for this line.
        PurchaseEditClickListener itemClickListener = new PurchaseEditClickListener(this, position);
        v.setOnClickListener(itemClickListener);
        holder.productQView.setOnClickListener(itemClickListener);
        holder.productIdView.setOnClickListener(itemClickListener);
        holder.productNameView.setOnClickListener(itemClickListener);
        holder.productPriceView.setOnClickListener(itemClickListener);
        holder.productCostView.setOnClickListener(itemClickListener);
        holder.productPriceTView.setOnClickListener(itemClickListener);
        // The animation is loaded fresh on each bind so its listener below is tied to this row's
        // position.
        final Animation an = AnimationUtils.loadAnimation(context, R.anim.slide_out);
        try {
            // Long presses on the total and on the delete icon start the slide-out through
            // listener objects given the holder and the animation.
            holder.productPriceTView.setOnLongClickListener(new HolderAnimationLongClickListener(holder, an));
        } catch (Exception e) {
        }
        try {

            holder.deleteImageView.setOnLongClickListener(new PurchaseHolderLongClickListener(holder, an));

        } catch (Exception e) {
        }
        try {
            holder.deleteImageView.setOnClickListener(new MultiActionClickListener4(this, 21));
        } catch (Exception e) {
        }

        // The animation listener receives this adapter, the position and 3.
        an.setAnimationListener(new RemoveItemAnimationListener(this, position, 3));

        return v;
    }

    /**
     * Caches a row's child views so each one is looked up once per inflated row.
     */
    public class ViewHolder {
        public TextView productIdView;
        public TextView productNameView;
        public TextView productPriceView;
        public TextView productPriceTView;
        public TextView productQView;
        public TextView productCostView;
        public ImageView deleteImageView;
        public TextView unitNameView;

    }
}
