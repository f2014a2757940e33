/*
 * Draws a decorated background for an iText table cell inside the cell rectangle shrunk by
 * padding. The layers are a rounded gradient or solid fill, faint circles clipped to that shape,
 * an accent bar, a border and corner brackets, each switched on by the public fields. owner
 * supplies the PDF writer for the gradient and the run direction. Layers are painted in that
 * order, each over the last, between a single saveState and restoreState, so colors and line
 * widths set here never reach other cell content.
 */
package melveno.reports;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfGState;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPCellEvent;
import com.itextpdf.text.pdf.PdfShading;
import com.itextpdf.text.pdf.PdfShadingPattern;

public final class RoundedCellDecorator implements PdfPCellEvent {
    public final CellStyleConfig owner;
    public float cornerRadius = 8.0f;
    public float borderWidth = 0.8f;
    public float padding = 1.5f;
    public BaseColor gradientStart;
    public BaseColor gradientEnd;
    public BaseColor borderColor;
    public boolean drawCorners;
    public boolean drawBubbles;
    public BaseColor accentColor;
    // When set, draws on canvas 2 of the cell's canvases instead of canvas 1.
    public boolean useOverContent;

    public RoundedCellDecorator(CellStyleConfig cellStyleConfig) {
        this.owner = cellStyleConfig;
    }

    @Override
    public final void cellLayout(PdfPCell pdfPCell, Rectangle rectangle, PdfContentByte[] contentByte) {
        // Index 1 is iText's background canvas and index 2 its line canvas; both lie under the
        // text canvas, so the cell text stays on top either way.
        PdfContentByte cb = contentByte[useOverContent ? 2 : 1];
        float x = rectangle.getLeft() + padding;
        float y = rectangle.getBottom() + padding;
        float width = rectangle.getWidth() - padding * 2;
        float height = rectangle.getHeight() - padding * 2;
        if (width <= 0 || height <= 0) return;
        // The radius is capped at half the shorter side: with the default 8 and an inner height of
        // 10 the radius becomes 5, so the ends turn into half circles.
        float radius = Math.min(cornerRadius, Math.min(width, height) / 2);
        cb.saveState();
        if (gradientStart != null && gradientEnd != null) {
            PdfShading shading = PdfShading.simpleAxial(owner.writer, x, y + height, x + width, y, gradientStart, gradientEnd);
            PdfShadingPattern sp = new PdfShadingPattern(shading);
            cb.setShadingFill(sp);
            cb.roundRectangle(x, y, width, height, radius);
            cb.fill();
        } else if (gradientStart != null) {
            cb.setColorFill(gradientStart);
            cb.roundRectangle(x, y, width, height, radius);
            cb.fill();
        }
        if (drawBubbles) {
            // The inner save confines the clip and the 0.1 opacity to the circles, so the layers
            // drawn later are neither clipped nor faded.
            cb.saveState();
            cb.roundRectangle(x, y, width, height, radius);
            cb.clip();
            cb.newPath();
            PdfGState gs = new PdfGState();
            gs.setFillOpacity(0.1f);
            cb.setGState(gs);
            cb.setColorFill(CellStyleConfig.bubbleColor);
            float r1 = height * 0.75f;
            cb.circle(x + width * 0.1f, y + height * 1.05f, r1);
            cb.fill();
            float r2 = height * 0.45f;
            cb.circle(x + width * 0.42f, y - height * 0.15f, r2);
            cb.fill();
            float r3 = height * 0.55f;
            cb.circle(x + width * 0.98f, y + height * 0.2f, r3);
            cb.fill();
            cb.restoreState();
        }
        if (accentColor != null) {
            cb.setColorFill(accentColor);
            float barW = 3.5f;
            // Run direction 3 is iText's right-to-left value, which moves the 3.5-wide bar to the
            // right edge.
            float barX = owner.runDirection == 3 ? x + width - barW : x;
            cb.roundRectangle(barX, y + 4.0f, barW, height - 8.0f, 1.7f);
            cb.fill();
        }
        if (borderColor != null) {
            cb.setColorStroke(borderColor);
            cb.setLineWidth(borderWidth);
            cb.roundRectangle(x, y, width, height, radius);
            cb.stroke();
        }
        if (drawCorners) {
            // Each bracket arm is 22% of the shorter side, for example 4.4 for a 50 by 20 area;
            // the four L shapes below form one path that is stroked once.
            float cornerLen = Math.min(width, height) * 0.22f;
            cb.setColorStroke(CellStyleConfig.cornerColor);
            cb.setLineWidth(2.0f);
            float top = y + height;
            float bottom = y;

            cb.moveTo(x, top - cornerLen);
            cb.lineTo(x, top);
            cb.lineTo(x + cornerLen, top);

            cb.moveTo(x + width - cornerLen, top);
            cb.lineTo(x + width, top);
            cb.lineTo(x + width, top - cornerLen);

            cb.moveTo(x + width, bottom + cornerLen);
            cb.lineTo(x + width, bottom);
            cb.lineTo(x + width - cornerLen, bottom);

            cb.moveTo(x + cornerLen, bottom);
            cb.lineTo(x, bottom);
            cb.lineTo(x, bottom + cornerLen);
            cb.stroke();
        }
        cb.restoreState();
    }
}
