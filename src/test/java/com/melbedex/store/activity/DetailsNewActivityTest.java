package com.melbedex.store.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.widget.TextView;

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
        for (int i = 0; i < 100 && !"安装".contentEquals(((TextView) tv.find("#downloadTv")).getText()); i++) tv.waitFor(0.1);
        tv.waitFor(1);
        assertEquals("安装", text("#downloadTv"));
        Intent install = tv.systemIntents.get(tv.systemIntents.size() - 1);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("Game Center_2.1.0.apk", install.getData().getLastPathSegment());
        assertEquals(1, tv.backend.requests("/apk/com.example.tv.games-21.apk"));
        assertEquals(1, tv.backend.downloads(104));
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
        assertTrue(tv.dialog() instanceof AppLinkDialog);
        tv.waitUntil("Video Player", 1);
        tv.click("Kids Cartoons");
        tv.waitUntil("Cartoons for children", 5);
        assertNull(tv.dialog());
        tv.back();

        assertTrue(tv.top() instanceof DetailsNewActivity);
        downTo("相关推荐");
        downTo("Music Box");
        tv.click("Music Box");
        tv.waitUntil("Music for the living room", 5);
    }

    @Test
    public void anInstalledAppOfTheServedVersionOpens_anOlderOneOffersTheUpdate() throws Exception {
        tv = new Tv();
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
        assertNull(tv.top());
        assertNotNull(ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("数据异常"));
        assertEquals(1, tv.backend.requests("/api/app/info"));
    }
}
