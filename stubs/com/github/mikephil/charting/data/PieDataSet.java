/*
 * Stand-in for MPAndroidChart's PieDataSet (com.github.mikephil.charting, JitPack-only): the slices of a pie, their colours and label.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.utils.MPPointF;

import java.util.ArrayList;
import java.util.List;

public class PieDataSet {
    public final List<PieEntry> entries;
    public final String label;
    public int[] colors = {0xFF4A90D9};
    public boolean drawIcons;
    public float sliceSpace;
    public MPPointF iconsOffset;
    public float selectionShift;

    public PieDataSet(List<PieEntry> entries, String label) {
        this.entries = new ArrayList<>(entries);
        this.label = label;
    }

    public void setColors(int... colors) { this.colors = colors; }
    public void setDrawIcons(boolean drawIcons) { this.drawIcons = drawIcons; }
    public void setSliceSpace(float space) { sliceSpace = space; }
    public void setIconsOffset(MPPointF offset) { iconsOffset = offset; }
    public void setSelectionShift(float shift) { selectionShift = shift; }
}
