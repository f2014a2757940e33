/*
 * Stand-in for MPAndroidChart's ColorTemplate (com.github.mikephil.charting, JitPack-only): colour sets for data sets (this stand-in's own colours).
 */
package com.github.mikephil.charting.utils;

import android.graphics.Color;

public final class ColorTemplate {
    public static final int[] JOYFUL_COLORS = {
            Color.rgb(230, 90, 90), Color.rgb(245, 160, 60), Color.rgb(240, 210, 70),
            Color.rgb(110, 190, 90), Color.rgb(70, 160, 220), Color.rgb(150, 100, 200)};
    public static final int[] COLORFUL_COLORS = {
            Color.rgb(200, 40, 60), Color.rgb(250, 130, 20), Color.rgb(30, 140, 80),
            Color.rgb(20, 100, 190), Color.rgb(120, 50, 160)};
    public static final int[] VORDIPLOM_COLORS = {
            Color.rgb(190, 230, 180), Color.rgb(250, 240, 170), Color.rgb(250, 210, 160),
            Color.rgb(170, 210, 240), Color.rgb(245, 180, 190)};
    public static final int[] MATERIAL_COLORS = {
            Color.rgb(40, 170, 150), Color.rgb(240, 190, 20), Color.rgb(230, 80, 60),
            Color.rgb(50, 120, 210)};

    private ColorTemplate() {
    }
}
