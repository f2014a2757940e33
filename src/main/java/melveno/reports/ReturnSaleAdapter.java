package melveno.reports;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;

/**
 * List adapter for the RetSaleList screen. It builds each row from a one-line dropdown item,
 * stores the row id as the view tag and picks a background from the row's colour code. The
 * holder's activity must be a RetSaleList, and its listIds and listColors arrays must line up
 * index by index with the string array passed in.
 */
public final class ReturnSaleAdapter extends ArrayAdapter {
    public final ItemClickDispatcher holder;

    public ReturnSaleAdapter(ItemClickDispatcher itemClickDispatcher, RetSaleList retSaleList, String[] strArr) {
        super(retSaleList, android.R.layout.simple_dropdown_item_1line, strArr);
        this.holder = itemClickDispatcher;
    }

    @Override
    public final View getView(int i, View convertView, ViewGroup parent) {
        ItemClickDispatcher itemClickDispatcher = this.holder;
        View view = super.getView(i, convertView, parent);
        try {
            // The id lookup failing, through a null array or an index out of range, is ignored. A
            // reused convertView then keeps its old tag.
            view.setTag(((RetSaleList) itemClickDispatcher.activity).listIds[i]);
        } catch (Exception ignored) {
        }
        try {
            // "0" or an empty code means the default background, and "1" through "4" pick
            // boxcolor1 through boxcolor4. An unknown code changes nothing, so reused views keep
            // their last colour. Any exception falls back to the default.
            if (((RetSaleList) itemClickDispatcher.activity).listColors[i].equals("0")) {
                view.setBackgroundResource(R.drawable.my_custom_backgroun6);
            }
            if (((RetSaleList) itemClickDispatcher.activity).listColors[i].equals("")) {
                view.setBackgroundResource(R.drawable.my_custom_backgroun6);
            }
            if (((RetSaleList) itemClickDispatcher.activity).listColors[i].equals("1")) {
                view.setBackgroundResource(R.drawable.boxcolor1);
            }
            if (((RetSaleList) itemClickDispatcher.activity).listColors[i].equals("2")) {
                view.setBackgroundResource(R.drawable.boxcolor2);
            }
            if (((RetSaleList) itemClickDispatcher.activity).listColors[i].equals("3")) {
                view.setBackgroundResource(R.drawable.boxcolor3);
            }
            if (((RetSaleList) itemClickDispatcher.activity).listColors[i].equals("4")) {
                view.setBackgroundResource(R.drawable.boxcolor4);
            }
        } catch (Exception e) {
            view.setBackgroundResource(R.drawable.my_custom_backgroun6);
        }
        AbsListView.LayoutParams layoutParams = (AbsListView.LayoutParams) view.getLayoutParams();
        // Row height is fixed at 40 dp, converted to pixels through RetSaleList.getPixelsFromDPs.
        layoutParams.height = RetSaleList.getPixelsFromDPs((RetSaleList) itemClickDispatcher.activity, 40);
        view.setLayoutParams(layoutParams);
        return view;
    }
}
