/*
 * Dropdown adapter that shows one string per row from values and styles each row from parallel
 * arrays in SaleList: itemCodes gives the tag and the image file name, and itemColors picks the
 * background. MPOSStatic.showimage and MPOSStatic.imagesize control the row height and an optional
 * image above the text. A position must index itemCodes and itemColors as well as values; failures
 * there are swallowed and the row keeps its defaults.
 */
package melveno.reports;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public final class SaleItemAdapter extends ArrayAdapter {

    public final SaleList saleList;

    public SaleItemAdapter(SaleList saleList, Context context, String[] values) {
        super(context, android.R.layout.simple_dropdown_item_1line, values);
        this.saleList = saleList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        View view = super.getView(position, convertView, parent);
        TextView textView = (TextView) view;

        try{
            // A short or missing itemCodes array is ignored, so a recycled row keeps its previous
            // tag.
            textView.setTag( saleList.itemCodes[position] );
        }catch(Exception e){
        }

        // Background follows the item's color code
        try{
            // Codes other than empty and 0 to 4 match no branch, so a recycled row keeps its
            // earlier background. A null entry or an out-of-range position reaches the catch and
            // gets the default.
            if( saleList.itemColors[position].equals("0") )
                textView.setBackgroundResource(R.drawable.my_custom_backgroun6);
            if( saleList.itemColors[position].equals("") )
                textView.setBackgroundResource(R.drawable.my_custom_backgroun6);
            if( saleList.itemColors[position].equals("1") )
                textView.setBackgroundResource(R.drawable.boxcolor1);
            if( saleList.itemColors[position].equals("2") )
                textView.setBackgroundResource(R.drawable.boxcolor2);
            if( saleList.itemColors[position].equals("3") )
                textView.setBackgroundResource(R.drawable.boxcolor3);
            if( saleList.itemColors[position].equals("4") )
                textView.setBackgroundResource(R.drawable.boxcolor4);

        }catch(Exception e){
            textView.setBackgroundResource(R.drawable.my_custom_backgroun6);
        }

        // The base row height is 40 dp. When images are shown it is replaced by imagesize.
        int imgheight = SaleList.getPixelsFromDPs( saleList, 40);

        if(MPOSStatic.showimage) {
            imgheight = SaleList.getPixelsFromDPs( saleList, MPOSStatic.imagesize);
        }

        // This cast assumes the row sits in a list or grid and already has layout params.
        AbsListView.LayoutParams layoutParams = (AbsListView.LayoutParams)textView.getLayoutParams() ;
        layoutParams.height = imgheight;

        if(MPOSStatic.showimage) {
            // The already-converted imgheight is used as the final row height.
            int endheight = imgheight;
            layoutParams.height =endheight;
        }

        textView.setLayoutParams(layoutParams);

        if(MPOSStatic.showimage) {
            try {
                String filepath = Environment.getExternalStorageDirectory().getAbsolutePath() +
                        "/MicroPOS/MPOSIMGS/";
                // On API 29 and later, images are read from the app's external files directory
                // instead of the shared storage root.
                if (Build.VERSION.SDK_INT >= 29) {
                    filepath = saleList.getApplicationContext().getExternalFilesDir(null) + "/MicroPOS/MPOSIMGS/";
                }
                // The file name is the trimmed item code with M appended, so the code " 12 " gives
                // "12M".
                Drawable d = Drawable.createFromPath(filepath + saleList.itemCodes[position].toString().trim()+"M");
                WrappedDrawable wd = new WrappedDrawable(d);

                // The image side is imgheight minus 40, then converted again. For example,
                // imgheight 200 gives 160, which is used for both width and height, so the image
                // is square.
                int imgheightw = imgheight - 40;

                wd.setBounds(0, 0, SaleList.getPixelsFromDPs(saleList, imgheightw), SaleList.getPixelsFromDPs( saleList,imgheightw));

                // The image is set as the top compound drawable, above the text. Any exception
                // here leaves the row without a new image.
                textView.setCompoundDrawables(null, wd, null, null);
            } catch (final Exception ignored) {
            }
        }

        return textView;
    }
}
