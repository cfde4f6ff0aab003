/*
 * Clips an image view to a rounded rectangle with a separate radius for each corner, read from the
 * Round_Angle_Image_View attributes. init resolves the four radii. onLayout stores the view size
 * in viewWidth and viewHeight, and onDraw builds a clip path from those fields before the image
 * itself is drawn. Below API 18 a software layer is used, because canvas.clipPath is not supported
 * on hardware-accelerated canvases there.
 */
package com.melbedex.store.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.os.Build
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.melbedex.store.R

@SuppressLint("AppCompatCustomView")
class RoundImageView : AppCompatImageView {
    /**
     * Zero serves both as the fallback for a missing attribute and as the marker that a corner
     * still needs the shared radius.
     */
    private val defaultRadius = 0

    private var topLeftRadius = 0
    private var topRightRadius = 0
    private var bottomRightRadius = 0
    private var bottomLeftRadius = 0

    /**
     * Java sees these setters as setWidth and setHeight; every layout pass overwrites both values
     * anyway.
     */
    @set:JvmName("setWidth")
    var viewWidth = 0f
    @set:JvmName("setHeight")
    var viewHeight = 0f

    /**
     * This constructor does not call init, so all radii stay 0 and the clip is a plain rectangle.
     */
    constructor(context: Context) : super(context) {if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) setLayerType(View.LAYER_TYPE_SOFTWARE, null)}
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        init(context, attrs)
    }
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        init(context, attrs)
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.Round_Angle_Image_View)
        // raRadius is a shared radius for any corner that is unset.
        val sharedRadius = typedArray.getDimensionPixelOffset(R.styleable.Round_Angle_Image_View_raRadius, defaultRadius)
        topLeftRadius = typedArray.getDimensionPixelOffset(R.styleable.Round_Angle_Image_View_raTopLeft, defaultRadius)
        topRightRadius = typedArray.getDimensionPixelOffset(R.styleable.Round_Angle_Image_View_raTopRight, defaultRadius)
        bottomRightRadius = typedArray.getDimensionPixelOffset(R.styleable.Round_Angle_Image_View_raBottomRight, defaultRadius)
        bottomLeftRadius = typedArray.getDimensionPixelOffset(R.styleable.Round_Angle_Image_View_raBottomLeft, defaultRadius)


        // A corner still equal to 0, whether unset or set to 0, takes the shared value. With a
        // shared 8px and only topRight 4px, the corners are 8, 4, 8, 8.
        if (bottomLeftRadius == defaultRadius) bottomLeftRadius = sharedRadius
        if (topLeftRadius == defaultRadius) topLeftRadius = sharedRadius
        if (topRightRadius == defaultRadius) topRightRadius = sharedRadius
        if (bottomRightRadius == defaultRadius) bottomRightRadius = sharedRadius
        typedArray.recycle()
    }

    override fun onDraw(canvas: Canvas) {
        // Views that are 15px or smaller in either dimension, including ones not yet laid out, are
        // drawn without clipping.
        if (viewWidth > 15 && viewHeight > 15) {
            val path = Path()
            path.addRoundRect(
                    RectF(0f, 0f, viewWidth, viewHeight),
                    floatArrayOf(topLeftRadius.toFloat(), topLeftRadius.toFloat(), topRightRadius.toFloat(), topRightRadius.toFloat(), bottomRightRadius.toFloat(), bottomRightRadius.toFloat(), bottomLeftRadius.toFloat(), bottomLeftRadius.toFloat()),
                    Path.Direction.CW
            )
            // The clip is set before super.onDraw, so everything the image view draws is confined
            // to the rounded shape. A new Path is built on every draw.
            canvas.clipPath(path)
        }
        super.onDraw(canvas)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        viewWidth = width.toFloat()
        viewHeight = height.toFloat()
    }

    fun onReset() {}
}
