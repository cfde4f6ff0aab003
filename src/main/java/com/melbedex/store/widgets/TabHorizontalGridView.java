/*
 * Extends the Leanback horizontal grid so remote focus can leave it for views the caller supplies.
 * focusSearch sends Right past the last item to the right view, and Down with nothing below to the
 * bottom view. Other sideways moves shake the focused view and keep focus unless the candidate has
 * id tv_main_title or the grid is scrolling. The two target views are set with setBottomView and
 * setRightView. While they are null, those moves go to the grid's own focus search.
 */
package com.melbedex.store.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.leanback.widget.HorizontalGridView;

import com.melbedex.store.R;

public class TabHorizontalGridView extends HorizontalGridView {
    private View bottomView;
    private View rightView;
    private Animation edgeShakeAnimation;
    private Animation shakeAnimation;

    public TabHorizontalGridView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    private void shakeView(View currentFocused) {
        if (currentFocused != null) {
            if (getScrollState() == SCROLL_STATE_IDLE) {
                if (shakeAnimation == null)
                    shakeAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.host_shake);
                currentFocused.clearAnimation();
                currentFocused.startAnimation(shakeAnimation);
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            int keyCode = event.getKeyCode();
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    break;
                default:
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public View focusSearch(View focused, int direction) {
        if (focused != null) {
            // The candidate is searched only among this grid's descendants, so null means no view
            // lies in that direction inside the grid.
            View nextFocused = FocusFinder.getInstance().findNextFocus(this, focused, direction);
            if (direction == FOCUS_LEFT || direction == FOCUS_RIGHT) {
                if (nextFocused == null && direction == FOCUS_RIGHT && rightView != null) {
                    return rightView;
                }
                // Returning null leaves focus where it is. The shake runs only while the grid is
                // idle; during a scroll the search goes to super.
                if ((nextFocused == null || nextFocused.getId() != com.zalberia.store.R.id.tv_main_title) && getScrollState() == SCROLL_STATE_IDLE) {
                    if (edgeShakeAnimation == null)
                        edgeShakeAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.host_shake);
                    focused.clearAnimation();
                    focused.startAnimation(edgeShakeAnimation);
                    return null;
                }
            } else if (direction == FOCUS_DOWN) {
                // Down leaves for bottomView only when nothing inside the grid is below; otherwise
                // super chooses the next focus.
                if (nextFocused == null && bottomView != null) {
                    return bottomView;
                }
            }
        }
        return super.focusSearch(focused, direction);
    }

    @Override
    public void focusableViewAvailable(View v) {
        super.focusableViewAvailable(v);
    }

    public void setBottomView(View bottomView) {
        this.bottomView = bottomView;
    }

    public void setRightView(View rightView) {
        this.rightView = rightView;
    }
}
