/*
 * Custom 4x4-grid PIN keypad view that paints itself and turns touches into key codes. onMeasure
 * caches the measured size and styles the Paint objects. onDraw uses that size to paint the
 * highlighted cell, the grid lines, the digit labels from keyLabels, and the coloured cancel,
 * delete and confirm keys. onTouchEvent stores the key under a press in selectedIndex and, on
 * release, sends that code through handler. The Paint fields, keyLabels and handler are never
 * created here, so the owner must assign them before the view is measured, drawn or touched.
 */
package com.fentavel.sdk.pin.pinpad;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

import java.util.Locale;

public final class PinKeyboardView extends View {
    public int height;
    public Paint borderPaint;
    public Paint iconPaint;
    public Paint fillPaint;
    public int width;

    public Paint textPaint;            //数字画笔
    public Paint labelPaint;
    /**
     * Key code of the last press: 0 to 8 for the 3x3 digit cells (row*3+column), 9 for the wide
     * bottom key, 10 cancel, 11 confirm, -1 delete, and -4 outside every key; only 0 to 9 get a
     * highlight.
     */
    public int selectedIndex; //0~11,-1        -4:no draw
    /**
     * Labels for the ten digit keys, each byte drawn as its decimal text; slots 0 to 8 fill the
     * 3x3 cells and slot 9 the wide bottom key, so at least ten entries are needed.
     */
    public byte[] keyLabels;

    public PinPadKeyBoard$OnKeyBoardClickLitener keyClickListener;

    public PinKeyboardView(Context context) {
        super(context);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.WHITE);

        fillPaint.setColor(Color.parseColor("#d2d6db"));
        // Highlights the pressed digit cell, using column selectedIndex % 3 and row selectedIndex
        // / 3, each a quarter of the view; e.g. index 5 on a 400x400 view fills x 201..300 and y
        // 101..200.
        if (selectedIndex < 9 && selectedIndex >= 0) {
            canvas.drawRect(1 + (float) width * (selectedIndex % 3) / 4, 1 + (float) height * (selectedIndex / 3) / 4,
                    (float) width * (selectedIndex % 3 + 1) / 4, (float) height * (selectedIndex / 3 + 1) / 4, fillPaint);
        } else
            if (selectedIndex == 9) {
                // Key 9's highlight spans the bottom quarter from the left edge to three quarters
                // of the width; the red cancel fill painted later covers its left part.
                canvas.drawRect(0f * width, 3f * height / 4 + 1, 3f * width / 4, height, fillPaint);
            }


        // 画边框
        fillPaint.setColor(Color.parseColor("#8c8c8c"));
        // The right and bottom edges are drawn one pixel inside so they stay within the view; the
        // left and top edges come from the i == 0 dividers below.
        canvas.drawLine(width - 1, 0, width - 1, height, fillPaint);
        canvas.drawLine(0, height - 1, width, height - 1, fillPaint);

        // Nine passes draw the nine 3x3 labels; only the first four passes also draw a column and
        // a row divider at each quarter.
        for (int i = 0; i < 9; i++) {    //分隔线
            if (i < 4) {
                // The divider at half width stops at three quarters of the height, so the bottom
                // row's middle two cells join into the wide key 9.
                if (i == 2)
                    canvas.drawLine(width * i / 4, 0, width * i / 4, height * 3 / 4, fillPaint);
                else
                    canvas.drawLine(width * i / 4, 0, width * i / 4, height, fillPaint);  //列分隔线
            }

            if (i < 4) {
                // Row dividers at one and three quarters stop short of the right column, so that
                // column is split only at half height, into the delete and confirm keys.
                if (i == 1 || i == 3)
                    canvas.drawLine(0, height * i / 4, width * 3 / 4, height * i / 4, fillPaint); //行分隔线
                else
                    canvas.drawLine(0, height * i / 4, width, height * i / 4, fillPaint); //行分隔线
            }


            String s = String.valueOf(keyLabels[i]);

            // The label centre is at (2*column+1)/8 of the width and (2*row+1)/8 of the height,
            // nudged left and down for the text baseline; e.g. i = 4 on a 480x480 view gives x =
            // 180 - 10 = 170 and y = 180 + 20 = 200.
            canvas.drawText(s,
                    (float) width * (3 + 2 * ((i % 3) - 1)) / 8 - width / 48,
                    (float) height * ((i / 3) * 2 + 1) / 8 + height / 24,
                    textPaint);
        }
        // 画数字  0
        canvas.drawText(String.valueOf(keyLabels[9]),
                width / 2 - width / 64,
                height * 7 / 8 + height / 24,
                textPaint);

        // Cancel (red, bottom-left cell), delete (yellow, upper half of the right column) and
        // confirm (blue, lower half of the right column) are painted over the grid.
        fillPaint.setColor(Color.parseColor("#FF0000"));
        //红色键
        canvas.drawRect(1, height * 3 / 4 + 1, width / 4, height - 1, fillPaint);
        fillPaint.setColor(Color.parseColor("#FFCC33"));
        canvas.drawRect(width * 3 / 4 + 1, 1, width - 1, height / 2 - 1, fillPaint);
        fillPaint.setColor(Color.parseColor("#0066FF"));
        canvas.drawRect(width * 3 / 4 + 1, height / 2 + 1, width - 1, height - 1, fillPaint);

        // A default locale whose text contains the Chinese language code gets the Chinese labels;
        // every other locale gets the English ones.
        if (Locale.getDefault().toString().contains(Locale.CHINESE.getLanguage())) {
            canvas.drawText("确认",
                    width * 13 / 16 + 5,
                    13 * height / 16 - height / 24,
                    labelPaint);


            canvas.drawText("取消",
                    width / 16,
                    height * 7 / 8 + height / 24,
                    labelPaint);
        } else {
            // The English words are longer, so the label size drops to height/13 for these two
            // draws and is then restored to the height/11 set in onMeasure, which keeps the
            // Chinese branch at its size on later draws.
            labelPaint.setTextSize(height / 13);

            canvas.drawText(
                    "CONFIRM",
                    13 * width / 16 - width / 24,
                    13 * height / 16 - height / 24,
                    labelPaint);
            canvas.drawText(
                    "CANCEL",
                    width / 16 - width / 24,
                    height * 7 / 8 + height / 24,
                    labelPaint);

            labelPaint.setTextSize(height / 11);
        }

        // 画删除键图标
        canvas.drawLine(width * 54f / 63f, height * 2 / 8, width * 0.8809524f, height * 0.21527778f, iconPaint);
        // Together with the stroke above, these white lines draw a backspace outline with a cross
        // inside, centred at a quarter of the height within the delete key.
        canvas.drawLine(width * 0.8809524f, height * 0.21527778f, width * 0.92857146f, height * 0.21527778f, iconPaint);
        canvas.drawLine(width * 54f / 63f, height * 2 / 8, width * 0.8809524f, height * 0.2847222f, iconPaint);
        canvas.drawLine(width * 0.8809524f, height * 0.2847222f, width * 0.92857146f, height * 0.2847222f, iconPaint);
        canvas.drawLine(width * 0.92857146f, height * 0.21527778f, width * 0.92857146f, height * 0.2847222f, iconPaint);
        canvas.drawLine(width * 0.8928572f, height * 0.21527778f + width * 1f / 84f, width * 0.9166667f,
                height * 0.2847222f - width * 1f / 84f, iconPaint);
        canvas.drawLine(width * 0.8928572f, height * 0.2847222f - width * 1f / 84f, width * 0.9166667f,
                width * 1f / 84f + height * 0.21527778f, iconPaint);


    }

    /**
     * Runs before drawing: it caches the measured size in width and height, which onDraw and
     * onTouchEvent both scale from, and sizes the text as a fraction of the height.
     */
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = this.getMeasuredWidth();
        height = this.getMeasuredHeight();

        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(height / 9);
        textPaint.setAntiAlias(true);

        //填充
        fillPaint.setAntiAlias(true);
        fillPaint.setStrokeWidth(0.6f);
        fillPaint.setStyle(Paint.Style.FILL);

        //边框
        borderPaint.setStrokeWidth(4);
        borderPaint.setColor(Color.BLACK);
        borderPaint.setStyle(Paint.Style.FILL);
        borderPaint.setAntiAlias(true);

        //删除键图标
        iconPaint.setStrokeWidth(2);
        iconPaint.setColor(Color.WHITE);
        iconPaint.setStyle(Paint.Style.FILL);
        iconPaint.setAntiAlias(true);

        labelPaint.setColor(Color.WHITE);
        labelPaint.setTextSize(height / 11);
        labelPaint.setAntiAlias(true);

    }

    /**
     * Only the press and the release are consumed: the press picks a key and redraws, and the
     * release reports that key.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                float ex = event.getX();
                float ey = event.getY();


                // Each test includes its low edge and excludes its high edge, so a touch on a
                // shared boundary belongs to the key to its right or below.
                if (ex >= width * 0 / 4f && ex < width * 1 / 4f && ey >= height * 0 / 4f && ey < height * 1 / 4f) { //0

                    selectedIndex = 0;
                } else
                    if (ex >= width * 1 / 4f && ex < width * 2 / 4f && ey >= height * 0 / 4f && ey < height * 1 / 4f) { //1

                    selectedIndex = 1;
                } else
                        if (ex >= width * 2 / 4f && ex < width * 3 / 4f && ey >= height * 0 / 4f && ey < height * 1 / 4f) { //2

                    selectedIndex = 2;
                } else //3
                        if (ex >= width * 0 / 4f && ex < width * 1 / 4f && ey >= height * 1 / 4f && ey < height * 2 / 4f) {
                            selectedIndex = 3;
                        } else //4
                            if (ex >= width * 1 / 4f && ex < width * 2 / 4f && ey >= height * 1 / 4f && ey < height * 2 / 4f) {
                                selectedIndex = 4;
                            } else // 5
                                if (ex >= width * 2 / 4f && ex < width * 3 / 4f && ey >= height * 1 / 4f && ey < height * 2 / 4f) {
                                    selectedIndex = 5;
                                } else //6
                                    if (ex >= width * 0 / 4f && ex < width * 1 / 4f && ey >= height * 2 / 4f && ey < height * 3 / 4f) {
                                        selectedIndex = 6;
                                    } else //7
                                        if (ex >= width * 1 / 4f && ex < width * 2 / 4f && ey >= height * 2 / 4f && ey < height * 3 / 4f) {
                                            selectedIndex = 7;
                                        } else //8
                                            if (ex >= width * 2 / 4f && ex < width * 3 / 4f && ey >= height * 2 / 4f && ey < height * 3 / 4f) {
                                                selectedIndex = 8;
                                            } else //9
                                                if (ex >= width * 1 / 4f && ex < width * 3 / 4f && ey >= height * 3 / 4f && ey < height * 4 / 4f) {
                                                    selectedIndex = 9;
                                                } else //clear
                                                    if (ex >= width * 0 / 4f && ex < width * 1 / 4f && ey >= height * 3 / 4f && ey < height * 4 / 4f) {
                                                        selectedIndex = 10;
                                                    } else // confirm
                                                        if (ex >= width * 3 / 4f && ex < width * 4 / 4f && ey >= height * 2 / 4f && ey < height * 4 / 4f) {
                                                            selectedIndex = 11;
                                                        } else  // del
                                                            if (ex >= width * 3 / 4f && ex < width * 4 / 4f && ey >= height * 0 / 4f && ey < height * 2 / 4f) {
                                                                selectedIndex = -1;
                                                            } else {
                                                                // Any point no test matches, such as one outside the
                                                                // view, becomes -4, which draws no highlight.
                                                                selectedIndex = -4;
                                                            }
                // Schedules onDraw so the new highlight appears; postInvalidate may be called from
                // any thread.
                postInvalidate();


                break;
            case MotionEvent.ACTION_UP:
                // The release reports the code chosen at the press, even if the finger has moved,
                // and -4 is sent as well; selectedIndex is not cleared, so the highlight stays
                // until the next press.
                Message message = new Message();
                message.what = 1;
                message.arg1 = selectedIndex;
                handler.sendMessage(message);
                break;
            default:

                return super.onTouchEvent(event);

        }
        // Returning true for the press is what makes the view receive the matching release.
        return true;
    }

    public androidx.appcompat.app.PinKeyHandler handler;

}
