/*
 * Binds a list of ahndata records to rows of the athnitem layout, each showing a product id with
 * its 1-based row number, a product name and a quantity. The adapter keeps the caller's list, so
 * count and rows always reflect that list as it is.
 */
package melveno.reports;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class athnAdapter extends BaseAdapter {

    /**
     * Holds the list passed in as is; every element is cast to ahndata when read.
     */
    public List items = null;

    @Override
    public ahndata getItem(int position) {
        return (ahndata) items.get(position);
    }

    public final LayoutInflater inflater;

    public athnAdapter( Context context, List<ahndata> resultData) {

        new Timer();
        new mpostools();

        Context ctx = context;

        items = resultData;


        // Rows are inflated from a context wrapped with MPOSStatic.syslang, so their resources
        // follow the app language.
        inflater = LayoutInflater.from(LocalizedContextWrapper.wrap(ctx, MPOSStatic.syslang));
        ArrayList<ahndata> arrayList = new ArrayList<ahndata>();
        arrayList.addAll(resultData);


    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // New rows cache their three TextViews in a ViewHolder tag; recycled rows reuse the tag
        // and skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = inflater.inflate(R.layout.athnitem, null);

            holder.productIdView = (TextView) convertView.findViewById(R.id.ProductID);
            holder.productNameView = (TextView) convertView.findViewById(R.id.ProductName);
            holder.quantityView = (TextView) convertView.findViewById(R.id.Productq);



            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();

        }


        // Shows the id, then " ( ", then the row number counted from 1; an id A7 at position 0
        // becomes "A7 ( 1".
        holder.productIdView.setText(((ahndata) items.get(position)).getProductID()+" ( "+(position+1));

        holder.productNameView.setText(((ahndata) items.get(position)).getProductName());

        // Joining with an empty string turns the quantity into text before it is set.
        holder.quantityView.setText(((ahndata) items.get(position)).getProductQ()+"");





        return convertView;
    }

    public class ViewHolder {
        public TextView productIdView;
        public TextView productNameView;
        public TextView quantityView;


    }


}
