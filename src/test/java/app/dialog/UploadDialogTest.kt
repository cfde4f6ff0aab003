/*
 * Drives the store's self-update end to end: each test gets a fresh Tv, opens Settings from home,
 * waits for the version-check result text, then clicks the version row. When a newer version is
 * served, UploadDialog shows its version, size and notes, downloads the APK into the cache and
 * hands it to the installer through a content URI. When the installed versionCode already equals
 * the served one, no dialog appears and a toast says so instead. setUp and tearDown pair each Tv
 * with its close.
 */
package app.dialog

import android.content.Intent
import android.provider.OpenableColumns
import app.device.util.getCachePath
import com.melbedex.store.activity.SettingActivity
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import com.melbedex.store.activity.HomeSteps
import tv.Tv
import java.io.File
import java.net.URL

/** Self-update: 设置 → 版本更新 checks the version; UploadDialog downloads the new store APK and installs it. */
@RunWith(RobolectricTestRunner::class)
class UploadDialogTest {
    private lateinit var tv: Tv

    @Before
    fun setUp() {
        tv = Tv()
    }

    @After
    fun tearDown() {
        tv.close()
    }

    /** Settings checks the version when it opens; its first row then says whether an update exists. */
    private fun checkVersion(desc: String) {
        HomeSteps.home(tv)   // the home screen's own update prompt closed
        tv.click("设置")
        assertTrue(tv.top() is SettingActivity)
        // The ten-second wait lets the asynchronous check finish before the row is clicked; the
        // row's label carries the installed versionName 1.0.0 with its exact spacing.
        tv.waitUntil(desc, 10.0)
        tv.click("版本更新   1.0.0")
    }

    /**
     * Installer launches are the ACTION_VIEW intents among those Tv recorded; any other recorded
     * intent is ignored.
     */
    private fun installs() = tv.systemIntents.filter { it.action == Intent.ACTION_VIEW }

    @Test
    fun newerVersion_dialogDownloadsAndInstallsIt() {
        checkVersion("点击更新")
        assertTrue(tv.dialog() is UploadDialog)
        tv.waitUntil("版本：2.0.0 大小:16KB", 1.0)
        tv.waitUntil("更新内容:\nFaster start-up; bug fixes.", 1.0)
        tv.click("更新")
        // Polls up to 300 times at 0.1 s, about 30 seconds, until an install intent appears;
        // single() then also requires that exactly one was started.
        for (i in 0 until 300) if (installs().isEmpty()) tv.waitFor(0.1)
        val install = installs().single()
        assertEquals("application/vnd.android.package-archive", install.type)
        assertEquals("com.zalberia.store.provider", install.data!!.authority)
        tv.app().contentResolver.query(install.data!!, null, null, null, null)!!.use { c ->
            assertTrue(c.moveToFirst())
            assertEquals("upload_2.0.0.apk", c.getString(c.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME)))
        }
        // The cached upload_2.0.0.apk must match, byte for byte, what the backend serves at
        // /apk/store-200.apk.
        assertArrayEquals(URL(tv.backend.baseUrl() + "/apk/store-200.apk").readBytes(),
                File(getCachePath(tv.app()), "upload_2.0.0.apk").readBytes())
        tv.waitFor(0.2)
        assertNull("the dialog closes", tv.dialog())
    }

    @Test
    fun sameVersionInstalled_noDialog() {
        // Raising the installed versionCode to 200 leaves the check no newer version to offer;
        // versionCode is deprecated, hence the suppression.
        @Suppress("DEPRECATION")
        shadowOf(tv.app().packageManager).getInternalMutablePackageInfo(tv.app().packageName).versionCode = 200
        checkVersion("已是最新版本")
        assertNull(tv.dialog())
        assertEquals("当前已是最新版本，无需更新", ShadowToast.getTextOfLatestToast())
    }
}
