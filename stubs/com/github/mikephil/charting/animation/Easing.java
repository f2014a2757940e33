/*
 * Stand-in for MPAndroidChart's Easing (com.github.mikephil.charting, JitPack-only): the animation curve names; the stand-in charts draw at once.
 */
package com.github.mikephil.charting.animation;

public enum Easing {
    EaseInOutQuad
}
