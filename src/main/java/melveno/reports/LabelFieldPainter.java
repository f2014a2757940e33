/*
 * Draws one field of a product label into the rectangle a layout passes in, with the field fixed
 * by a kind code given at construction. Each kind binds the item's name, barcode or price to a
 * font scale, an integer argument and a colour, drawn through LabelRenderer on the renderer's
 * canvas. Kind 16 is compound: it builds two child painters of kinds 2 and 3 and lets
 * MultiModeCallback split its rectangle between them.
 */
package melveno.reports;

import android.graphics.Color;
import android.graphics.RectF;
import android.text.Layout;

public final class LabelFieldPainter implements RectConsumer {
    /**
     * Codes 0 to 28 have their own branches; any other value, negatives included, draws the
     * barcode like the barcode kinds.
     */
    public final int kind;
    public final LabelItemRenderer field;

    public LabelFieldPainter(LabelItemRenderer labelItemRenderer, int id) {
        this.kind = id;
        this.field = labelItemRenderer;
    }

    @Override
    public final void accept(RectF rectF) {
        LabelItemRenderer labelItemRenderer = this.field;
        switch (kind) {
            case 0:
                // The name kinds 0, 1, 4, 6, 7, 8, 13, 18, 21, 24, 27 and 28 differ only in font
                // scale, the integer argument and colour, so a new layout can reuse one of them or
                // add a case here.
                LabelRenderer.drawText(labelItemRenderer.canvas, labelItemRenderer.nameText(), rectF, labelItemRenderer.scaleFont(4.6f), true, 3, Layout.Alignment.ALIGN_CENTER, Color.WHITE);
                return;
            case 1:
                LabelRenderer.drawText(labelItemRenderer.canvas, labelItemRenderer.nameText(), rectF, labelItemRenderer.scaleFont(4.4f), true, 3, Layout.Alignment.ALIGN_CENTER, Color.BLACK);
                return;
            case 2:
                // Kinds 2, 10, 15, 19, 22, 25 and the default all call drawBarcodeIfAny; kinds 5,
                // 11 and 14 draw the wide strip instead.
                LabelRenderer.drawBarcodeIfAny(labelItemRenderer, rectF);
                return;
            case 3:
                // The barcode digits use the smallest fonts, 2.2 to 2.6, and pass false where the
                // price text passes true.
                LabelRenderer.drawCenteredText(labelItemRenderer.canvas, labelItemRenderer.barcodeText(), rectF, labelItemRenderer.scaleFont(2.6f), false, Color.BLACK);
                return;
            case 4:
                LabelRenderer.drawText(labelItemRenderer.canvas, labelItemRenderer.nameText(), rectF, labelItemRenderer.scaleFont(4.2f), true, 2, Layout.Alignment.ALIGN_CENTER, Color.BLACK);
                return;
            case 5:
                LabelRenderer.drawWideBarcodeStrip(labelItemRenderer, rectF);
                return;
            case 6:
                LabelRenderer.drawText(labelItemRenderer.canvas, labelItemRenderer.nameText(), rectF, labelItemRenderer.scaleFont(4.4f), true, 2, Layout.Alignment.ALIGN_CENTER, Color.BLACK);
                return;
            case 7:
                LabelRenderer.drawText(labelItemRenderer.canvas, labelItemRenderer.nameText(), rectF, labelItemRenderer.scaleFont(4.4f), true, 2, Layout.Alignment.ALIGN_CENTER, Color.WHITE);
                return;
            case 8:
                LabelRenderer.drawText(labelItemRenderer.canvas, labelItemRenderer.nameText(), rectF, labelItemRenderer.scaleFont(5.0f), true, 3, Layout.Alignment.ALIGN_CENTER, Color.BLACK);
                return;
            case 9:
                // The price gets the largest font on any label, 13, formatted by formatPrice from
                // selectedPrice.
                LabelRenderer.drawCenteredText(labelItemRenderer.canvas, LabelItemRenderer.formatPrice(labelItemRenderer.selectedPrice()), rectF, labelItemRenderer.scaleFont(13.0f), true, Color.BLACK);
                return;
            case 10:
                LabelRenderer.drawBarcodeIfAny(labelItemRenderer, rectF);
                return;
            case 11:
                LabelRenderer.drawWideBarcodeStrip(labelItemRenderer, rectF);
                return;
            case 12:
                // Draws a fixed word rather than item data, in white.
                LabelRenderer.drawCenteredText(labelItemRenderer.canvas, "خصم", rectF, labelItemRenderer.scaleFont(3.4f), true, Color.WHITE);
                return;
            case 13:
                LabelRenderer.drawText(labelItemRenderer.canvas, labelItemRenderer.nameText(), rectF, labelItemRenderer.scaleFont(4.0f), true, 2, Layout.Alignment.ALIGN_CENTER, Color.BLACK);
                return;
            case 14:
                LabelRenderer.drawWideBarcodeStrip(labelItemRenderer, rectF);
                return;
            case 15:
                LabelRenderer.drawBarcodeIfAny(labelItemRenderer, rectF);
                return;
            case 16:
                MultiModeCallback multiModeCallback = new MultiModeCallback();
                // Weights 0.74 and 0.26 set the barcode and code shares, each entry gated by its
                // flag: hasBarcode for the barcode, spec.showCode for the code line.
                multiModeCallback.add(labelItemRenderer.hasBarcode(), 0.74f, new LabelFieldPainter(labelItemRenderer, 2));
                multiModeCallback.add(labelItemRenderer.spec.showCode, 0.26f, new LabelFieldPainter(labelItemRenderer, 3));
                // The second argument grows with the label scale: a scale of 10 passes 3.
                multiModeCallback.layoutSegments(rectF, labelItemRenderer.scale * 0.3f);
                return;
            case 17:
                // Same price text as kind 9 but in white at font 10.
                LabelRenderer.drawCenteredText(labelItemRenderer.canvas, LabelItemRenderer.formatPrice(labelItemRenderer.selectedPrice()), rectF, labelItemRenderer.scaleFont(10.0f), true, Color.WHITE);
                return;
            case 18:
                LabelRenderer.drawText(labelItemRenderer.canvas, labelItemRenderer.nameText(), rectF, labelItemRenderer.scaleFont(4.4f), true, 3, Layout.Alignment.ALIGN_CENTER, Color.BLACK);
                return;
            case 19:
                LabelRenderer.drawBarcodeIfAny(labelItemRenderer, rectF);
                return;
            case 20:
                LabelRenderer.drawCenteredText(labelItemRenderer.canvas, labelItemRenderer.barcodeText(), rectF, labelItemRenderer.scaleFont(2.4f), false, Color.BLACK);
                return;
            case 21:
                LabelRenderer.drawText(labelItemRenderer.canvas, labelItemRenderer.nameText(), rectF, labelItemRenderer.scaleFont(4.2f), true, 3, Layout.Alignment.ALIGN_CENTER, Color.BLACK);
                return;
            case 22:
                LabelRenderer.drawBarcodeIfAny(labelItemRenderer, rectF);
                return;
            case 23:
                LabelRenderer.drawCenteredText(labelItemRenderer.canvas, labelItemRenderer.barcodeText(), rectF, labelItemRenderer.scaleFont(2.2f), false, Color.BLACK);
                return;
            case 24:
                LabelRenderer.drawText(labelItemRenderer.canvas, labelItemRenderer.nameText(), rectF, labelItemRenderer.scaleFont(3.0f), true, 2, Layout.Alignment.ALIGN_CENTER, Color.BLACK);
                return;
            case 25:
                LabelRenderer.drawBarcodeIfAny(labelItemRenderer, rectF);
                return;
            case 26:
                LabelRenderer.drawCenteredText(labelItemRenderer.canvas, labelItemRenderer.barcodeText(), rectF, labelItemRenderer.scaleFont(2.2f), false, Color.BLACK);
                return;
            case 27:
                LabelRenderer.drawText(labelItemRenderer.canvas, labelItemRenderer.nameText(), rectF, labelItemRenderer.scaleFont(4.0f), true, 2, Layout.Alignment.ALIGN_CENTER, Color.BLACK);
                return;
            case 28:
                LabelRenderer.drawText(labelItemRenderer.canvas, labelItemRenderer.nameText(), rectF, labelItemRenderer.scaleFont(2.4f), true, 1, Layout.Alignment.ALIGN_CENTER, Color.BLACK);
                return;
            default:
                LabelRenderer.drawBarcodeIfAny(labelItemRenderer, rectF);
        }
    }
}
