/*
 * Bridges a ResourcesCompat font load back into a TextAppearance. On success it stores the font
 * with the appearance's textStyle applied. On either outcome it marks fontResolved before
 * forwarding to the wrapped TextAppearanceFontCallback, so that callback sees the appearance
 * already updated.
 */
package text.font;

import android.graphics.Typeface;

import androidx.core.content.res.ResourcesCompat;

import com.google.android.material.resources.TextAppearance;
import com.google.android.material.resources.TextAppearanceFontCallback;

public final class FontRetrievalCallback extends ResourcesCompat.FontCallback {
    public final TextAppearance appearance;
    public final TextAppearanceFontCallback callback;

    public FontRetrievalCallback(
                                 TextAppearance textAppearance,
                                 TextAppearanceFontCallback textAppearanceFontCallback) {
        this.appearance = textAppearance;
        this.callback = textAppearanceFontCallback;

    }


    @Override
    public void onFontRetrievalFailed(int reason) {
        // fontResolved is set even on failure, so the appearance records that loading finished
        // without a font.
        appearance.fontResolved = true;
        callback.onFontRetrievalFailed(reason);

    }

    @Override
    public void onFontRetrieved(Typeface font) {
        appearance.font = Typeface.create(font, appearance.textStyle);
        appearance.fontResolved = true;
        // The styled font is stored before the flag is set and before forwarding, and
        // fontResolvedSynchronously is always passed as false.
        callback.onFontRetrieved( appearance.font,false);
    }

}
