/*
 * Passes the call straight to Context.getExternalMediaDirs, marked DoNotInline so the call stays
 * in its own method.
 */
package compat.android;

import android.content.Context;

import androidx.annotation.DoNotInline;

import java.io.File;

public abstract class ExternalMediaCompat {
    @DoNotInline
    public static File[] getExternalMediaDirs(Context context) {
        return context.getExternalMediaDirs();
    }
}
