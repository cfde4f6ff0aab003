/*
 * Grows a view open by animating its height from zero to 80 dp while scaling it vertically from
 * zero to full size.
 */
package app.dialog

import android.animation.ObjectAnimator
import android.view.View
import app.device.util.ViewSizeHolder
import org.jetbrains.anko.dip
import com.daimajia.androidanimations.library.BaseViewAnimator

class ExpandAnimator2 : BaseViewAnimator() {
    override fun prepare(target: View) {
        val heightAnim = ObjectAnimator.ofInt(
                ViewSizeHolder(target),
                "height",
                0, target.context.dip(80))

        //y轴伸缩动画
        val scaleYAnim = ObjectAnimator.ofFloat(target, "scaleY", 0f, 1.0f)

        // Starting both animators at once keeps the height and the scale in step.
        animatorAgent.playTogether(scaleYAnim, heightAnim)
    }
}
