/*
 * Draws one label element into the rectangle passed to accept, choosing by mode among the item's
 * name, barcode image, wide barcode strip, barcode text, a fixed price caption, the formatted
 * price and the currency suffix. All drawing goes through LabelRenderer static helpers onto the
 * canvas held by the LabelItemRenderer. Font sizes go through scaleFont so they follow the item's
 * scale. Modes 0 to 19 are listed; any other mode draws the barcode text at size 2.2.
 */
package melveno.reports;

import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Layout;

// يرسم عنصراً من عناصر الملصق داخل المستطيل المعطى حسب mode
public final class LabelDrawer2 implements RectConsumer {
    /**
     * Set at construction, so each instance always draws the same element.
     */
    public final int mode;
    public final LabelItemRenderer source;
    public LabelDrawer2(LabelItemRenderer item,int mode) {
        this.mode = mode;
        this.source = item;
    }
    @Override public void accept(RectF rect) {
        int p = mode;
        LabelItemRenderer source = this.source;
        switch (p) {
            case 0: {
                Typeface tf = LabelRenderer.boldTypeface;
                // Every case draws in black except
                // mode 14.
                LabelRenderer.drawText(source.canvas, source.nameText(), rect, source.scaleFont(4.0f), true, 3, Layout.Alignment.ALIGN_CENTER, Color.BLACK);
                return;
            }
            case 1:
                // Modes 1, 10, 15, 18 and 19 delegate to drawBarcodeIfAny, and modes 3, 5 and 12
                // to drawWideBarcodeStrip; both take the whole renderer rather than only its
                // canvas.
                LabelRenderer.drawBarcodeIfAny(source, rect);
                return;
            case 2: {
                Typeface tf = LabelRenderer.boldTypeface;
                LabelRenderer.drawText(source.canvas, source.nameText(), rect, source.scaleFont(3.8f), true, 2, Layout.Alignment.ALIGN_CENTER, Color.BLACK);
                return;
            }
            case 3:
                LabelRenderer.drawWideBarcodeStrip(source, rect);
                return;
            case 4: {
                Typeface tf = LabelRenderer.boldTypeface;
                LabelRenderer.drawText(source.canvas, source.nameText(), rect, source.scaleFont(4.2f), true, 2, Layout.Alignment.ALIGN_CENTER, Color.BLACK);
                return;
            }
            case 5:
                LabelRenderer.drawWideBarcodeStrip(source, rect);
                return;
            case 6: {
                Typeface tf = LabelRenderer.boldTypeface;
                // Prints the fixed word السعر ("price") rather than any item data.
                LabelRenderer.drawCenteredText(source.canvas, "السعر", rect, source.scaleFont(2.4f), false, Color.BLACK);
                return;
            }
            case 7: {
                Typeface tf = LabelRenderer.boldTypeface;
                // selectedPrice is passed through formatPrice before drawing and gets the largest
                // scale used here, 6.0.
                LabelRenderer.drawCenteredText(source.canvas, LabelItemRenderer.formatPrice(source.selectedPrice()), rect, source.scaleFont(6.0f), true, Color.BLACK);
                return;
            }
            case 8: {
                Typeface tf = LabelRenderer.boldTypeface;
                LabelRenderer.drawCenteredText(source.canvas, source.currencySuffix(), rect, source.scaleFont(3.0f), true, Color.BLACK);
                return;
            }
            case 9: {
                Typeface tf = LabelRenderer.boldTypeface;
                LabelRenderer.drawText(source.canvas, source.nameText(), rect, source.scaleFont(3.0f), true, 2, Layout.Alignment.ALIGN_CENTER, Color.BLACK);
                return;
            }
            case 10:
                LabelRenderer.drawBarcodeIfAny(source, rect);
                return;
            case 11: {
                Typeface tf = LabelRenderer.boldTypeface;
                LabelRenderer.drawCenteredText(source.canvas, source.barcodeText(), rect, source.scaleFont(2.2f), false, Color.BLACK);
                return;
            }
            case 12:
                LabelRenderer.drawWideBarcodeStrip(source, rect);
                return;
            case 13: {
                Typeface tf = LabelRenderer.boldTypeface;
                LabelRenderer.drawText(source.canvas, source.nameText(), rect, source.scaleFont(4.6f), true, 3, Layout.Alignment.ALIGN_CENTER, Color.BLACK);
                return;
            }
            case 14: {
                Typeface tf = LabelRenderer.boldTypeface;
                // Same as mode 13 but in white.
                LabelRenderer.drawText(source.canvas, source.nameText(), rect, source.scaleFont(4.6f), true, 3, Layout.Alignment.ALIGN_CENTER, Color.WHITE);
                return;
            }
            case 15:
                LabelRenderer.drawBarcodeIfAny(source, rect);
                return;
            case 16: {
                Typeface tf = LabelRenderer.boldTypeface;
                LabelRenderer.drawCenteredText(source.canvas, source.barcodeText(), rect, source.scaleFont(3.0f), false, Color.BLACK);
                return;
            }
            case 17: {
                Typeface tf = LabelRenderer.boldTypeface;
                LabelRenderer.drawText(source.canvas, source.nameText(), rect, source.scaleFont(2.8f), true, 2, Layout.Alignment.ALIGN_CENTER, Color.BLACK);
                return;
            }
            case 18:
                LabelRenderer.drawBarcodeIfAny(source, rect);
                return;
            case 19:
                LabelRenderer.drawBarcodeIfAny(source, rect);
                return;
            // Any mode above 19 or below 0 ends here and draws barcodeText at 2.2, the same as
            // mode 11.
            default: {
                Typeface tf = LabelRenderer.boldTypeface;
                LabelRenderer.drawCenteredText(source.canvas, source.barcodeText(), rect, source.scaleFont(2.2f), false, Color.BLACK);
                return;
            }
        }
    }
}
