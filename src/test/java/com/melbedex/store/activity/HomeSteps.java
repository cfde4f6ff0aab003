package com.melbedex.store.activity;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.Consumer;

import backend.BackendServer;
import tv.Tv;

/** Remote-control steps shared by the tests of the screens opened from the home screen. */
public final class HomeSteps {
    private HomeSteps() {
    }

    /**
     * Launches the app, agrees to the privacy policy, lets the home screen load (its last request is the points
     * list) and closes its prompts with 取消: the store's own update and the daily recommendations.
     */
    public static void home(Tv tv) {
        tv.launch();
        tv.waitUntil("同意", 5);
        tv.click("同意");
        tv.waitUntil("#viewPagerTitle", 8);
        for (int i = 0; i < 100 && tv.backend.requests("/api/sysconfig/query") == 0; i++) tv.waitFor(0.1);
        tv.waitFor(1);
        while (tv.dialog() != null) tv.click("取消");
    }

    /** A TV whose backend serves data.json changed by {@code edit}. */
    public static Tv tvWith(Consumer<JsonObject> edit) throws Exception {
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(BackendServer.DATA)), StandardCharsets.UTF_8)).getAsJsonObject();
        edit.accept(data);
        Path file = Files.createTempFile("data", ".json");
        file.toFile().deleteOnExit();
        Files.write(file, data.toString().getBytes(StandardCharsets.UTF_8));
        System.setProperty("backend.data", file.toString());
        try {
            return new Tv();
        } finally {
            System.clearProperty("backend.data");
        }
    }

    /** Moves the remote to the channel tab with this name, so its page shows and loads. */
    public static void tab(Tv tv, String name) {
        View title = tv.find("#viewPagerTitle");
        View t = Tv.find(title, name);
        while (t.getParent() != title) t = (View) t.getParent();
        t.requestFocus();
        tv.waitFor(3);
    }

    /** Clicks the card showing this text on the page the home screen shows now, moving down to it if needed. */
    static void clickCard(Tv tv, String text) {
        View page = page(tv);
        View v = Tv.find(page, text);
        for (int i = 0; i < 8 && v == null; i++) {
            if (i == 0) page.findViewById(com.zalberia.store.R.id.hg_content).requestFocus();
            tv.key("DPAD_DOWN");
            tv.waitFor(0.5);
            v = Tv.find(page, text);
        }
        if (v == null) throw new AssertionError("no card " + text + " on this page\n" + tv.screen());
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.requestFocus();
        v.performClick();
        tv.settle();
    }

    /** The page the home pager shows now: the pager's adapter marks its fragment as the one the user sees. */
    public static View page(Tv tv) {
        ViewPager pager = (ViewPager) tv.find("#viewPager");
        for (Fragment f : ((FragmentActivity) tv.top()).getSupportFragmentManager().getFragments())
            if (f.getUserVisibleHint() && f.getView() != null && f.getView().getParent() == pager) return f.getView();
        throw new AssertionError("no page shown\n" + tv.screen());
    }

    static Intent intent(Tv tv, Class<?> screen) {
        return new Intent().setClassName(tv.app(), screen.getName());
    }
}
