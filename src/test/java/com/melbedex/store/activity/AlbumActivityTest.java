/*
 * Checks the screenshot carousel: from the Game Center details, focusing the second screenshot and
 * pressing centre opens AlbumActivity on that picture. The left and right keys then move through
 * the two pictures, and back returns to the details screen.
 */
package com.melbedex.store.activity;

import android.view.View;
import android.view.ViewGroup;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tv.Tv;

import static com.melbedex.store.activity.HomeSteps.home;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AlbumActivityTest {
    private Tv tv;

    @After
    public void close() {
        if (tv != null) tv.close();
    }

    /**
     * The URL of the carousel's current item, as Tv.carouselItem reads it from #banner.
     */
    private String shown() {
        return Tv.carouselItem(tv.find("#banner"));
    }

    @Test
    public void screenshotOpensTheCarouselThatTheRemoteTurns() throws Exception {
        tv = new Tv();
        home(tv);
        tv.click("Game Center");
        tv.waitUntil("Play with the remote", 5);
        // The parent of the first #img view holds every screenshot view, so its child 1 is the
        // second screenshot.
        ViewGroup shots = (ViewGroup) tv.waitUntil("#img", 2).getParent();
        View second = shots.getChildAt(1);
        second.requestFocus();
        tv.key("DPAD_CENTER");

        assertTrue(tv.top() instanceof AlbumActivity);
        assertEquals(tv.backend.baseUrl() + "/img/shot104b.png", shown());
        tv.key("DPAD_LEFT");
        assertEquals(tv.backend.baseUrl() + "/img/shot104a.png", shown());
        tv.key("DPAD_RIGHT");
        tv.key("DPAD_RIGHT");
        // From shot104a, the first right goes to shot104b and the second comes back to shot104a.
        assertEquals(tv.backend.baseUrl() + "/img/shot104a.png", shown());   // two pictures: the carousel wraps round
        tv.back();
        assertTrue(tv.top() instanceof DetailsNewActivity);
    }
}
