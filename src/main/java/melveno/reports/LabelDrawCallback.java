/*
 * Draws one text field of a label into the rectangle it is given when invoked as a RectConsumer.
 * Type 0 draws the item's name through drawText with a font factor of 1.15. Any other type draws
 * the barcode text centered, with a factor of 0.8.
 */
package melveno.reports;

import android.graphics.Color;
import android.graphics.RectF;
import android.text.Layout;

public final class LabelDrawCallback implements RectConsumer {
    public final LabelItemRenderer label;
    public final float textSize;
    public final int type;

    public LabelDrawCallback(LabelItemRenderer label, float textSize, int type) {
        this.label = label;
        this.textSize = textSize;
        this.type = type;
    }

    @Override
    public void accept(RectF r) {
        // With a textSize of 10, the factors give 11.5 for the name and 8 for the barcode before
        // scaleFont is applied.
        float size = textSize;
        LabelItemRenderer renderer = label;
        switch(type){
            case 0:
                LabelRenderer.drawText(renderer.canvas, renderer.nameText(), r, renderer.scaleFont(size * 1.15F), true, 2, Layout.Alignment.ALIGN_CENTER, Color.BLACK);
                return;
            default:
                LabelRenderer.drawCenteredText(renderer.canvas, renderer.barcodeText(), r, renderer.scaleFont(size * 0.8F), false, Color.BLACK);
                return;
        }
    }
}
