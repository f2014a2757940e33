/*
 * On click, starts the ImagePicker library from ProductsAdd with compress(128), so the picked
 * image returns to that activity's result handling; a failure to launch is only printed and the
 * click has no other effect.
 */
package melveno.reports;

import android.view.View;

import com.github.dhaval2404.imagepicker.ImagePicker;

/**
 * Opens the image picker to select (and compress) a product image for ProductsAdd.
 * Catches any picker start exception and prints its stack trace.
 */
public final class ImagePickClickListener3 implements View.OnClickListener {
    public final ProductsAdd activity;

    /**
     * Constructs the listener with the product-add activity.
     */
    public ImagePickClickListener3(ProductsAdd productsAdd) {
        this.activity = productsAdd;
    }

    /**
     * Launches ImagePicker with compress(128) for choosing a product image.
     */
    @Override
    public final void onClick(View view) {
        try {
            ImagePicker.with(this.activity).compress(128).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
