/*
 * Draws one cell of a label onto the canvas held by a LabelItemRenderer, given the cell rectangle
 * through accept. The mode fixed at construction picks the drawing: a rounded coloured badge,
 * single-line centred text, a struck-through prefixed line, large centred text, or a title with
 * subtitle. For modes 0 to 4, data must be an int array. Index 0 colours the strike line and the
 * mode 4 text, index 1 fills the badge, and index 2 colours the text. Any other mode expects data
 * to be a String subtitle.
 */
package melveno.reports;

import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Layout;

import java.io.Serializable;

public final class LabelDrawer4 implements RectConsumer {
    public final int mode;
    public final String text;
    public final LabelItemRenderer canvasHolder;
    public final Serializable data;

    public LabelDrawer4(LabelItemRenderer labelItemRenderer, String str, Serializable serializable, int i) {
        this.mode = i;
        this.canvasHolder = labelItemRenderer;
        this.text = str;
        this.data = serializable;
    }

    /**
     * Convenience constructor fixed to mode 0, the badge, so iArr needs at least three entries or
     * accept throws.
     */
    public LabelDrawer4(LabelItemRenderer labelItemRenderer, int[] iArr, String str) {
        this.mode = 0;
        this.canvasHolder = labelItemRenderer;
        this.data = iArr;
        this.text = str;
    }

    @Override
    public final void accept(RectF rectF) {
        String str = this.text;
        Serializable serializable = this.data;
        LabelItemRenderer labelItemRenderer = this.canvasHolder;
        Typeface typeface = LabelRenderer.boldTypeface;
        switch (this.mode) {
            case 0:
                // Rounded badge at most 70% of the cell width, centered horizontally
                float f = Math.min(rectF.width(), rectF.width() * 0.7f) / 2.0f;
                RectF rectF2 = new RectF(rectF.centerX() - f, rectF.top, rectF.centerX() + f, rectF.bottom);
                labelItemRenderer.canvas.drawRoundRect(rectF2, rectF.height() / 2.0f, rectF.height() / 2.0f, LabelRenderer.createFillPaint(((int[]) serializable)[1]));
                // Text goes into the badge, shrunk on each side by 0.4 times the renderer scale,
                // with the bold flag set.
                LabelRenderer.drawCenteredText(labelItemRenderer.canvas, str, LabelRenderer.insetRect(rectF2, labelItemRenderer.scale * 0.4f), labelItemRenderer.scaleFont(2.6f), true, ((int[]) serializable)[2]);
                return;
            case 1:
                // Modes 1 and 2 draw identically: one line, centred, at font factor 2.4.
                LabelRenderer.drawText(labelItemRenderer.canvas, str, rectF, labelItemRenderer.scaleFont(2.4f), false, 1, Layout.Alignment.ALIGN_CENTER, ((int[]) serializable)[2]);
                return;
            case 2:
                LabelRenderer.drawText(labelItemRenderer.canvas, str, rectF, labelItemRenderer.scaleFont(2.4f), false, 1, Layout.Alignment.ALIGN_CENTER, ((int[]) serializable)[2]);
                return;
            case 3:
                // Old price: text drawn and struck through with a horizontal line
                RectF textBounds = LabelRenderer.drawCenteredText(labelItemRenderer.canvas, "\u0628\u062f\u0644\u0627\u064b \u0645\u0646 " + str, rectF, labelItemRenderer.scaleFont(3.2f), false, ((int[]) serializable)[2]);
                // The line is drawn only when drawCenteredText returns the text bounds. It runs
                // through their vertical centre from the left edge to the right edge, using a
                // stroke built with factor 0.3.
                if (textBounds != null) {
                    Paint strokePaint = LabelRenderer.createStrokePaint(labelItemRenderer, 0.3f);
                    strokePaint.setColor(((int[]) serializable)[0]);
                    labelItemRenderer.canvas.drawLine(textBounds.left, textBounds.centerY(), textBounds.right, textBounds.centerY(), strokePaint);
                    return;
                }
                return;
            case 4:
                LabelRenderer.drawCenteredText(labelItemRenderer.canvas, str, rectF, labelItemRenderer.scaleFont(12.0f), true, ((int[]) serializable)[0]);
                return;
            default:
                // Any other mode casts data to String, so passing an int array here throws
                // ClassCastException.
                LabelRenderer.drawTwoTexts(labelItemRenderer, rectF, str, (String) serializable, 2.6f);
                return;
        }
    }
}
