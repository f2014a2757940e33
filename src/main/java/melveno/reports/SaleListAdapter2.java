/*
 * Renders each sale-list entry as a tappable tile for the holder's saleList, using the simple
 * dropdown row layout over the given labels. Each row is tagged with the item code at the same
 * position and coloured from that position's colour code. Its height is 40dp, or the configured
 * image size when MPOSStatic.showimage is on. In that mode an image file named after the item code
 * is also drawn above the text. The itemCodes and itemColors arrays must line up with objArray by
 * position.
 */
package melveno.reports;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public final class SaleListAdapter2 extends ArrayAdapter {
	public final GroupItemClickListener holder;
	public SaleListAdapter2(GroupItemClickListener holder,SaleList saleList, String[] objArray) {
	    super(saleList, android.R.layout.simple_dropdown_item_1line, objArray);
	    this.holder = holder;
	}
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		GroupItemClickListener holder=this.holder;
		TextView view = (TextView) super.getView(position, convertView, parent);
		// If the arrays are shorter than the label list, the exception is swallowed and the row
		// keeps whatever tag the recycled view already had.
		try{view.setTag(holder.saleList.itemCodes[position]);}catch (Exception e) {}
		int pixels=SaleList.getPixelsFromDPs(holder.saleList,40);
		try {
			// The checks are independent ifs. A code outside "0" to "4" sets nothing, so a
			// recycled view keeps its old background, while a null code throws and falls to the
			// default background below.
			if(holder.saleList.itemColors[position].equals("0"))
			{view.setBackgroundResource(R.drawable.my_custom_backgroun6);}
			if(holder.saleList.itemColors[position].equals(""))
			{view.setBackgroundResource(R.drawable.my_custom_backgroun6);}
			if(holder.saleList.itemColors[position].equals("1"))
			{view.setBackgroundResource(R.drawable.boxcolor1);}
			if(holder.saleList.itemColors[position].equals("2"))
			{view.setBackgroundResource(R.drawable.boxcolor2);}
			if(holder.saleList.itemColors[position].equals("3"))
			{view.setBackgroundResource(R.drawable.boxcolor3);}
			if(holder.saleList.itemColors[position].equals("4"))
			{view.setBackgroundResource(R.drawable.boxcolor4);}
		}catch(Exception ex)
		{
			view.setBackgroundResource(R.drawable.my_custom_backgroun6);
		}

		if(MPOSStatic.showimage){pixels=SaleList.getPixelsFromDPs(holder.saleList,MPOSStatic.imagesize);}
		AbsListView.LayoutParams params = (AbsListView.LayoutParams)view.getLayoutParams();
		params.height = pixels;
		if(MPOSStatic.showimage){	params.height = pixels;}
		view.setLayoutParams(params);

        if (MPOSStatic.showimage){
        	try{
        		String imgpath=Environment.getExternalStorageDirectory().getAbsolutePath() + "/MicroPOS/MPOSIMGS/";
				// From Android 10 on, images are read from the app-specific external files folder
				// instead of the shared storage root.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
					imgpath=holder.saleList.getApplicationContext().getExternalFilesDir(null)+"/MicroPOS/MPOSIMGS/";
				}
        		// The file name is the trimmed item code plus "M", so code " A12 " reads "A12M"; a
        		// missing or unreadable file just leaves the tile without an image.
        		Drawable img = Drawable.createFromPath(imgpath+holder.saleList.itemCodes[position].toString().trim()+"M");
        		WrappedDrawable  wrappedimg=new WrappedDrawable(img);
        		// The image is a square whose side is pixels minus 40, converted again from dp.
        		wrappedimg.setBounds(0, 0, SaleList.getPixelsFromDPs(holder.saleList,pixels-40), SaleList.getPixelsFromDPs(holder.saleList,pixels-40));
        		view.setCompoundDrawables(null,wrappedimg, null,null);
        	}catch(Exception iverror){}

        }
		return view;
	}

}
