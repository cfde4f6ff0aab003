/*
 * Checks the daily recommended-apps dialog on home after the first launch's agreement: the user
 * unchecks one of three apps and confirms, and the two checked apps are downloaded and installed
 * in turn. The second APK reaches the cache before its install starts, and its install intent is
 * held back until the home activity passes through pause and resume, as it does on return from the
 * system installer. bytes() and served() compare each installed file with what the backend serves.
 */
package com.melbedex.store.activity

import android.content.Intent
import android.provider.OpenableColumns
import app.device.util.getCachePath
import androidx.test.platform.app.InstrumentationRegistry
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tv.Tv
import java.io.File
import java.net.URL

/** The daily recommended-apps dialog on the home screen: the checked apps are downloaded and installed one after another. */
@RunWith(RobolectricTestRunner::class)
class DownloadApksCoroutineTest {
    private lateinit var tv: Tv

    @Before
    fun setUp() {
        tv = Tv()
    }

    @After
    fun tearDown() {
        tv.close()
    }

    private fun installs() = tv.systemIntents.filter { it.action == Intent.ACTION_VIEW }

    /**
     * Polls up to 300 × 0.1 s; on timeout the error shows the install count and tv.screen()'s
     * output.
     */
    private fun waitForInstalls(n: Int): List<Intent> {
        for (i in 0 until 300) {
            if (installs().size >= n) return installs()
            tv.waitFor(0.1)
        }
        throw AssertionError("installs started: ${installs().size}, wanted $n\n${tv.screen()}")
    }

    /** The APK the installer is handed: the provider resolves the URI to a file of the cache, whose bytes these are. */
    private fun bytes(install: Intent): ByteArray {
        tv.app().contentResolver.query(install.data!!, null, null, null, null)!!.use { c ->
            assertTrue(c.moveToFirst())
            val file = File(getCachePath(tv.app()), c.getString(c.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME)))
            assertEquals(file.length(), c.getLong(c.getColumnIndexOrThrow(OpenableColumns.SIZE)))
            return file.readBytes()
        }
    }

    /**
     * The bytes the backend serves at path, which the cached APKs are compared with.
     */
    private fun served(path: String) = URL(tv.backend.baseUrl() + path).readBytes()

    @Test
    fun checkedRecommendationsAreDownloadedAndInstalledInTurn() {
        // 同意 is the agreement button of the first launch; 确定 then confirms the recommendations
        // dialog.
        tv.launch().waitUntil("同意", 5.0)
        tv.click("同意")
        tv.waitUntil("确定", 10.0)
        tv.click("Game Center")   // unchecks it
        // 已选2/3 counts two of three apps selected once Game Center is unchecked.
        tv.waitUntil("已选2/3", 1.0)
        tv.click("确定")

        val first = waitForInstalls(1).single()
        assertEquals("Video Player_1.2.0.apk", first.data!!.lastPathSegment)
        assertArrayEquals(served("/apk/com.example.tv.video-12.apk"), bytes(first))
        val next = File(getCachePath(tv.app()), "File Manager_1.0.0.apk")
        // The second APK is downloaded to the cache while the first install is still pending; only
        // its install intent waits.
        for (i in 0 until 300) if (!next.isFile) tv.waitFor(0.1)
        tv.waitFor(0.5)
        assertTrue(next.isFile)
        assertEquals("the next install waits for the installer screen to close", 1, installs().size)

        // the user comes back from the system installer
        val home = tv.top()
        // Pausing and resuming home is what lets the next install start.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(home)
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home)
        val second = waitForInstalls(2)[1]
        assertEquals("File Manager_1.0.0.apk", second.data!!.lastPathSegment)
        assertArrayEquals(served("/apk/com.example.tv.files-1.apk"), bytes(second))
        // The unchecked Game Center APK is never requested.
        assertEquals(0, tv.backend.requests("/apk/com.example.tv.games-21.apk"))
    }
}
