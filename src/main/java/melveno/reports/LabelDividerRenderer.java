/*
 * Draws a two-part label cell into the RectF it is given. The first label is centred in a
 * right-hand price area, the second in a left-hand text area, with a dashed line across the gap
 * between them. compact changes the area split and font ratios. scale sizes fonts through
 * scaleFont, while the LabelItemRenderer's own scale sets dash lengths and line insets.
 */
package melveno.reports;

import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;

public final class LabelDividerRenderer implements RectConsumer {
    public final LabelItemRenderer canvas;
    public final String[] labels;
    public final boolean compact;
    public final float scale;

    public LabelDividerRenderer(LabelItemRenderer canvas, String[] labels, boolean compact, float scale) {
        this.canvas = canvas;
        this.labels = labels;
        this.compact = compact;
        this.scale = scale;
    }

    @Override
    public final void accept(RectF colRect) {
        String[] labels = this.labels;

        // labels must hold at least two entries; any more are ignored.
        String col1 = labels[0];
        String col2 = labels[1];

        float priceSplitRatio = compact ? 0.28f : 0.30f;
        float textSplitRatio = compact ? 0.52f : 0.46f;

        // Width 100, not compact: the price area spans 70 to 100 and the text area 0 to 46,
        // leaving a 24-unit gap. Compact gives 72 to 100 and 0 to 52.
        RectF priceRect = new RectF(colRect.right - (colRect.width() * priceSplitRatio), colRect.top, colRect.right, colRect.bottom);
        RectF textRect = new RectF(colRect.left, colRect.top, colRect.left + (colRect.width() * textSplitRatio), colRect.bottom);
        LabelItemRenderer labelItemRenderer = this.canvas;

        // طباعة العمود الأول
        float col1SizeRatio = compact ? 1.0f : 0.8f;
        LabelRenderer.drawCenteredText(labelItemRenderer.canvas, col1, priceRect, labelItemRenderer.scaleFont(this.scale * col1SizeRatio), compact, Color.BLACK);

        // طباعة العمود الثاني
        float col2SizeRatio = compact ? 1.8f : 0.8f;
        // In compact mode the second label is drawn at 1.8 times scale, against 0.8 otherwise.
        LabelRenderer.drawCenteredText(labelItemRenderer.canvas, col2, textRect, labelItemRenderer.scaleFont(this.scale * col2SizeRatio), true, Color.BLACK);

        Paint createStrokePaint = LabelRenderer.createStrokePaint(labelItemRenderer, 0.25f);
        // Dashes are 0.3 scale on and 0.6 off; for example, scale 10 gives 3 on and 6 off.
        float[] dashPattern = {labelItemRenderer.scale * 0.3f, labelItemRenderer.scale * 0.6f};
        createStrokePaint.setPathEffect(new DashPathEffect(dashPattern, 0.0f));
        // The line is inset 0.8 scale from each area edge. Width 100, not compact, scale 10: it
        // runs from 54 to 62 at this height.
        float dividerY = CurrencyFormatter.DbUtil.heightFraction(colRect, 0.66f, colRect.top);
        // خط فاصل بين العمودين
        labelItemRenderer.canvas.drawLine(textRect.right + (0.8f * labelItemRenderer.scale), dividerY, priceRect.left - (0.8f * labelItemRenderer.scale), dividerY, createStrokePaint);
    }
}
