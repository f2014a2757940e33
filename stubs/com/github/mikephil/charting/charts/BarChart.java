/*
 * Stand-in for MPAndroidChart's BarChart (com.github.mikephil.charting, JitPack-only): a plain view
 * that keeps the bar data it is given and draws one bar per entry, with its value above it and its
 * x-axis label below, scaled to the largest value. Zooming is not offered.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.util.Collections;
import java.util.Locale;

public class BarChart extends Chart {
    private final XAxis xAxis = new XAxis();
    private BarData data;
    private boolean pinchZoom;
    private boolean drawGridBackground;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
        invalidate();
    }

    public void setData(BarData data) {
        this.data = data;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || data.dataSet.entries.isEmpty()) {
            return;
        }
        BarDataSet set = data.dataSet;
        float legendSpace = legendHeight(1);
        float top = dp(8) + (legend.verticalAlignment == Legend.LegendVerticalAlignment.TOP ? legendSpace : 0)
                + dp(set.valueTextSize);
        float bottom = getHeight() - dp(xAxis.textSize) - dp(8) - dp(xAxis.yOffset)
                - (legend.verticalAlignment == Legend.LegendVerticalAlignment.BOTTOM ? legendSpace : 0);
        float max = 0;
        float min = 0;
        for (BarEntry e : set.entries) {
            max = Math.max(max, e.y);
            min = Math.min(min, e.y);
        }
        float range = max - min == 0 ? 1 : max - min;
        float zeroY = bottom - (0 - min) / range * (bottom - top);
        if (drawGridBackground) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(0, top, getWidth(), bottom, paint);
        }
        int count = set.entries.size();
        float slot = getWidth() / (float) count;
        for (int i = 0; i < count; i++) {
            BarEntry e = set.entries.get(i);
            float center = slot * i + slot / 2;
            float half = slot * data.barWidth / 2;
            float y = bottom - (e.y - min) / range * (bottom - top);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(set.colors[i % set.colors.length]);
            canvas.drawRect(center - half, Math.min(y, zeroY), center + half, Math.max(y, zeroY), paint);
            paint.setColor(Color.DKGRAY);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(dp(set.valueTextSize));
            canvas.drawText(String.format(Locale.ROOT, "%.2f", e.y), center, Math.min(y, zeroY) - dp(2), paint);
            if (xAxis.valueFormatter != null) {
                paint.setTextSize(dp(xAxis.textSize));
                canvas.drawText(xAxis.valueFormatter.getFormattedValue(e.x), center, bottom + dp(xAxis.textSize) + dp(2), paint);
            }
            paint.setTextAlign(Paint.Align.LEFT);
        }
        paint.setColor(Color.GRAY);
        canvas.drawLine(0, zeroY, getWidth(), zeroY, paint);
        drawLegend(canvas, Collections.singletonList(set.label), Collections.singletonList(set.colors[0]));
        drawDescription(canvas);
    }
}
