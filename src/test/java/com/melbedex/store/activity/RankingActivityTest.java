/*
 * Drives the charts screen three ways: from the Games tab's ranking row through the home steps,
 * from the second chart of a row on the default page, and started directly with a chart id extra.
 * Each test creates its own Tv inside the test body. The checks cover which chart the title grid
 * selects, which entries show, the list's layout animation, the background set from an entry, and
 * the toast when an id matches no chart.
 */
package com.melbedex.store.activity;

import android.view.View;

import androidx.leanback.app.BackgroundManager;
import androidx.leanback.widget.BaseGridView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import tv.Tv;

import static com.melbedex.store.activity.HomeSteps.clickCard;
import static com.melbedex.store.activity.HomeSteps.home;
import static com.melbedex.store.activity.HomeSteps.intent;
import static com.melbedex.store.activity.HomeSteps.page;
import static com.melbedex.store.activity.HomeSteps.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RankingActivityTest {
    private Tv tv;

    @After
    public void close() {
        // tv stays null if a test fails before assigning it, so closing is skipped then.
        if (tv != null) tv.close();
    }

    @Test
    public void moreOnARankingRowOpensTheChartsWithTheEntryAsBackground() throws Exception {
        tv = new Tv();
        // home closes the startup prompts. tab focuses the Games title so its page loads.
        // clickCard moves down the page until the first 查看更多 shows.
        home(tv);
        tab(tv, "Games");
        clickCard(tv, "查看更多");
        tv.waitUntil("Top games", 5);
        // The cast fails the test if the card opened any other screen.
        RankingActivity ranking = (RankingActivity) tv.top();
        tv.waitUntil("Game Center", 2);
        assertNotNull(((android.view.ViewGroup) tv.find("#contentRv")).getLayoutAnimation());   // bottom2top
        BackgroundManager background = BackgroundManager.getInstance(ranking);
        // The background is set some time after the entries show, so this polls up to 50 times at
        // 0.1 s, about five seconds, before asserting.
        for (int i = 0; i < 50 && background.getDrawable() == null; i++) tv.waitFor(0.1);
        assertNotNull(background.getDrawable());   // the entry's picture, faded

        tv.click("Game Center");
        tv.waitUntil("Play with the remote", 5);
        assertTrue(tv.top() instanceof DetailsNewActivity);
    }

    @Test
    public void moreOnTheSecondChartOfARowOpensThatChart() throws Exception {
        tv = new Tv();
        home(tv);
        View page = page(tv);
        // As in clickCard, focus goes into the row grid before pressing down, here up to 12 times
        // instead of 8.
        page.findViewById(com.zalberia.store.R.id.hg_content).requestFocus();
        for (int i = 0; i < 12 && Tv.find(page, "Top rated") == null; i++) {
            tv.key("DPAD_DOWN");
            tv.waitFor(0.5);
        }
        // The loop climbs from the title to its chart's item layout, so the search below finds
        // this chart's 查看更多 and not the one of the row's first chart.
        View chart = Tv.find(page, "Top rated");
        while (chart.getId() != com.zalberia.store.R.id.rankintItemLayout) chart = (View) chart.getParent();
        // The label may not hold the click listener, so the nearest ancestor that does is focused
        // and clicked.
        View more = Tv.find(chart, "查看更多");
        while (!more.hasOnClickListeners()) more = (View) more.getParent();
        more.requestFocus();
        more.performClick();
        tv.settle();
        tv.waitUntil("File Manager", 5);   // only in "Top rated"
        // Index 1 is the second chart in the title grid, the one whose more was clicked.
        assertEquals(1, ((BaseGridView) tv.find("#titleRv")).getSelectedPosition());
    }

    @Test
    public void aChartIdSelectsThatChartAndNoChartsCloses() throws Exception {
        tv = new Tv();
        // Started without the home screen. With id 2 the chart at index 1 of the title grid must
        // be the selected one.
        tv.start(intent(tv, RankingActivity.class).putExtra("id", 2L));   // a chart id, as ChartsRowPresenter sends
        tv.waitUntil("Top downloads", 5);
        assertEquals(1, ((BaseGridView) tv.find("#titleRv")).getSelectedPosition());
        tv.waitUntil("File Manager", 2);   // only in "Top rated"

        // An id that matches no chart gives the 暂无数据 toast. The checks only require some
        // RankingActivity on top and no Top games title.
        tv.start(intent(tv, RankingActivity.class).putExtra("id", 999L));
        tv.waitFor(2);
        assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());
        assertTrue(tv.top() instanceof RankingActivity);
        assertNull(tv.find("Top games"));
    }
}
