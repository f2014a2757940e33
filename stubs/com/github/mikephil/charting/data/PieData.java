/*
 * Stand-in for MPAndroidChart's PieData (com.github.mikephil.charting, JitPack-only): what a pie chart shows.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.PercentFormatter;

public class PieData {
    public final PieDataSet dataSet;
    public PercentFormatter valueFormatter;
    public float valueTextSize = 10f;

    public PieData(PieDataSet dataSet) {
        this.dataSet = dataSet;
    }

    public void setValueFormatter(PercentFormatter formatter) { valueFormatter = formatter; }
    public void setValueTextSize(float size) { valueTextSize = size; }
}
