/*
 * Turns D-pad and back keys in a Leanback search-results grid into edge feedback and focus
 * hand-off. dispatchKeyEvent records which vertical arrow was pressed, sends back to
 * handleBackPress, and lets the base grid move focus first. Only when the base grid declines a key
 * does dispatchArrowKey map it to a direction for arrowScroll. At an edge, arrowScroll shakes the
 * focused item or moves focus to the keyboard view of searchActivity, so searchActivity must be
 * set for any hand-off.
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
import app.device.util.LogConfig
import app.dialog.ExpandAnimator
import com.daimajia.androidanimations.library.YoYo
import com.melbedex.store.R
import com.melbedex.store.activity.SearchActivity
import kotlin.jvm.JvmOverloads

/**
 * Leanback grid of search results. When an arrow key finds no next item in the grid, it either
 * shakes the focused item or hands focus back to the search screen's keyboard view.
 */
class SearchVerticalGridView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : VerticalGridView(context, attrs, defStyle), LogConfig {

    /**
     * Both shake animations are loaded from resources on first use and then reused for every later
     * shake.
     */
    private var shakeYAnimation: Animation? = null
    private var shakeAnimation: Animation? = null
    /**
     * Set in dispatchKeyEvent and read through isUpPressed and isDownPressed; each key-down clears
     * both before setting at most one.
     */
    private var upPressed = false
    private var downPressed = false
    /**
     * Supplies the keyboard view that focus returns to; while it is null, no focus moves to the
     * keyboard.
     */
    var searchActivity: SearchActivity? = null

    /**
     * Back works in two steps: from any row past the first it scrolls smoothly to position 0, and
     * a further back press at position 0 gives focus to the keyboard.
     */
    private fun handleBackPress() {
        if (selectedPosition == 0) {
            returnFocusToKeyboard()  // already at the top: hand focus back to the keyboard
        } else {
            setSelectedPositionSmooth(0)
        }
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (event.action == KeyEvent.ACTION_DOWN) {
            downPressed = false
            upPressed = false
            when (event.keyCode) {
                KeyEvent.KEYCODE_BACK -> {
                    handleBackPress()
                    return true
                }
                KeyEvent.KEYCODE_DPAD_UP -> upPressed = true
                KeyEvent.KEYCODE_DPAD_DOWN -> downPressed = true
            }
        }
        // The base grid gets the key first, so its normal focus moves and scrolling take priority,
        // and the edge handling runs only when it returns false. Back key-downs never reach this
        // line because they return above.
        return super.dispatchKeyEvent(event) || dispatchArrowKey(event)
    }

    fun arrowScroll(direction: Int): Boolean {
        Log.e(TAG,"arrowScroll direction: $direction")

        var currentFocused = findFocus()
        // Focus on the grid itself counts as no focused item, so FocusFinder searches from the
        // grid's edge.
        if (currentFocused == this) {
            currentFocused = null
        } else if (currentFocused != null) {
            // Walks up the parent chain to check that the focused view lies inside this grid; a
            // focused view elsewhere is also treated as none.
            var isChild = false
            var parent = currentFocused.parent
            while (parent is ViewGroup) {
                if (parent == this) {
                    isChild = true
                    break
                }
                parent = parent.getParent()
            }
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

        // Searches only within this grid, so a null result means no item lies in that direction,
        // for example DOWN on the last row.
        val nextFocused = FocusFinder.getInstance().findNextFocus(this, currentFocused, direction)
        val handled: Boolean


        if (nextFocused == null || nextFocused == currentFocused) {
            if (debug) {
                val tag = loggerTag
                if (Log.isLoggable(tag, Log.ERROR)) {
                    Log.e(tag, "nextFocused == null || nextFocused == currentFocused " + (nextFocused == null) + " " + (nextFocused == currentFocused).toString() + " ");
                }
            }
            if (direction == View.FOCUS_DOWN) {

                // Perform shake if we're at the last item and down arrow is pressed
                if (currentFocused != null && scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (shakeYAnimation == null) {
                        shakeYAnimation = AnimationUtils.loadAnimation(context, R.anim.host_shake_y)
                    }
                    // Clearing first restarts the shake from its beginning when the key is pressed
                    // again during the animation.
                    currentFocused.clearAnimation()
                    currentFocused.startAnimation(shakeYAnimation)
                }
                handled = true // Block further propagation
            } else if (direction == View.FOCUS_UP && currentFocused != null && scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                // UP from the top row, with an item focused and no scroll running, opens the
                // keyboard view with a 300 ms expand animation, shorter than the 500 ms used by
                // returnFocusToKeyboard.
                YoYo.with(ExpandAnimator())
                    .duration(300)
                    .playOn(searchActivity?.keyboardView)
                // With no searchActivity, keyboard view or lastFocusView, nothing is focused and the key
                // is still consumed.
                searchActivity?.keyboardView?.lastFocusView?.requestFocus()
                handled = true // Block further propagation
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
                // Reached for UP with no focused item or while scrolling, and for directions other
                // than the four arrows, so the key keeps propagating.
                handled = false // Allow propagation
            }
        } else {
            handled = false // Allow propagation
        }
        return handled
    }



    fun returnFocusToKeyboard(){
        YoYo.with(ExpandAnimator())
            .duration(500)
            .playOn(searchActivity?.keyboardView)

        searchActivity?.keyboardView?.lastFocusView?.requestFocus()
    }

    /**
     * Only key-down events map to a direction; key-up events and non-arrow keys return false and
     * leave the event unconsumed.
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
     * These report only the most recent key-down, so pressing DOWN and then LEFT leaves both
     * false.
     */
    fun isDownPressed(): Boolean = downPressed
    fun isUpPressed(): Boolean = upPressed

    fun release() {

    }

    companion object {
        private const val TAG = "TabVerticalGridView"
    }
}
