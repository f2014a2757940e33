/*
 * Adapts a string array of product labels on the purchases screen into single-line rows. Each row
 * is decorated from arrays held by PurchasesList at the same position: the product id becomes the
 * row tag and the color code picks a background. When MPOSStatic.showimage is on, the row grows
 * and shows the product image above the text. Those arrays must line up by index with the strings
 * passed to the adapter.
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

/** Product list adapter for PurchasesList: colors each row and optionally shows the product image. */
public final class PurchaseListAdapter extends ArrayAdapter {
    public final PurchasesList purchasesList;

    public PurchaseListAdapter(PurchasesList purchasesList, Context ctx, String[] strings) {
        super(ctx, android.R.layout.simple_dropdown_item_1line, strings);
        this.purchasesList = purchasesList;
    }

    @Override
    public final View getView(int pos, View convertView, ViewGroup parent) {
        PurchasesList purl = purchasesList;
        // The row comes from the simple_dropdown_item_1line layout, and the cast relies on that
        // layout's root being a TextView.
        View view = super.getView(pos, convertView, parent);
        TextView textView = (TextView) view;
        // Tag the row with its product id
        try {
            // A missing or too-short id array leaves the row untagged instead of failing the whole
            // row.
            textView.setTag(purl.listProductIds[pos]);
        } catch (Exception unused) {
        }
        try {
            // Codes 0 and the empty string use the default background, and 1 to 4 each get their
            // own box. Any other code leaves whatever background the recycled view already had,
            // while a null code or a missing entry throws and falls back to the default.
            if (purl.listProductColors[pos].equals("0")) {
                textView.setBackgroundResource(R.drawable.my_custom_backgroun6);
            }
            if (purl.listProductColors[pos].equals("") ){
                textView.setBackgroundResource(R.drawable.my_custom_backgroun6);
            }
            if (purl.listProductColors[pos].equals("1")) {
                textView.setBackgroundResource(R.drawable.boxcolor1);
            }
            if (purl.listProductColors[pos].equals("2")) {
                textView.setBackgroundResource(R.drawable.boxcolor2);
            }
            if (purl.listProductColors[pos].equals("3")) {
                textView.setBackgroundResource(R.drawable.boxcolor3);
            }
            if (purl.listProductColors[pos].equals("4")) {
                textView.setBackgroundResource(R.drawable.boxcolor4);
            }
        } catch (Exception ignored) {
            textView.setBackgroundResource(R.drawable.my_custom_backgroun6);
        }
        // Rows are 40 dp high normally, or imagesize dp when images are shown. The 40 is also the
        // text allowance subtracted when sizing the image.
        int mi = 40;
        int height = PurchasesList.getPixelsFromDPs(purl, mi);
        if (MPOSStatic.showimage) {
            height = PurchasesList.getPixelsFromDPs(purl, MPOSStatic.imagesize);
        }
        AbsListView.LayoutParams layoutParams =
                (AbsListView.LayoutParams)textView.getLayoutParams();
        layoutParams.height = height;
        if (MPOSStatic.showimage) {
            // With images on, the height, already converted to pixels, is applied as it is.
            layoutParams.height = height;
        }
        textView.setLayoutParams(layoutParams);
        if (MPOSStatic.showimage) {
            try {
                String spath = "/MicroPOS/MPOSIMGS/";
                String dpath = Environment.getExternalStorageDirectory().getAbsolutePath() + spath;
                // From Android 10 (Q) on, images are read from the app's external files directory
                // instead of the shared external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    dpath = purl.getApplicationContext().getExternalFilesDir(null) + spath;
                }
                // The image file name is the trimmed product id plus an M suffix with no
                // extension, so id 205 gives .../MicroPOS/MPOSIMGS/205M.
                Drawable d = Drawable.createFromPath(dpath + purl.listProductIds[pos].toString().trim() + "M");
                WrappedDrawable wd = new WrappedDrawable(d);
                // The image is drawn square, with each side equal to the height value less the 40
                // dp text allowance and converted through getPixelsFromDPs. Any exception here,
                // such as a missing file, just leaves the row without an image.
                wd.setBounds(0, 0, PurchasesList.getPixelsFromDPs(purl, height - mi), PurchasesList.getPixelsFromDPs(purl, height - mi));
                textView.setCompoundDrawables(null, wd, null, null);
            } catch (Exception e) {
            }
        }
        return textView;
    }

}
