/*
 * Draws a block of label rows into the rectangle it is given, acting as a RectConsumer for a
 * LabelItemRenderer. Modes 0 and 1 hand the rows to LabelRenderer.drawInfoList. Other modes draw
 * each row as a caption above its value. Each row is a String array with the caption at index 0
 * and the value at index 1.
 */
package melveno.reports;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Layout;

import java.util.ArrayList;
import java.util.List;

import geometry.RectMath;

public final class LabelFitRenderer implements RectConsumer {
    public LabelFitRenderer(LabelItemRenderer labelitemrenderer, List arraylist, int i) {
        mode = i;
        renderer = labelitemrenderer;
        rows = arraylist;
    }

    public final int mode;
    public final LabelItemRenderer renderer;
    public final List rows;

    @Override
    public void accept(RectF bounds) {
        switch (mode) {
            case 0:
                LabelRenderer.drawInfoList(renderer, rows, bounds);
                break;
            case 1:
                LabelRenderer.drawInfoList(renderer, rows, bounds);
                break;
            default:
                // Nothing is drawn when there are no rows. A single row shows only its value,
                // centred over the whole area at font 4.4.
                if (!rows.isEmpty())
                    if (rows.size() == 1) {
                        LabelRenderer.drawCenteredText(renderer.canvas, ((String[]) rows.get(0))[1], bounds, renderer.scaleFont(4.4F), true, Color.BLACK);
                    } else {
                        // Columns are laid out right to left, each with a caption above its value
                        float columnWidth = bounds.width() / rows.size();
                        Paint paint = new Paint();
                        paint.setColor(Color.BLACK);
                        // The stroke follows the renderer scale but is never under 1. For example,
                        // a scale of 3 gives 0.6, which is raised to 1.0.
                        paint.setStrokeWidth(Math.max(1.0F, renderer.scale * 0.2F));

                        int i = 0;
                        while (i < rows.size()) {
                            float columnRight = bounds.right - (float) i * columnWidth;
                            RectF column = new RectF(columnRight - columnWidth, bounds.top, columnRight, bounds.bottom);

                            // A divider is drawn on each column's right edge except the first, so
                            // lines appear only between columns. It stops 15% of the height above
                            // the bottom, and its top comes from RectMath.offsetByHeight.
                            if (i > 0) {
                                float lineTop = RectMath.offsetByHeight(bounds, 0.15F, bounds.top);
                                renderer.canvas.drawLine(columnRight, lineTop, columnRight, bounds.bottom - bounds.height() * 0.15F, paint);
                            }

                            // The caption takes the upper part of the column, ending at
                            // RectMath.offsetByHeight(column, 0.45, top), and the value fills the
                            // rest down to the bottom.
                            RectF captionRect = new RectF(column.left, column.top, column.right, RectMath.offsetByHeight(column, 0.45F, column.top));
                            RectF valueRect = new RectF(column.left, captionRect.bottom, column.right, column.bottom);
                            LabelRenderer.drawText(renderer.canvas, ((String[]) rows.get(i))[0], captionRect, renderer.scaleFont(2.6F), false, 1, Layout.Alignment.ALIGN_CENTER, Color.BLACK);
                            LabelRenderer.drawCenteredText(renderer.canvas, ((String[]) rows.get(i))[1], valueRect, renderer.scaleFont(3.8F), true, Color.BLACK);
                            i++;
                        }

                    }
                break;
        }

    }
}
