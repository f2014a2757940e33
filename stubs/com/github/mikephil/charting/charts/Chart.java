/*
 * Stand-in for MPAndroidChart's Chart base view (com.github.mikephil.charting, JitPack-only): the
 * description and legend every chart has, and the drawing of both.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;

import java.util.List;

public abstract class Chart extends View {
    protected final Description description = new Description();
    protected final Legend legend = new Legend();
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    protected Chart(Context context) {
        super(context);
    }

    protected Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    protected float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    /** Height the legend takes along the top or bottom edge. */
    protected float legendHeight(int entries) {
        if (entries == 0 || legend.drawInside) {
            return 0;
        }
        float line = dp(Math.max(legend.textSize, legend.formSize)) + dp(legend.yEntrySpace) + dp(4);
        return legend.orientation == Legend.LegendOrientation.VERTICAL ? line * entries : line;
    }

    /** Draws one colour mark and label per entry, where the legend settings place them. */
    protected void drawLegend(Canvas canvas, List<String> labels, List<Integer> colors) {
        if (labels.isEmpty()) {
            return;
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(dp(legend.textSize));
        float form = dp(legend.formSize);
        float line = dp(Math.max(legend.textSize, legend.formSize)) + dp(legend.yEntrySpace) + dp(4);
        boolean vertical = legend.orientation == Legend.LegendOrientation.VERTICAL;
        float total = vertical ? line * labels.size() : line;
        float y = legend.verticalAlignment == Legend.LegendVerticalAlignment.TOP
                ? dp(legend.yOffset) + line : getHeight() - dp(legend.yOffset) - total + line;
        boolean right = legend.horizontalAlignment == Legend.LegendHorizontalAlignment.RIGHT;
        float x = right ? getWidth() - dp(4) : dp(4);
        for (int i = 0; i < labels.size(); i++) {
            String label = labels.get(i) == null ? "" : labels.get(i);
            float width = form + dp(4) + paint.measureText(label);
            float left = right ? x - width : x;
            paint.setColor(colors.get(i));
            if (legend.form == Legend.LegendForm.CIRCLE) {
                canvas.drawCircle(left + form / 2, y - form / 2, form / 2, paint);
            } else {
                canvas.drawRect(left, y - form, left + form, y, paint);
            }
            paint.setColor(Color.DKGRAY);
            canvas.drawText(label, left + form + dp(4), y, paint);
            if (vertical) {
                y += line;
            } else {
                x = right ? left - dp(legend.xEntrySpace) : left + width + dp(legend.xEntrySpace);
            }
        }
    }

    /** Draws the description text in the bottom right corner. */
    protected void drawDescription(Canvas canvas) {
        if (!description.enabled || description.text == null || description.text.isEmpty()) {
            return;
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.DKGRAY);
        paint.setTextSize(dp(8));
        paint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(description.text, getWidth() - dp(4), getHeight() - dp(4), paint);
        paint.setTextAlign(Paint.Align.LEFT);
    }
}
