/*
 * Grows a view open by animating its height from 0 to 150dp and its vertical scale from 0 to 1
 * together.
 */
package app.dialog

import android.animation.ObjectAnimator
import android.view.View
import app.device.util.ViewSizeHolder
import com.daimajia.androidanimations.library.BaseViewAnimator
import org.jetbrains.anko.dip

class ExpandAnimator : BaseViewAnimator() {
    public override fun prepare(target: View) {
        // Height is animated through ViewSizeHolder's "height" property, not on the view directly.
        val heightAnim = ObjectAnimator.ofInt(
            ViewSizeHolder(target),
            "height",
            0,
            target.context.dip(150))
        animatorAgent.playTogether(
            ObjectAnimator.ofFloat(target, "scaleY", 0f, 1f),
            heightAnim
        )
    }
}
