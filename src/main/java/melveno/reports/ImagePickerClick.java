/*
 * Starts the ImagePicker library's pick flow from ProductsAdd2 on click, with the result
 * compressed to at most 128 KB; any failure is only printed as a stack trace, and the user sees
 * nothing.
 */
package melveno.reports;

import android.view.View;

import com.github.dhaval2404.imagepicker.ImagePicker;

public final class ImagePickerClick implements View.OnClickListener {
    public final ProductsAdd2 activity;

    public ImagePickerClick(ProductsAdd2 activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        try {
            ImagePicker.with(activity).compress(128).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
