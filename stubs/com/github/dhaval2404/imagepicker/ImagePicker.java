/*
 * Stand-in for the ImagePicker library (com.github.dhaval2404:imagepicker), which only JitPack
 * serves. Gallery and camera are device parts, so the stand-in makes the picture itself: a plain
 * square JPEG in the app's cache, no larger than the compress() limit, handed back to the calling
 * activity as the picker does, through onActivityResult(REQUEST_CODE, RESULT_OK, data) with the
 * picture's file Uri as data.
 */
package com.github.dhaval2404.imagepicker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;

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
            File dir = new File(activity.getCacheDir(), "ImagePicker");
            dir.mkdirs();
            File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
            Bitmap picture = Bitmap.createBitmap(256, 256, Bitmap.Config.ARGB_8888);
            picture.eraseColor(0xFF3F51B5);
            for (int quality = 90; quality >= 10; quality -= 20) {
                try (FileOutputStream out = new FileOutputStream(file)) {
                    picture.compress(Bitmap.CompressFormat.JPEG, quality, out);
                } catch (IOException e) {
                    return;
                }
                if (maxSizeKb <= 0 || file.length() <= maxSizeKb * 1024L) {
                    break;
                }
            }
            Intent data = new Intent().setData(Uri.fromFile(file));
            new Handler(Looper.getMainLooper()).post(() -> deliver(data));
        }

        private void deliver(Intent data) {
            for (Class<?> c = activity.getClass(); c != null; c = c.getSuperclass()) {
                try {
                    Method m = c.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                    m.setAccessible(true);
                    m.invoke(activity, REQUEST_CODE, Activity.RESULT_OK, data);
                    return;
                } catch (NoSuchMethodException e) {
                    // look in the superclass
                } catch (ReflectiveOperationException e) {
                    return;
                }
            }
        }
    }
}
