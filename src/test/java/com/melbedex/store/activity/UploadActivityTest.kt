/*
 * Exercises the phone-to-TV upload over real HTTP on the loopback. The upload screen shows its
 * server's address as a QR code; the tests read that address back, fetch the form page and post
 * multipart files to /upload. Saved files are checked in App.instance.uploadDir, and install
 * requests are looked for among the captured system intents. The search screen's scan button leads
 * to the same screen, and a post without the file field must fail and leave nothing saved or
 * installed.
 */
package com.melbedex.store.activity

import android.content.Intent
import com.melbedex.store.app.App
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tv.Tv
import java.io.File
import java.net.HttpURLConnection
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class UploadActivityTest {
    private val tv = Tv()

    @After
    fun close() = tv.close()

    /** The address whose QR code the upload screen opens once its server has started. */
    private fun shownAddress(): String {
        // Polls 51 times at 0.1 s, about 5 s in all, until the mobile upload screen is on top,
        // then reads the text of the QR code in #appAddressIV.
        for (i in 0..50) {
            if (tv.top() is MobileUploadActivity) return Tv.qrText(tv.find("#appAddressIV"))!!
            tv.waitFor(0.1)
        }
        throw AssertionError("no QR code shown\n" + tv.screen())
    }

    /** Posts a multipart form to the TV's server as the phone's page does; returns the status and the body. */
    private fun post(port: String, field: String, name: String, bytes: ByteArray, type: String = "application/vnd.android.package-archive"): Pair<Int, String> {
        // A single form part; its field name is a parameter so that one test can send the file
        // under a name the server should refuse.
        val boundary = "----phone-upload"
        val c = URL("http://127.0.0.1:$port/upload").openConnection() as HttpURLConnection
        c.doOutput = true
        c.requestMethod = "POST"
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=$boundary")
        c.outputStream.use {
            it.write(("--$boundary\r\nContent-Disposition: form-data; name=\"$field\"; filename=\"$name\"\r\n" +
                    "Content-Type: $type\r\n\r\n").toByteArray())
            it.write(bytes)
            it.write("\r\n--$boundary--\r\n".toByteArray())
        }
        // HttpURLConnection's inputStream throws for error statuses, so errorStream is read from
        // 400 up; that stream can be null, which gives an empty body.
        val body = (if (c.responseCode < 400) c.inputStream else c.errorStream)?.readBytes()?.toString(Charsets.UTF_8)
        return c.responseCode to (body ?: "")
    }

    private fun installIntents() = tv.systemIntents.filter {
        it.action == Intent.ACTION_VIEW && it.type == "application/vnd.android.package-archive"
    }

    @Test
    fun anApkSentFromThePhoneIsSavedAndInstalled_otherFilesAreOnlySaved() {
        HomeSteps.home(tv)
        tv.click("远程推送")
        val address = shownAddress()
        assertEquals(address, tv.top()!!.intent.getStringExtra("address"))
        assertTrue(address, address.matches(Regex("http://[0-9.]+:\\d+")))
        val port = address.substringAfterLast(":")

        val page = URL("http://127.0.0.1:$port/").readText()
        assertTrue(page, page.contains("action=\"/upload\"") && page.contains("name=\"file\""))

        // 3000 bytes of a repeating 0..255 pattern; the reply's size field and the saved file's
        // length must both come to 3000.
        val apk = ByteArray(3000) { it.toByte() }
        val (status, body) = post(port, "file", "from-phone.apk", apk)
        assertEquals(200, status)
        assertTrue(body, body.contains("\"name\":\"from-phone.apk\"") && body.contains("\"size\":3000"))
        tv.waitFor(1.0)

        assertEquals(3000L, File(App.instance.uploadDir, "from-phone.apk").length())
        assertTrue(installIntents().toString(), installIntents().single().data.toString().endsWith("from-phone.apk"))

        assertEquals(200, post(port, "file", "notes.txt", "notes".toByteArray(), "text/plain").first)
        tv.waitFor(1.0)
        assertTrue(File(App.instance.uploadDir, "notes.txt").isFile)
        assertEquals(1, installIntents().size)          // a text file is not handed to the installer
    }

    @Test
    fun searchScanOpensTheUploadScreenWithTheAddressAsQrCode() {
        tv.start(Intent().setClassName(tv.app(), SearchActivity::class.java.name)).waitUntil("Game Center", 5.0)
        tv.click("扫一扫")                               // stops the search screen's server first
        val port = shownAddress().substringAfterLast(":")
        assertEquals(200, (URL("http://127.0.0.1:$port/").openConnection() as HttpURLConnection).responseCode)
        // Back from the mobile upload screen lands on UploadActivity, which shows that the scan
        // button opened it first.
        tv.back()
        assertTrue(tv.top() is UploadActivity)
    }

    @Test
    fun aPostWithoutTheFileFieldIsRefusedAndInstallsNothing() {
        tv.start(Intent().setClassName(tv.app(), UploadActivity::class.java.name))
        val port = shownAddress().substringAfterLast(":")
        // The part is named document instead of file.
        val (status, _) = post(port, "document", "other.apk", ByteArray(100))
        tv.waitFor(1.0)
        assertTrue(status.toString(), status >= 400)
        assertFalse(File(App.instance.uploadDir, "other.apk").exists())
        assertTrue(installIntents().isEmpty())
    }
}
