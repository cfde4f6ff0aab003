/*
 * Extends the Leanback horizontal grid with remote-key feedback. dispatchKeyEvent turns Back into
 * a smooth return to defaultPosition, showing the grid again if it was hidden. Left and right keys
 * the grid did not consume go to arrowScroll, which shakes the focused item at an edge.
 * focusSearch hides the focused item's point view on sideways moves and shows and shakes it on Up
 * or Down. For sideways moves it also holds focus in place unless the candidate is the main title
 * or the grid is scrolling.
 */
package com.melbedex.store.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.NonNull;
import androidx.leanback.widget.HorizontalGridView;

import com.melbedex.store.R;

public class NevHorizontalGridView extends HorizontalGridView {
    private Animation focusShakeAnimation;
    private Animation verticalShakeAnimation;
    private Animation shakeAnimation;
    /**
     * This is the position Back returns to; it is 0 until setDefaultPosition is called.
     */
    private int defaultPosition = 0;

    public NevHorizontalGridView(Context context) {
        this(context, null);
        init();
    }

    public NevHorizontalGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        init();
    }

    public NevHorizontalGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
    }

    private void shakeView(View currentFocused) {
        if (currentFocused != null) {
            // The shake plays only while the grid is idle, so it never starts during a scroll. The
            // animation is loaded once and reused.
            if (getScrollState() == SCROLL_STATE_IDLE) {
                if (shakeAnimation == null)
                    shakeAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.host_shake);
                currentFocused.clearAnimation();
                currentFocused.startAnimation(shakeAnimation);
            }
        }
    }

    /**
     * Returns true only for a left or right move that finds no other view. It never moves focus
     * itself, and Up or Down always returns false.
     */
    public boolean arrowScroll(int direction) {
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
            // A focused view outside this grid is treated as no focus, so the search below has no
            // starting view.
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
            if (direction == View.FOCUS_LEFT || direction == View.FOCUS_RIGHT) {
                handled = true;
                shakeView(currentFocused);
            }
        }
        return handled;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK:
                    // Back is consumed only when the selection is away from defaultPosition;
                    // otherwise it goes to the grid and its parents.
                    if (getSelectedPosition() != defaultPosition) {
                        if (getVisibility() != VISIBLE) {
                            setVisibility(VISIBLE);
                        }
                        setSelectedPositionSmooth(defaultPosition);
                        return true;
                    }
                default:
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
                default:
                    break;
            }
        }
        return false;
    }

    @Override
    public View focusSearch(View focused, int direction) {
        if (focused != null) {
            // point is looked up inside the focused item, so it is null for items without that
            // child.
            View point = focused.findViewById(com.zalberia.store.R.id.point);
            View nextFocused = FocusFinder.getInstance().findNextFocus(this, focused, direction);
            if (direction == View.FOCUS_LEFT || direction == View.FOCUS_RIGHT) {
                if (point != null) {
                    point.setVisibility(View.GONE);
                }
                // A sideways move continues normally only toward the view with id tv_main_title or
                // while the grid is scrolling. Any other sideways move shakes the focused view and
                // returns null, which keeps focus where it is.
                if (((nextFocused != null && nextFocused.getId() == com.zalberia.store.R.id.tv_main_title)
                        || getScrollState() != SCROLL_STATE_IDLE)) {
                    return super.focusSearch(focused, direction);
                }
                if (focusShakeAnimation == null)
                    focusShakeAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.host_shake);
                focused.clearAnimation();
                focused.startAnimation(focusShakeAnimation);
                return null;
            } else if (direction == FOCUS_UP || direction == FOCUS_DOWN) {
                if (point != null) {
                    if (verticalShakeAnimation == null)
                        verticalShakeAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.host_shake_y);
                    point.setVisibility(View.VISIBLE);
                    point.clearAnimation();
                    point.startAnimation(verticalShakeAnimation);
                }
            }
        }
        return super.focusSearch(focused, direction);
    }

    public void setDefaultPosition(int defaultPosition) {
        this.defaultPosition = defaultPosition;
    }
}
