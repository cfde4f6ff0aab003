/*
 * Handles D-pad and back keys for a Leanback grid on the search screen. dispatchKeyEvent sends
 * back to handleBackKey and gives arrows to the base grid first, falling back to arrowScroll
 * through dispatchArrowKey when the grid does not move focus. At the top, left or right edge the
 * focused item shakes and the key is consumed. At the bottom edge the grid collapses and lets the
 * key propagate when the SearchActivity in parent has app results. lastFocusView keeps the item
 * that was focused at the last arrowScroll call.
 */
package com.melbedex.store.widgets

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.FocusFinder
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.leanback.widget.VerticalGridView
import androidx.recyclerview.widget.RecyclerView
import app.dialog.CollapseAnimator
import com.daimajia.androidanimations.library.YoYo
import com.melbedex.store.R
import com.melbedex.store.activity.SearchActivity
import kotlin.jvm.JvmOverloads

class ShareVerticalGridView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : VerticalGridView(context, attrs, defStyle) {

    /**
     * Loaded on first use and reused for later shakes.
     */
    private var shakeYAnimation: Animation? = null
    private var shakeAnimation: Animation? = null
    /**
     * Overwritten on every arrowScroll call, with null when the grid itself or a view outside it
     * holds focus.
     */
    var lastFocusView: View? = null
    var parent: SearchActivity? = null
    private var upPressed = false
    private var downPressed = false

    /**
     * Called by handleBackKey at position 0 to decide whether back is consumed; the default
     * returns false, leaving the key to other handlers.
     */
    var listener: () -> Boolean = { false }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (event.action == KeyEvent.ACTION_DOWN) {
            downPressed = false
            upPressed = false
            when (event.keyCode) {
                KeyEvent.KEYCODE_BACK -> {
                    // Back returns here without reaching the base grid, so handleBackKey alone
                    // decides whether the key is consumed.
                    return handleBackKey()
                }
                KeyEvent.KEYCODE_DPAD_UP -> upPressed = true
                KeyEvent.KEYCODE_DPAD_DOWN -> downPressed = true
            }
        }
        // Arrow handling runs only when the base grid does not consume the key.
        return super.dispatchKeyEvent(event) || dispatchArrowKey(event)
    }

    fun arrowScroll(direction: Int): Boolean {
        Log.e(TAG,"arrowScroll direction: $direction")

        var currentFocused = findFocus()
        if (currentFocused == this) {
            currentFocused = null
        } else if (currentFocused != null) {
            var isChild = false
            var parent = currentFocused.parent
            while (parent is ViewGroup) {
                if (parent == this) {
                    isChild = true
                    break
                }
                parent = parent.getParent()
            }
            // A focused view outside this grid is treated as none, so FocusFinder searches from
            // the grid's own edge.
            if (!isChild) {
                // This would cause the focus search down below to fail in fun ways.
                val sb = StringBuilder()
                sb.append(currentFocused.javaClass.simpleName)
                var parent1 = currentFocused.parent
                while (parent1 is ViewGroup) {
                    sb.append(" => ").append(parent1.javaClass.simpleName)
                    parent1 = parent1.parent
                }
                currentFocused = null
            }
        }

        val nextFocused = FocusFinder.getInstance().findNextFocus(this, currentFocused, direction)
        val handled: Boolean
        lastFocusView = currentFocused

        if (nextFocused == null || nextFocused == currentFocused) {
            if (direction == View.FOCUS_UP) {

                // Perform shake if we're at the first item and up is pressed
                if (currentFocused != null && scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (shakeYAnimation == null) {
                        shakeYAnimation = AnimationUtils.loadAnimation(context, R.anim.host_shake_y)
                    }
                    currentFocused.clearAnimation()
                    currentFocused.startAnimation(shakeYAnimation)
                }
                handled = true // Block further propagation
            } else if (direction == View.FOCUS_DOWN) {
                // Elvis binds tighter than the comparison, so a missing parent or adapter counts
                // as 0 and the key is consumed. With, say, 3 app results, the grid collapses over
                // 500 ms and returns false so focus can move on below.
                if (parent?.appAdapter?.size() ?: 0 > 0) {
                    YoYo.with(CollapseAnimator())
                        .duration(500)
                        .playOn(this)
                    handled = false // Allow propagation
                } else {
                    handled = true // Block further propagation
                }

            } else if (direction == View.FOCUS_LEFT || direction == View.FOCUS_RIGHT) {
                // Perform shake if there is no further item to the left/right
                if (currentFocused != null && scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (shakeAnimation == null) {
                        shakeAnimation = AnimationUtils.loadAnimation(context, R.anim.host_shake)
                    }
                    currentFocused.clearAnimation()
                    currentFocused.startAnimation(shakeAnimation)
                }

                handled = true // Block further propagation
            } else {
                // Reached only for directions other than the four arrows.
                handled = false // Allow propagation
            }
        } else {
            handled = false // Allow propagation
        }
        return handled
    }

    /**
     * Back from any row past the first scrolls to position 0 and consumes the key; at position 0
     * the listener's result is returned.
     */
    fun handleBackKey():Boolean{
        return if (selectedPosition > 0) {
            smoothScrollToPosition(0)
            true
        } else {
            listener.invoke()
        }
    }

    /**
     * Key-up events and keys other than the four arrows return false.
     */
    fun dispatchArrowKey(event: KeyEvent): Boolean {
        return if (event.action == KeyEvent.ACTION_DOWN) {
            when (event.keyCode) {
                KeyEvent.KEYCODE_DPAD_UP -> arrowScroll(View.FOCUS_UP)
                KeyEvent.KEYCODE_DPAD_DOWN -> arrowScroll(View.FOCUS_DOWN)
                KeyEvent.KEYCODE_DPAD_LEFT -> arrowScroll(View.FOCUS_LEFT)
                KeyEvent.KEYCODE_DPAD_RIGHT -> arrowScroll(View.FOCUS_RIGHT)
                else -> false
            }
        } else false
    }

    /**
     * These reflect only the last key-down, and any other key-down clears both.
     */
    fun isDownPressed(): Boolean = downPressed
    fun isUpPressed(): Boolean = upPressed

    fun release() {

    }

    companion object {
        private const val TAG = "KeyboardHorGridView"
    }
}
