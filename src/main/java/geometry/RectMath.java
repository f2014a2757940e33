/*
 * Rectangle arithmetic for the label layouts.
 */
package geometry;

import android.graphics.RectF;

public final class RectMath {
    /** base moved down by the given share of the rectangle's height. */
    public static float offsetByHeight(RectF rect, float share, float base) {
        return base + rect.height() * share;
    }
}
