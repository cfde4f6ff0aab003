/*
 * Extends a Leanback horizontal grid so that D-pad presses its default navigation does not consume
 * are handled at the grid's edges. dispatchKeyEvent first records whether the latest key-down was
 * up or down, then tries normal grid navigation and falls back to handleKey. handleKey maps each
 * arrow to arrowScroll, which asks FocusFinder for a next target inside the grid. When nothing can
 * take focus, up, left and right shake the focused item and consume the key. Down plays a collapse
 * animation and lets the key travel on, but only when searchActivity reports a non-empty
 * appAdapter.
 */
package com.melbedex.store.widgets

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.FocusFinder
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.leanback.widget.HorizontalGridView
import app.dialog.CollapseAnimator
import com.daimajia.androidanimations.library.YoYo
import com.melbedex.store.R
import com.melbedex.store.activity.SearchActivity

class KeyboardHorizontalGridView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : HorizontalGridView(context, attrs, defStyle) {

    /**
     * Both flags are cleared on every key-down and set before super.dispatchKeyEvent runs, so
     * isUpPressed and isDownPressed report only the current key, even while default navigation is
     * running.
     */
    private var upPressed = false
    private var downPressed = false
    /**
     * Holds the in-grid view that was focused at the last arrowScroll call, or null when focus was
     * on the grid itself or outside it.
     */
    var lastFocusView: View? = null

    /**
     * Java callers set this through setParent. When it is null, the down edge counts the adapter
     * size as 0.
     */
    @set:JvmName("setParent")
    var searchActivity: SearchActivity? = null
    /**
     * Both shake animations are loaded on first use and then reused.
     */
    private var shakeYAnimation: Animation? = null
    private var shakeAnimation: Animation? = null
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (event.action == KeyEvent.ACTION_DOWN) {
            downPressed = false
            upPressed = false
            when (event.keyCode) {
                KeyEvent.KEYCODE_DPAD_UP -> upPressed = true
                KeyEvent.KEYCODE_DPAD_DOWN -> downPressed = true
                else -> {
                }
            }
        }
        // The edge handling runs only when the default grid navigation did not consume the key.
        return super.dispatchKeyEvent(event) || handleKey(event)
    }

    /**
     * Returning true consumes the key so focus stays put. Returning false lets it propagate, which
     * also happens whenever a different next focus exists.
     */
    fun arrowScroll(direction: Int): Boolean {
        Log.e(TAG, "arrowScroll direction: $direction")
        val currentFocus = findFocus()
        // Only a focused descendant of this view is used as the search origin
        var focused: View? = if (currentFocus === this) null else currentFocus
        if (focused != null && !isInThisGrid(focused))
            focused = null

        val nextFocus = FocusFinder.getInstance().findNextFocus(this, focused, direction)
        lastFocusView = focused
        // A result equal to the current view means focus cannot move in that direction.
        if (nextFocus == null || nextFocus === focused) {
            if (direction == View.FOCUS_UP) {
                // While the grid is still scrolling no shake is played, but the up key is consumed
                // all the same.
                if (focused != null && scrollState == SCROLL_STATE_IDLE) {
                    if (shakeYAnimation == null) {
                        shakeYAnimation = AnimationUtils.loadAnimation(context, R.anim.host_shake_y)
                    }
                    // Clearing first restarts the shake from its beginning when the key is pressed
                    // repeatedly.
                    focused.clearAnimation()
                    focused.startAnimation(shakeYAnimation)
                }
                return true
            } else if (direction == View.FOCUS_DOWN) {
                // With 3 apps in the adapter, the grid collapses and returns false so focus can
                // leave downward. With 0 apps, or no searchActivity, the key is consumed.
                if ((searchActivity?.appAdapter?.size() ?: 0) > 0) {
                    YoYo.with(CollapseAnimator()).duration(500)
                            .playOn(this)
                    return false
                } else {
                    return true
                }
            } else if (direction == View.FOCUS_LEFT || direction == View.FOCUS_RIGHT) {
                if (focused != null && scrollState == SCROLL_STATE_IDLE) {
                    if (shakeAnimation == null) {
                        shakeAnimation = AnimationUtils.loadAnimation(context, R.anim.host_shake)
                    }
                    focused.clearAnimation()
                    focused.startAnimation(shakeAnimation)
                }
                return true
            }
        }
        return false
    }

    /**
     * Walks the parent chain upward looking for this grid. A null view, or a view whose chain ends
     * before reaching the grid, yields false.
     */
    private fun isInThisGrid(focused: View?): Boolean {
        var isChild = false
        var ancestor = focused?.parent
        while (ancestor is ViewGroup) {
            if (ancestor === this) {
                isChild = true
                break
            } else {
                ancestor = ancestor.getParent()
            }
        }
        if (!isChild) {
            val desc = StringBuilder()
            desc.append(focused?.javaClass?.getSimpleName())
            var p = focused?.parent
            while (p is ViewGroup) {
                desc.append(" => ").append(p.javaClass.simpleName)
                p = p.parent
            }
        }
        return isChild
    }

    /**
     * Finishes only when the view's context is itself an Activity; any other context returns
     * without doing anything.
     */
    fun finishHostActivity() {
        val context = getContext()
        val activity = (context as? Activity) ?: return
        activity.finish()
    }

    /**
     * Only key-downs of the four D-pad arrows are handled; key-ups and all other keys return
     * false.
     */
    fun handleKey(event: KeyEvent): Boolean {
        if (event.action == KeyEvent.ACTION_DOWN) {
            when (event.keyCode) {
                KeyEvent.KEYCODE_DPAD_UP -> {
                    return this.arrowScroll(View.FOCUS_UP)
                }

                KeyEvent.KEYCODE_DPAD_DOWN -> {
                    return this.arrowScroll(View.FOCUS_DOWN)
                }

                KeyEvent.KEYCODE_DPAD_LEFT -> {
                    return this.arrowScroll(View.FOCUS_LEFT)
                }

                KeyEvent.KEYCODE_DPAD_RIGHT -> {
                    return this.arrowScroll(View.FOCUS_RIGHT)
                }
            }
        }
        return false
    }

    val isUpPressed: Boolean
        get() = upPressed

    val isDownPressed: Boolean
        get() = downPressed

    fun onReset() {}

    companion object {
        private const val TAG = "KeyboardHorGridView"
    }
}
