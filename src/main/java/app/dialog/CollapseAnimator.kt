/*
 * Collapses a view by animating its vertical scale and its height to zero together, driving the
 * height through a ViewSizeHolder.
 */
package app.dialog

import android.animation.ObjectAnimator
import android.view.View
import app.device.util.ViewSizeHolder
import com.daimajia.androidanimations.library.BaseViewAnimator

class CollapseAnimator : BaseViewAnimator() {
    public override fun prepare(target: View) {
        val sizeHolder = ViewSizeHolder(target)
        // Saves the starting height in the tag before the animation drives it down to zero.
        target.tag = target.height
        val heightAnim = ObjectAnimator.ofInt(sizeHolder, "height", sizeHolder.height, 0)
        animatorAgent.playTogether(
            ObjectAnimator.ofFloat(target, "scaleY", 1f, 0f), heightAnim
        )
    }
}
