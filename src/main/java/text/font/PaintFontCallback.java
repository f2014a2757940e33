/*
 * Wraps a TextAppearanceFontCallback so that a retrieved typeface is first applied to a
 * TextPaint's measuring state through the TextAppearance, then passed on with the synchronous flag
 * unchanged. Failures go straight to the wrapped callback without touching the paint.
 */
package text.font;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;

import com.google.android.material.resources.TextAppearance;
import com.google.android.material.resources.TextAppearanceFontCallback;

public final class PaintFontCallback extends TextAppearanceFontCallback {
    public final TextPaint paint;
    public final Context context;
    public final TextAppearance appearance;
    public final TextAppearanceFontCallback callback;

    public PaintFontCallback(TextAppearance textAppearance,
                      Context context,
                      TextPaint paint,
                      TextAppearanceFontCallback textAppearanceFontCallback) {
        this.appearance=textAppearance;
        this.context = context;
        this.paint = paint;
        this.callback = textAppearanceFontCallback;

    }

    @Override
    public void onFontRetrieved(Typeface typeface, boolean fontResolvedSynchronously) {
        // The paint is updated before forwarding, so the wrapped callback sees a paint already set
        // up with the new typeface.
        appearance.updateTextPaintMeasureState(context, paint, typeface);
        callback.onFontRetrieved(typeface,fontResolvedSynchronously);
    }

    @Override
    public void onFontRetrievalFailed(int reason) {
      // On failure the paint keeps whatever typeface it already had.
      callback.onFontRetrievalFailed(reason);

    }
}
