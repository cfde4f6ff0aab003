/*
 * Covers the topic screens: the topic list opened from the Games tab and its paging, and topic
 * details in their group, film and single-card layouts. It also covers the download-and-install
 * path each app card takes. tvWith feeds the backend edited topic and app data for the paging and
 * view-reuse cases, while the other tests start the screens directly with an id extra. A finished
 * download is found by polling for the APK in the app's cache folder. Then the recorded
 * ACTION_VIEW intent is checked for that file name, and backend counts confirm a single fetch.
 */
package com.melbedex.store.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import androidx.leanback.widget.VerticalGridView;

import java.io.File;

import app.device.util.ContextCacheKt;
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
public class SpecialDetailActivityTest {
    private Tv tv;

    @After
    public void close() {
        if (tv != null) tv.close();
    }

    /**
     * The file a download is expected to leave in the app's cache path. Names follow the
     * appName_version.apk pattern seen in these tests.
     */
    private File cached(String name) {
        return new File(ContextCacheKt.getCachePath(tv.app()), name);
    }

    @Test
    public void topicsCardOpensTheListThenATopicWhoseAppDownloadsAndInstalls() throws Exception {
        tv = new Tv();
        home(tv);
        tab(tv, "Games");
        clickCard(tv, "All topics");
        tv.waitUntil("#specialImg", 5);
        assertTrue(tv.top() instanceof SpecialListActivity);
        tv.click("#specialImg");   // the first topic: groups of apps
        tv.waitUntil("Watch", 5);
        assertTrue(tv.top() instanceof SpecialDetailActivity);
        tv.waitUntil("Play", 1);

        tv.click("Video Player");
        // Polls up to 50 times at 0.1 s for the file, then waits one more second so the install
        // intent that follows the save is recorded.
        for (int i = 0; i < 50 && !cached("Video Player_1.2.0.apk").exists(); i++) tv.waitFor(0.1);
        tv.waitFor(1);
        assertTrue(cached("Video Player_1.2.0.apk").isFile());
        assertEquals(1, tv.backend.downloads(101));
        // Takes the last intent, since earlier steps may have recorded others.
        Intent install = tv.systemIntents.get(tv.systemIntents.size() - 1);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("Video Player_1.2.0.apk", install.getData().getLastPathSegment());
    }

    @Test
    public void movingOnWhileTheNextPageLoadsAsksForItOnce() throws Exception {
        // Adds copies of the first topic with ids 4 to 20, each with its own sequence number. That
        // gives 20 topics: a first page of 15 and a second page of 5.
        tv = tvWith(data -> {
            JsonArray topics = data.getAsJsonArray("topics");
            for (int id = 4; id <= 20; id++) {   // 20 topics: two pages of 15
                JsonObject t = topics.get(0).getAsJsonObject().deepCopy();
                t.addProperty("id", id);
                t.addProperty("sequenceNo", id);
                topics.add(t);
            }
        });
        tv.start(intent(tv, SpecialListActivity.class));
        tv.waitUntil("#specialImg", 5);
        VerticalGridView grid = (VerticalGridView) tv.find("#specialRv");
        assertEquals(15, grid.getAdapter().getItemCount());

        // Only the next list request is delayed, and that is the page-2 request sent when focus
        // nears the end.
        tv.backend.delayNext("/api/mjtopic/list", 2000);   // page 2 answers late
        // Three rows down and two steps right bring focus near the end of the first page while
        // page 2 is still held back. A list that asked again on each move would push the count
        // past 2.
        for (int i = 0; i < 3; i++) tv.key("DPAD_DOWN");    // three rows of three down: near the end
        tv.key("DPAD_RIGHT");
        tv.key("DPAD_RIGHT");
        tv.waitFor(3);
        assertEquals(2, tv.backend.requests("/api/mjtopic/list"));
        // 15 from the first page plus the 5 of page 2.
        assertEquals(20, grid.getAdapter().getItemCount());
    }

    @Test
    public void holdingCenterOnAnAppStartsOneDownload() throws Exception {
        tv = new Tv();
        tv.start(intent(tv, SpecialDetailActivity.class).putExtra("id", 1L));
        // Climbs to the first long-clickable ancestor, the view that handles the held key.
        View card = tv.waitUntil("Video Player", 5);
        while (!card.isLongClickable()) card = (View) card.getParent();
        card.requestFocus();
        tv.backend.delayNext("/apk/com.example.tv.video-12.apk", 3000);   // still downloading when the key comes up
        // Key down and key up are sent by hand a second apart, longer than the long-press time.
        // The delayed APK keeps the first download running while the key comes up.
        tv.top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        tv.waitFor(1);   // held past the long-press time
        tv.top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
        tv.settle();
        assertNull(ShadowToast.getTextOfLatestToast());   // not "当前应用正在后台下载，请勿重复操作"
        for (int i = 0; i < 60 && !cached("Video Player_1.2.0.apk").exists(); i++) tv.waitFor(0.1);
        tv.waitFor(1);
        // Exactly one install intent and one APK request: neither the long press nor the key up
        // started a second download.
        assertEquals(1, tv.systemIntents.size());
        assertEquals(1, tv.backend.requests("/apk/com.example.tv.video-12.apk"));
    }

    @Test
    public void changeShowsTheNextFourAppsAndWrapsRound() throws Exception {
        tv = new Tv();
        tv.start(intent(tv, SpecialDetailActivity.class).putExtra("id", 1L));
        tv.waitUntil("File Manager", 5);
        // Each 换一换 shows the next four apps of topic 1. The second press wraps round to the first
        // group, so Video Player returns and Weather Now leaves.
        tv.click("换一换");
        tv.waitUntil("Weather Now", 1);
        assertNull(tv.find("Video Player"));
        tv.click("换一换");
        tv.waitUntil("Video Player", 1);
        assertNull(tv.find("Weather Now"));
    }

    @Test
    public void filmAndAppTopicsHaveTheirOwnLayouts() throws Exception {
        tv = new Tv();
        tv.start(intent(tv, SpecialDetailActivity.class).putExtra("id", 2L));   // films
        tv.waitUntil("#specialImg", 5);
        tv.click("#specialImg");
        // The film card opens that app's details, and the test waits for its description text.
        tv.waitUntil("A video player for the TV.", 5);   // a film card of type 1 opens that app
        tv.back();
        tv.start(intent(tv, SpecialDetailActivity.class).putExtra("id", 3L));   // apps, one card each
        tv.waitUntil("USB and network shares", 5);
        tv.click("下载");
        for (int i = 0; i < 50 && tv.systemIntents.isEmpty(); i++) tv.waitFor(0.1);
        Intent install = tv.systemIntents.get(0);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("File Manager_1.0.0.apk", install.getData().getLastPathSegment());
        // After the download the card's button reads 安装. Clicking it sends a second intent with
        // the same file URI while the APK request count stays at 1.
        tv.waitUntil("安装", 5);
        tv.click("安装");   // the downloaded file is installed again, not downloaded again
        assertEquals(2, tv.systemIntents.size());
        assertEquals(install.getData(), tv.systemIntents.get(1).getData());
        assertEquals(1, tv.backend.requests("/apk/com.example.tv.files-1.apk"));
    }

    @Test
    public void aDownloadingCardScrolledAwayLeavesTheCardsThatReuseItsViewAlone() throws Exception {
        // Topic 3 gets eleven single cards. The first is app 105, File Manager, followed by ten
        // copies of the fifth app with ids 201 to 210. That is enough for scrolling right to reuse
        // card views.
        tv = tvWith(d -> {
            JsonArray apps = d.getAsJsonArray("apps");
            JsonArray detail = new JsonArray();
            detail.add(JsonParser.parseString("{\"type\": 1, \"app\": 105}"));
            for (int i = 1; i <= 10; i++) {
                JsonObject a = apps.get(4).getAsJsonObject().deepCopy();   // like File Manager
                a.addProperty("id", 200 + i);
                a.addProperty("appName", "Extra " + i);
                a.addProperty("packageName", "com.example.tv.extra" + i);
                apps.add(a);
                detail.add(JsonParser.parseString("{\"type\": 1, \"app\": " + (200 + i) + "}"));
            }
            d.getAsJsonArray("topics").get(2).getAsJsonObject().add("detail", detail);
        });
        tv.start(intent(tv, SpecialDetailActivity.class).putExtra("id", 3L));
        tv.waitUntil("File Manager", 5);
        // Delayed so the download is still running while the list scrolls.
        tv.backend.delayNext("/apk/com.example.tv.files-1.apk", 3000);   // still downloading while the list scrolls
        tv.click("下载");
        // Ten moves right scroll File Manager's card away, so its view can be bound to other apps.
        for (int i = 0; i < 10; i++) tv.key("DPAD_RIGHT");
        for (int i = 0; i < 60 && !cached("File Manager_1.0.0.apk").exists(); i++) tv.waitFor(0.1);
        tv.waitFor(1);
        ViewGroup list = (ViewGroup) tv.find("#listGv");
        // Every visible card other than File Manager must still read 下载, whichever reused view it
        // sits in.
        for (int i = 0; i < list.getChildCount(); i++) {
            String name = ((TextView) list.getChildAt(i).findViewById(com.zalberia.store.R.id.appNameTv)).getText().toString();
            String button = ((TextView) list.getChildAt(i).findViewById(com.zalberia.store.R.id.downLoadTv)).getText().toString();
            if (!name.equals("File Manager")) assertEquals(name, "下载", button);
        }
    }

    @Test
    public void missingTopicIdClosesWithToast() throws Exception {
        tv = new Tv();
        // With no id extra the screen closes at once with a toast and sends no topic info request.
        tv.start(intent(tv, SpecialDetailActivity.class));
        assertNull(tv.top());
        assertEquals("获取专题ID失败，请联系客服", ShadowToast.getTextOfLatestToast());
        assertEquals(0, tv.backend.requests("/api/mjtopic/info"));
    }
}
