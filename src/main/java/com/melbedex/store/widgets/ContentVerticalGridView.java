/*
 * Extends the Leanback vertical grid so that remote keys the grid leaves unhandled still get a
 * response. dispatchKeyEvent records whether the latest key-down was Up or Down and turns Back
 * into a smooth scroll to firstPosition. Arrow keys the grid did not consume go to handleArrowKey
 * and then arrowScroll. At an edge, arrowScroll moves Up to the tab view, scrolls back to the
 * first position, or shakes the focused item. Callers supply the first position, the tab view and
 * the header group through the setters.
 */
package com.melbedex.store.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.NonNull;
import androidx.leanback.widget.VerticalGridView;

import com.melbedex.store.R;

public class ContentVerticalGridView extends VerticalGridView {
    private static final String TAG = "TabVerticalGridView";

    private Animation horizontalShakeAnimation;
    private Animation verticalShakeAnimation;

    /**
     * Both flags are cleared on every key-down and set again only for Up or Down. isUpPressed and
     * isDownPressed therefore describe only the most recent key-down.
     */
    private boolean upPressed = false;
    private boolean downPressed = false;
    /**
     * This is the adapter position that Back and scrollToFirstPosition return to; it is 0 until
     * setFirstPosition is called.
     */
    private int firstPosition = 0;
    private View tabView;
    private View group;

    public ContentVerticalGridView(Context context) {
        this(context, null);
    }

    public ContentVerticalGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ContentVerticalGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Returns true when the key should be consumed. It never moves focus to the view it finds:
     * when a different view is found, it returns false and leaves the key to the grid's parents. A
     * vertical edge always returns true, while a horizontal edge only shakes the item and returns
     * false.
     */
    public boolean arrowScroll(int direction) {
        Log.e(TAG, "arrowScroll direction: " + direction);
        boolean handled = false;
        View currentFocused = findFocus();
        if (currentFocused == this) {
            currentFocused = null;
        } else if (currentFocused != null) {
            boolean isChild = false;
            for (ViewParent parent = currentFocused.getParent(); parent instanceof ViewGroup; parent = parent
                    .getParent()) {
                if (parent == this) {
                    isChild = true;
                    break;
                }
            }
            // A focused view outside this grid is treated as no focus, so FocusFinder searches
            // with no starting view.
            if (!isChild) {
                // This would cause the focus search down below to fail in fun
                // ways.
                StringBuilder sb = new StringBuilder();
                sb.append(currentFocused.getClass().getSimpleName());
                for (ViewParent parent = currentFocused.getParent(); parent instanceof ViewGroup; parent = parent
                        .getParent()) {
                    sb.append(" => ").append(parent.getClass().getSimpleName());
                }
                currentFocused = null;
            }
        }
        View nextFocused = FocusFinder.getInstance().findNextFocus(this, currentFocused, direction);
        if (nextFocused == null || nextFocused == currentFocused) {
            if (direction == View.FOCUS_DOWN || direction == View.FOCUS_UP) {
                // Up from an item whose id is img scrolls back to firstPosition instead of
                // shaking, but only while the grid holds a downloadTv view.
                if (direction == View.FOCUS_UP && currentFocused != null && currentFocused.getId() == R.id.img) {
                    View downBtn = findViewById(com.zalberia.store.R.id.downloadTv);
                    if (downBtn != null) {
                        scrollToFirstPosition();
                        return true;
                    }
                }
                // Up from the top row moves to the tab view above the page, when one is set.
                if (direction == View.FOCUS_UP && tabView != null && tabView.requestFocus()) {
                    return true;
                }
                if (currentFocused != null) {
                    // The shake plays only while the grid is idle, so it never starts during a
                    // scroll. The animation is loaded once and reused.
                    if (getScrollState() == SCROLL_STATE_IDLE) {
                        if (verticalShakeAnimation == null)
                            verticalShakeAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.host_shake_y);
                        currentFocused.clearAnimation();
                        currentFocused.startAnimation(verticalShakeAnimation);
                    }
                }
                // The key is consumed even when nothing moved, so an Up or Down at the edge does
                // not pass to views outside the grid.
                handled = true;
            } else if (direction == View.FOCUS_LEFT || direction == View.FOCUS_RIGHT) {
                if (currentFocused != null) {
                    if (getScrollState() == SCROLL_STATE_IDLE) {
                        if (horizontalShakeAnimation == null)
                            horizontalShakeAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.host_shake);
                        currentFocused.clearAnimation();
                        currentFocused.startAnimation(horizontalShakeAnimation);
                    }
                }
            }
        }
        return handled;

    }

    /**
     * This is a smooth scroll to firstPosition with sub-position 0. The restricted-API lint check
     * is suppressed because this Leanback method is marked library-internal.
     */
    @SuppressLint("RestrictedApi")
    public void scrollToFirstPosition() {
        setSelectedPositionSmoothWithSub(firstPosition, 0);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            downPressed = false;
            upPressed = false;
            int keyCode = event.getKeyCode();
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    // Back is consumed only when the selection is away from firstPosition. At
                    // firstPosition it goes to the grid and its parents as usual.
                    if (getSelectedPosition() != firstPosition) {
                        scrollToFirstPosition();
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    downPressed = true;
                    break;
                case KeyEvent.KEYCODE_DPAD_UP:
                    upPressed = true;
                    break;
                default:
                    break;
            }
        }
        // The grid's own dispatch runs first, and only keys it rejects reach handleArrowKey.
        return super.dispatchKeyEvent(event) ? true : handleArrowKey(event);
    }

    /**
     * 扩展分发
     */
    public boolean handleArrowKey(@NonNull KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    return arrowScroll(FOCUS_RIGHT);
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    return arrowScroll(FOCUS_LEFT);
                case KeyEvent.KEYCODE_DPAD_UP:
                    return arrowScroll(FOCUS_UP);
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    return arrowScroll(FOCUS_DOWN);
                default:
                    break;
            }
        }

        return false;
    }

    public boolean isDownPressed() {
        return downPressed;
    }

    public boolean isUpPressed() {
        return upPressed;
    }

    public void setFirstPosition(int firstPosition) {
        this.firstPosition = firstPosition;
    }

    /**
     * The view (the title bar) that Up from the top row moves focus to.
     */
    public void setTabView(View tabView) {
        this.tabView = tabView;
    }

    /**
     * The header group above the page whose visibility isTitleShown and isTitleHidden report.
     */
    public void setGroup(View group) {
        this.group = group;
    }

    /**
     * Both checks return false while no group is set, so neither state is reported before setGroup
     * is called.
     */
    public boolean isTitleShown() {
        return group != null && group.getVisibility() == VISIBLE;
    }

    public boolean isTitleHidden() {
        return group != null && group.getVisibility() != VISIBLE;
    }
}
