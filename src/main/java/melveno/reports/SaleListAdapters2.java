/*
 * Binds a list of SaleListDatas2 rows into the same salelistview_item layout as the main sale
 * list, without the pack line, the quantity animations or the stock checks. Every tap on the row,
 * or on its id, name, price and quantity fields, goes to one SaleItemEditClickListener2 built for
 * that position. sumPricesExcept totals the other rows, giving the sale value without one chosen
 * row.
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

public class SaleListAdapters2 extends BaseAdapter {
    public Double total = 0.0;


public class ViewHolder {
    public TextView productID,productName, productPrice,productPriceT,productQ;
}

    /**
     * The caller's list, kept by reference; getCount and getView read it on each redraw.
     */
    public List<SaleListDatas2> items = null;
    public final LayoutInflater inflater;
    public final mpostools q=new mpostools(), dbTools=q;
    public final Context context;
    @Override
    public SaleListDatas2 getItem(int i) {
        return items.get(i);
    }

    public SaleListAdapters2(Context context, List<SaleListDatas2> items) {
        this.context = context;
        this.items = items;
        // Uses the context as given, without the language wrapper that SaleListAdapter applies.
        inflater= LayoutInflater.from( context );
        ArrayList arraylist = new ArrayList<SaleListDatas2>();
        arraylist.addAll(items);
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
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.salelistview_item, null);
            holder.productID = (TextView) view.findViewById(R.id.ProductID);
            holder.productName = (TextView) view.findViewById(R.id.ProductName);
            holder.productPrice = (TextView) view.findViewById(R.id.ProductPrice);
            holder.productPriceT = (TextView) view.findViewById(R.id.ProductPricet);
            holder.productQ = (TextView) view.findViewById(R.id.Productq);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Id followed by the 1-based row number.
        holder.productID.setText(items.get(i).getProductID()+" ( "+(i+1));
        holder.productName.setText(items.get(i).getProductName());
        holder.productPrice.setText(((items.get(i).getProductPrice()))+"");
        holder.productPriceT.setText(((items.get(i).getProductPriceT()))+"");
        holder.productQ.setText(items.get(i).getProductQ()+"");

        SaleItemEditClickListener2 imedl2=new SaleItemEditClickListener2(this,i);

        view.setOnClickListener(imedl2);
        holder.productQ.setOnClickListener(imedl2);
        holder.productID.setOnClickListener(imedl2);
        holder.productName.setOnClickListener(imedl2);
        holder.productPrice.setOnClickListener(imedl2);

        return view;

    }
    /**
     * Same calculation as SaleListAdapter.sumPricesExcept. For example, rows 4.0 x 2 and 1.0 x 5
     * with position 0 give 5.0, and a failing row returns the sum built before it.
     */
    public static double sumPricesExcept(SaleListAdapters2 obj,int position){
        double totalprice=0;

        try {
            for (int u=0;u< obj.items.size();u++)
            {
                if (u != position) {
                    totalprice = ((obj.items.get(u).getProductPrice())*(obj.items.get(u).getProductQ()))+totalprice;
                }
            }
            return totalprice;
        }catch (Exception e){
            return totalprice;

        }
    }

}
