/*
 * Stand-in for MPAndroidChart's BarData (com.github.mikephil.charting, JitPack-only): what a bar chart shows.
 */
package com.github.mikephil.charting.data;

public class BarData {
    public final BarDataSet dataSet;
    /** Width of a bar as a share of its slot, 0 to 1. */
    public float barWidth = 0.85f;

    public BarData(BarDataSet dataSet) {
        this.dataSet = dataSet;
    }

    public void setBarWidth(float width) { barWidth = width; }
}
