package app.device.util

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation

fun View.collapse() {
    val v = this
    // ObjectAnimator sets "height" on the holder through its setHeight setter.
    val sizeHolder = ViewSizeHolder(v)
    val layoutHeight = sizeHolder.height
    val collapseAnimation = ObjectAnimator.ofInt(sizeHolder,
            "height", v.height, 0)
    // Hidden once the height has run down to 0, then given back its layout height, so that a
    // later slideIn shows it at its size.
    collapseAnimation.addListener(object : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            v.visibility = View.GONE
            sizeHolder.height = layoutHeight
        }
    })
    collapseAnimation.start()
}

fun View.slideIn() {
    // slides down from one full view height above its place
    val animate = TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0.0f)
    animate.duration = 500L
    this.startAnimation(animate)
    this.visibility = View.VISIBLE
}
