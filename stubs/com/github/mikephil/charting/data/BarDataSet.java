/*
 * Stand-in for MPAndroidChart's BarDataSet (com.github.mikephil.charting, JitPack-only): the bars of one series, their colours and label.
 */
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class BarDataSet {
    public final List<BarEntry> entries;
    public final String label;
    public int[] colors = {0xFF4A90D9};
    public float valueTextSize = 10f;

    public BarDataSet(List<BarEntry> entries, String label) {
        this.entries = new ArrayList<>(entries);
        this.label = label;
    }

    public void setColors(int... colors) { this.colors = colors; }
    public void setValueTextSize(float size) { valueTextSize = size; }
}
