/*
 * Tests the app details screen: the download, install, open and update states of its button, a
 * retry after both download addresses fail, the review dialog, film links, related apps, and an
 * unknown id. Tests either walk from home or start DetailsNewActivity with an id extra, sometimes
 * after rewriting the served catalogue with tvWith or registering installed packages with
 * tv.install. text() waits for a view by id before reading its text, and downTo() scrolls the rows
 * until a target is present.
 */
package com.melbedex.store.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.dialog.AppLinkDialog;
import app.dialog.ReviewDialog;
import tv.Tv;

import static com.melbedex.store.activity.HomeSteps.home;
import static com.melbedex.store.activity.HomeSteps.intent;
import static com.melbedex.store.activity.HomeSteps.tvWith;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DetailsNewActivityTest {
    private Tv tv;

    @After
    public void close() throws Exception {
        if (tv != null) tv.close();
    }

    private String text(String id) {
        return ((TextView) tv.waitUntil(id, 5)).getText().toString();
    }

    /** Presses Down until the target shows (rows below the screen are laid out as the grid scrolls). */
    private void downTo(String target) {
        // At most 12 presses, after which waitUntil gives the target one more second.
        for (int i = 0; i < 12 && tv.find(target) == null; i++) tv.key("DPAD_DOWN");
        tv.waitUntil(target, 1);
    }

    @Test
    public void homeCardOpensDetailsThatDownloadAndInstall() throws Exception {
        tv = new Tv();
        home(tv);
        tv.click("Game Center");
        tv.waitUntil("Play with the remote", 5);
        assertTrue(tv.top() instanceof DetailsNewActivity);
        assertEquals("Game Center", text("#nameTv"));
        assertTrue(text("#otherInfoTv").contains("版本号：2.1.0"));
        assertEquals("下载", text("#downloadTv"));

        tv.click("#downloadTv");
        // Polls up to 10 s (100 × 0.1 s) for the label to become 安装; contentEquals compares the
        // CharSequence without converting it.
        for (int i = 0; i < 100 && !"安装".contentEquals(((TextView) tv.find("#downloadTv")).getText()); i++) tv.waitFor(0.1);
        tv.waitFor(1);
        assertEquals("安装", text("#downloadTv"));
        Intent install = tv.systemIntents.get(tv.systemIntents.size() - 1);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("Game Center_2.1.0.apk", install.getData().getLastPathSegment());
        // One APK request and one download counted for app 104 show that the click started a
        // single download.
        assertEquals(1, tv.backend.requests("/apk/com.example.tv.games-21.apk"));
        assertEquals(1, tv.backend.downloads(104));
    }

    @Test
    public void aDownloadWhoseAddressesBothFailCanBeStartedAgain() throws Exception {
        // Only app 103's backup address is changed to a failing path; its main address must fail
        // as well, since the retry below counts requests to /removed/com.example.tv.weather-5.apk.
        tv = tvWith(d -> {
            for (JsonElement a : d.getAsJsonArray("apps"))
                if (a.getAsJsonObject().get("id").getAsInt() == 103)
                    a.getAsJsonObject().addProperty("backupDownloadAddress", "{base}/removed/com.example.tv.weather-5b.apk");
        });
        tv.start(intent(tv, DetailsNewActivity.class).putExtra("id", 103L));
        tv.waitUntil("Weather forecasts.", 5);
        tv.click("#downloadTv");
        // Once the backup request is seen, both addresses have been tried; the extra second lets
        // the button fall back to 下载.
        for (int i = 0; i < 50 && tv.backend.requests("/removed/com.example.tv.weather-5b.apk") == 0; i++) tv.waitFor(0.1);
        tv.waitFor(1);
        assertEquals("下载", text("#downloadTv"));

        tv.click("#downloadTv");   // tried again, not taken as still downloading
        for (int i = 0; i < 50 && tv.backend.requests("/removed/com.example.tv.weather-5.apk") < 2; i++) tv.waitFor(0.1);
        // Two requests to the main address show that the second click started a new download.
        assertEquals(2, tv.backend.requests("/removed/com.example.tv.weather-5.apk"));
    }

    @Test
    public void rowsOpenTheReviewDialogFilmLinksAndRelatedApps() throws Exception {
        tv = new Tv();
        tv.start(intent(tv, DetailsNewActivity.class).putExtra("id", 101L));
        tv.waitUntil("A video player for the TV.", 5);
        tv.waitUntil("应用截图", 1);

        downTo("我要评分");
        tv.click("我要评分");
        assertTrue(tv.dialog() instanceof ReviewDialog);
        tv.waitUntil("Smooth playback", 1);
        tv.click("取消");
        assertNull(tv.dialog());

        downTo("Ocean Story");
        tv.click("Ocean Story");
        // A film in the link row opens a dialog of linked apps; choosing one opens its details and
        // closes the dialog.
        assertTrue(tv.dialog() instanceof AppLinkDialog);
        tv.waitUntil("Video Player", 1);
        tv.click("Kids Cartoons");
        tv.waitUntil("Cartoons for children", 5);
        assertNull(tv.dialog());
        tv.back();

        assertTrue(tv.top() instanceof DetailsNewActivity);
        // Music Box lies in the related-apps row under the 相关推荐 heading.
        downTo("相关推荐");
        downTo("Music Box");
        tv.click("Music Box");
        tv.waitUntil("Music for the living room", 5);
    }

    @Test
    public void aTickedReviewStaysOnItsOwnRowWhileTheListScrolls() throws Exception {
        tv = tvWith(d -> {
            JsonArray reviews = new JsonArray();
            // Twenty reviews, R1 to R20, for app 101 make the dialog's list long enough that it
            // must scroll.
            for (int i = 1; i <= 20; i++) reviews.add(JsonParser.parseString("{\"id\": " + i + ", \"review\": \"R" + i + "\", \"app_id\": 101}"));
            d.getAsJsonArray("apps").get(0).getAsJsonObject().add("review", reviews);
        });
        tv.start(intent(tv, DetailsNewActivity.class).putExtra("id", 101L));
        tv.waitUntil("A video player for the TV.", 5);
        downTo("我要评分");
        tv.click("我要评分");
        tv.waitUntil("R1", 1);
        tv.click("R1");
        ViewGroup list = (ViewGroup) tv.find("#review_list_vg");
        // 19 Down presses move from R1 to R20; after each one, every visible row must be ticked
        // exactly when it is R1, so a reused row never carries R1's tick.
        for (int step = 0; step < 19; step++) {
            tv.key("DPAD_DOWN");
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                String name = ((TextView) row.findViewById(com.zalberia.store.R.id.item_review_name)).getText().toString();
                boolean ticked = ((CheckBox) row.findViewById(com.zalberia.store.R.id.item_review_check)).isChecked();
                assertEquals(name, "R1".equals(name), ticked);
            }
        }
        tv.waitUntil("R20", 1);
    }

    @Test
    public void anInstalledAppOfTheServedVersionOpens_anOlderOneOffersTheUpdate() throws Exception {
        tv = new Tv();
        // Music at code 30 matches the catalogue, so the button reads 打开 and launches the
        // package's MainActivity; games at 20 is below the catalogue's 21 and gets 更新.
        tv.install("com.example.tv.music", 30, "3.0.0", "Radio Deck");
        tv.install("com.example.tv.games", 20, "2.0.0", "Game Center");
        tv.start(intent(tv, DetailsNewActivity.class).putExtra("id", 102L));
        tv.waitUntil("Music for the living room", 5);
        assertEquals("打开", text("#downloadTv"));
        tv.click("#downloadTv");
        assertEquals(new ComponentName("com.example.tv.music", "com.example.tv.music.MainActivity"),
                tv.systemIntents.get(tv.systemIntents.size() - 1).getComponent());

        tv.start(intent(tv, DetailsNewActivity.class).putExtra("id", 104L));
        tv.waitUntil("Play with the remote", 5);
        assertEquals("更新", text("#downloadTv"));
    }

    @Test
    public void unknownAppIdClosesWithToast() throws Exception {
        tv = new Tv();
        tv.start(intent(tv, DetailsNewActivity.class).putExtra("id", 999L));
        tv.waitFor(2);
        // The activity finishes, leaving nothing on top, after a single /api/app/info request.
        assertNull(tv.top());
        assertNotNull(ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("数据异常"));
        assertEquals(1, tv.backend.requests("/api/app/info"));
    }
}
