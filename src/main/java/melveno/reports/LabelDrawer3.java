/*
 * Draws one text item of a label into the rectangle passed in, with mode choosing the style. Mode
 * 0 draws centered text at font scale 6. Mode 1 pairs the barcode text, or an empty string when
 * spec.showCode is off, with the text through drawTwoTexts at scale 2.2. Mode 2 draws a centered
 * block at scale 2.2, and other modes draw one at scale 2.6.
 */
package melveno.reports;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Layout;

public final class LabelDrawer3 implements RectConsumer {
    private final int mode;
    private final LabelItemRenderer renderer;
    private final String text;

    public LabelDrawer3(LabelItemRenderer labelItemRenderer, String str, int mode) {
        this.mode = mode;
        this.renderer = labelItemRenderer;
        this.text = str;
    }

    @Override
    public void accept(RectF rectF) {
        LabelItemRenderer labelItemRenderer = this.renderer;
        String text = this.text;
        switch (this.mode) {
            case 0:
                Typeface typeface = LabelRenderer.boldTypeface;
                Canvas canvas = labelItemRenderer.canvas;
                // Mode 2 uses the same colour.
                LabelRenderer.drawCenteredText(canvas, text, rectF, labelItemRenderer.scaleFont(6.0f), true, Color.BLACK);
                return;
            case 1:
                Typeface typeface2 = LabelRenderer.boldTypeface;
                String code = "";
                if (labelItemRenderer.spec.showCode) {
                    code = labelItemRenderer.barcodeText();
                }
                LabelRenderer.drawTwoTexts(labelItemRenderer, rectF, code, text, 2.2f);
                return;
            case 2:
                Typeface typeface3 = LabelRenderer.boldTypeface;
                LabelRenderer.drawText(labelItemRenderer.canvas, text, rectF, labelItemRenderer.scaleFont(2.2f), false, 1, Layout.Alignment.ALIGN_CENTER, Color.BLACK);
                return;
            default:
                Typeface typeface4 = LabelRenderer.boldTypeface;
                // Unlike the other modes, this one draws in white.
                LabelRenderer.drawText(labelItemRenderer.canvas, text, rectF, labelItemRenderer.scaleFont(2.6f), false, 2, Layout.Alignment.ALIGN_CENTER, Color.WHITE);
                return;
        }
    }
}
