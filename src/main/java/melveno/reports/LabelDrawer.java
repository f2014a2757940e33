/*
 * Draws one piece of a product label into the rectangle it is given, with the style chosen by
 * `kind` and the text held in `text`. The renderer supplies the canvas, the scale factor, font
 * scaling and the label spec flags. Most kinds are one call to LabelRenderer with a font size and
 * colour. A few draw a black rounded badge, a rule line, or a code text beside the value.
 */
package melveno.reports;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Layout;

import geometry.RectMath;

public final class LabelDrawer implements RectConsumer {
    public final int kind;
    /**
     * The renderer is the shared drawing state: canvas, scale, spec and the name and barcode
     * texts.
     */
    public final LabelItemRenderer renderer;
    public final String text;

    public LabelDrawer(LabelItemRenderer labelItemRenderer, String str, int kind) {
        this.kind = kind;
        this.renderer = labelItemRenderer;
        this.text = str;
    }

    @Override // melveno.reports.RectConsumer
    public final void accept(RectF rectF) {
        String codeText;
        String code;
        LabelItemRenderer labelItemRenderer = this.renderer;
        String str = this.text;
        Typeface typeface = LabelRenderer.boldTypeface;
        switch (this.kind) {
            case 0:
                // Sizes go through scaleFont, so the numbers here are label units and not pixels.
                LabelRenderer.drawCenteredText(
                        labelItemRenderer.canvas,
                        str,
                        rectF,
                        labelItemRenderer.scaleFont(2.6f),
                        false,
                        Color.BLACK);
                break;
            case 1:
                LabelRenderer.drawCenteredText(
                        labelItemRenderer.canvas,
                        str,
                        rectF,
                        labelItemRenderer.scaleFont(14.0f),
                        true,
                        Color.BLACK);
                break;
            case 2:
                // Kind 2 fills a black rounded box with a corner radius of 1.2 × scale and draws
                // white text inside a margin of 0.8 × scale.
                Paint paint = new Paint();
                paint.setColor(Color.BLACK);
                labelItemRenderer.canvas.drawRoundRect(
                        rectF,
                        labelItemRenderer.scale * 1.2f,
                        labelItemRenderer.scale * 1.2f,
                        paint);
                RectF innerRect = LabelRenderer.insetRect(rectF, labelItemRenderer.scale * 0.8f);
                // The small top line is drawn only when the text is non-empty and the spec shows
                // the name. Its bottom edge comes from RectMath.offsetByHeight with factor 0.3,
                // and the large text then gets the area below it.
                if (!str.isEmpty() && labelItemRenderer.spec.showName) {
                    float left = innerRect.left;
                    float top = innerRect.top;
                    RectF nameRect = new RectF(left, top, innerRect.right, RectMath.offsetByHeight(innerRect, 0.3f, top));
                    LabelRenderer.drawText(
                            labelItemRenderer.canvas,
                            str,
                            nameRect,
                            labelItemRenderer.scaleFont(2.6f),
                            false,
                            1,
                            Layout.Alignment.ALIGN_CENTER,
                            Color.WHITE);
                    innerRect =
                            new RectF(
                                    innerRect.left,
                                    nameRect.bottom,
                                    innerRect.right,
                                    innerRect.bottom);
                }
                // When the name is shown, the large text is the renderer's name and `str` appears
                // only in the small line. Otherwise `str` itself is the large text, so an empty
                // `str` with showName set still draws the name.
                String nameText =
                        labelItemRenderer.spec.showName ? labelItemRenderer.nameText() : str;
                LabelRenderer.drawText(
                        labelItemRenderer.canvas,
                        nameText,
                        innerRect,
                        labelItemRenderer.scaleFont(4.4f),
                        true,
                        2,
                        Layout.Alignment.ALIGN_CENTER,
                        Color.WHITE);
                break;
            case 3:
                LabelRenderer.drawCenteredText(
                        labelItemRenderer.canvas,
                        str,
                        rectF,
                        labelItemRenderer.scaleFont(12.0f),
                        true,
                        Color.BLACK);
                break;
            case 4:
                // Kinds 4, 20 and 22 all put the same fixed prefix in front of the text before
                // drawing it with a line.
                LabelRenderer.drawTextWithLine(labelItemRenderer, rectF, "بدلاً من " + str);
                break;
            case 5:
                LabelRenderer.drawCenteredText(
                        labelItemRenderer.canvas,
                        str,
                        rectF,
                        labelItemRenderer.scaleFont(11.0f),
                        true,
                        Color.BLACK);
                break;
            case 6:
                LabelRenderer.drawTitleBar(labelItemRenderer, rectF, str);
                break;
            case 7:
                LabelRenderer.drawCenteredText(
                        labelItemRenderer.canvas,
                        str,
                        rectF,
                        labelItemRenderer.scaleFont(5.0f),
                        true,
                        Color.WHITE);
                // White text is visible only if something dark was drawn under this rectangle
                // first.
                break;
            case 8:
                LabelRenderer.drawCenteredText(
                        labelItemRenderer.canvas,
                        str,
                        rectF,
                        labelItemRenderer.scaleFont(2.6f),
                        false,
                        Color.BLACK);
                break;
            case 9:
                LabelRenderer.drawText(
                        labelItemRenderer.canvas,
                        str,
                        rectF,
                        labelItemRenderer.scaleFont(2.4f),
                        false,
                        2,
                        Layout.Alignment.ALIGN_CENTER,
                        Color.BLACK);
                break;
            case 10:
                LabelRenderer.drawCenteredText(
                        labelItemRenderer.canvas,
                        str,
                        rectF,
                        labelItemRenderer.scaleFont(3.0f),
                        false,
                        Color.WHITE);
                break;
            case 11:
                Paint paint2 = new Paint();
                paint2.setColor(Color.BLACK);
                // The rule is never thinner than one pixel: scale 2 gives 0.5, which is raised to
                // 1, and scale 8 gives 2.
                paint2.setStrokeWidth(Math.max(1.0f, labelItemRenderer.scale * 0.25f));
                float lineLeft = rectF.left;
                float lineTop = rectF.top;
                labelItemRenderer.canvas.drawLine(lineLeft, lineTop, rectF.right, lineTop, paint2);
                float codeLeft = rectF.left;
                float codeTop = rectF.top;
                float gap = labelItemRenderer.scale * 0.4f;
                // The code area starts 0.4 × scale below the rule so the text does not touch the
                // line.
                RectF codeRect = new RectF(codeLeft, codeTop + gap, rectF.right, rectF.bottom);
                // With showCode off, an empty code string is passed and drawTwoTexts has only
                // `str` to show.
                if (labelItemRenderer.spec.showCode) {
                    codeText = labelItemRenderer.barcodeText();
                } else {
                    codeText = "";
                }
                LabelRenderer.drawTwoTexts(
                        labelItemRenderer, codeRect, codeText, str, 2.6f);
                break;
            case 12:
                LabelRenderer.drawText(
                        labelItemRenderer.canvas,
                        str,
                        rectF,
                        labelItemRenderer.scaleFont(2.6f),
                        false,
                        1,
                        Layout.Alignment.ALIGN_CENTER,
                        Color.BLACK);
                break;
            case 13:
                LabelRenderer.drawText(
                        labelItemRenderer.canvas,
                        str,
                        rectF,
                        labelItemRenderer.scaleFont(2.4f),
                        false,
                        1,
                        Layout.Alignment.ALIGN_CENTER,
                        Color.BLACK);
                break;
            case 14:
                LabelRenderer.drawText(
                        labelItemRenderer.canvas,
                        str,
                        rectF,
                        labelItemRenderer.scaleFont(2.0f),
                        false,
                        1,
                        Layout.Alignment.ALIGN_CENTER,
                        Color.BLACK);
                break;
            case 15:
                Paint paint3 = new Paint();
                paint3.setColor(Color.BLACK);
                labelItemRenderer.canvas.drawRoundRect(
                        rectF,
                        labelItemRenderer.scale * 1.0f,
                        labelItemRenderer.scale * 1.0f,
                        paint3);
                // Kind 15 is a smaller badge than kind 2: a corner radius of 1.0 × scale, a margin
                // of 0.5 × scale and a single centred white line.
                RectF badgeRect = LabelRenderer.insetRect(rectF, labelItemRenderer.scale * 0.5f);
                LabelRenderer.drawCenteredText(
                        labelItemRenderer.canvas,
                        str,
                        badgeRect,
                        labelItemRenderer.scaleFont(5.0f),
                        true,
                        Color.WHITE);
                break;
            case 16:
                if (labelItemRenderer.spec.showCode) {
                    code = labelItemRenderer.barcodeText();
                } else {
                    code = "";
                }
                // Kinds 16 and 17 draw the code and value pair like kind 11 but without the rule,
                // at sizes 2.4 and 3.0.
                LabelRenderer.drawTwoTexts(
                        labelItemRenderer, rectF, code, str, 2.4f);
                break;
            case 17:
                if (labelItemRenderer.spec.showCode) {
                    codeText = labelItemRenderer.barcodeText();
                } else {
                    codeText = "";
                }
                LabelRenderer.drawTwoTexts(
                        labelItemRenderer, rectF, codeText, str, 3.0f);
                break;
            case 18:
                LabelRenderer.drawText(
                        labelItemRenderer.canvas,
                        str,
                        rectF,
                        labelItemRenderer.scaleFont(2.0f),
                        false,
                        1,
                        Layout.Alignment.ALIGN_CENTER,
                        Color.BLACK);
                break;
            case 19:
                LabelRenderer.drawTitleBar(
                        labelItemRenderer,
                        rectF,
                        str.isEmpty() ? "عرض خاص" : "عرض خاص  •  ".concat(str));
                break;
            case 20:
                LabelRenderer.drawTextWithLine(labelItemRenderer, rectF, "بدلاً من " + str);
                break;
            case 21:
                LabelRenderer.drawCenteredText(
                        labelItemRenderer.canvas,
                        str,
                        rectF,
                        labelItemRenderer.scaleFont(12.0f),
                        true,
                        Color.BLACK);
                break;
            case 22:
                LabelRenderer.drawTextWithLine(labelItemRenderer, rectF, "بدلاً من " + str);
                break;
            case 23:
                LabelRenderer.drawCenteredText(
                        labelItemRenderer.canvas,
                        str,
                        rectF,
                        labelItemRenderer.scaleFont(12.0f),
                        true,
                        Color.BLACK);
                break;
            case 24:
                LabelRenderer.drawCenteredText(
                        labelItemRenderer.canvas,
                        str,
                        rectF,
                        labelItemRenderer.scaleFont(2.6f),
                        false,
                        Color.WHITE);
                break;
            case 25:
                LabelRenderer.drawText(
                        labelItemRenderer.canvas,
                        str,
                        rectF,
                        labelItemRenderer.scaleFont(2.0f),
                        false,
                        1,
                        Layout.Alignment.ALIGN_CENTER,
                        Color.BLACK);
                break;
            case 26:
                LabelRenderer.drawCenteredText(
                        labelItemRenderer.canvas,
                        str,
                        rectF,
                        labelItemRenderer.scaleFont(12.0f),
                        true,
                        Color.BLACK);
                break;
            case 27:
                LabelRenderer.drawCenteredText(
                        labelItemRenderer.canvas,
                        str,
                        rectF,
                        labelItemRenderer.scaleFont(2.8f),
                        false,
                        Color.BLACK);
                break;
            case 28:
                LabelRenderer.drawText(
                        labelItemRenderer.canvas,
                        str,
                        rectF,
                        labelItemRenderer.scaleFont(2.6f),
                        false,
                        2,
                        Layout.Alignment.ALIGN_CENTER,
                        Color.BLACK);
                break;
            default:
                // Any kind not listed draws like kind 0: small, centred and black.
                LabelRenderer.drawCenteredText(
                        labelItemRenderer.canvas,
                        str,
                        rectF,
                        labelItemRenderer.scaleFont(2.6f),
                        false,
                        Color.BLACK);
                break;
        }
    }
}
