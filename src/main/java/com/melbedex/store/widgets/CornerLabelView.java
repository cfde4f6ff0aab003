/*
 * Draws a colored diagonal band with a line of text across it, on a square view. Its appearance
 * comes from XML attributes, which are read in the constructor before the paints are built; the
 * setters change the paints and request a redraw. onMeasure keeps the view square and
 * onSizeChanged derives radius from its size. onDraw builds the band around the view's center and
 * rotates it by cornerPosition quarter turns, so one shape serves every orientation.
 */
package com.melbedex.store.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.melbedex.store.R;

public class CornerLabelView extends View {
    /**
     * This is the band's extent along the top edge before rotation, 40dp by default. onDraw may
     * lower it permanently to fit the radius.
     */
    private int labelSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
            getResources().getDisplayMetrics());
    private int labelTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
            getResources().getDisplayMetrics());
    private int labelTextColor = Color.WHITE;
    private int labelBackgroundColor = Color.RED;

    private int radius;
    private String labelText = "";
    /**
     * This is the text's distance from the diagonal in pixels. The value -1 means unset, and in
     * that case onDraw centers the text in the band.
     */
    private int textOffset = -1;

    private Path path;
    private Paint backgroundPaint;
    private TextPaint textPaint;

    /**
     * This is the number of quarter turns read from XML. onDraw rotates the canvas by
     * cornerPosition * 90 degrees, and for values 1 and 2 it also flips the text.
     */
    private int cornerPosition;

    public CornerLabelView(Context context) {
        this(context, null);
    }

    public CornerLabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes must be read before initPaints, because the paints copy the color and size
        // fields.
        readAttributes(context, attrs);
        initPaints();
    }

    private void initPaints() {
        path = new Path();

        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setColor(labelBackgroundColor);

        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(labelTextColor);
        textPaint.setTextSize(labelTextSize);
    }

    private void readAttributes(Context context, AttributeSet attributeSet) {
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet,
                R.styleable.CornerLabelView, 0, 0);
        for (int i = 0; i < typedArray.getIndexCount(); i++) {
            int attr = typedArray.getIndex(i);
            if (attr == R.styleable.CornerLabelView_clvPosition) {
                cornerPosition = typedArray.getInt(attr, 0);
            } else if (attr == R.styleable.CornerLabelView_clvSize) {
                labelSize = typedArray.getDimensionPixelSize(attr, labelSize);
            } else if (attr == R.styleable.CornerLabelView_clvTextSize) {
                labelTextSize = typedArray.getDimensionPixelSize(attr, labelTextSize);
            } else if (attr == R.styleable.CornerLabelView_clvTextColor) {
                labelTextColor = typedArray.getColor(attr, labelTextColor);
            } else if (attr == R.styleable.CornerLabelView_clvText) {
                labelText = typedArray.getString(attr);
            } else if (attr == R.styleable.CornerLabelView_clvBgColor) {
                labelBackgroundColor = typedArray.getColor(attr, labelBackgroundColor);
            } else if (attr == R.styleable.CornerLabelView_clvOffset) {
                textOffset = typedArray.getDimensionPixelSize(attr, textOffset);
            }
        }
        typedArray.recycle();
    }

    /**
     * Changes the paint that onDraw fills the band with and requests a redraw. It returns this so
     * calls can be chained.
     */
    public CornerLabelView setLabelBackgroundColor(int labelBackgroundColor) {
        this.backgroundPaint.setColor(labelBackgroundColor);
        invalidate();
        return this;
    }

    public CornerLabelView setLabelBackgroundRes(int res) {
        this.labelBackgroundColor = getResources().getColor(res);
        this.backgroundPaint.setColor(labelBackgroundColor);
        invalidate();
        return this;
    }

    public CornerLabelView setLabelTextRes(int res) {
        this.labelText = getResources().getString(res);
        invalidate();
        return this;
    }

    public CornerLabelView setLabelText(String labelText) {
        this.labelText = labelText;
        invalidate();
        return this;
    }

    public CornerLabelView setLabelTextColor(int labelTextColor) {
        this.textPaint.setColor(labelTextColor);
        invalidate();
        return this;
    }

    public CornerLabelView setLabelTextColorRes(int res) {
        this.labelTextColor = getResources().getColor(res);
        this.textPaint.setColor(labelTextColor);
        invalidate();
        return this;
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Moves the origin to the view's center (radius, radius), so the rotation below turns the
        // band around the center.
        canvas.translate(radius, radius);
        canvas.rotate(cornerPosition * 90);

        // The band cannot be wider than the full side, 2 * radius. At exactly that width it
        // becomes the whole triangle above the diagonal.
        if (labelSize > radius * 2) {
            labelSize = radius * 2;
        }
        // The path runs from the top-left corner along the top edge, then parallel to the diagonal
        // to the right edge, then to the bottom-right corner, and back along the diagonal. For
        // example, radius 40 and labelSize 40 give the points (-40,-40), (0,-40), (40,0) and
        // (40,40).
        path.reset();
        path.moveTo(-radius, -radius);
        path.lineTo(labelSize - radius, -radius);
        path.lineTo(radius, radius - labelSize);
        path.lineTo(radius, radius);
        path.close();
        canvas.drawPath(path, backgroundPaint);

        // After this 45-degree turn, the x axis runs along the diagonal and negative y points into
        // the band. triangleBevelLength is the band's width across the diagonal, about 28 px for
        // labelSize 40.
        canvas.rotate(45);
        int triangleBevelLength = (int) ((Math.sqrt(2) / 2) * labelSize);
        // ascent is negative, so textHeight is the ascent height minus the descent. textWidth is
        // stored negated, so x = textWidth / 2 centers the text on the origin.
        int textHeight = (int) -(textPaint.ascent() + textPaint.descent());
        int textWidth = (int) -textPaint.measureText(labelText);

        int x = textWidth / 2;
        int y;
        // When an offset is set, corners 0 and 3 clamp it between the descent and half the free
        // space (band width minus text height). The clamped value is stored back into textOffset.
        if (textOffset >= 0) {
            if (cornerPosition != 1 && cornerPosition != 2) {
                // keep the offset between the text descent and half of the free space
                if (textOffset < textPaint.descent()) {
                    textOffset = (int) textPaint.descent();
                }
                int maxOffset = (triangleBevelLength - textHeight) / 2;
                if (textOffset > maxOffset) {
                    textOffset = maxOffset;
                }
                y = -textOffset;
            } else {
                float y1 = triangleBevelLength - (textOffset - textPaint.ascent());
                int freeSpace = triangleBevelLength - textHeight;
                y = y1 < freeSpace / 2 ? -freeSpace / 2
                        : (int) -(triangleBevelLength - (textOffset - textPaint.ascent()));
            }
        } else {
            // When no offset is set, labelSize is capped at radius, again permanently, and the
            // baseline is placed mid-band. For example, labelSize 40 and textHeight 10 give
            // (-28.28 + 10) / 2, which becomes -9 after the int cast and integer division.
            if (labelSize > radius) {
                labelSize = radius;
            }
            y = (int) (-(Math.sqrt(2) / 2) * labelSize + textHeight) / 2;
        }
        // Quarter turns 1 and 2 would leave the text upside down. The canvas is therefore moved
        // out to the band's outer edge and turned 180 degrees by the negative scale.
        if (cornerPosition == 1 || cornerPosition == 2) {
            canvas.translate(0, (float) (-(Math.sqrt(2) / 2) * labelSize));
            canvas.scale(-1f, -1f);
        }
        canvas.drawText(labelText, x, y, textPaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);

        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // If both sides are AT_MOST, the view is a square of twice labelSize. If one side is
        // AT_MOST, it copies the other side. Two different sizes otherwise shrink to the smaller
        // one, so 100 x 60 gives 60 x 60, and equal sizes keep the result of super.onMeasure.
        if (widthMode == MeasureSpec.AT_MOST && heightMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(labelSize * 2, labelSize * 2);
        } else if (widthMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(heightSize, heightSize);
        } else if (heightMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(widthSize, widthSize);
        } else if (widthSize != heightSize) {
            int size = Math.min(widthSize, heightSize);
            setMeasuredDimension(size, size);
        }
    }

    @Override
    public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // radius stays 0 until the first size change, and onDraw uses it for every coordinate.
        radius = Math.min(width, height) / 2;
    }
}
