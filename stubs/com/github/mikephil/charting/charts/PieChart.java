/*
 * Stand-in for MPAndroidChart's PieChart (com.github.mikephil.charting, JitPack-only): a plain view
 * that keeps the pie data it is given and draws one slice per entry with its label (and percentage
 * when asked), the hole with its centre text, and the legend. It draws at once instead of
 * animating; rotating and tapping are not offered.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.util.ArrayList;
import java.util.List;

public class PieChart extends Chart {
    private PieData data;
    private int entryLabelColor = Color.WHITE;
    private float entryLabelTextSize = 13f;
    private boolean usePercentValues;
    private float extraLeft, extraTop, extraRight, extraBottom;
    private float dragDecelerationFrictionCoef;
    private boolean drawHole = true;
    private int holeColor = Color.WHITE;
    private int transparentCircleColor = Color.WHITE;
    private int transparentCircleAlpha = 100;
    private float holeRadius = 50f;
    private float transparentCircleRadius = 55f;
    private boolean drawCenterText = true;
    private CharSequence centerText = "";
    private float rotationAngle = 270f;
    private boolean rotationEnabled;
    private boolean highlightPerTap;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void animateY(int durationMillis, Easing easing) {
        invalidate();
    }

    public void setEntryLabelColor(int color) { entryLabelColor = color; }
    public void setEntryLabelTextSize(float size) { entryLabelTextSize = size; }
    public void setUsePercentValues(boolean enabled) { usePercentValues = enabled; }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
        extraLeft = left;
        extraTop = top;
        extraRight = right;
        extraBottom = bottom;
    }

    public void setDragDecelerationFrictionCoef(float coef) { dragDecelerationFrictionCoef = coef; }
    public void setDrawHoleEnabled(boolean enabled) { drawHole = enabled; }
    public void setHoleColor(int color) { holeColor = color; }
    public void setTransparentCircleColor(int color) { transparentCircleColor = color; }
    public void setTransparentCircleAlpha(int alpha) { transparentCircleAlpha = alpha; }
    public void setHoleRadius(float percent) { holeRadius = percent; }
    public void setTransparentCircleRadius(float percent) { transparentCircleRadius = percent; }
    public void setDrawCenterText(boolean enabled) { drawCenterText = enabled; }
    public void setCenterText(CharSequence text) { centerText = text; }
    public void setRotationAngle(float angle) { rotationAngle = angle; }
    public void setRotationEnabled(boolean enabled) { rotationEnabled = enabled; }
    public void setHighlightPerTapEnabled(boolean enabled) { highlightPerTap = enabled; }

    public void setData(PieData data) {
        this.data = data;
        invalidate();
    }

    /** Clears any highlight; the stand-in highlights nothing. */
    public void highlightValues(Object[] highlights) {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || data.dataSet.entries.isEmpty()) {
            return;
        }
        PieDataSet set = data.dataSet;
        List<String> labels = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        float total = 0;
        for (int i = 0; i < set.entries.size(); i++) {
            total += Math.max(0, set.entries.get(i).value);
            labels.add(set.entries.get(i).label);
            colors.add(set.colors[i % set.colors.length]);
        }
        boolean verticalLegend = legend.orientation == Legend.LegendOrientation.VERTICAL;
        float legendWidth = 0;
        if (verticalLegend) {
            paint.setTextSize(dp(legend.textSize));
            for (String label : labels) {
                legendWidth = Math.max(legendWidth, paint.measureText(label == null ? "" : label));
            }
            legendWidth += dp(legend.formSize) + dp(8);
        }
        float left = dp(extraLeft) + (verticalLegend && legend.horizontalAlignment == Legend.LegendHorizontalAlignment.LEFT ? legendWidth : 0);
        float right = getWidth() - dp(extraRight) - (verticalLegend && legend.horizontalAlignment == Legend.LegendHorizontalAlignment.RIGHT ? legendWidth : 0);
        float top = dp(extraTop) + (!verticalLegend && legend.verticalAlignment == Legend.LegendVerticalAlignment.TOP ? legendHeight(1) : 0);
        float bottom = getHeight() - dp(extraBottom) - dp(12) - (!verticalLegend && legend.verticalAlignment == Legend.LegendVerticalAlignment.BOTTOM ? legendHeight(1) : 0);
        float radius = Math.max(1, Math.min(right - left, bottom - top) / 2);
        float cx = (left + right) / 2;
        float cy = (top + bottom) / 2;
        RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        float angle = rotationAngle;
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < set.entries.size(); i++) {
            PieEntry e = set.entries.get(i);
            float sweep = total == 0 ? 0 : Math.max(0, e.value) / total * 360f;
            paint.setColor(colors.get(i));
            canvas.drawArc(oval, angle, Math.max(0, sweep - set.sliceSpace / 2), true, paint);
            double mid = Math.toRadians(angle + sweep / 2);
            float labelRadius = drawHole ? radius * (1 + holeRadius / 100f) / 2 : radius * 0.65f;
            float lx = cx + (float) Math.cos(mid) * labelRadius;
            float ly = cy + (float) Math.sin(mid) * labelRadius;
            paint.setColor(entryLabelColor);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(dp(entryLabelTextSize));
            canvas.drawText(e.label == null ? "" : e.label, lx, ly, paint);
            String value = usePercentValues && data.valueFormatter != null
                    ? data.valueFormatter.getFormattedValue(total == 0 ? 0 : e.value / total * 100f)
                    : String.valueOf(e.value);
            paint.setTextSize(dp(data.valueTextSize));
            canvas.drawText(value, lx, ly + dp(data.valueTextSize) + dp(2), paint);
            angle += sweep;
        }
        if (drawHole) {
            paint.setColor(transparentCircleColor);
            paint.setAlpha(transparentCircleAlpha);
            canvas.drawCircle(cx, cy, radius * transparentCircleRadius / 100f, paint);
            paint.setAlpha(255);
            paint.setColor(holeColor);
            canvas.drawCircle(cx, cy, radius * holeRadius / 100f, paint);
            if (drawCenterText && centerText != null) {
                paint.setColor(Color.DKGRAY);
                paint.setTextSize(dp(12));
                String[] lines = centerText.toString().split("\n");
                float y = cy - (lines.length - 1) * dp(14) / 2;
                for (String line : lines) {
                    canvas.drawText(line, cx, y, paint);
                    y += dp(14);
                }
            }
        }
        paint.setTextAlign(Paint.Align.LEFT);
        drawLegend(canvas, labels, colors);
        drawDescription(canvas);
    }
}
