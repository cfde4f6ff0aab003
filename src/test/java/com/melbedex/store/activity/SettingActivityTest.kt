/*
 * Checks the settings screen reached from the home menu. It covers the version row's update
 * dialog, the contact screen, and switching between simplified and traditional Chinese, with the
 * home menu following the switch. It also covers the reset, which clears the privacy agreement,
 * schedules an alarm that restarts at the splash screen and kills the process. Each test assigns
 * tv itself because the last one needs a backend fed edited data through HomeSteps.tvWith. Rows
 * are found by walking the view tree for a name label, and their state is read from the
 * description label beside it.
 */
package com.melbedex.store.activity

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Process
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.dialog.UploadDialog
import com.melbedex.store.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowProcess
import org.robolectric.shadows.ShadowToast
import tv.Tv

/** Job 15: settings — version update, contact us, language, reset and restart. */
@RunWith(RobolectricTestRunner::class)
class SettingActivityTest {
    /**
     * Assigned at the start of every test, before settings() or start runs.
     */
    private lateinit var tv: Tv

    @After
    fun close() = tv.close()

    /** From the launcher to the settings screen through the home screen's top menu. */
    private fun settings() {
        // Follows the same path as HomeSteps.home but waits for the notice text instead of polling
        // the points request.
        tv.launch().waitUntil("同意", 5.0)
        tv.click("同意").waitUntil("New topic: Editor's picks", 15.0)
        // Each 取消 closes one prompt, and the loop repeats until no dialog is left.
        while (tv.dialog() != null) tv.click("取消")
        tv.click("设置").waitFor(1.0)
        assertTrue(tv.top() is SettingActivity)
    }

    /** The setting row whose name starts with [name] (the version row adds the version to its name). */
    private fun row(name: String, v: View = tv.top()!!.window.decorView): View? {
        // Depth-first search from the window's decor view. The match returns the label's parent,
        // the row holding both the name and the description. A prefix match lets 版本更新 find a label
        // with the version appended.
        if (v.id == R.id.nameTv && (v as TextView).text.startsWith(name)) return v.parent as View
        if (v is ViewGroup) for (i in 0 until v.childCount) row(name, v.getChildAt(i))?.let { return it }
        return null
    }

    /**
     * The !! fails the test right here if no row starts with name.
     */
    private fun desc(name: String): CharSequence = row(name)!!.findViewById<TextView>(R.id.descTv).text

    @Test
    fun settingsOfferTheUpdateContactUsAndTheLanguage() {
        tv = Tv()
        settings()
        // The description changes to 点击更新 once the version answer arrives, so the test waits for
        // it before reading it.
        tv.waitUntil("点击更新", 5.0)
        assertEquals("点击更新", desc("版本更新"))            // the backend has a newer store
        row("版本更新")!!.performClick()
        tv.settle()
        assertTrue(tv.dialog() is UploadDialog)
        assertNotNull(tv.find("版本：2.0.0 大小:16KB"))
        tv.click("取消")

        tv.click("联系我们")
        assertTrue(tv.top() is AboutActivity)
        tv.waitUntil("Questions about the store are answered on working days.", 5.0)
        assertTrue((tv.find("#pcAddressTv") as TextView).text.contains("support@example.com"))
        tv.back()

        // After this click the labels are in traditional characters, so the lookups that follow
        // use 語言選擇 and 聯係我們.
        tv.click("语言选择")                                  // simplified -> traditional
        assertEquals("繁体 -> 點擊切換", desc("語言選擇"))
        assertNotNull(tv.find("聯係我們"))
        tv.back()
        assertTrue(tv.top() is MainActivity)
        assertNotNull(tv.find("應用更新"))                    // the home menu follows the language
        assertNotNull(tv.find("設置"))
        // Opens settings again from the translated home menu and toggles back. The simplified
        // label then shows once more.
        tv.click("設置").click("語言選擇")                     // and back to simplified
        assertNotNull(tv.find("语言选择"))
    }

    @Test
    fun resetClearsTheDataAndRestartsFromTheLauncherEntry() {
        tv = Tv()
        settings()
        tv.click("应用重置")
        assertEquals("清理完成应用即将重启...", ShadowToast.getTextOfLatestToast())
        // false is also the default for an absent key, so this passes whether the reset removed
        // the flag or wrote false.
        assertFalse(tv.app().getSharedPreferences("PrivacyPolicy", Context.MODE_PRIVATE).getBoolean("agreePrivacyPolicy", false))
        val alarms = shadowOf(tv.app().getSystemService(AlarmManager::class.java))
        // Polls up to 30 times at 0.1 s, since the alarm is scheduled a moment after the toast.
        for (i in 0 until 30) if (alarms.peekNextScheduledAlarm() == null) tv.waitFor(0.1)   // set a second after the toast
        val alarm = alarms.peekNextScheduledAlarm()!!
        assertEquals(AlarmManager.RTC, alarm.type)
        // The restart must be an activity PendingIntent aimed at SplashActivity, the launcher
        // entry. That is why the privacy prompt comes back after the restart.
        val restart = shadowOf(alarm.operation)
        assertTrue(restart.isActivity)
        assertTrue(restart.flags and PendingIntent.FLAG_IMMUTABLE != 0)   // required from Android 12 on
        assertEquals(SplashActivity::class.java.name, restart.savedIntent.component!!.className)
        // Under Robolectric the kill is only recorded, so the test keeps running and can watch the
        // alarm fire.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()))

        tv.waitFor(2.0)                                        // a second later the alarm starts the app again
        assertTrue(tv.top() is SplashActivity)
        tv.waitUntil("同意", 5.0)                               // the privacy policy is asked for again
    }

    @Test
    fun contactUsWithoutDataToastsAndCloses() {
        // The contact data is edited so its QR code field is empty.
        tv = HomeSteps.tvWith { it.getAsJsonObject("contactUs").addProperty("contactUsQQqrcode", "") }

        // Started alone, with no activity beneath it. When the screen finishes after the toast,
        // nothing is left on top.
        tv.start(Intent().setClassName(tv.app(), AboutActivity::class.java.name)).waitFor(2.0)
        assertEquals("获取协议失败！", ShadowToast.getTextOfLatestToast())
        assertNull(tv.top())
    }
}
