/*
 * Opens the ImagePicker library from ProductsAdd2 to choose a product image compressed to at most
 * 128 KB; the result comes back to ProductsAdd2. Any exception while launching is caught, so a
 * failed tap does nothing.
 */
package melveno.reports;

import android.view.View;

import com.github.dhaval2404.imagepicker.ImagePicker;

/**
 * Launches the {@code ImagePicker} for the product image with a compression
 * limit of 128 KB.
 */
public final class ImagePickClickListener implements View.OnClickListener {

    public final ProductsAdd2 activity;

    public ImagePickClickListener(ProductsAdd2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            ImagePicker.with(activity)
                    .compress(128)
                    .start();
        } catch (Exception e) {
        }
    }
}
