// Stand-in for SimpleRatingBar (com.iarcuschin.simpleratingbar, no longer served by a registry):
// a view that draws five stars filled up to the rating, in halves or any fraction. Java, like the
// library, so Kotlin callers can use both `rating = x` and `setRating(x)`.
package com.iarcuschin.simpleratingbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class SimpleRatingBar extends View {
    private static final int STARS = 5;
    private static final int FILL_COLOR = Color.rgb(0xFF, 0xB4, 0x00);
    private static final int EMPTY_COLOR = Color.argb(0x66, 0xFF, 0xFF, 0xFF);

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();
    private float rating;

    public SimpleRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.FILL);
    }

    public float getRating() {
        return rating;
    }

    /** Sets the number of filled stars (out of five) and redraws the bar. */
    public void setRating(float rating) {
        this.rating = rating;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int height = resolveSize((int) (16 * density) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        int starSize = height - getPaddingTop() - getPaddingBottom();
        int width = resolveSize(starSize * STARS + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getHeight() - getPaddingTop() - getPaddingBottom(),
                (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) STARS);
        if (size <= 0) return;
        float top = getPaddingTop();
        for (int i = 0; i < STARS; i++) {
            float left = getPaddingLeft() + i * size;
            buildStar(left, top, size);
            paint.setColor(EMPTY_COLOR);
            canvas.drawPath(star, paint);
            float filled = Math.max(0f, Math.min(1f, rating - i));
            if (filled > 0f) {
                canvas.save();
                canvas.clipRect(left, top, left + size * filled, top + size);
                paint.setColor(FILL_COLOR);
                canvas.drawPath(star, paint);
                canvas.restore();
            }
        }
    }

    /** A five-pointed star inscribed in the square at (left, top) with the given side. */
    private void buildStar(float left, float top, float size) {
        star.reset();
        float cx = left + size / 2f;
        float cy = top + size / 2f;
        float outer = size / 2f;
        float inner = outer * 0.4f;
        for (int p = 0; p < 10; p++) {
            double angle = Math.PI / 2 + p * Math.PI / 5;
            float r = (p % 2 == 0) ? outer : inner;
            float x = cx + (float) (r * Math.cos(angle));
            float y = cy - (float) (r * Math.sin(angle));
            if (p == 0) star.moveTo(x, y); else star.lineTo(x, y);
        }
        star.close();
    }
}
