package com.melbedex.store.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import tv.Tv;

/** Remote-control steps shared by the tests of the screens opened from the home screen. */
final class HomeSteps {
    private HomeSteps() {
    }

    /** Launches the app, agrees to the privacy policy and closes the daily recommendation dialog. */
    static void home(Tv tv) {
        tv.launch();
        tv.waitUntil("同意", 5);
        tv.click("同意");
        tv.waitUntil("#viewPagerTitle", 8);
        tv.waitFor(3);
        while (tv.dialog() != null) tv.back();
    }

    /** Moves the remote to the channel tab with this name, so its page shows and loads. */
    static void tab(Tv tv, String name) {
        View title = tv.find("#viewPagerTitle");
        View t = find(title, name);
        while (t.getParent() != title) t = (View) t.getParent();
        t.requestFocus();
        tv.waitFor(3);
    }

    /** Clicks the card showing this text on the page the home screen shows now, moving down to it if needed. */
    static void clickCard(Tv tv, String text) {
        ViewPager pager = (ViewPager) tv.find("#viewPager");
        int left = pager.getPaddingLeft() + pager.getCurrentItem() * (pager.getWidth() + pager.getPageMargin());
        View page = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            View c = pager.getChildAt(i);
            if (page == null || Math.abs(c.getLeft() - left) < Math.abs(page.getLeft() - left)) page = c;
        }
        View v = find(page, text);
        for (int i = 0; i < 8 && v == null; i++) {
            if (i == 0) page.findViewById(com.zalberia.store.R.id.hg_content).requestFocus();
            tv.key("DPAD_DOWN");
            tv.waitFor(0.5);
            v = find(page, text);
        }
        if (v == null) throw new AssertionError("no card " + text + " on this page\n" + tv.screen());
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.requestFocus();
        v.performClick();
        tv.settle();
    }

    static Intent intent(Tv tv, Class<?> screen) {
        return new Intent().setClassName(tv.app(), screen.getName());
    }

    /** The first visible view under root showing exactly this text. */
    static View find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = find(g.getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }
}
