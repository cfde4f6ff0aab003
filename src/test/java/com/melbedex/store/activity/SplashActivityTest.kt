/*
 * Drives the app's first screens and checks each outcome of the privacy-policy prompt. Agreeing
 * stores consent and reaches MainActivity. Refusing leaves no activity, stores nothing and never
 * requests the home channels. A policy fetch that fails, because the policy entry was removed or
 * the backend was stopped, shows a toast, skips the prompt and still reaches home. Each test
 * assigns its own instance so it can change the data or the server before launch, and close runs
 * after every test.
 */
package com.melbedex.store.activity

import android.content.Context
import android.widget.TextView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import tv.Tv

/** Job 1: the start — splash, privacy policy, home. */
@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    private lateinit var tv: Tv

    @After
    fun close() = tv.close()

    /**
     * Reads the flag that agreeing should set; it gives false when the flag was never written, so
     * the refuse and failure tests can check that consent stays unset.
     */
    private fun agreed() = tv.app().getSharedPreferences("PrivacyPolicy", Context.MODE_PRIVATE)
        .getBoolean("agreePrivacyPolicy", false)

    @Test
    fun agreeOpensHomeAndTheNextStartShowsTheCachedSplash() {
        tv = Tv()
        tv.launch()
        val policy = tv.waitUntil("#contentTV", 5.0) as TextView
        assertTrue(policy.text.contains("installed packages"))
        assertEquals(0, tv.backend.requests("/img/splash.png"))   // first start: nothing cached yet

        tv.click("同意")
        assertTrue(tv.top() is MainActivity)
        assertTrue(agreed())
        tv.waitUntil("Recommended", 10.0)

        // Next start: no policy, the splash image cached by the first start, home after the delay.
        tv.launch()
        assertTrue(tv.top() is SplashActivity)
        assertNull(tv.find("同意"))
        // At 1.5 s into the second start the splash image has been fetched exactly once, yet the
        // splash is still on top; by 6 s in all it has given way to home.
        tv.waitFor(1.5)
        assertEquals(1, tv.backend.requests("/img/splash.png"))
        assertTrue(tv.top() is SplashActivity)
        tv.waitFor(4.5)
        assertTrue(tv.top() is MainActivity)
    }

    @Test
    fun refuseClosesTheApp() {
        tv = Tv()
        tv.launch().waitUntil("拒绝", 5.0)
        tv.click("拒绝").waitFor(6.0)
        assertNull(tv.top())
        assertFalse(agreed())
        assertEquals(0, tv.backend.requests("/api/homepage/channel"))
    }

    @Test
    fun failedPolicyFetchToastsAndStillReachesHome() {
        tv = HomeSteps.tvWith { it.getAsJsonObject("sysconfig").remove("privacyPolicy") }
        tv.launch().waitFor(1.0)
        assertEquals("获取协议失败！", ShadowToast.getTextOfLatestToast())
        assertNull(tv.find("同意"))
        tv.waitFor(5.0)
        assertTrue(tv.top() is MainActivity)
        assertFalse(agreed())
    }

    @Test
    fun unreachableBackendToastsAndStillReachesHome() {
        tv = Tv()
        tv.backend.stop()   // connection refused
        tv.launch().waitFor(1.0)
        assertEquals("获取协议失败！", ShadowToast.getTextOfLatestToast())
        tv.waitFor(5.0)
        assertTrue(tv.top() is MainActivity)
    }
}
