package com.melbedex.store.activity

import android.app.Dialog
import android.net.ConnectivityManager
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.leanback.widget.BaseGridView
import app.dialog.ExitDialog
import app.dialog.RecommendSelectDialog
import app.dialog.UploadDialog
import com.melbedex.store.R
import com.melbedex.store.widgets.TabViewPager
import com.google.gson.JsonParser
import com.orhanobut.hawk.Hawk
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import tv.Tv
import java.net.URI
import kotlin.reflect.KClass

/** Jobs 2 (home), 3 (top menu) and 16 (memory cleanup), and the rules the home screen rests on. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private var tv = Tv()

    @After
    fun close() = tv.close()

    /** From the launcher through the privacy policy to the home screen with all its requests answered. */
    private fun home() {
        tv.launch().waitUntil("同意", 5.0)
        tv.click("同意").waitUntil("New topic: Editor's picks", 15.0)
    }

    private fun closeDialogs() {
        while (tv.dialog() != null) tv.click("取消")
    }

    private fun shown(cls: KClass<out Dialog>) = ShadowDialog.getShownDialogs().filter { cls.isInstance(it) }

    private fun texts(v: View, out: MutableList<String> = ArrayList()): List<String> {
        if (v is TextView && v.text.isNotEmpty()) out.add(v.text.toString())
        if (v is ViewGroup) for (i in 0 until v.childCount) texts(v.getChildAt(i), out)
        return out
    }

    /** The screen [cls] opened with extra id [id]; closes it again. */
    private fun opened(cls: KClass<*>, id: Long) {
        assertEquals(cls.java, tv.top()!!.javaClass)
        assertEquals(id, (tv.top()!!.intent.extras!!.get("id") as Number).toLong())
        closeTop()
    }

    private fun closeTop() {
        tv.top()!!.finish()
        tv.settle()
        assertTrue(tv.top() is MainActivity)
    }

    @Test
    fun homeShowsChannelPagesNoticesAndOpensCards() {
        home()
        // The version check offers the newer store; the daily recommendations list the apps not installed.
        assertEquals(1, shown(UploadDialog::class).size)
        assertEquals("已选3/3", (tv.find("#countTv") as TextView).text)
        closeDialogs()
        // The version check goes to its own host (the store.updateHost setting), the other requests to the base URL.
        val port = URI(tv.backend.baseUrl()).port
        assertEquals("localhost:$port", tv.backend.host("/api/homepage/checkVersion"))
        assertEquals("127.0.0.1:$port", tv.backend.host("/api/homepage/channel"))

        // Tabs: "我的" (installed apps) and then the server's channels, the default one open with its rows.
        assertEquals(listOf("我的", "Featured", "Games", "Empty"), texts(tv.find("#viewPagerTitle")!!))
        assertEquals(1, (tv.find("#viewPager") as TabViewPager).currentItem)
        assertNotNull(tv.find("Recommended"))
        assertEquals(R.drawable.icon_network_wifi, shadowOf((tv.find("#wifiIv") as ImageView).drawable).createdFromResId)

        tv.waitUntil("New topic: Editor's picks", 6.0)
        tv.click("New topic: Editor's picks")   // notice type 1: the topic it joins
        opened(SpecialDetailActivity::class, 1)
        tv.click("Movie night")      // card type 3: a topic
        opened(SpecialDetailActivity::class, 2)
    }

    @Test
    fun cardsOpenTheirScreensByType() {
        home()
        closeDialogs()
        val grid = generateSequence(tv.find("Recommended")) { it.parent as? View }.first { it.id == R.id.hg_content } as BaseGridView
        fun reveal(text: String) {
            for (pos in 0 until grid.adapter!!.itemCount) {
                grid.setSelectedPosition(pos)
                tv.waitFor(0.2)
                if (tv.find(text) != null) return
            }
        }
        reveal("All topics")         // type 4 (banner tile): the topics list
        tv.click("All topics")
        assertEquals(SpecialListActivity::class.java, tv.top()!!.javaClass)
        closeTop()
        reveal("Weather Now")        // type 0 without typeId: the app of the card's own id
        tv.click("Weather Now")
        opened(DetailsNewActivity::class, 103)
        reveal("Categories")         // type 2: all categories
        tv.click("Categories")
        assertEquals(CategoryActivity::class.java, tv.top()!!.javaClass)
        closeTop()
        reveal("Essentials")         // type 3: a topic
        tv.click("Essentials")
        opened(SpecialDetailActivity::class, 3)
        tv.click("Unknown type")     // any other type: refused
        assertEquals("参数异常请重试", ShadowToast.getTextOfLatestToast())
        assertTrue(tv.top() is MainActivity)
        reveal("Music")              // type 1: a category's apps
        tv.click("Music")
        assertEquals("Music", tv.top()!!.intent.getStringExtra("name"))
        opened(CategoryDetailActivity::class, 12)
        reveal("查看更多")            // a chart's "more" in a ranking row: the rankings at that chart
        tv.click("查看更多")
        opened(RankingActivity::class, 1)
    }

    @Test
    fun installedVersionsDriveTheBadgeTheSelfUpdateAndTheDailyRecommendations() {
        shadowOf(tv.app().packageManager).getInternalMutablePackageInfo(tv.app().packageName).versionCode = 200   // the store is up to date
        tv.install("com.example.tv.video", 10, "1.0.0", "Video Player")      // catalogue: appCode 12
        Hawk.put("countTime", System.currentTimeMillis())                    // the update list was seen today
        home()
        assertEquals("1", (tv.find("#numTv") as TextView).text)       // count2: one installed app is older
        assertTrue(shown(UploadDialog::class).isEmpty())
        assertEquals("已选2/2", (tv.find("#countTv") as TextView).text)  // the installed app is left out
        assertNull(Tv.find(shown(RecommendSelectDialog::class).single().window!!.decorView, "Video Player"))
        closeDialogs()

        // A week after the update list was seen, the badge adds the 5 catalogue apps not installed;
        // the recommendations show once a day: a second start the same day shows none.
        Hawk.put("countTime", System.currentTimeMillis() - 8 * 24 * 3600 * 1000L)
        tv.launch().waitFor(6.0).waitUntil("New topic: Editor's picks", 10.0)
        assertEquals(2, tv.backend.requests("/api/homepage/count2"))
        assertEquals("6", (tv.find("#numTv") as TextView).text)
        assertEquals(1, shown(RecommendSelectDialog::class).size)
    }

    @Test
    fun dailyRecommendationsShowAtMostFourApps_thenThePointOfTheDay() {
        tv.close()
        tv = HomeSteps.tvWith { it.getAsJsonObject("recommend").add("4", JsonParser.parseString("[101, 102, 103, 104, 105]")) }
        home()
        assertEquals("已选4/4", (tv.find("#countTv") as TextView).text)
        assertNull(tv.find("Try this game"))
        closeDialogs()
        assertNotNull(tv.find("Try this game"))   // the type-6 point, shown as the recommendations close
    }

    @Test
    fun withoutNetworkHomeShowsTheNoNetworkIconAndLoadsNothing() {
        shadowOf(tv.app().getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        tv.launch().waitUntil("同意", 5.0)
        tv.click("同意").waitFor(3.0)
        assertEquals(R.drawable.icon_network_null, shadowOf((tv.find("#wifiIv") as ImageView).drawable).createdFromResId)
        assertEquals(0, tv.backend.requests("/api/homepage/channel"))
        assertEquals(0, tv.backend.requests("/api/mjappnotice/list"))
        assertNull(tv.dialog())
    }

    @Test
    fun aChannelPageWhoseRequestFailsStopsLoading() {
        tv.close()
        tv = HomeSteps.tvWith { it.getAsJsonArray("channels")[2].asJsonObject.addProperty("recommend", "none") }   // not an object: the answer does not parse
        home()
        closeDialogs()
        HomeSteps.tab(tv, "Empty")
        val loadingBar = HomeSteps.page(tv).findViewById<View>(R.id.pb_loading)
        for (i in 0 until 50) if (loadingBar.visibility != View.GONE) tv.waitFor(0.1)
        assertEquals(View.GONE, loadingBar.visibility)
    }

    @Test
    fun backOffersRecommendedAppsAndConfirmExits() {
        home()
        closeDialogs()
        tv.back()
        assertTrue(tv.dialog() is ExitDialog)
        tv.waitUntil("Kids Cartoons", 5.0)   // recommendation type 3: Music Box, File Manager, Kids Cartoons
        assertTrue(texts(tv.find("#recommendGv")!!).containsAll(listOf("Music Box", "File Manager", "Kids Cartoons")))
        tv.click("取消")
        assertNull(tv.dialog())
        assertTrue(tv.top() is MainActivity)

        tv.back().click("退出")
        assertNull(tv.top())
    }

    @Test
    fun topMenuOpensEachScreen() {
        home()
        closeDialogs()
        // 远程推送 opens the upload screen, whose test starts from this menu
        for ((label, screen) in listOf("搜索" to SearchActivity::class, "应用更新" to AppUpdateActivity::class,
                "分享码" to ShareCodeActivity::class, "设置" to SettingActivity::class)) {
            tv.click(label)
            assertEquals(label, screen.java, tv.top()!!.javaClass)
            closeTop()
        }
    }

    @Test
    fun memoryCleanupShowsTheSpinnerThenTheFreedMemory() {
        home()
        closeDialogs()
        tv.click("内存清理")
        assertNotNull(tv.find("#clearMemoryView"))      // spinning while the background processes are killed
        assertNull(ShadowToast.getTextOfLatestToast())
        tv.waitFor(2.0)
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().matches(Regex("已清理内存 -?\\d+ M")))
        assertNull(tv.find("#clearMemoryView"))
        assertFalse(tv.top()!!.isFinishing)
    }
}
