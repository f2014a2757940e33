/*
 * Renders SaleLists2 rows from the simple dropdown layout. Each row is tagged with the item code
 * at the same position and given a background from that position's colour code. All rows get a
 * fixed 40dp height. The owning screen's itemCodes and itemColors arrays must be parallel to
 * objArray.
 */
package melveno.reports;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;

public final class SaleLists2Adapter extends ArrayAdapter {
	public final SaleLists2 saleLists;
	public SaleLists2Adapter(SaleLists2 saleLists,Context context, String[] objArray) {
	    super(context, android.R.layout.simple_dropdown_item_1line, objArray);
	    this.saleLists = saleLists;
	}
	@Override
	public final View getView(int pos, View view, ViewGroup parent) {
		SaleLists2 saleLists=this.saleLists;
		view = super.getView(pos, view, parent);
		// A failing lookup, such as arrays shorter than the labels, is swallowed and leaves any
		// tag from a recycled view.
		try{view.setTag(saleLists.itemCodes[pos]);}catch (Exception e) {}
		int pixels=SaleLists2.getPixelsFromDPs(saleLists,40);
		try {
			// A code matching none of "0" to "4" sets nothing and keeps a recycled view's old
			// background; a null code throws and gets the default.
			if(saleLists.itemColors[pos].equals("0"))
			{view.setBackgroundResource(R.drawable.my_custom_backgroun6);}
			if(saleLists.itemColors[pos].equals(""))
			{view.setBackgroundResource(R.drawable.my_custom_backgroun6);}
			if(saleLists.itemColors[pos].equals("1"))
			{view.setBackgroundResource(R.drawable.boxcolor1);}
			if(saleLists.itemColors[pos].equals("2"))
			{view.setBackgroundResource(R.drawable.boxcolor2);}
			if(saleLists.itemColors[pos].equals("3"))
			{view.setBackgroundResource(R.drawable.boxcolor3);}
			if(saleLists.itemColors[pos].equals("4"))
			{view.setBackgroundResource(R.drawable.boxcolor4);}
		}catch(Exception ex)
		{
			view.setBackgroundResource(R.drawable.my_custom_backgroun6);
		}
		// Each row is always 40dp tall, since this adapter has no image mode.
		AbsListView.LayoutParams params = (AbsListView.LayoutParams)view.getLayoutParams();
		params.height = pixels;
		view.setLayoutParams(params);

         return view;
	}
}
