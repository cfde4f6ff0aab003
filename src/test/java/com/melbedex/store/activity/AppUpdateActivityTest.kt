/*
 * Exercises the app-update screen reached from 应用更新 on home: which installed apps are offered
 * updates, which catalogue apps are listed as new, the download and install of an update, and the
 * ignore-updates switch stored under the Hawk key isUpdateApp. Each test registers packages with
 * tv.install before openUpdates, because the lists depend on the installed version codes. names()
 * reads the three HorizontalGridViews by id, and bytes() follows an install intent's content URI
 * back to the cached APK, so that its contents can be compared with what the backend serves.
 */
package com.melbedex.store.activity

import android.content.Intent
import android.provider.OpenableColumns
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.leanback.widget.HorizontalGridView
import app.device.util.getCachePath
import com.melbedex.store.R
import com.orhanobut.hawk.Hawk
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tv.Tv
import java.io.File
import java.net.URL

/** "应用更新" from the top menu: updatable and new apps, update download and install, ignore updates. */
@RunWith(RobolectricTestRunner::class)
class AppUpdateActivityTest {
    private lateinit var tv: Tv

    @Before
    fun setUp() {
        tv = Tv()
    }

    @After
    fun tearDown() {
        tv.close()
    }

    private fun openUpdates() {
        HomeSteps.home(tv)
        tv.click("应用更新")
        assertTrue(tv.top() is AppUpdateActivity)
        tv.waitUntil("Game Center", 10.0)   // the recommendations come last, after the update lists
    }

    /** The names shown in a list, or null when the list is hidden. */
    private fun names(grid: String): List<String>? {
        // The nullable cast lets find's null through, and the elvis then returns null rather than
        // an empty list.
        val g = tv.find(grid) as HorizontalGridView? ?: return null
        // Only the grid's attached children are read, so items scrolled out of the grid would be
        // missing.
        return (0 until g.childCount).map { (g.getChildAt(it) as ViewGroup).findViewById<TextView>(R.id.nameTv).text.toString() }
    }

    /** The APK the installer is handed: the provider resolves the URI to a file of the cache, whose bytes these are. */
    private fun bytes(install: Intent): ByteArray {
        tv.app().contentResolver.query(install.data!!, null, null, null, null)!!.use { c ->
            assertTrue(c.moveToFirst())
            val file = File(getCachePath(tv.app()), c.getString(c.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME)))
            // The provider's reported SIZE must equal the cached file's length, so a truncated or
            // stale file fails here.
            assertEquals(file.length(), c.getLong(c.getColumnIndexOrThrow(OpenableColumns.SIZE)))
            return file.readBytes()
        }
    }

    private fun installs() = tv.systemIntents.filter { it.action == Intent.ACTION_VIEW }

    @Test
    fun offersTheUpdate_downloadsAndInstallsIt() {
        tv.install("com.example.tv.video", 10, "1.0.0", "Video Player")   // the catalogue has 1.2.0 (12)
        tv.install("com.example.tv.games", 21, "2.1.0", "Game Center")   // up to date
        openUpdates()
        // Only Video Player is behind the catalogue (10 < 12); Game Center at 21 matches it and is
        // not offered.
        assertEquals(listOf("Video Player"), names("#updateAppLayout"))
        assertEquals(listOf("Music Box", "Weather Now", "File Manager", "Kids Cartoons"), names("#newAppGv"))
        assertEquals(listOf("Kids Cartoons", "Game Center"), names("#recommendGv"))

        tv.click("Video Player")
        // Polls up to about 30 s (300 × 0.1 s) for the installer intent.
        for (i in 0 until 300) if (installs().isEmpty()) tv.waitFor(0.1)
        val install = installs().single()
        assertEquals("application/vnd.android.package-archive", install.type)
        assertEquals("com.zalberia.store.provider", install.data!!.authority)
        assertArrayEquals(URL(tv.backend.baseUrl() + "/apk/com.example.tv.video-12.apk").readBytes(), bytes(install))
        val item = (tv.find("#updateAppLayout") as ViewGroup).getChildAt(0)
        // The item's progress bar stands at 100 once its download has completed.
        assertEquals(100, item.findViewById<ProgressBar>(R.id.progress).progress)
    }

    @Test
    fun twoUpdatesOfTheSameVersion_eachInstallsItsOwnApk() {
        // The Tv from setUp is closed and replaced by one whose catalogue gives app 102 version
        // 1.2.0, so both updates share a version name and differ only by package and code.
        tv.close()
        tv = HomeSteps.tvWith { data ->
            data.getAsJsonArray("apps").map { it.asJsonObject }.first { it["id"].asLong == 102L }.addProperty("version", "1.2.0")
        }
        tv.install("com.example.tv.video", 10, "1.0.0", "Video Player")   // the catalogue has 1.2.0 (12)
        tv.install("com.example.tv.music", 20, "1.0.0", "Music Box")      // the catalogue has 1.2.0 (30)
        openUpdates()
        assertEquals(listOf("Video Player", "Music Box"), names("#updateAppLayout"))

        tv.click("Video Player")
        for (i in 0 until 300) if (installs().isEmpty()) tv.waitFor(0.1)
        tv.click("Music Box")
        for (i in 0 until 300) if (installs().size < 2) tv.waitFor(0.1)
        // installs() keeps click order; each intent must hold its own package's APK even though
        // both versions read 1.2.0.
        assertArrayEquals(URL(tv.backend.baseUrl() + "/apk/com.example.tv.video-12.apk").readBytes(), bytes(installs()[0]))
        assertArrayEquals(URL(tv.backend.baseUrl() + "/apk/com.example.tv.music-30.apk").readBytes(), bytes(installs()[1]))
    }

    @Test
    fun theLastUpdateInstalled_theListGoesAndTheCheckboxFollowsTheFlag() {
        tv.install("com.example.tv.video", 10, "1.0.0", "Video Player")
        // Installing music 30, weather 5, games 21, files 1 and kids 42 at their catalogue codes
        // leaves no new app, so #newAppGv is hidden.
        for ((pkg, code, name) in listOf(Triple("music", 30, "3.0.0"), Triple("weather", 5, "0.5.0"), Triple("games", 21, "2.1.0"),
                Triple("files", 1, "1.0.0"), Triple("kids", 42, "4.2.0"))) tv.install("com.example.tv.$pkg", code, name, pkg)
        openUpdates()
        assertEquals(listOf("Video Player"), names("#updateAppLayout"))
        assertNull(names("#newAppGv"))

        tv.install("com.example.tv.video", 12, "1.2.0", "Video Player")   // the update is installed meanwhile
        tv.click("Game Center")                                            // a recommendation, and back
        tv.waitUntil("Play with the remote", 5.0)
        tv.back()
        // On return from the details screen the lists are built again, now with no update, so the
        // up-to-date message shows.
        tv.waitUntil("您的应用都是最新的，暂时不需要更新哦~", 10.0)
        assertNull(names("#updateAppLayout"))

        // Each click flips the flag and the icon: first to ignored with #checkedIv, then back with
        // #uncheckedIv.
        tv.click("忽略应用更新")
        tv.waitUntil("您选择忽略应用更新，您下载的应用将无法升级到最新版本", 10.0)
        assertNotNull(tv.find("#checkedIv"))
        tv.click("忽略应用更新")
        tv.waitUntil("您的应用都是最新的，暂时不需要更新哦~", 10.0)
        assertNull(tv.find("#checkedIv"))
        assertNotNull(tv.find("#uncheckedIv"))
    }

    @Test
    fun upToDateApps_noUpdateOffered() {
        tv.install("com.example.tv.games", 21, "2.1.0", "Game Center")
        openUpdates()
        assertNull(names("#updateAppLayout"))
        // The 可更新应用 heading is absent too, not only its list.
        assertNull(tv.find("可更新应用"))
        assertFalse(names("#newAppGv")!!.contains("Game Center"))
    }

    @Test
    fun ignoreUpdates_isKeptAcrossVisits() {
        tv.install("com.example.tv.video", 10, "1.0.0", "Video Player")
        openUpdates()
        tv.click("忽略应用更新")
        tv.waitUntil("您选择忽略应用更新，您下载的应用将无法升级到最新版本", 10.0)
        assertNull(names("#updateAppLayout"))
        // With a default of true, Hawk.get can return false only if false was stored.
        assertEquals(false, Hawk.get("isUpdateApp", true))

        tv.back()
        tv.click("应用更新")
        tv.waitUntil("您选择忽略应用更新，您下载的应用将无法升级到最新版本", 10.0)
        assertNull(names("#updateAppLayout"))

        tv.click("忽略应用更新")
        tv.waitUntil("可更新应用", 10.0)
        assertEquals(listOf("Video Player"), names("#updateAppLayout"))
        // The default is false here, so true proves the flag was written back.
        assertEquals(true, Hawk.get("isUpdateApp", false))
    }
}
