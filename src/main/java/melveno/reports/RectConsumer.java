/*
 * Lets callers pass rectangle-handling code as a lambda or method reference.
 */
package melveno.reports;

import android.graphics.RectF;

/**
 * Callback that receives a rectangle.
 */
public interface RectConsumer {
    void accept(RectF rect);
}
