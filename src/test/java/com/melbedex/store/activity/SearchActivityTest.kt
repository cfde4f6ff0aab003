package com.melbedex.store.activity

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tv.Tv

@RunWith(RobolectricTestRunner::class)
class SearchActivityTest {
    private val tv = Tv()

    @After
    fun close() = tv.close()

    private fun text(id: String) = (tv.find(id) as TextView).text.toString()

    private fun openSearch() {
        tv.start(Intent().setClassName(tv.app(), SearchActivity::class.java.name))
        tv.waitUntil("Game Center", 5.0)
    }

    @Test
    fun searchesAppsAndFilmsFromTheKeyboardAndOpensTheirDetails() {
        HomeSteps.home(tv)
        tv.click("搜索")
        tv.waitUntil("Ocean Story", 5.0)               // hot films (recommend type 5)
        assertNotNull(tv.find("Game Center"))          // hot apps (recommend type 1)

        tv.click("K").click("I").waitFor(2.0).waitUntil("Kids Cartoons", 5.0)
        assertEquals("KI", text("#searchTv"))
        assertNull(tv.find("File Manager"))            // found by "K" but not by "KI"
        repeat(5) { tv.key("DPAD_DOWN") }              // from "I" down the keyboard to the results
        tv.key("DPAD_CENTER")
        assertEquals(DetailsNewActivity::class.java, tv.top()!!.javaClass)
        assertEquals(106L, tv.top()!!.intent.getLongExtra("id", -1))

        tv.waitUntil("Cartoons for children", 5.0)     // loaded: Back leaves the details
        tv.back()
        tv.back()                                      // from the results Back goes to the keyboard
        tv.back().waitUntil("File Manager", 5.0)       // there it deletes "I"
        tv.back()                                      // and "K": the hot lists again
        tv.click("Ocean Story")                        // a hot film searches the film tab
        tv.waitUntil("#move_name", 5.0)
        tv.click("#move_name")
        assertEquals("AppLinkDialog", tv.dialog()!!.javaClass.simpleName)
        tv.click("Video Player")
        assertEquals(DetailsNewActivity::class.java, tv.top()!!.javaClass)
        assertEquals(101L, tv.top()!!.intent.getLongExtra("id", -1))
    }

    @Test
    fun backAndDeleteRemoveOneCharacterThenBackLeaves() {
        openSearch()
        tv.click("K").click("I").waitFor(2.0).waitUntil("Kids Cartoons", 5.0)
        val searches = tv.backend.requests("/api/app/search")

        tv.back().waitUntil("File Manager", 5.0)       // searched again for "K"
        assertEquals("K", text("#searchTv"))
        assertEquals(searches + 1, tv.backend.requests("/api/app/search"))

        tv.click("删除")
        assertEquals("", text("#searchTv"))
        assertNotNull(tv.find("#hotAppGv"))            // back to the hot lists
        assertTrue(tv.top() is SearchActivity)

        tv.back()
        assertNull(tv.top())
    }

    @Test
    fun cleanEmptiesTheBoxAndShowsTheHotListsAgain() {
        openSearch()
        tv.click("K").click("I").waitFor(2.0).waitUntil("Kids Cartoons", 5.0)
        tv.click("清空")
        assertEquals("", text("#searchTv"))
        assertNotNull(tv.find("#hotAppGv"))
        assertNull(tv.find("#resultAppGv"))
    }

    @Test
    fun aNewKeyCancelsTheSearchStillUnderway() {
        openSearch()
        tv.backend.delayNext("/api/app/search", 3000)  // the "K" search answers late
        tv.click("K").waitFor(0.5)
        tv.click("I").waitUntil("Kids Cartoons", 5.0)
        tv.waitFor(4.0)
        assertNull(tv.find("File Manager"))            // the late "K" answer never shows
        assertEquals("KI", text("#searchTv"))
    }

    @Test
    fun downLeavesTheKeyboardForTheResultsOnly_backReturnsToIt() {
        openSearch()
        val five = tv.find("5")!!.parent as View           // a key of the keyboard's bottom row
        five.requestFocus()
        tv.key("DPAD_DOWN")                                  // no results yet: the key keeps the focus
        assertTrue(five.isFocused)

        tv.click("K").waitUntil("Kids Cartoons", 5.0)
        five.requestFocus()
        tv.key("DPAD_DOWN").waitFor(1.0)                     // to the results, the keyboard folds away
        assertTrue((tv.find("#resultAppGv") as ViewGroup).hasFocus())
        assertEquals(0, tv.find("#keyboardView")!!.height)

        tv.back().waitFor(1.0)                               // at the first result: back to the key
        assertTrue(five.isFocused)
        assertTrue(tv.find("#keyboardView")!!.height > 0)
        assertEquals("K", text("#searchTv"))
    }
}
