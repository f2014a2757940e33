/*
 * Draws one field of a label into a rectangle on the canvas of a LabelItemRenderer, and the mode
 * fixed at construction picks what is drawn. Each accept call reads the renderer's canvas, scale,
 * spec and name or barcode text and hands the work to LabelRenderer helpers. These draw name text,
 * centred barcode text, dashed separators, barcodes or a wide barcode strip. Modes 0 to 28 have
 * their own branches, and any other mode draws the barcode text at scaled size 2.2.
 */
package melveno.reports;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Layout;

public final class LabelFieldDrawer implements RectConsumer {
    /**
     * Selects the switch branch in accept, and values outside 0 to 28 fall to the default branch.
     */
    public final int mode;
    /**
     * Supplies the canvas, scale factor, spec and the name and barcode strings used by the
     * branches.
     */
    public final LabelItemRenderer fields;

    public LabelFieldDrawer(LabelItemRenderer fields, int mode) {
        this.mode = mode;
        this.fields = fields;
    }

    @Override
    public final void accept(RectF rectF) {
        LabelItemRenderer myrender = fields;
        switch (mode) {
            case 0: {
                LabelItemRenderer dest = myrender;

                Typeface typeface5=LabelRenderer.boldTypeface;
                // Centred black name text at scaled size 3.0, with true and 3 passed unchanged to
                // drawText; the other name branches vary only these numbers, the size and the
                // colour.
                LabelRenderer.drawText(dest.canvas, dest.nameText(), rectF, dest.scaleFont(3.0f), true, 3, Layout.Alignment.ALIGN_CENTER, Color.BLACK);
                return;
            }
            case 1: {
                LabelItemRenderer dest2 = myrender;

                Typeface typeface0v = LabelRenderer.boldTypeface;
                // Modes 1 and 2 draw the same dashed line across the rectangle at its vertical
                // middle, from the left edge to the right edge.
                LabelRenderer.drawDashedLine(dest2, rectF.left, rectF.centerY(), rectF.right);
                return;
            }
            case 2:{
                LabelItemRenderer dest3 = myrender;
                Typeface typeface162 = LabelRenderer.boldTypeface;
                LabelRenderer.drawDashedLine(dest3, rectF.left, rectF.centerY(), rectF.right);
                return;
            }
            case 3: {
                // Modes 3, 12, 14, 18, 21, 24 and 28 hand the whole rectangle to drawBarcodeIfAny,
                // and that helper decides whether anything appears.
                LabelRenderer.drawBarcodeIfAny(myrender, rectF);
                return;
            }
            case 4: {
                LabelItemRenderer dest5 = myrender;

                Typeface typeface6e = LabelRenderer.boldTypeface;
                LabelRenderer.drawText(dest5.canvas, dest5.nameText(), rectF, dest5.scaleFont(3.0f), true, 3, Layout.Alignment.ALIGN_CENTER, Color.BLACK);
                return;
            }
            case 5: {
                LabelItemRenderer dest6 = myrender;

                Typeface typefaced88 = LabelRenderer.boldTypeface;
                // Centred black barcode text at scaled size 2.2, drawn the same way by modes 15,
                // 22, 25 and the default branch; mode 19 uses 2.4.
                LabelRenderer.drawCenteredText(dest6.canvas, dest6.barcodeText(), rectF, dest6.scaleFont(2.2f), false, Color.BLACK);
                return;
            }
            case 6: {
                LabelItemRenderer dest7 = myrender;

                Typeface typeface40 = LabelRenderer.boldTypeface;
                // White name text at size 4.4 with 2 as the count argument. Mode 16 also draws
                // white, at 4.6 with 3, and every other name branch draws black.
                LabelRenderer.drawText(dest7.canvas, dest7.nameText(), rectF, dest7.scaleFont(4.4f), true, 2, Layout.Alignment.ALIGN_CENTER,Color.WHITE);
                return;
            }
            case 7:{
                LabelItemRenderer dest8 = myrender;
                Typeface typeface60 = LabelRenderer.boldTypeface;
                LabelRenderer.drawText(dest8.canvas, dest8.nameText(), rectF,  dest8.scaleFont(4.2f), true, 2, Layout.Alignment.ALIGN_CENTER,Color.BLACK);
                return;
            }
            case 8: {
                LabelItemRenderer target6 = myrender;

                Typeface typeface6f = LabelRenderer.boldTypeface;
                Paint paint ;
                paint=new Paint();
                paint.setColor(Color.BLACK);
                // The stroke is 0.2 of the renderer scale but never thinner than 1. For example,
                // scale 3 gives 0.6, which is raised to 1.0.
                paint.setStrokeWidth(Math.max(1.0f, target6.scale * 0.2f));
                target6.canvas.drawLine(rectF.left+(rectF.width()*0.1f), rectF.top, rectF.right - (rectF.width()*0.1f), rectF.top, paint);
                // The strip starts half a scale unit below the top so that it clears the rule, and
                // scale 4 moves it down by 2.
                LabelRenderer.drawWideBarcodeStrip(target6, new RectF(rectF.left, rectF.top + (target6.scale * 0.5f), rectF.right, rectF.bottom));
                return;
            }
            case 9:{
                LabelItemRenderer target7 = myrender;

                Typeface typeface67 = LabelRenderer.boldTypeface;
                LabelRenderer.drawText(target7.canvas, target7.nameText(), rectF, target7.scaleFont(4.4f), true, 2, Layout.Alignment.ALIGN_CENTER,Color.BLACK);
                return;
            }
            case 10:{
                // Mode 10 draws the strip alone, over the full rectangle.
                LabelRenderer.drawWideBarcodeStrip(myrender, rectF);
                return;
            }
            case 11:{
                LabelItemRenderer target9 = myrender;

                Typeface typefacef0 = LabelRenderer.boldTypeface;
                LabelRenderer.drawText(target9.canvas, target9.nameText(), rectF, target9.scaleFont(3.0f), true, 2, Layout.Alignment.ALIGN_CENTER,Color.BLACK);
                return;
            }
            case 12:{
                LabelRenderer.drawBarcodeIfAny(myrender, rectF);
                return;
            }
            case 13:{
                LabelItemRenderer target11 = myrender;
                Typeface typeface3bb = LabelRenderer.boldTypeface;
                LabelRenderer.drawText(target11.canvas, target11.nameText(), rectF , target11.scaleFont(3.0f), true, 2, Layout.Alignment.ALIGN_CENTER,Color.BLACK);
                return;
            }
            case 14:{
                LabelRenderer.drawBarcodeIfAny(myrender, rectF);
                return;
            }
            case 15:{
                LabelItemRenderer target13 = myrender;
                Typeface typefaceb6 = LabelRenderer.boldTypeface;
                LabelRenderer.drawCenteredText(target13.canvas, target13.barcodeText(), rectF, target13.scaleFont(2.2f), false, Color.BLACK);
                return;
            }
            case 16:{
                LabelItemRenderer target14 = myrender;
                Typeface typeface15f = LabelRenderer.boldTypeface;

                LabelRenderer.drawText(target14.canvas, target14.nameText(), rectF,  target14.scaleFont(4.6f), true, 3, Layout.Alignment.ALIGN_CENTER,Color.WHITE);
                return;
            }

            case 17: {
                LabelItemRenderer target15 = myrender;

                Typeface typeface18 = LabelRenderer.boldTypeface;
                LabelRenderer.drawText(target15.canvas, target15.nameText(), rectF, target15.scaleFont(3.2f), true, 2, Layout.Alignment.ALIGN_CENTER,Color.BLACK);
                return;
            }
            case 18: {
                LabelRenderer.drawBarcodeIfAny(myrender, rectF);
                return;
            }
            case 19:{
                LabelItemRenderer target17 = myrender;

                Typeface typeface188 = LabelRenderer.boldTypeface;
                LabelRenderer.drawCenteredText(target17.canvas, target17.barcodeText(), rectF, target17.scaleFont(2.4f), false, Color.BLACK);
                return;
            }
            case 20:{
                LabelItemRenderer target18 = myrender;

                Typeface typeface18a = LabelRenderer.boldTypeface;
                LabelRenderer.drawText(target18.canvas, target18.nameText(), rectF, target18.scaleFont(3.0f), true, 2, Layout.Alignment.ALIGN_CENTER,Color.BLACK);
                return;
            }
            case 21: {
                LabelRenderer.drawBarcodeIfAny(myrender, rectF);
                return;
            }
            case 22: {
                LabelItemRenderer target20 = myrender;
                Typeface typeface18c = LabelRenderer.boldTypeface;
                LabelRenderer.drawCenteredText(target20.canvas, target20.barcodeText(), rectF, target20.scaleFont(2.2f), false, Color.BLACK);
                return;
            }
            case 23:{
                LabelItemRenderer target21 = myrender;

                Typeface typeface462 = LabelRenderer.boldTypeface;

                LabelRenderer.drawText(target21.canvas, target21.nameText(), rectF,target21.scaleFont(3.0f), true, 2, Layout.Alignment.ALIGN_CENTER,Color.BLACK);
                return;
            }
            case 24: {
                LabelRenderer.drawBarcodeIfAny(myrender, rectF);
                return;
            }
            case 25: {
                LabelItemRenderer target23 = myrender;
                Typeface typeface18e = LabelRenderer.boldTypeface;
                LabelRenderer.drawCenteredText(target23.canvas, target23.barcodeText(), rectF, target23.scaleFont(2.2f), false, Color.BLACK);
                return;
            }
            case 26: {
                LabelItemRenderer target24 = myrender;
                Typeface typeface18f = LabelRenderer.boldTypeface;
                LabelSpec labelSpec2 = target24.spec;
                // shelf labels use a square code when shelfBarcode is 2, otherwise the spec's barcode type decides
                int type = (labelSpec2.kind == 1 ? (labelSpec2.shelfBarcode == 2 ? 2 : 1) : labelSpec2.barcodeType);
                // Type 2 gets a box as wide as the rectangle is tall, and other types get 60% of
                // the width, centred at full height. For example, a 100x40 rectangle gives 40 for
                // type 2, otherwise 60.
                float barcodeL = type == 2 ? rectF.height() : rectF.width() * 0.6f;
                RectF rectI20 = new RectF((rectF.centerX() - (barcodeL / 2.0f)), rectF.top, (rectF.centerX() + (barcodeL / 2.0f)), rectF.bottom);
                float f4 = target24.scale;
                // The corner radius is 0.8 of the scale, so scale 5 rounds the corners by 4.
                float dat = 0.8f * f4;
                Paint paint12935;
                paint12935 = LabelRenderer.createFillPaint(Color.WHITE);
                target24.canvas.drawRoundRect(rectI20, dat, dat, paint12935);
                // The barcode is drawn after the white rounded background so that it sits on top,
                // inside the rectangle insetRect returns for 0.6 times the scale.
                LabelRenderer.drawBarcodeIfAny(target24, LabelRenderer.insetRect(rectI20, f4 * 0.6f));
                return;
            }
            case 27:{
                LabelItemRenderer target25 = myrender;

                Typeface typeface5e6 = LabelRenderer.boldTypeface;

                LabelRenderer.drawText(target25.canvas, target25.nameText(), rectF, target25.scaleFont(3.0f), true, 2, Layout.Alignment.ALIGN_CENTER, Color.BLACK);
                return;
            }

            case 28: {
                    LabelRenderer.drawBarcodeIfAny(myrender, rectF);
                    return;
                }
                default: {
                    LabelItemRenderer target26 = myrender;
                    Typeface typeface188 = LabelRenderer.boldTypeface;
                    LabelRenderer.drawCenteredText(target26.canvas, target26.barcodeText(), rectF, target26.scaleFont(2.2f), false, Color.BLACK);
                    return;
                }
        }
    }
}
