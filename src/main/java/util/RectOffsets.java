/*
 * Geometry helper of the label drawers: the point a given fraction of a rectangle's height below
 * a start, e.g. offsetByHeight(area, 0.10f, area.top) is 10% down from the top.
 */
package util;

import android.graphics.RectF;

public class RectOffsets {
    public static float offsetByHeight(RectF rect, float fraction, float start) {
        return start + rect.height() * fraction;
    }
}
