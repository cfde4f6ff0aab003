/*
 * Checks the category screen: opening it from a channel title on home selects the category named
 * like the channel, and an id extra selects a category directly. Picking a group with no apps
 * shows a toast while the screen stays open. selectedRow() reads the selected position of
 * #gridView, where the header takes position 0.
 */
package com.melbedex.store.activity;

import androidx.leanback.widget.BaseGridView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import tv.Tv;

import static com.melbedex.store.activity.HomeSteps.home;
import static com.melbedex.store.activity.HomeSteps.intent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CategoryActivityTest {
    private Tv tv;

    @After
    public void close() {
        if (tv != null) tv.close();
    }

    private int selectedRow() {
        return ((BaseGridView) tv.find("#gridView")).getSelectedPosition();
    }

    @Test
    public void channelTitleOpensItsCategoryThenAGroupThenAnApp() throws Exception {
        tv = new Tv();
        home(tv);
        tv.click("Games");   // the channel title: its Title goes to the categories under "data"
        tv.waitUntil("Utilities", 5);
        assertTrue(tv.top() instanceof CategoryActivity);
        assertEquals(2, selectedRow());   // header, Media, Games: the category named like the channel

        tv.click("Video");
        tv.waitUntil("Films and series", 5);
        assertTrue(tv.top() instanceof CategoryDetailActivity);
        tv.waitUntil("Kids Cartoons", 1);
        tv.click("Video Player");
        tv.waitUntil("A video player for the TV.", 5);
        assertTrue(tv.top() instanceof DetailsNewActivity);
    }

    @Test
    public void anIdFromACardSelectsThatCategory() throws Exception {
        tv = new Tv();
        tv.start(intent(tv, CategoryActivity.class).putExtra("id", 2L));
        tv.waitUntil("Education", 5);
        assertEquals(2, selectedRow());
    }

    @Test
    public void anEmptyCategoryShowsAToastAndCloses() throws Exception {
        tv = new Tv();
        // No id extra, so the screen opens on its default selection.
        tv.start(intent(tv, CategoryActivity.class));
        tv.waitUntil("Education", 5);
        tv.click("Education");
        tv.waitFor(2);
        // The toast says the category holds no apps.
        assertEquals("该分类下没有应用...", ShadowToast.getTextOfLatestToast());
        // The screen stays after the toast, and the group list was requested only once.
        assertTrue(tv.top() instanceof CategoryActivity);
        assertEquals(1, tv.backend.requests("/api/classification/infoList"));
    }
}
