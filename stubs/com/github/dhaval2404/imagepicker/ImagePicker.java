/*
 * Stand-in for the ImagePicker library (com.github.dhaval2404:imagepicker), which only JitPack
 * serves: start() opens the system's image picker, and its result comes back to the calling
 * activity's onActivityResult(REQUEST_CODE, resultCode, data) with the picture's Uri as data,
 * as the library hands it back. The compress() limit is kept but not applied.
 */
package com.github.dhaval2404.imagepicker;

import android.app.Activity;
import android.content.Intent;

public class ImagePicker {
    public static final int REQUEST_CODE = 2404;

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    public static class Builder {
        private final Activity activity;
        private int maxSizeKb = 0;

        Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder compress(int maxSize) {
            this.maxSizeKb = maxSize;
            return this;
        }

        public void start() {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
            activity.startActivityForResult(pick, REQUEST_CODE);
        }
    }
}
