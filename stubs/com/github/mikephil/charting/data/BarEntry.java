/*
 * Stand-in for MPAndroidChart's BarEntry (com.github.mikephil.charting, JitPack-only): one bar, at index x with height y.
 */
package com.github.mikephil.charting.data;

public class BarEntry {
    public final float x;
    public final float y;

    public BarEntry(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
