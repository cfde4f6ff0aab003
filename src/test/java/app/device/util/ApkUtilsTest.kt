package app.device.util

import android.view.View
import android.widget.ProgressBar
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import com.melbedex.store.activity.HomeSteps
import tv.Tv
import java.io.File
import java.net.URL

/** Download of a store app from a topic's app card (ApkUtils.downloadAndInstall). */
@RunWith(RobolectricTestRunner::class)
class ApkUtilsTest {
    private lateinit var tv: Tv

    @Before
    fun setUp() {
        tv = Tv()
    }

    @After
    fun tearDown() {
        tv.close()
    }

    /** Home, "我的" page, the channel's topic card: the topic with the app cards. */
    private fun openTopic() {
        HomeSteps.home(tv)
        HomeSteps.tab(tv, "我的")
        tv.waitUntil("Editor's picks", 10.0)
        tv.click("Editor's picks")
        tv.waitUntil("Video Player", 10.0)
    }

    private val cache get() = File(getCachePath(tv.app()))

    /** Waits until the app has finished with the download (the file renamed and the count posted). */
    private fun waitForDownload(file: String, appId: Long) {
        for (i in 0 until 300) {
            if (File(cache, file).isFile && tv.backend.downloads(appId) > 0) return
            tv.waitFor(0.1)
        }
        throw AssertionError("not downloaded: $file; files ${cache.list()?.toList()}; toast ${ShadowToast.getTextOfLatestToast()}\n${tv.screen()}")
    }

    /** What the backend serves at path, fetched as a browser would (plain bytes). */
    private fun served(path: String) = URL(tv.backend.baseUrl() + path).readBytes()

    private fun cardProgress(name: String): ProgressBar =
        generateSequence(tv.find(name)!!.parent as View) { it.parent as? View }
            .mapNotNull { it.findViewById<ProgressBar>(com.melbedex.store.R.id.progress) }.first()

    @Test
    fun topicCardDownloadsTheApk() {
        openTopic()
        tv.click("Video Player")
        // a second press while the download runs starts nothing
        tv.click("Video Player")
        assertEquals("当前应用正在后台下载，请勿重复操作", ShadowToast.getTextOfLatestToast())
        waitForDownload("Video Player_1.2.0.apk", 101)
        assertEquals(1, tv.backend.requests("/apk/com.example.tv.video-12.apk"))
        // renamed from the _downloading file, byte for byte what the backend served (the default client, with its AES interceptor)
        assertFalse(File(cache, "Video Player_1.2.0_downloading.apk").exists())
        assertArrayEquals(served("/apk/com.example.tv.video-12.apk"), File(cache, "Video Player_1.2.0.apk").readBytes())
        val bar = cardProgress("Video Player")
        assertEquals(View.VISIBLE, bar.visibility)
        assertEquals(100, bar.progress)
        assertEquals(1, tv.backend.downloads(101))
    }

    @Test
    fun aDownloadHostServingThePlainApkGivesItsBytes() {
        tv.backend.encryptFiles(false)   // the APK comes as it is, not as Base64 of AES, through the AES interceptor
        openTopic()
        tv.click("Video Player")
        waitForDownload("Video Player_1.2.0.apk", 101)
        assertArrayEquals(served("/apk/com.example.tv.video-12.apk"), File(cache, "Video Player_1.2.0.apk").readBytes())
    }

    @Test
    fun mainAddressFails_backupAddressIsUsed() {
        openTopic()
        tv.click("换一换")   // the topic shows four apps at a time
        tv.waitUntil("Weather Now", 2.0)
        tv.click("Weather Now")
        waitForDownload("Weather Now_0.5.0.apk", 103)
        assertEquals(1, tv.backend.requests("/removed/com.example.tv.weather-5.apk"))
        assertEquals(1, tv.backend.requests("/mirror/com.example.tv.weather-5.apk"))
        assertArrayEquals(served("/mirror/com.example.tv.weather-5.apk"), File(cache, "Weather Now_0.5.0.apk").readBytes())
        assertEquals(1, tv.backend.downloads(103))
    }

    @Test
    fun bothAddressesFail_theNextPressDownloadsAgain() {
        tv.close()
        tv = HomeSteps.tvWith { data ->
            data.getAsJsonArray("apps").map { it.asJsonObject }.first { it["id"].asLong == 103L }
                .addProperty("backupDownloadAddress", "{base}/removed/mirror-weather-5.apk")
        }
        openTopic()
        tv.click("换一换")
        tv.waitUntil("Weather Now", 2.0)
        tv.click("Weather Now")
        for (i in 0 until 100) if (ShadowToast.getTextOfLatestToast()?.startsWith("下载失败") != true) tv.waitFor(0.1)
        assertEquals(1, tv.backend.requests("/removed/mirror-weather-5.apk"))
        assertFalse(File(cache, "Weather Now_0.5.0.apk").exists())
        // nothing was downloaded, so the next press downloads again instead of installing a missing file
        tv.click("Weather Now")
        for (i in 0 until 100) if (tv.backend.requests("/removed/mirror-weather-5.apk") < 2) tv.waitFor(0.1)
        assertEquals(2, tv.backend.requests("/removed/com.example.tv.weather-5.apk"))
        assertEquals(2, tv.backend.requests("/removed/mirror-weather-5.apk"))
    }
}
