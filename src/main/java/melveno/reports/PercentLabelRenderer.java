/*
 * Draws an integer percentage as white text centred in a given rectangle on the holder's canvas,
 * so a value of 25 is drawn as "25%".
 */
package melveno.reports;

import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.Typeface;

public final class PercentLabelRenderer  implements RectConsumer {
    public final LabelItemRenderer holder;
    public final int value;
    public PercentLabelRenderer(LabelItemRenderer h, int v) {
        this.holder = h; this.value = v;
    }
    @Override public final void accept(RectF rect) {
        Typeface typeface = LabelRenderer.boldTypeface; LabelItemRenderer renderer = holder;
        // The text size is the holder's scaleFont applied to 9, so it follows the holder's scale.
        LabelRenderer.drawCenteredText(
                renderer.canvas, (value + "%"), rect, renderer.scaleFont(9.0f), true, Color.WHITE ); }
}
