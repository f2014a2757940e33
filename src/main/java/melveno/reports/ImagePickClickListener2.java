/*
 * On click, starts the ImagePicker library flow for the ProductsAdd screen, asking for an image
 * compressed to at most 128 KB. Any exception from starting it is ignored.
 */
package melveno.reports;

import android.view.View;

import com.github.dhaval2404.imagepicker.ImagePicker;

public final class ImagePickClickListener2 implements View.OnClickListener {
    public final ProductsAdd activity;

    public ImagePickClickListener2(ProductsAdd productsAdd) {
        this.activity = productsAdd;
    }

    @Override
    public final void onClick(View view) {
        try {
            ImagePicker.with(this.activity).compress(128).start();
        } catch (Exception ignored) {
        }
    }
}
