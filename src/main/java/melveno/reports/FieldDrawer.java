/*
 * Draws one label region. The optional title takes the left half, the remaining width holds up to
 * three stacked fields laid out by MultiModeCallback, and a vertical divider separates the two.
 */
package melveno.reports;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;

import util.RectOffsets;

/** يقسّم منطقة التسمية إلى عمود عنوان جانبي وحقول مكدّسة يرتّبها {@link MultiModeCallback}،
 *  مع خط فاصل بينهما عند وجود العنوان. */
public final class FieldDrawer implements RectConsumer {
    public final String title; public final LabelItemRenderer spec; public final String subtitle; public final String extra;
    public FieldDrawer(String title, LabelItemRenderer labelItemRenderer, String subtitle, String extra) {
        this.title = title; this.spec = labelItemRenderer; this.subtitle = subtitle; this.extra = extra;
    }
    @Override public final void accept(RectF area) {
        Typeface boldTypeface = LabelRenderer.boldTypeface;
        boolean isEmpty = this.title.isEmpty();
        // An empty title gives a zero-width column, so the fields fill the whole area and no
        // divider or title is drawn. Example: an area from 0 to 200 wide with scale 4 puts the
        // divider at 100 and the fields from 103.2 to 200.
        float ratio = isEmpty ? 0.0f : 0.5f;
        float width = area.width() * ratio;
        // موضع الخط الفاصل بين عمود العنوان والحقول
        float divider = area.left + width;
        RectF fieldsRect = new RectF(divider + (this.spec.scale * 0.8f), area.top, area.right, area.bottom);
        MultiModeCallback multiModeCallback = new MultiModeCallback();
        // The three fields share the height in proportions 0.62, 0.16 and 0.22; each entry's flag
        // decides whether that field is included.
        multiModeCallback.add(this.spec.spec.showName, 0.62f, new LabelFieldPainter(this.spec, 1));
        multiModeCallback.add(!this.subtitle.isEmpty(), 0.16f, new LabelPainter(this.spec, this.subtitle, 21));
        multiModeCallback.add(!this.extra.isEmpty(), 0.22f, new LabelPainter(this.spec, this.extra, 22));
        // The fields are laid out with a gap of 0.3 × scale.
        multiModeCallback.layoutSegments(fieldsRect, this.spec.scale * 0.3f);
        if (isEmpty) return;
        // The stroke is 0.25 × scale but never thinner
        // than 1 pixel.
        Paint paint = new Paint(); paint.setColor(Color.BLACK); paint.setStrokeWidth(Math.max(1.0f, this.spec.scale * 0.25f));
        float lineTop = RectOffsets.offsetByHeight(area, 0.10f, area.top);
        // The divider stops 10% of the area's height above the bottom.
        this.spec.canvas.drawLine(divider, lineTop, divider, area.bottom - (area.height() * 0.10f), paint);
        // The title is centred in the column left of the divider, inset by 0.8 × scale, with font
        // size scaleFont(10).
        LabelRenderer.drawCenteredText(this.spec.canvas, this.title, new RectF(area.left, area.top, divider - (this.spec.scale * 0.8f), area.bottom), this.spec.scaleFont(10.0f), true, Color.BLACK);
    }
}
