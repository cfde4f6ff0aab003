/*
 * Animates a view to 105% of its size around its center when it gains focus, and back to 100% when
 * it loses focus, over 200 ms. bindFocusListener hooks applyFocusScale to the view's focus
 * changes.
 */
package app.device.util

import android.view.View
import android.view.animation.Animation
import android.view.animation.ScaleAnimation

class FocusScaler {

    fun applyFocusScale(view: View, hasFocus: Boolean) {
        val scaleAnimation: ScaleAnimation
        if (hasFocus) {
            scaleAnimation = ScaleAnimation(
                1.0f, 1.05f,
                1.0f, 1.05f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f
            )
        } else {
            // This stops the held grow animation before the shrink animation starts from 1.05.
            view.clearAnimation()
            scaleAnimation = ScaleAnimation(
                1.05f, 1.0f,
                1.05f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f
            )
        }
        scaleAnimation.duration = 200L
        // fillAfter keeps the final scale once the animation ends, so a focused view stays
        // enlarged.
        scaleAnimation.fillAfter = true
        view.animation = scaleAnimation
    }

    fun bindFocusListener(view: View) {
        view.setOnFocusChangeListener { v, hasFocus -> applyFocusScale(v, hasFocus) }
    }
}
