package com.melbedex.store.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager of the home pages. Up from the top of a page, when the page itself does not use the
 * key, moves focus to topView (the channel title bar).
 */
public class TabViewPager extends ViewPager {
    private View topView;

    public TabViewPager(Context context) {
        super(context);
    }

    public TabViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (super.dispatchKeyEvent(event)) {
            return true;
        }
        if (event.getAction() == KeyEvent.ACTION_DOWN
                && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP && topView != null) {
            View focused = findFocus();
            // Only when nothing inside the pager lies above the focused view.
            if (focused != null && FocusFinder.getInstance().findNextFocus(this, focused, View.FOCUS_UP) == null) {
                return topView.requestFocus();
            }
        }
        return false;
    }

    public void setTopView(View topView) {
        this.topView = topView;
    }
}
