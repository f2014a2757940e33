/*
 * Stand-in for MPAndroidChart's XAxis (com.github.mikephil.charting, JitPack-only): how a bar chart labels its bars.
 */
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;

public class XAxis {
    public IndexAxisValueFormatter valueFormatter;
    public float textSize = 10f;
    public int labelCount = 6;
    public float yOffset;

    public void setValueFormatter(IndexAxisValueFormatter formatter) { valueFormatter = formatter; }
    public void setTextSize(float size) { textSize = size; }
    public void setLabelCount(int count) { labelCount = count; }
    public void setYOffset(float offset) { yOffset = offset; }
}
