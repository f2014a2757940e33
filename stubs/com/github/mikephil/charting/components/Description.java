/*
 * Stand-in for MPAndroidChart's Description (com.github.mikephil.charting, JitPack-only): the text drawn in a chart's corner.
 */
package com.github.mikephil.charting.components;

public class Description {
    public String text = "";
    public boolean enabled = true;

    public void setText(String text) {
        this.text = text;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
