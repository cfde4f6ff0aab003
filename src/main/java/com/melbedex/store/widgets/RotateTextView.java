/*
 * Draws its text turned 30 degrees clockwise about the view's center, while the view's size and
 * layout stay unchanged.
 */
package com.melbedex.store.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class RotateTextView extends AppCompatTextView {
    /**
     * This is a fixed angle in degrees; no method in the class changes it.
     */
    private int rotationAngle =30;

    public RotateTextView(Context context) {
        super(context);
    }

    public RotateTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 将Canvas绕TextView的中点旋转rotationAngle度后再绘制文字
     */
    @Override
    public void onDraw(Canvas canvas) {
        canvas.rotate(rotationAngle,getMeasuredWidth()/2,getMeasuredHeight()/2);
        super.onDraw(canvas);
    }
}
