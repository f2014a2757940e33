/*
 * Draws one part of a label into the rectangle passed to accept, choosing the drawing by kind and
 * taking text, canvas and font scale from a LabelItemRenderer. Kind 0 draws the name, kind 1 a
 * pill-shaped badge with the price, kind 2 the bottom code, and other kinds the price alone. Kinds
 * 0 and 1 read colors[0], the rest read colors[2], so the array needs at least three entries for
 * those kinds.
 */
package melveno.reports;

import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Layout;

/**
 * Paints one label cell into a given rectangle using the LabelItemRenderer.
 *
 * <p>Dispatches among four draw forms based on a mode flag:</p>
 * - mode 0: draws the name text centered in the cell.
 * - mode 1: draws a filled rounded badge and the price text on top of it.
 * - mode 2: delegates to LabelRenderer.drawBottomCode.
 * - other modes: draws the price text centered in the cell.
 */
public final class LabelPainter2 implements RectConsumer {
	// Drawing variant selector for this label cell
	public final int kind;
	// Label renderer supplying item text, canvas, and font scaling
	public final LabelItemRenderer renderer;
	// Color array used by the drawing variants
	public final int[] colors;

	/**
	 * Creates the painter with its owner, color array, and drawing variant.
	 * @param a0 label renderer providing canvas and item data
	 * @param a1 color array used by the variants
	 * @param kindFlag drawing variant selector
	 */
	public LabelPainter2(LabelItemRenderer a0, int[] a1, int kindFlag) {
		this.kind = kindFlag;
		this.renderer = a0;
		this.colors = a1;
	}

	@Override
	public final void accept(RectF rect) {
		int[] colors = this.colors;
		LabelItemRenderer renderer = this.renderer;
		switch (kind) {
			case 0:
                Typeface tf = LabelRenderer.boldTypeface;
                // The name is scaled from a base size of 4.4 through scaleFont, smaller than the
                // 10 and 12 used for the price variants, and drawn in colors[0].
                LabelRenderer.drawText(renderer.canvas, renderer.nameText(), rect, renderer.scaleFont(4.4f),
                        true, 2, Layout.Alignment.ALIGN_CENTER, colors[0]);
				return;
			case 1:
                Typeface tf0 = LabelRenderer.boldTypeface;
                // Half the height as the corner radius makes both short ends full semicircles; a
                // rect 40 high gets an arc of 20.
                float arc = rect.height() / 2.0f;
                renderer.canvas.drawRoundRect(rect, arc, arc, LabelRenderer.createFillPaint(colors[0]));
				String priceT = renderer.priceText();
				// An inset of 0.14 times the height (5.6 for a rect 40 high) keeps the price text
				// away from the badge edge.
				RectF tR = LabelRenderer.insetRect(rect, rect.height() * 0.14F);
                float tSz = renderer.scaleFont(10.0F);
                // White, so the price stands out on
                // the colors[0] fill drawn just before.
                LabelRenderer.drawCenteredText(renderer.canvas, priceT, tR, tSz, true, Color.WHITE);
				return;
			case 2:
				LabelRenderer.drawBottomCode(renderer, rect, colors[2]);
				return;
			default:
                Typeface tf1 = LabelRenderer.boldTypeface;
                LabelRenderer.drawCenteredText(renderer.canvas, renderer.priceText(), rect, renderer.scaleFont(12.0F), true, colors[2]);
				return;
		}
	}
}
