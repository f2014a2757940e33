/*
 * Draws one string centered in the rectangle handed to accept, on the canvas held by its
 * LabelItemRenderer.
 */
package melveno.reports;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.Typeface;

public final class TextLabelDrawer implements RectConsumer {
    public final LabelItemRenderer canvasHolder;
    public final String text;
    public final float textSize;

    public TextLabelDrawer(LabelItemRenderer canvasHolder, String text, float textSize) {
        this.canvasHolder = canvasHolder;
        this.text = text;
        this.textSize = textSize;
    }

    @Override
    public final void accept(RectF rectF) {
        Typeface typeface = LabelRenderer.boldTypeface;
        LabelItemRenderer labelItemRenderer = this.canvasHolder;
        Canvas canvas = labelItemRenderer.canvas;
        // The font is 80 percent of textSize before the renderer scales it, so size 20 becomes 16.
        float scaledSize = labelItemRenderer.scaleFont(this.textSize * 0.8f);
        LabelRenderer.drawCenteredText(canvas, this.text, rectF, scaledSize, false, Color.BLACK);
    }
}
