/*
 * Feeds a list of ProductListData rows to a ListView and filters that list in place by name or id.
 * It keeps a full copy from construction to restore from when filtering, plus a boolean array of
 * checked states indexed by visible position. Rows are recycled through a ViewHolder, and click
 * handling is passed to listener objects that receive this adapter and the row position.
 */
package melveno.reports;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ProductListAdapter extends BaseAdapter {
    public final Context context;
    /**
     * The same list object the caller passed in, so filter and the select methods change the
     * caller's list directly.
     */
    public List<ProductListData> items = null;
    public final LayoutInflater inflater;

         /**
          * Copy of the rows at construction; later set calls on items never reach it, so filtering
          * restores the original objects.
          */
         public final ArrayList allItems;
        /**
         * Checked state per visible position; it drives the checkboxes and filter replaces it with
         * an all-false array.
         */
        public boolean[] selected ;
        public final mpostools tools =  new mpostools();

        public ProductListAdapter(Context context, List<ProductListData> items) {
            this.context = context;
            this.items   = items;
            inflater = LayoutInflater.from(LocalizedContextWrapper.wrap(context, MPOSStatic.syslang));
            // To maintain original list
            allItems = new ArrayList();
            allItems.addAll(items);
            selected = new boolean[allItems.size()];
            String[] prd_no1 = new String[allItems.size()];
        }

        @Override
        public int getCount() {
            return this.items.size();
        }

        @Override
        public ProductListData getItem(int position) {
            return this.items.get(position);
        }


        @Override
        public long getItemId(int position) {
            // The id is just the position, so an id changes whenever filtering reorders the rows.
            return position;
        }

        public class ViewHolder {
            public TextView nameView, priceView;
            public TextView quantityView;
            public CheckBox checkBox;
        }


        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder  holder;
 

            // Inflates only when no recycled view is offered; the holder stored in the tag saves
            // repeated findViewById calls.
            if (convertView == null) {
                holder = new ViewHolder();

                convertView = inflater.inflate(R.layout.productlistview_item,null);

                holder.nameView     = convertView.findViewById(R.id.ProductName);
                holder.priceView    = convertView.findViewById(R.id.ProductPrice);
                holder.quantityView = convertView.findViewById(R.id.Productqu);
                
                holder.checkBox     = convertView.findViewById(R.id.Productidbox);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.nameView.setText(items.get(position).getProductName());
            holder.priceView.setText(MPOSStatic.NumberFormatx(items.get(position).getProductPrice()+""));
            holder.quantityView.setText(items.get(position).getproduct_quantity()+"");

            // The checkbox reads from selected, not from the row's own flag, so select methods
            // update both together.
            holder.checkBox.setChecked(selected[+position]);
            // Fresh listeners are bound on every call, so a recycled row always reports its
            // current position.
            holder.checkBox.setOnClickListener(new ListItemClickListener(this,position,0));

            convertView.setOnClickListener(new ProductDetailClickListener(this,position));

            return convertView;
        }


    public void disselectedAll() {
        try {
            // ProductListData is immutable, so each entry is replaced with a copy that carries the
            // new flag.
            for (int i = 0; i < selected.length; i++) {
                selected[i] = false;
                items.set(i, new ProductListData(items.get(i).getProductID(),
                        items.get(i).getProductName(), items.get(i).getProductPrice(),items.get(i).getproduct_quantity(), selected[i]));
            }
            MPOSStatic.plistckh = "";
            notifyDataSetChanged();

        } catch (Exception e) {
        }
    }
    public void selectedAll() {
        try {
            for (int i = 0; i < selected.length; i++) {
                selected[i] = true;
                items.set(i, new ProductListData(items.get(i).getProductID(),
                        items.get(i).getProductName(), items.get(i).getProductPrice(),items.get(i).getproduct_quantity(), selected[i]));
            }
            MPOSStatic.plistckh = "A";
            notifyDataSetChanged();

        } catch (Exception e) {
        }
    }


        // Filter by product name or product id
        public void filter(String charText) {
            charText = charText.toLowerCase(Locale.getDefault());
            items.clear();

            try {
                Integer ft = Integer.valueOf(charText.toString().substring(0, 1));
            } catch (Exception e) {
            }


            if (charText.length() == 0) {
                items.addAll(allItems);
            } else {
                for (Object obj : allItems) {
                    if (((ProductListData) obj).getProductName().toLowerCase(Locale.getDefault()).contains(charText)) {
                        items.add((ProductListData) obj);
                    } else if (((ProductListData) obj).getProductID().toLowerCase(Locale.getDefault()).contains(charText)) {
                        items.add((ProductListData) obj);
                    }

                }
            }
            notifyDataSetChanged();
            selected = new boolean[items.size()];
        }

}
