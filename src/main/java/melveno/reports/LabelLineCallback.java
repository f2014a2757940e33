/*
 * Draws one label line into the rectangle it is given: the first two entries of vl joined by ": ",
 * centred on the renderer's canvas.
 */
package melveno.reports;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;

public final class LabelLineCallback implements RectConsumer {
    public final LabelItemRenderer renderer;
    public final String[] vl;
    public final boolean top;

    public LabelLineCallback(LabelItemRenderer labelItemRenderer, String[] strArr, boolean z) {
        this.renderer = labelItemRenderer;
        this.vl = strArr;
        this.top = z;
    }

    @Override // melveno.reports.RectConsumer
    public final void accept(RectF rectF) {
        LabelItemRenderer labelItemRenderer = this.renderer;
        Canvas canvas = labelItemRenderer.canvas;
        String[] strArr = this.vl;
        String str = strArr[0] + ": " + strArr[1];
        boolean z = this.top;
        // Top lines use a base size of 3.4 and the others 2.6, both passed through scaleFont;
        LabelRenderer.drawCenteredText(canvas, str, rectF, labelItemRenderer.scaleFont(z ? 3.4f : 2.6f), z, Color.BLACK);
    }
}
