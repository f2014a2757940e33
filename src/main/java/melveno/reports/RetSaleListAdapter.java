/*
 * Binds a list of returned-sale line items to rows of salelistview_item, reusing inflated rows
 * through a ViewHolder kept in each row's tag. For every row it fills id, name, price, line total
 * and quantity. It then reads the product's pack size from tbl_products_trn to show a "quantity X
 * pack = units" label. It also attaches click, long-click and removal-animation listeners bound to
 * that row's position. The list passed in is kept by reference, so the row count and the row
 * contents always reflect the caller's current list.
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
import java.util.Timer;

/**
* {@link ListAdapter} to handle the product list in sales detail list
*/
public class RetSaleListAdapter extends BaseAdapter{
		
public final Context context;
public final LayoutInflater inflater;
/**
 * Held by reference, not copied; getCount and getView read it directly, so it must be non-null
 * once the adapter is attached.
 */
public List<RetSaleListData> saleItems = null;
public Double total=0.0;
public int multiplier = 1;
public final Timer timer = ScanPoll.TIMER;
public final mpostools movar = new mpostools(), tools = movar;

public RetSaleListAdapter(Context context, List<RetSaleListData> navDrawerItems){
this.context = context;
this.saleItems = navDrawerItems;
// Inflating through a context wrapped with MPOSStatic.syslang makes the row layouts resolve their
// strings in that language rather than the device default.
Context wrapped = LocalizedContextWrapper.wrap(context,MPOSStatic.syslang);
            this.inflater = LayoutInflater.from(wrapped);

List <RetSaleListData> mValues = new ArrayList<>();
mValues.addAll(navDrawerItems);
}

/**
 * Caches a row's child views so findViewById runs only when a row is first inflated; recycled rows
 * fetch the holder back from the view tag.
 */
public class ViewHolder {
    public TextView productIdText;    
    public TextView productNameText;        
    public TextView productQText;
    public ImageView deleteImage;
    public TextView productPriceText;
	public TextView productPriceTText;
    public TextView unitNameText ;
    }



@Override
public int getCount() {
return saleItems.size();
}


@Override
public RetSaleListData getItem(int position) {
return saleItems.get(position);
}


@Override
public long getItemId(int position) {
return position;
}


@Override
public View getView(final int position, View convertView, ViewGroup parent) {
// the default context.
    final Context context= this.context;
// holder pattern
    ViewHolder viewHolder;
        if (convertView == null) {

            viewHolder = new ViewHolder();
            // Inflated with no parent; the ListView attaches the row itself after getView returns.
            convertView = inflater.inflate(R.layout.salelistview_item, null);

            viewHolder.productIdText = (TextView) convertView.findViewById(R.id.ProductID);
            viewHolder.productNameText = (TextView) convertView.findViewById(R.id.ProductName);

            viewHolder.productPriceText = (TextView) convertView.findViewById(R.id.ProductPrice);
            viewHolder.productPriceTText =  (TextView) convertView.findViewById(R.id.ProductPricet);
            viewHolder.productQText =  (TextView) convertView.findViewById(R.id.Productq);
            viewHolder.deleteImage=(ImageView) convertView.findViewById(R.id.imgvdel);
            viewHolder.unitNameText =  (TextView) convertView.findViewById(R.id.uintname);
            // The unit label starts hidden and is shown only when a positive pack size is found
            // for the product.
            viewHolder.unitNameText.setVisibility(View.GONE);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }

 // Shows the id followed by " ( " and the 1-based row number, e.g. id "A7" at position 0 displays
 // "A7 ( 1".
 viewHolder.productIdText.setText(saleItems.get(position).getProductID() +" ( "+ (position+1));

    viewHolder.productNameText.setText(saleItems.get(position).getProductName());


    // The empty-string concatenation turns the Double into text; a null value would display as
    // "null".
    viewHolder.productPriceText.setText(""+saleItems.get(position).getProductPrice());
    viewHolder.productPriceTText.setText(""+saleItems.get(position).getProductPriceT());
    viewHolder.productQText.setText(""+saleItems.get(position).getProductQ());
    try {
        // show the pack breakdown (quantity X pack size = units) when the product has a pack size
        String productspack=movar.returnvalue(context ,"SELECT  productspack  FROM tbl_products_trn where products_id='"+saleItems.get(position).getProductID().replace("'", "''")+"'");
        // A non-numeric or missing result makes parseDouble throw, which lands in the catch below
        // and hides the label.
        if ((Double.parseDouble(productspack)>0)) {
        viewHolder.unitNameText.setVisibility(View.VISIBLE);
        // "0.#" keeps at most one decimal and drops a trailing zero: quantity 2 with pack "12"
        // gives "2 X 12 = 24", and 2.5 gives "2.5 X 12 = 30".
        DecimalFormat df = new DecimalFormat("0.#");
       String lab =df.format(saleItems.get(position).getProductQ()) + " X " + productspack +" = "+df.format(saleItems.get(position).getProductQ()* Double.parseDouble(productspack));

            viewHolder.unitNameText.setText(lab);
        } else {
            viewHolder.unitNameText.setVisibility(View.GONE);
        }
    }catch (Exception e){
        viewHolder.unitNameText.setVisibility(View.GONE);
    }

    // A new listener is attached on every bind because a recycled row would otherwise keep the
    // position of the item it showed before.
    final SaleItemClickListener detailClickListener = new SaleItemClickListener(this, position);
    convertView.setOnClickListener(detailClickListener);
    viewHolder.productQText.setOnClickListener(detailClickListener);
    viewHolder.productIdText.setOnClickListener(detailClickListener);
    viewHolder.productNameText.setOnClickListener(detailClickListener);
    viewHolder.productPriceText.setOnClickListener(detailClickListener);
    viewHolder.productPriceTText.setOnClickListener(detailClickListener);
    // Loaded per bind and shared by the long-click listeners on the line total and the delete
    // icon; its end listener, set below, is tied to this position.
    final Animation animation = AnimationUtils.loadAnimation(context, R.anim.slide_out);

        try {
            viewHolder.productPriceTText.setOnLongClickListener(new RetSaleHolderLongClickListener(viewHolder,animation));
        }catch (Exception e){}

       try{viewHolder.deleteImage.setOnLongClickListener(new RowAnimationListener(viewHolder,animation));
    }catch (Exception el){}
  
  
        try {
            // The delete icon click gets only the adapter and the fixed code 23, not the row
            // position.
            viewHolder.deleteImage.setOnClickListener(new MultiActionClickListener4(this, 23));
        }catch (Exception e){}

        animation.setAnimationListener(new RemoveItemAnimationListener(this, position, 0));



return convertView;
}




}
