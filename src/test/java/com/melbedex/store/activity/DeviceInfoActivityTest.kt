/*
 * Checks the device-info screen's rows of model, system version, CPU, RAM and storage. start()
 * asserts the activity is exported, sets 3.5 GB of total RAM through the ActivityManager shadow,
 * then launches it with a plain component Intent. value() climbs from a label view through its
 * parents and reads the first #descTv found, which is that row's value. For a known box model,
 * fixed sizes replace the measured ones.
 */
package com.melbedex.store.activity

import android.app.ActivityManager
import android.content.ComponentName
import android.content.Intent
import android.os.Build
import android.view.View
import android.widget.TextView
import com.melbedex.store.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import tv.Tv

/** Device info: an exported screen, started as `am start` does. */
@RunWith(RobolectricTestRunner::class)
class DeviceInfoActivityTest {
    private val tv = Tv()

    @After
    fun close() = tv.close()

    private fun start() {
        val component = ComponentName(tv.app(), DeviceInfoActivity::class.java)
        assertTrue(tv.app().packageManager.getActivityInfo(component, 0).exported)
        shadowOf(tv.app().getSystemService(ActivityManager::class.java))
            .setMemoryInfo(ActivityManager.MemoryInfo().apply { totalMem = 3_500_000_000L })
        tv.start(Intent().setComponent(component))
    }

    /** The value shown in the row named [name]. */
    private fun value(name: String): String =
        generateSequence(tv.find(name)) { it.parent as? View }.mapNotNull { it.findViewById<TextView>(R.id.descTv) }.first().text.toString()

    @Test
    fun showsModelSystemCpuMemoryAndStorage() {
        start()
        assertEquals(Build.MODEL, value("设备信息"))
        assertEquals(Build.VERSION.RELEASE, value("系统版本"))
        // The value is passed as the message, so a failure shows the CPU text.
        assertTrue(value("CPU"), value("CPU").contains("核"))
        assertEquals("4GB", value("运行内存"))       // 3.5 GB of RAM, rounded up to its size class
        assertEquals("8GB", value("存储空间"))       // the 4 GB data partition the TV stand-in reports
    }

    @Test
    fun knownBoxModelsReportTheirFixedSizes() {
        // Set before start(); the 2GB and 16GB shown then ignore the 3.5 GB of RAM that start()
        // sets.
        ShadowBuild.setModel("TV-M08")
        start()
        assertEquals("TV-M08", value("设备信息"))
        assertEquals("2GB", value("运行内存"))
        assertEquals("16GB", value("存储空间"))
    }
}
