/*
 * Lays out receipt elements top to bottom on an Android Canvas. Each drawing method puts its
 * content at the shared cursorY and then moves cursorY down by the height it used. The constructor
 * fixes the margins, the content width and a set of black or white text paints, all scaled from
 * one clamped base size. Text blocks go through buildLayout, which takes its direction from rtl,
 * and through drawLayout, which does nothing without a canvas, so a pass with a null canvas ends
 * with cursorY equal to the height the real draw needs. The column helpers return (start, width)
 * pairs that drawTable uses to place bordered rows.
 */
package melveno.mis.melveno;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristics;
import android.text.TextPaint;

import melveno.reports.MPOSStatic;
import melveno.reports.ReceiptData;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Lays out and paints receipt content onto a {@link Canvas}, tracking a vertical cursor.
 * With a null canvas every method only advances the cursor, so the same calls can be used
 * to measure the total height before the real draw.
 */
public final class ReceiptCanvas {

    // Numeric-only cell text; such cells are scaled down to fit their column
    public final Pattern numericPattern = Pattern.compile("^[\\s\\d.,+\\-/%\\u00d7]+$");

    /**
     * May be null. Every method still advances cursorY by the same amount, so a measuring pass and
     * a drawing pass end at the same height.
     */
    public final Canvas canvas;
    public final int width;
    public final TextPaint titlePaint;
    public final TextPaint boldPaint;
    public final TextPaint smallPaint;
    public final TextPaint largePaint;
    public final TextPaint hugePaint;
    public final TextPaint hugerPaint;
    public final TextPaint whitePaint;
    public final TextPaint whiteLargePaint;
    public final Paint fillPaint;
    public final Paint strokePaint;

    /**
     * marginLeft is always 8, and marginRight takes 8 plus header.horizontalOffset off the width; for
     * example width 384 with rightMargin 0 gives marginRight 376 and contentWidth 368.
     */
    public final float marginLeft;
    public final float marginRight;
    public final float contentWidth;
    /**
     * Top edge of the next element; every draw method uses it as its own top and then adds its own
     * height.
     */
    public float cursorY = 0;

    // Layout flags taken from the receipt header.
    public final boolean rtl;
    /**
     * Not final; maskPaint reads it to pick a colour, and drawTable reads it to skip cell
     * shading.
     */
    public boolean invert;

    public ReceiptCanvas(Canvas canvas, int width, ReceiptData header) {
        this.canvas = canvas;
        this.width = width;
        this.rtl = header.arabic;
        this.invert = header.modelFive;
        this.marginLeft = 8;
        this.marginRight = width - 8 - header.horizontalOffset;
        this.contentWidth = marginRight - marginLeft;

        // The base size is clamped to 20..32 whatever sysinvsize holds, so 40 becomes 32, and then
        // 35.2 on paper at least 500 px wide.
        float baseSize = Math.max(20, Math.min(32, MPOSStatic.sysinvsize));
        // Slightly larger text on wide paper
        if (width >= 500) baseSize *= 1.10f;
        Typeface regular = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
        Typeface bold = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);

        // titlePaint and smallPaint use the regular face with fake bold, while the others use the
        // bold typeface; every size is a fixed multiple of baseSize.
        titlePaint = createPaint(baseSize, regular);
        titlePaint.setFakeBoldText(true);
        boldPaint = createPaint(baseSize, bold);
        smallPaint = createPaint(baseSize * 0.90f, regular);
        smallPaint.setFakeBoldText(true);
        largePaint = createPaint(baseSize * 1.20f, bold);
        hugePaint = createPaint(baseSize * 1.45f, bold);
        hugerPaint = createPaint(baseSize * 1.55f, bold);
        whitePaint = createPaint(baseSize, bold);
        whitePaint.setColor(Color.WHITE);
        whiteLargePaint = createPaint(baseSize * 1.20f, bold);
        whiteLargePaint.setColor(Color.WHITE);

        // Monochrome only: black for fills and outlines. White stays for black-box labels.
        fillPaint = new Paint(); fillPaint.setColor(Color.BLACK); fillPaint.setStyle(Paint.Style.FILL);
        strokePaint = new Paint(); strokePaint.setColor(Color.BLACK); strokePaint.setStyle(Paint.Style.STROKE); strokePaint.setStrokeWidth(2f);
    }

    // --- Core Draw Methods ---
    /** Create a black TextPaint with anti-aliasing disabled. */
    public static TextPaint createPaint(float textSize, Typeface typeface) {
        TextPaint p = new TextPaint();
        // With anti-aliasing off, glyph edges are not blended, so text pixels stay plain black on
        // the background.
        p.setAntiAlias(false);
        p.setColor(Color.BLACK);
        p.setTextSize(textSize);
        p.setTypeface(typeface);
        return p;
    }

    /** Copy {@code p} and scale its textSize by {@code factor}. The copy is a full TextPaint
     *  (typeface, bold, color all included), so callers can hold several zoom levels without
     *  mutating the shared prototype fields. */
    public static TextPaint scalePaint(TextPaint p, float factor) {
        // Built with the copy constructor, so later changes to s leave p untouched.
        TextPaint s = new TextPaint(p);
        s.setTextSize(p.getTextSize() * factor);
        return s;
    }

    /** Scale-to-fit: if {@code text} would overflow {@code maxWidth} at the paint's
     *  {@code textSize}, return a copy scaled down to fit (floored at 60% of original
     *  to preserve readability). Otherwise return {@code p} unchanged. */
    public static TextPaint fitPaint(TextPaint p, String text, float maxWidth) {
        // A null text is measured as empty, which gives width 0, so p comes back unchanged.
        if (text == null) text = "";
        float width = p.measureText(text);
        if (maxWidth <= 0 || width <= maxWidth) return p;
        // For example, text 300 wide with 240 of room scales by 0.8; with 120 of room 0.4 is
        // raised to 0.6, so the result can still overflow and callers that care measure again.
        float scale = Math.max(0.6f, maxWidth / width);
        return scalePaint(p, scale);
    }

    /** Draw text wrapped inside a filled black box, in white. */
    public final void drawFilledBox(String text, TextPaint tp) {
        // Only largePaint maps to whiteLargePaint; any other paint, hugePaint included, draws at
        // whitePaint's size, so tp only chooses between the two sizes.
        TextPaint t = tp == largePaint ? whiteLargePaint : whitePaint;
        float pad = 8;
        int maxW = (int)(contentWidth - pad*2);
        StaticLayout l = buildLayout(text, t, maxW, Layout.Alignment.ALIGN_CENTER);
        // The box is as tall as the layout plus 8 px above and below; the text is inset by pad and
        // centred in maxW, which ends pad px short of marginRight.
        float h = l.getHeight() + pad*2;
        float left = marginLeft;
        if (canvas != null) canvas.drawRoundRect(new RectF(left, cursorY, marginRight, cursorY+h), 8, 8, fillPaint);
        drawLayout(l, left+pad, cursorY+pad);
        cursorY += h;
    }


    /** Draw Bitmap centered within content width, scaled down if wider. */
    public final void drawImage(Bitmap b) {
        float w = b.getWidth(), h = b.getHeight();
        float maxW = contentWidth;
        // Wider bitmaps shrink with their aspect ratio kept, so 600x200 on 368 px becomes
        // 368x122.67; narrower ones stay at their natural size and are never enlarged.
        if (w > maxW) { h *= maxW / w; w = maxW; }
        float left = marginLeft + (contentWidth - w) / 2f;
        // A null source rectangle draws the whole bitmap; the filter flag smooths it when it is
        // scaled.
        if (canvas != null) canvas.drawBitmap(b, null, new RectF(left, cursorY, left+w, cursorY+h), new Paint(Paint.FILTER_BITMAP_FLAG));
        cursorY += h;
    }

    /** Close an outline box that was started at {@code startY}. */
    public final void drawOutlineBox(float startY) {
        // Works as a pair with reserveLine: the caller keeps the Y that reserveLine returns, draws
        // the content, then calls this, which adds 8 px of bottom padding and strokes from startY
        // down to the new cursor, inset 1 px from each margin.
        cursorY += 8;
        float l = marginLeft + 1;
        float r = marginRight - 1;
        if (canvas != null) canvas.drawRoundRect(new RectF(l, startY, r, cursorY), 8, 8, strokePaint);
    }

    /** Reserve a small vertical gap and return the Y where it started. */
    public final float reserveLine() {
        // The returned Y is the top of the 8 px gap, meant to be passed later as startY to
        // drawOutlineBox.
        float y = cursorY;
        cursorY += 8;
        return y;
    }

    /** Draw centered text inside a rounded outline pill, wrapping if wider than the content.
     *
     *  <p>The pill has a padding margin, so the text is laid out against a
     *  narrower inner width. */
    public final void drawCenteredPill(String text, TextPaint tp) {
        float w = tp.measureText(text);
        float pad = 12;
        // Inner + 2px fudge → StaticLayout can squeeze single line into pill
        float innerW = Math.min(w, contentWidth - 24) + 2;
        StaticLayout l = buildLayout(text, tp, (int)innerW, Layout.Alignment.ALIGN_CENTER);
        // The pill's width comes from the layout width plus 12 px on each side, but its height
        // adds only 6 px above and 6 px below the text.
        float pillW = (l.getWidth() + pad*2);
        float h = l.getHeight() + pad;
        float left = marginLeft + (contentWidth - pillW)/2f;
        if (canvas != null) canvas.drawRoundRect(new RectF(left, cursorY, left+pillW, cursorY+h), 6, 6, strokePaint);
        drawLayout(l, left+pad, cursorY+pad/2f);
        cursorY += h;
    }

    /** Fixed four-column layout as (start, width) pairs, mirrored for RTL. */
    public final float[] computeColumnPositions() {
        float totalW = contentWidth;
        // The three fixed shares add up to 0.53 of the width, and colW4 takes the rest less 18 px;
        // on 368 px that gives 47.84, 69.92, 77.28 and 154.96.
        float colW1 = totalW * 0.13f;
        float colW2 = totalW * 0.19f;
        float colW3 = totalW * 0.21f;
        float colW4 = totalW - colW1 - colW2 - colW3 - 18; // three 6px gaps between columns
        // Pairs go in reading order, with the widest column (colW4) first, then colW1, colW2 and
        // colW3; index 2k is a start and index 2k+1 is a width.
        float[] positions = new float[8];
        if (rtl) {
            // In RTL the first pair ends at marginRight and each following pair ends 6 px before
            // the start of the previous one, so array order still runs from the reading-start
            // edge.
            positions[0] = marginRight - colW4;
            positions[1] = colW4;
            positions[2] = positions[0] - 6 - colW1;
            positions[3] = colW1;
            positions[4] = positions[2] - 6 - colW2;
            positions[5] = colW2;
            positions[6] = positions[4] - 6 - colW3;
            positions[7] = colW3;
        } else {
            positions[0] = marginLeft;
            positions[1] = colW4;
            positions[2] = marginLeft + colW4 + 6;
            positions[3] = colW1;
            positions[4] = marginLeft + colW4 + 6 + colW1 + 6;
            positions[5] = colW2;
            positions[6] = marginLeft + colW4 + 6 + colW1 + 6 + colW2 + 6;
            positions[7] = colW3;
        }
        return positions;
    }

    /** Column bounds from weights; a weight of 0 or less shares the remaining width. */
    public final float[][] computeColumnBounds(float[] colWidths) {
        // Weights are fractions of contentWidth; for example {0.2, 0, 0} on 368 gives 73.6 to the
        // fixed column and 147.2 to each flex column. Unlike computeColumnPositions, there are no
        // gaps between columns.
        float totalW = contentWidth;
        // Calculate fixed widths (weight > 0)
        float fixedTotal = 0;
        int flexCount = 0;
        for (float weight : colWidths) {
            if (weight > 0) fixedTotal += weight * totalW;
            else flexCount++;
        }
        // Distribute remaining width equally among flex columns
        float flexWidth = (flexCount > 0) ? (totalW - fixedTotal) / flexCount : 0;

        float[][] positions = new float[colWidths.length][2]; // [start, width]
        // In RTL the cursor starts at marginRight and each width is subtracted before it is
        // stored, so every stored start is still the cell's left edge and index 0 is the
        // reading-start column.
        float currentX = rtl ? marginRight : marginLeft;

        for (int i = 0; i < colWidths.length; i++) {
            float w = (colWidths[i] > 0) ? colWidths[i] * totalW : flexWidth;
            if (rtl) {
                currentX -= w;
                positions[i][0] = currentX;
            } else {
                positions[i][0] = currentX;
                currentX += w;
            }
            positions[i][1] = w;
        }
        return positions;
    }

    // --- Core Drawing Primitives ---
    /** Dashed divider: 6px dashes with 4px gaps, 2px thick. */
    public final void drawDottedLine() {
        if (canvas != null) {
            float y = cursorY;
            // Each 10 px step draws a 6 px dash and leaves a 4 px gap; the last dash is clipped at
            // marginRight.
            for (float x = marginLeft; x < marginRight; x += 10) {
                canvas.drawRect(x, y, Math.min(x + 6, marginRight), y + 2, fillPaint);
            }
        }
        cursorY += 2;
    }
    /** Double rule — two 2px bars with a 3px gap. */
    public final void drawDoubleRule() {
        // The two 2 px bars and the 3 px gap make the cursor advance 7 px in all.
        drawFullWidthBar(2);
        cursorY += 3;
        drawFullWidthBar(2);
    }

    public final void drawLayout(StaticLayout l, float x, float y) {
        if (canvas == null) return;
        // The translation puts the layout's origin at (x, y); save and restore undo it so later
        // absolute coordinates are not shifted.
        canvas.save(); canvas.translate(x, y); l.draw(canvas); canvas.restore();
    }

    public final void drawFullWidthBar(float thickness) {
        if (canvas != null) canvas.drawRect(marginLeft, cursorY, marginRight, cursorY + thickness, fillPaint);
        cursorY += thickness;
    }

    /** Copy of {@code p} in white, or in black when {@link #invert} is set. */
    public final TextPaint maskPaint(TextPaint p) {
        // The colour is set on a copy, so the caller's paint keeps its own colour.
        TextPaint copy = new TextPaint(p);
        copy.setColor(invert ? Color.BLACK : Color.WHITE);
        return copy;
    }

    public final StaticLayout buildLayout(CharSequence src, TextPaint p, float width, Layout.Alignment align) {
        // Widths are truncated to int and raised to at least 1, so callers that subtract padding
        // from a small width still pass a positive value to the builder.
        int w = Math.max(1, (int) width);
        // Line height is 1.05 times normal. Font padding is off, so getHeight is exactly the text
        // block that callers add to cursorY.
        StaticLayout.Builder b = StaticLayout.Builder.obtain(src, 0, src.length(), p, w)
                .setAlignment(align)
                .setTextDirection(rtl ? TextDirectionHeuristics.RTL : TextDirectionHeuristics.LTR)
                .setLineSpacing(0, 1.05f)
                .setIncludePad(false);
        return b.build();
    }

    /** Pairs a label with a value. If both fit one line, draw them on one baseline with a
     *  dotted leader between them; otherwise fall back to {@link #drawSplitRow}. */
    public final void drawPairRow(String label, String value, TextPaint labelPaint, TextPaint valuePaint) {
        float labelW = labelPaint.measureText(label);
        float valueW = valuePaint.measureText(value);
        // Both texts plus room for the leader
        float reserve = labelW + valueW + 30;
        if (reserve > contentWidth) {
            drawSplitRow(label, value, labelPaint, valuePaint);
            return;
        }
        // Single baseline: max(ascent) so the label and value sit on the same line.
        float ascent = Math.max(-labelPaint.ascent(), -valuePaint.ascent());
        float baseline = cursorY + ascent;
        if (canvas != null) {
            // Label at the reading-start edge (marginRight in RTL, marginLeft in LTR).
            labelPaint.setTextAlign(rtl ? Paint.Align.RIGHT : Paint.Align.LEFT);
            canvas.drawText(label, rtl ? marginRight : marginLeft, baseline, labelPaint);
            // These paints are shared fields, so alignment goes back to LEFT right after each
            // drawText, and other methods can still lay out text from the left.
            labelPaint.setTextAlign(Paint.Align.LEFT);
            // Value at the opposite edge, then a dotted leader between the two.
            valuePaint.setTextAlign(rtl ? Paint.Align.LEFT : Paint.Align.RIGHT);
            canvas.drawText(value, rtl ? marginLeft : marginRight, baseline, valuePaint);
            valuePaint.setTextAlign(Paint.Align.LEFT);
            // The leader fills the gap between the two texts less 8 px at each end: 2x2 dots every
            // 7 px, centred 2 px above the baseline, stopping before any dot would pass hend.
            float hstart = rtl ? marginLeft + valueW : marginLeft + labelW;
            float hend = rtl ? marginRight - labelW : marginRight - valueW;
            hstart += 8; hend -= 8;
            float dy = baseline - 2;
            for (float x = hstart; x + 2 <= hend; x += 7) {
                canvas.drawRect(x, dy - 1, x + 2, dy + 1, fillPaint);
            }
        }
        // Row height is the larger ascent plus the larger descent, which is one line of text.
        cursorY += ascent + Math.max(labelPaint.descent(), valuePaint.descent());
    }

    /** Draw a title flanked by 3px horizontal rules running out to the margins. */
    public final void drawCenteredRule(String title, TextPaint tp) {
        float w = tp.measureText(title);
        float pad = 12;
        // Same trick as drawCenteredPill — measure inner first to avoid line wrap
        float innerW = Math.min(w, contentWidth - 60) + 2;
        StaticLayout l = buildLayout(title, tp, (int)innerW, Layout.Alignment.ALIGN_CENTER);
        float left = marginLeft + (contentWidth - l.getWidth())/2f;
        // Both 3 px rules are centred on half the layout height, which lines them up with a
        // single-line title.
        float midY = cursorY + l.getHeight()/2f;
        if (canvas != null) {
            canvas.drawRect(marginLeft, midY-1.5f, left-pad, midY+1.5f, fillPaint);
            canvas.drawRect(left+l.getWidth()+pad, midY-1.5f, marginRight, midY+1.5f, fillPaint);
        }
        drawLayout(l, left, cursorY);
        cursorY += l.getHeight();
    }

    /** Label+value that doesn't fit on one line: the label wraps beside the value. */
    public final void drawSplitRow(String label, String value, TextPaint lp, TextPaint vp) {
        // Shrink the value to at most 65% of the width; fitPaint never
        // inflates a value already inside the bound.
        float valRoom = contentWidth * 0.65f - 12;
        vp = fitPaint(vp, value, valRoom);
        float valW = vp.measureText(value);
        // fitPaint stops at 0.6, so a value wider than about 1.67 times valRoom still overflows;
        // it is then stacked under the label as two full-width blocks.
        if (valW > valRoom) {
            // Value doesn't fit even at the scale floor: label wrapped above, value below
            // aligned to the opposite edge.
            drawWrappedText(label, lp, Layout.Alignment.ALIGN_NORMAL);
            drawWrappedText(value, vp, Layout.Alignment.ALIGN_OPPOSITE);
            return;
        }
        // The label gets whatever the value leaves, less a 12 px gap, but never less than 35% of
        // the content width.
        float labelRoom = Math.max(contentWidth * 0.35f, contentWidth - valW - 12);
        StaticLayout l = buildLayout(label, lp, labelRoom, Layout.Alignment.ALIGN_NORMAL);
        // Uses the baseline of the label's first line, or the paint's ascent when the layout has
        // no lines.
        float labelBase = l.getLineCount() > 0 ? l.getLineBaseline(0) : -lp.ascent();
        float valBase = Math.max(labelBase, -vp.ascent());
        // The deeper of the two first-line baselines becomes the shared baseline, and the label
        // block is pushed down by the difference so its first line sits level with the value.
        float labelY = cursorY + (valBase - labelBase);
        // In RTL the label block is placed flush against marginRight.
        drawLayout(l, rtl ? marginRight - labelRoom : marginLeft, labelY);
        if (canvas != null) {
            vp.setTextAlign(rtl ? Paint.Align.LEFT : Paint.Align.RIGHT);
            canvas.drawText(value, rtl ? marginLeft : marginRight, cursorY + valBase, vp);
            vp.setTextAlign(Paint.Align.LEFT);
        }
        // The row height is the taller of the label block (with its offset) and the single value
        // line.
        cursorY += Math.max(labelY - cursorY + l.getHeight(), valBase + vp.descent());
    }

    /** Two signature lines with their captions below. */
    public final void drawSignatureLine(TextPaint tp) {
        // Two lines, each (contentWidth - 24) / 2 wide with a 24 px gap between them; the 34 px
        // drop leaves space above them for signing.
        float w = (contentWidth - 24f) / 2f;
        float left = marginLeft;
        float right = marginRight;
        cursorY += 34;
        if (canvas != null) {
            canvas.drawRect(left, cursorY, left+w, cursorY+2, fillPaint);
            canvas.drawRect(right-w, cursorY, right, cursorY+2, fillPaint);
        }
        cursorY += 6;

        // Captions below each line; the receiver caption sits on the reading-start side.
        StaticLayout receiverLabel = buildLayout("\u0627\u0644\u0645\u0633\u062a\u0644\u0645", tp, w, Layout.Alignment.ALIGN_CENTER);
        StaticLayout delivererLabel = buildLayout("\u0627\u0644\u0645\u0633\u0644\u0650\u0651\u0645", tp, w, Layout.Alignment.ALIGN_CENTER);
        // receiverLabel goes under the right line in RTL and the left line in LTR, and
        // delivererLabel takes the other side.
        drawLayout(receiverLabel, rtl ? right - w : left, cursorY);
        drawLayout(delivererLabel, rtl ? left : right - w, cursorY);
        cursorY += (float) Math.max(receiverLabel.getHeight(), delivererLabel.getHeight());
    }

    /** Advance the cursor by {@code y}. */
    public final void advanceCursor(float y) { cursorY += y; }

    /** Text wrapped to the full content width at the current cursor. */
    public final void drawWrappedText(String text, TextPaint tp, Layout.Alignment align) {
        StaticLayout l = buildLayout(text, tp, contentWidth, align);
        drawLayout(l, marginLeft, cursorY);
        cursorY += (float)l.getHeight();
    }

    /** Draw a header bar: white title and number on a black rounded box. */
    public final void drawHeaderBar(String title, String num) {
        TextPaint tp = whitePaint;
        // A fresh paint at hugerPaint's size and typeface on every call, so setting its colour and
        // alignment never touches the shared paints.
        TextPaint numPaint = createPaint(hugerPaint.getTextSize(), hugerPaint.getTypeface());
        numPaint.setColor(Color.WHITE);
        float numW = numPaint.measureText(num);
        float pad = 20, tpad = 10;
        // Leave room for the number on the opposite side
        float maxW = Math.max(contentWidth * 0.3f, contentWidth - pad - numW - 12);
        StaticLayout l = buildLayout(title, tp, maxW, Layout.Alignment.ALIGN_NORMAL);
        // The bar's inner height is the taller of the title block and one number line; 10 px is
        // added above and below.
        float h = Math.max(l.getHeight(), numPaint.descent() - numPaint.ascent());
        float th = h + pad; // total height of the black bar
        float left = marginLeft, right = marginRight;
        if (canvas != null) {
            canvas.drawRoundRect(new RectF(left, cursorY, right, cursorY+th), 8, 8, fillPaint);
            float ttop = cursorY + tpad;
            float oy = ttop + (h - l.getHeight())/2f;
            boolean rtl = this.rtl;
            // In RTL the title's box starts at right - tpad - maxW, so its right edge sits 10 px
            // inside the bar.
            drawLayout(l, rtl ? right-tpad-maxW : left+tpad, oy);
            // Number at the opposite edge, vertically centered in the bar.
            float numY = ttop + (h - (numPaint.descent() - numPaint.ascent()))/2f - numPaint.ascent();
            numPaint.setTextAlign(rtl ? Paint.Align.LEFT : Paint.Align.RIGHT);
            canvas.drawText(num, rtl ? left+tpad : right-tpad, numY, numPaint);
        }
        cursorY += th;
    }

    /** Table row renderer: wrapped cells, optional per-cell shading, then black borders
     *  around the row and between cells. Numeric cells are scaled down to fit.
     *  {@code shade[i]} == 2 → solid fill; any other non-zero → dot stipple; 0 → clear.
     *  Shading is skipped in invert mode. {@code ls} is the border stroke width. */
    public final void drawTable(float[][] cols, CharSequence[] cells, TextPaint[] font,
            Layout.Alignment[] align, float ls, int[] shade) {
        // Each cell is laid out in its column width less 12 (6 px padding on each side); the row
        // height is the tallest cell plus 12.
        StaticLayout[] ls2 = new StaticLayout[cols.length]; float rh2 = 0;
        for (int i = 0; i < cols.length; i++) {
            CharSequence txt = cells[i] != null ? cells[i] : "";
            TextPaint cellPaint = font[i];
            // Auto-scale numeric columns to prevent misalignment/overflow
            String str = txt.toString();
            Matcher matcher = numericPattern.matcher(str);
            // Only cells made up entirely of digits, spaces and those separators are shrunk:
            // "1,250.00" qualifies, while "12 kg" keeps its size and wraps.
            if (matcher.matches()) {
                cellPaint = fitPaint(cellPaint, str, cols[i][1]-12);
            }
            ls2[i] = buildLayout(txt, cellPaint, (int)(cols[i][1]-12), align[i]);
            rh2 = Math.max(rh2, ls2[i].getHeight());
        }
        rh2 += 12;
        Canvas c = canvas;
        // The loop stops at the shorter of cols and shade, so a short shade array leaves the
        // remaining cells clear.
        if (shade != null) {for (int i = 0; i < cols.length && i < shade.length; i++) {float cl = cols[i][0], ct = cursorY, cr = cl + cols[i][1], cb = ct + rh2; int k = shade[i]; // 0 → no fill
                       if (c != null && k != 0 && !invert) {
                           // k==2 → solid fill, otherwise staggered dots; borders are drawn on top afterwards.
                           Paint dot = fillPaint;
                           if (k == 2) {
                               c.drawRect(cl, ct, cr, cb, dot);
                           } else {
                               float spacing = 5f;
                               // The stipple uses rows 5 px apart, with odd rows shifted 2.5 px to
                               // stagger the dots; each 2x2 dot stays at least 2 px inside the
                               // cell's edges.
                               int j = 0; for (float y = ct + 3; y + 2 <= cb - 2; y += spacing, j++) for (float x = cl + 3 + ((j&1)==1 ? 2.5f : 0); x + 2 <= cr - 2; x += 5) {
                                   c.drawRect(x,y,x+2,y+2,dot);
                               }
                           }
                       }
                   }
            }

        for (int i = 0; i < cols.length; i++) {
            StaticLayout ls_ = ls2[i];
            float x = cols[i][0] + 6;
            // Each cell is centred vertically within the padded row height.
            float ty = cursorY + 6 + (rh2-12-ls_.getHeight())/2f;
            drawLayout(ls_, x, ty);
        }
        // Stroke border last, on top of any fill
        if (c != null) {
            Paint b = new Paint(); b.setColor(Color.BLACK); b.setStyle(Paint.Style.STROKE); b.setStrokeWidth(ls);
            // The outer border spans the whole content width whatever the column bounds are, inset
            // by half the stroke width so the stroke stays within the margins.
            float l = marginLeft + ls/2f, r = marginRight - ls/2f, t = cursorY, bb = cursorY + rh2;
            c.drawRect(l, t, r, bb, b);
            for (int i = 0; i < cols.length-1; i++) {
                // A separator goes after every cell but the last: at the right edge of cell i in
                // LTR, and at its left (start) edge in RTL, where cells run right to left.
                float x = rtl ? cols[i][0] : cols[i][0]+cols[i][1];
                c.drawLine(x, t, x, t+rh2, b);
            }
        }
        cursorY += rh2;
    }
}
