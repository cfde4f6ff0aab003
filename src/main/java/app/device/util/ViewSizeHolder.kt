/*
 * Exposes a view's layout height and width as properties backed by its LayoutParams; each set
 * calls requestLayout so that the new size takes effect.
 */
package app.device.util

import android.view.View

class ViewSizeHolder(private val rView:View) {
    var height: Int
        get() = rView.layoutParams.height
        set(value) {
            rView.layoutParams.height = value
            rView.requestLayout()
        }


    var width: Int
        get() = rView.layoutParams.width
        set(value) {
            rView.layoutParams.width = value
            rView.requestLayout()
        }
}
