/*
 * Tests the share-code flow. The code is typed from on-screen keys and remote digits, the share
 * details open with folders that open in place, and each download ends in an ACTION_VIEW install
 * intent for the saved file. installed counts those recorded intents by the file name at the end
 * of their data URI. Backend request counts show whether a second download or a mirror request
 * happened. openShare skips the code screen by starting the details screen with the code as an
 * extra.
 */
package com.melbedex.store.activity

import android.content.Intent
import android.widget.TextView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import tv.Tv

@RunWith(RobolectricTestRunner::class)
class ShareCodeActivityTest {
    private val tv = Tv()

    @After
    fun close() = tv.close()

    private fun text(id: String) = (tv.find(id) as TextView).text.toString()

    /**
     * Counting, instead of checking for one, lets a repeated install of the same file show as 2.
     * The !! assumes every recorded ACTION_VIEW intent has a URI.
     */
    private fun installed(apk: String) = tv.systemIntents.count {
        it.action == Intent.ACTION_VIEW && it.data!!.lastPathSegment == apk
    }

    private fun openShare(code: String) {
        tv.start(Intent().setClassName(tv.app(), ShareDetailsActivity::class.java.name).putExtra("code", code))
        // Waits for a folder name from the test data's share. Another code would need other text
        // here.
        tv.waitUntil("Games and tools", 5.0)
    }

    @Test
    fun aShareCodeOpensTheSharedAppsToInstall() {
        HomeSteps.home(tv)
        tv.click("分享码")

        tv.click("#helpTv").waitFor(2.0)
        assertTrue(text("#titleTv").startsWith("Enter the six-character share code"))
        // The QR image is read back to text and must equal the help path under the test backend's
        // base URL.
        assertEquals(tv.backend.baseUrl() + "/share/help", Tv.qrText(tv.find("#qrCodeIv")))
        tv.back()

        // Three letters clicked on screen plus three digits sent as keys make six characters. No
        // confirm step follows: the details screen is expected next.
        tv.click("A").click("B").click("C").key("1").key("2").key("3")   // on-screen keys, then the remote's digits
        tv.waitUntil("Games and tools", 5.0)
        assertTrue(tv.top() is ShareDetailsActivity)
        assertEquals("ID：share-user 分享", text("#nameTv"))
        assertTrue(text("#policyTv").startsWith("Shared apps come from other users"))

        tv.click("Music Box").waitFor(3.0)
        // The failure message is the list of recorded intents, so a mismatch shows what was sent
        // instead.
        assertEquals(tv.systemIntents.toString(), 1, installed("Music Box_3.0.0.apk"))

        // Opened again, the downloaded app shows as such and installs without a second download.
        tv.back()
        // Back left the details screen, so it is started again with the same code.
        openShare("ABC123")
        assertNotNull(tv.find("已下载"))
        tv.click("Music Box").waitFor(1.0)
        // Two install intents for the file but a single APK request mean the second install reused
        // the saved file.
        assertEquals(2, installed("Music Box_3.0.0.apk"))
        assertEquals(1, tv.backend.requests("/apk/com.example.tv.music-30.apk"))
    }

    @Test
    fun aWrongCodeIsRefusedWithTheServersMessage() {
        tv.start(Intent().setClassName(tv.app(), ShareCodeActivity::class.java.name))
        tv.click("Z").click("Z").click("Z").key("9").key("9").key("9").waitFor(2.0)
        // The toast carries the server's message text as sent.
        assertEquals("share code ZZZ999 does not exist or has expired", ShadowToast.getTextOfLatestToast())
        assertTrue(tv.top() is ShareCodeActivity)
        // The sixth box still shows 9 after the refusal, so the entered code stays visible.
        assertEquals("9", text("#code6Tv"))
    }

    @Test
    fun foldersOpenInPlaceAndBackGoesUpALevel() {
        openShare("ABC123")
        // Opening a folder replaces the list inside the same screen, which is why the top-level
        // Music Box is gone.
        tv.click("Games and tools").waitUntil("Game Center", 2.0)
        assertNull(tv.find("Music Box"))

        tv.back()
        assertNotNull(tv.find("Music Box"))
        assertNull(tv.find("Game Center"))
        assertTrue(tv.top() is ShareDetailsActivity)

        tv.back()
        // At the top level Back finishes the screen. Since it was started alone, no activity
        // remains.
        assertNull(tv.top())
    }

    @Test
    fun aFailedDownloadRetriesTheBackupAddress() {
        openShare("ABC123")
        tv.click("Games and tools").waitUntil("Weather Now", 2.0)
        tv.click("Weather Now").waitFor(3.0)
        // One request to the first address, one to the mirror, and one install of the file fetched
        // from the mirror.
        assertEquals(1, tv.backend.requests("/removed/com.example.tv.weather-5.apk"))
        assertEquals(1, tv.backend.requests("/mirror/com.example.tv.weather-5.apk"))
        assertEquals(tv.systemIntents.toString(), 1, installed("Weather Now_0.5.0.apk"))
    }
}
