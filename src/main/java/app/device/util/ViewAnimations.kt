package app.device.util

import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation

fun View.collapse() {
    val v = this
    // ObjectAnimator sets "height" on the holder through its setHeight setter.
    val sizeHolder = ViewSizeHolder(v)
    val collapseAnimation = ObjectAnimator.ofInt(sizeHolder,
            "height", sizeHolder.height, 0)
    collapseAnimation.start()
    this.visibility = View.GONE
}

fun View.slideIn() {
    // slides down from one full view height above its place
    val animate = TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0.0f)
    animate.duration = 500L
    this.startAnimation(animate)
    this.visibility = View.VISIBLE
}
