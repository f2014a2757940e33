/*
 * Stand-in for MPAndroidChart's PercentFormatter (com.github.mikephil.charting, JitPack-only): a pie value as a percentage.
 */
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.charts.PieChart;

import java.util.Locale;

public class PercentFormatter {
    public final PieChart chart;

    public PercentFormatter(PieChart chart) {
        this.chart = chart;
    }

    public String getFormattedValue(float percent) {
        return String.format(Locale.ROOT, "%.1f %%", percent);
    }
}
