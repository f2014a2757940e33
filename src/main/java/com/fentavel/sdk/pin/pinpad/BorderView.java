/*
 * Plain view that fills itself white and strokes a grey frame around its measured bounds.
 * onMeasure caches the size and onDraw draws from it, with linePaint and strokeWidth supplied by
 * the owner.
 */
package com.fentavel.sdk.pin.pinpad;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public final class BorderView extends View {
    public int height;
    public Paint linePaint;
    public int width;

    public int strokeWidth;

    public BorderView(final Context context, final AttributeSet attrs,
                      final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public final void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.WHITE);
        // The paint is restyled on every draw, so a new strokeWidth takes effect at the next
        // redraw.
        linePaint.setColor(Color.parseColor("#a2a6ab"));
        linePaint.setStrokeWidth(strokeWidth);
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);

        // 左边框
        canvas.drawLine(0, 0, 0, height, linePaint);
        // 右边框
        canvas.drawLine(width, 0, width, height, linePaint);
        // 上边框
        canvas.drawLine(0, 0, width, 0, linePaint);
        // 底边框
        canvas.drawLine(0, height, width, height, linePaint);

        // A stroke is centred on its line, so the edge lines at 0 and at width or height show only
        // their inner half; this rectangle, one pixel inside, adds a frame that stays fully
        // visible.
        canvas.drawRect(0,  0,  width -1,  height -1, linePaint);
    }

    @Override
    public final void onMeasure(final int widthMeasureSpec,
                             final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = this.getMeasuredWidth();
        height = this.getMeasuredHeight();

    }
}
