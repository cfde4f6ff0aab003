/*
 * Covers the advert screen: its download button turns from 下载 to 安装 once the APK is fetched and an
 * install intent is recorded. A points dialog follows the download only when the home screen was
 * visited first and kept its points list, and the 安装 label survives reopening the advert. Each
 * test builds its own Tv, either by walking from home or by starting AdvertActivity with an id
 * extra. The last test rewrites the served catalogue with tvWith, so that both download addresses
 * fail, then checks that the button resets and that a retry starts from the main address again.
 */
package com.melbedex.store.activity;

import android.content.Intent;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.dialog.PointDialog;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import tv.Tv;

import static com.melbedex.store.activity.HomeSteps.clickCard;
import static com.melbedex.store.activity.HomeSteps.home;
import static com.melbedex.store.activity.HomeSteps.intent;
import static com.melbedex.store.activity.HomeSteps.tab;
import static com.melbedex.store.activity.HomeSteps.tvWith;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AdvertActivityTest {
    private Tv tv;

    @After
    public void close() {
        // tv stays null if a test fails before building it, hence the guard.
        if (tv != null) tv.close();
    }

    /**
     * The download button's current label, which the tests poll to follow its state.
     */
    private String button() {
        return ((TextView) tv.find("#downloadTv")).getText().toString();
    }

    @Test
    public void advertCardDownloadsInstallsAndShowsThePointsPicture() throws Exception {
        tv = new Tv();
        home(tv);   // the home screen keeps the points list (/api/sysconfig/query)
        tab(tv, "Games");
        clickCard(tv, "Music week");
        tv.waitUntil("Free concerts all week.", 5);
        assertTrue(tv.top() instanceof AdvertActivity);
        assertEquals("下载", button());

        tv.click("#downloadTv");
        // Waits up to 5 s (50 × 0.1 s), since the dialog does not open at the moment of the click.
        for (int i = 0; i < 50 && tv.dialog() == null; i++) tv.waitFor(0.1);
        assertTrue(tv.dialog() instanceof PointDialog);
        // An extra second before reading the button and the last recorded intent.
        tv.waitFor(1);
        assertEquals("安装", button());
        // The most recent recorded intent is taken as the install; its last path segment is the
        // cached file name, app name then version, as in Music Box_3.0.0.apk.
        Intent install = tv.systemIntents.get(tv.systemIntents.size() - 1);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("Music Box_3.0.0.apk", install.getData().getLastPathSegment());
        assertEquals(1, tv.backend.requests("/api/statistics/saveAppDownloads"));

        tv.click("#advImg");   // the points picture leads to its app
        tv.waitUntil("Music for the living room", 5);
        assertTrue(tv.top() instanceof DetailsNewActivity);
    }

    @Test
    public void aDownloadedApkShowsInstallAndAnUnknownAdvertCloses() throws Exception {
        tv = new Tv();
        // Started with id 1 without visiting home, so no points list is kept and no dialog follows
        // the download.
        tv.start(intent(tv, AdvertActivity.class).putExtra("id", 1L));
        tv.waitUntil("Music week", 5);
        tv.click("#downloadTv");
        for (int i = 0; i < 50 && !"安装".equals(button()); i++) tv.waitFor(0.1);
        assertNull(tv.dialog());   // no points list kept: no picture
        // Backing out and starting the advert again checks that the 安装 state is found by a fresh
        // screen, not only held by the closed one.
        tv.back();
        tv.start(intent(tv, AdvertActivity.class).putExtra("id", 1L));
        tv.waitUntil("Music week", 5);
        assertEquals("安装", button());

        // Id 77 is not served: the new screen shows a 数据异常 toast and closes, leaving the earlier
        // advert on top.
        tv.start(intent(tv, AdvertActivity.class).putExtra("id", 77L));
        tv.waitFor(2);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("数据异常"));
        assertTrue(tv.find("Music week") != null);   // back on the advert underneath
    }

    @Test
    public void aDownloadThatFailsOnBothAddressesCanBeTriedAgain() throws Exception {
        tv = tvWith(data -> {
            for (JsonElement a : data.getAsJsonArray("apps")) {
                JsonObject app = a.getAsJsonObject();
                // Only app 102 gets both its main and backup addresses pointed at paths that fail.
                if (app.get("id").getAsLong() != 102) continue;
                app.addProperty("apkDownloadAddress", "{base}/removed/music.apk");
                app.addProperty("backupDownloadAddress", "{base}/removed/music-mirror.apk");
            }
        });
        tv.start(intent(tv, AdvertActivity.class).putExtra("id", 1L));
        tv.waitUntil("Music week", 5);
        tv.click("#downloadTv");
        // String.valueOf turns a missing toast into "null", so startsWith can run before any toast
        // has been shown.
        for (int i = 0; i < 50 && !String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("下载失败"); i++) tv.waitFor(0.1);
        assertEquals("下载", button());
        // One mirror request shows the backup address was tried once the main one failed.
        assertEquals(1, tv.backend.requests("/removed/music-mirror.apk"));

        tv.click("#downloadTv");   // a second try downloads again, from the main address first
        // Waits for the second mirror request; the main address then counting 2 shows the retry
        // began there again.
        for (int i = 0; i < 50 && tv.backend.requests("/removed/music-mirror.apk") < 2; i++) tv.waitFor(0.1);
        assertEquals(2, tv.backend.requests("/removed/music.apk"));
        assertEquals(2, tv.backend.requests("/removed/music-mirror.apk"));
    }
}
