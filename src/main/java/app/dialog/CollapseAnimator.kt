package app.dialog

import android.animation.ObjectAnimator
import android.view.View
import app.device.util.ViewSizeHolder
import com.daimajia.androidanimations.library.BaseViewAnimator

class CollapseAnimator :BaseViewAnimator(){
    public override fun prepare(target: View) {
        val viewSizeHolder = ViewSizeHolder(target)
        target.tag = target.height
        val heightNewAnim = ObjectAnimator.ofInt(viewSizeHolder,"height",viewSizeHolder.height, 0)
        animatorAgent.playTogether(ObjectAnimator.ofFloat(target,"scaleY",1f,0f),heightNewAnim)
    }
}
