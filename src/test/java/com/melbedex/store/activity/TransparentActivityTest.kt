package com.melbedex.store.activity

import android.content.Intent
import android.net.Uri
import android.widget.TextView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import tv.Tv

@RunWith(RobolectricTestRunner::class)
class TransparentActivityTest {
    private val tv = Tv()

    @After
    fun close() = tv.close()

    /** Opens the link as the system does: through the manifest's intent filter. */
    private fun open(link: String): Tv {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link))
        // The !! fails the test here when no manifest entry accepts the link.
        val target = tv.app().packageManager.resolveActivity(intent, 0)!!.activityInfo
        return tv.start(intent.setClassName(target.packageName, target.name)).waitFor(2.0)
    }

    @Test
    fun deepLinkOpensTheOnlyMatchOrTheSearchScreen() {
        open("store://open?type=1&key=video")
        assertEquals(DetailsNewActivity::class.java, tv.top()!!.javaClass)
        assertEquals(101L, tv.top()!!.intent.getLongExtra("id", -1))

        open("store://open?type=1&key=tv")             // several apps match
        assertEquals(SearchActivity::class.java, tv.top()!!.javaClass)
        assertEquals("tv", (tv.find("#searchTv") as TextView).text.toString())
        tv.waitUntil("Music Box", 5.0)
        assertNotNull(tv.find("#resultAppGv"))
    }

    @Test
    fun otherLinkTypesAndUnknownKeysOnlyClose() {
        open("store://open?type=2&key=video")
        assertNull(tv.top())
        assertEquals(0, tv.backend.requests("/api/app/search"))

        open("store://open?type=1&key=nothing-like-this")
        assertNull(tv.top())
        assertEquals("没有匹配的app...", ShadowToast.getTextOfLatestToast())
    }
}
