/*
 * Array adapter for the PurchasesList dropdown that builds each row from the platform one-line
 * dropdown layout and then decorates it by position. It reads the parallel productIdList and
 * productColors arrays through holder.purchasesList. The product id becomes the row tag, the
 * colour code picks a background, and MPOSStatic settings choose the row height. When
 * MPOSStatic.showimage is on, an image file named by the product id plus "M" is drawn above the
 * text.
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

import androidx.annotation.NonNull;

public final class PurchaseItemAdapter extends ArrayAdapter {

    public final PurchasesListItemClickListener holder;

    public PurchaseItemAdapter(@NonNull PurchasesListItemClickListener holder, @NonNull PurchasesList target, @NonNull String[] items) {
        // The platform simple_dropdown_item_1line layout is a single TextView, which is why the
        // row from super.getView can be cast to TextView.
        super(target, android.R.layout.simple_dropdown_item_1line, items);
        this.holder = holder;
    }

    @NonNull
    @Override
    public final View getView(final int i, View view, @NonNull ViewGroup viewGroup) {
        TextView tv = (TextView) super.getView(i, view, viewGroup);

        try {
            // Stores the product id from the same index as the row text. An index past the end of
            // the array is caught, and the tag stays unset.
            tv.setTag(holder.purchasesList.listProductIds[i]);
        } catch (Exception ex) {
        }

        try {
            // Codes "0" and "" share the default background, and "1" to "4" pick boxcolor1 to
            // boxcolor4. Any other code keeps whatever background the view already had. A missing
            // entry or null array falls to the catch and gets the default background.
            if (holder.purchasesList.listProductColors[i].equals("0")) {
                tv.setBackgroundResource(R.drawable.my_custom_backgroun6);
            }
            if (holder.purchasesList.listProductColors[i].equals("")) {
                tv.setBackgroundResource(R.drawable.my_custom_backgroun6);
            }
            if (holder.purchasesList.listProductColors[i].equals("1")) {
                tv.setBackgroundResource(R.drawable.boxcolor1);
            }
            if (holder.purchasesList.listProductColors[i].equals("2")) {
                tv.setBackgroundResource(R.drawable.boxcolor2);
            }
            if (holder.purchasesList.listProductColors[i].equals("3")) {
                tv.setBackgroundResource(R.drawable.boxcolor3);
            }
            if (holder.purchasesList.listProductColors[i].equals("4")) {
                tv.setBackgroundResource(R.drawable.boxcolor4);
            }
        } catch (Exception ex) {
            tv.setBackgroundResource(R.drawable.my_custom_backgroun6);
        }
        // Row height is 40 dp unless images are shown, in which case it starts from
        // MPOSStatic.imagesize.
        int h = PurchasesList.getPixelsFromDPs(holder.purchasesList, 40);
        if (MPOSStatic.showimage) {
            h = PurchasesList.getPixelsFromDPs(holder.purchasesList, MPOSStatic.imagesize);
        }
        AbsListView.LayoutParams layoutParams = (AbsListView.LayoutParams) tv.getLayoutParams();
        layoutParams.height = h;
        if (MPOSStatic.showimage) {
            layoutParams.height = h;
        }
        tv.setLayoutParams(layoutParams);
        if (MPOSStatic.showimage) {
            try {
                // The image folder is on shared external storage below Android 10 (Q), and in the
                // app's own external files directory from Q onward.
                String ext = Environment.getExternalStorageDirectory().getAbsolutePath() + "/MicroPOS/MPOSIMGS/";
                // Android 10+ (API 29+): use the app-specific external files dir
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    ext = holder.purchasesList.getApplicationContext()
                            .getExternalFilesDir(null) + "/MicroPOS/MPOSIMGS/";
                }
                Drawable img1;

                // The file name is the trimmed product id followed by "M", with no extension. A
                // missing file or a bad index is swallowed, and the row is left without an image.
                img1 = Drawable.createFromPath(ext + holder.purchasesList.listProductIds[i].toString().trim() + "M");
                WrappedDrawable wd = new WrappedDrawable(img1);

                // setCompoundDrawables uses the bounds already set on the drawable, so setBounds
                // must run first. The top slot places the image above the text.
                wd.setBounds(0, 0, PurchasesList.getPixelsFromDPs(holder.purchasesList, h - 40),
                        PurchasesList.getPixelsFromDPs(holder.purchasesList, h - 40));
                tv.setCompoundDrawables(null, wd, null, null);

            } catch (Exception ex) {
            }
        }
        return tv;
    }
}
