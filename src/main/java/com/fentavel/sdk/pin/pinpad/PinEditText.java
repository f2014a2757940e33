/*
 * EditText that also draws a grey frame, cell dividers and one filled dot per character in
 * pinBuffer, sized from the dimensions cached by onMeasure. dotPaint, borderPaint and pinBuffer
 * are not created here and must be set before the first draw.
 */
package com.fentavel.sdk.pin.pinpad;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.EditText;

public final class PinEditText extends EditText {
    public Paint dotPaint;
    public int height;

    public int width;
    public StringBuffer pinBuffer;
    public byte maxLength;
    public int borderWidth;
    public Paint borderPaint;

    public PinEditText(final Context context, final AttributeSet attrs,
                       final int defStyle) {
        super(context, attrs, defStyle);

    }

    @Override
    public final void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        borderPaint.setColor(Color.parseColor("#acacac"));
        borderPaint.setStrokeWidth(borderWidth);//边框宽度
        borderPaint.setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.STROKE);       //使画笔为空心
        // The top and right lines are pulled in by borderWidth so the stroke stays inside the
        // view.
        canvas.drawLine(0, 0, width - borderWidth, 0, borderPaint);   //上边框
        canvas.drawLine(0, 0, 0, height, borderPaint);  // 左边框
        canvas.drawLine(width - borderWidth, 0, width - borderWidth,
                height, borderPaint); // 右边框
        canvas.drawLine(0, height - borderWidth, width,
                height - borderWidth, borderPaint); //底边框



        borderPaint.setColor(Color.parseColor("#d9d9d9"));
        borderPaint.setStrokeWidth(1);
        borderPaint.setAntiAlias(true);

        // Dividers split the field into maxLength equal cells, but only when there are six cells
        // or fewer.
        if (maxLength <= 6)
            for (int i = 1; i < maxLength; i++) {
                canvas.drawLine(width * i / maxLength, 0, width * i / maxLength, height - 2, borderPaint);
            }


        // Each dot sits at the centre of its cell, at (2i+1)/(2*maxLength) of the width; e.g.
        // width 600, borderWidth 0 and maxLength 6 put the first dot at x 50 and the third at x
        // 250, each with radius height/10.
        for (int i = 0; i < pinBuffer.length(); i++) {
            canvas.drawCircle(
                    (width - borderWidth) * (2 * i + 1) / (maxLength * 2),
                    (height - borderWidth) / 2, height / 10, dotPaint);
        }


    }

    @Override
    public final void onMeasure(final int widthMeasureSpec,
                             final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = this.getMeasuredWidth();
        height = this.getMeasuredHeight();
    }

}
