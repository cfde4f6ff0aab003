/*
 * Tests the first tab of the home pager. openMine reaches that tab and returns the card names of
 * its grid in order. The expected list mixes catalogue recommendations, the channel's config app
 * and topic, and installed launchable apps. A long press must send an uninstall intent for the
 * package, and a click must start the package's launcher activity. Catalogue cards must open the
 * details or the topic screen by their type. Packages without a launcher entry, system packages
 * and the app itself must stay off the list.
 */
package com.melbedex.store.fragment

import android.content.ComponentName
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.view.ViewGroup
import android.widget.TextView
import androidx.leanback.widget.VerticalGridView
import com.melbedex.store.activity.DetailsNewActivity
import com.melbedex.store.activity.SpecialDetailActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import com.melbedex.store.activity.HomeSteps
import tv.Tv

/** Page 0 of the home pager ("我的"): installed apps, recommendations, open, uninstall. */
@RunWith(RobolectricTestRunner::class)
class InstalledFragmentTest {
    private lateinit var tv: Tv

    @Before
    fun setUp() {
        tv = Tv()
    }

    @After
    fun tearDown() {
        tv.close()
    }

    /** From the launcher to the home screen, its prompts closed, then the "我的" tab; the "我的" grid's names. */
    private fun openMine(): List<String> {
        HomeSteps.home(tv)
        HomeSteps.tab(tv, "我的")
        tv.waitUntil("Editor's picks", 10.0)
        val grid = HomeSteps.page(tv).findViewById<VerticalGridView>(com.melbedex.store.R.id.hg_content)
        // Reads only the children the grid holds at this moment. Each child must have a nameTv
        // view, or the lookup gives null and reading its text fails.
        return (0 until grid.childCount).map { (grid.getChildAt(it) as ViewGroup).findViewById<TextView>(com.melbedex.store.R.id.nameTv).text.toString() }
    }

    @Test
    fun listsRecommendedAndInstalledApps_opensAndUninstalls() {
        tv.install("com.example.own.player", 1, "1.0", "Own Player")
        val names = openMine()
        // recommendations (type 6), the channel's config app and topic, then the launchable apps
        assertEquals(listOf("Game Center", "Kids Cartoons", "Music Box", "Editor's picks", "Own Player"), names)

        tv.longClick("Own Player")
        val delete = tv.systemIntents.last()
        assertEquals(Intent.ACTION_DELETE, delete.action)
        assertEquals("package:com.example.own.player", delete.dataString)
        // FLAG_ACTIVITY_NEW_TASK is tested as a single bit because other flags may be set as well.
        assertTrue(delete.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)

        tv.click("Own Player")
        val open = tv.systemIntents.last()
        assertEquals(ComponentName("com.example.own.player", "com.example.own.player.MainActivity"), open.component)
    }

    @Test
    fun cardsOpenByType_recommendedAppToDetails_topicToTopic() {
        openMine()
        tv.click("Game Center")
        assertTrue(tv.top() is DetailsNewActivity)
        assertEquals(104L, tv.top().intent.getLongExtra("id", -1))
        tv.waitUntil("Play with the remote", 5.0)   // loaded: Back now leaves instead of scrolling the details up
        tv.back()
        tv.click("Editor's picks")
        assertTrue(tv.top() is SpecialDetailActivity)
        assertEquals(1L, tv.top().intent.getLongExtra("id", -1))
    }

    @Test
    fun onlyLaunchableUserAppsAreListed() {
        tv.install("com.example.own.player", 1, "1.0", "Own Player")
        val pm = shadowOf(tv.app().packageManager)
        pm.installPackage(PackageInfo().apply {          // no launcher entry
            packageName = "com.example.own.service"
            applicationInfo = ApplicationInfo().apply { packageName = "com.example.own.service"; nonLocalizedLabel = "Own Service" }
        })
        tv.install("com.example.sys.settings", 1, "1.0", "Sys Settings")
        // The package keeps the launcher entry that install gave it, so only the FLAG_SYSTEM flag
        // can keep it off the list.
        pm.getInternalMutablePackageInfo("com.example.sys.settings").applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM
        val names = openMine()
        assertTrue(names.contains("Own Player"))
        assertTrue(!names.contains("Own Service") && !names.contains("Sys Settings"))
        // The store's own label must be absent as well, although the store has a launcher entry.
        assertTrue(names.none { it == tv.app().applicationInfo.loadLabel(tv.app().packageManager).toString() })
    }
}
