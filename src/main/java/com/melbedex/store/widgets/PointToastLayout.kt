/*
 * Inflates layout_point_toast into itself and acts as an auto-dismissing toast. showToast slides
 * it in and schedules hideToast to collapse it after 5000 ms, and isShowing reads the view's
 * visibility. setText writes into the inflated content TextView, which relies on every constructor
 * inflating the layout first.
 */
package com.melbedex.store.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.device.util.collapse
import app.device.util.slideIn
import com.melbedex.store.R

class PointToastLayout : FrameLayout {
    constructor(context: Context): super(context) {
        inflateLayout()
    }

    constructor(context: Context, attrs: AttributeSet?): super(context, attrs) {
        inflateLayout()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr) {
        inflateLayout()
    }

    private fun inflateLayout() {
        LayoutInflater.from(context).inflate(R.layout.layout_point_toast, this, true)
    }

    fun hideToast() {
        this.collapse()
    }

    fun isShowing(): Boolean {
        return getVisibility() == View.VISIBLE
    }

    /**
     * A single Runnable instance is kept so that removeCallbacks can match the hide already
     * posted.
     */
    private val hideLater = Runnable { hideToast() }

    fun showToast() {
        this.slideIn()
        // A toast shown again within 5000 ms replaces the pending hide, so it stays the full time.
        removeCallbacks(hideLater)
        postDelayed(hideLater, 5000)
    }

    fun setText(text: String) {
        val content = findViewById<TextView>(R.id.content)
        content.text = text
    }

    fun onReset() {}
}
