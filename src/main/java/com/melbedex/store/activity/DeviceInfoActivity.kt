/*
 * Shows a short list of device facts as cards in a leanback grid: model, system version, CPU, RAM
 * and storage. onCreate sets up the grid and its focus zoom, then calls loadDeviceInfo once.
 * loadDeviceInfo reads the values and turns byte counts from ActivityManager and totalStorageBytes
 * into rounded sizes with bytesToGigabytes. It maps those sizes to display labels and adds every
 * card to infoAdapter in a single call, so nothing is refreshed afterwards.
 */
package com.melbedex.store.activity

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.StatFs
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.FocusHighlight
import androidx.leanback.widget.FocusHighlightHelper
import androidx.leanback.widget.ItemBridgeAdapter
import app.ui.presenter.DeviceInfoPresenter
import app.device.util.DeviceProperties
import app.device.util.DeviceStorage
import com.melbedex.store.R
import com.melbedex.store.base.BaseActivity
import com.melbedex.store.bean.DeviceInfo
import org.jetbrains.anko.dip
import kotlinx.android.synthetic.main.activity_info.*
import java.util.ArrayList
import java.util.Locale
import kotlin.math.ceil

class DeviceInfoActivity : BaseActivity() {

    val infoAdapter by lazy { ArrayObjectAdapter(DeviceInfoPresenter()) }

    override fun onInstallPermissionChecked() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_info)

        gridView.setVerticalSpacing(this.dip(30))
        val bridgeAdapter = ItemBridgeAdapter(infoAdapter)
        gridView.adapter = bridgeAdapter
        FocusHighlightHelper.setupBrowseItemFocusHighlight(
            bridgeAdapter,
            FocusHighlight.ZOOM_FACTOR_XSMALL,
            false
        )
        loadDeviceInfo()
    }

    private fun loadDeviceInfo() {
        val data = DeviceProperties
        val list = ArrayList<DeviceInfo>()
        list.add(DeviceInfo("设备信息", data.getModel()))
        list.add(DeviceInfo("系统版本", data.getRelease()))
        // A missing hardware name falls back to a placeholder. Core count and maximum frequency
        // are inserted as DeviceProperties returns them.
        list.add(
            DeviceInfo(
                "CPU",
                "${data.getHardware() ?: "未知 "} ${data.getCpuCount()}核 ${data.getCpuMaxFreq()}"
            )
        )
        val mem = ActivityManager.MemoryInfo()
        (getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager)
            .getMemoryInfo(mem)
        // Whole gigabytes rounded up, e.g. 3.7 GB of RAM becomes 4.
        val ramGb = bytesToGigabytes(mem.totalMem)
        val storageGb = bytesToGigabytes(totalStorageBytes)
        val rootLocale = Locale.ROOT
        // Known box models report fixed sizes instead of the measured ones
        val ramSize = when {
            // Branches are checked top to bottom, so a model match wins over the measured size.
            // For example, a model containing m06 reads 2GB whatever totalMem says. Models are
            // lowercased with the root locale so the match does not depend on the device language.
            data.getModel().lowercase(rootLocale).contains("m02") -> "1GB"
            data.getModel().lowercase(rootLocale).contains("m06") -> "2GB"
            data.getModel().lowercase(rootLocale).contains("m08") -> "2GB"
            data.getModel().lowercase(rootLocale).contains("KerryBox".lowercase(rootLocale)) -> "2GB"
            // ramGb is already rounded up, so 3.2 GB of RAM becomes 4 and falls into the 4GB
            // label.
            ramGb <= 2 -> "2GB"
            ramGb <= 4 -> "4GB"
            ramGb <= 8 -> "8GB"
            ramGb <= 16 -> "16GB"
            else -> DeviceStorage.getRamSize(this)
        }
        val storage = when {
            data.getModel().lowercase(rootLocale).contains("m02") -> "8GB"
            data.getModel().lowercase(rootLocale).contains("m06") -> "8GB"
            data.getModel().lowercase(rootLocale).contains("m08") -> "16GB"
            data.getModel().lowercase(rootLocale).contains("KerryBox".lowercase(rootLocale)) -> "16GB"
            storageGb <= 8 -> "8GB"
            storageGb <= 16 -> "16GB"
            else -> "${storageGb}GB"
        }
        list.add(DeviceInfo("运行内存", ramSize))
        list.add(DeviceInfo("存储空间", storage))
        infoAdapter.addAll(0, list)
    }


    /**
     * Divides by 1024 while the value is above 900, at most five times, then rounds up. For
     * example, 4,000,000,000 bytes gives 3,906,250, then 3814.7, then 3.73, and ceil returns 4.
     * The result is in whichever unit first drops to 900 or below, so 524,288,000 bytes stops at
     * 500. A negative size is treated as its absolute value.
     */
    fun bytesToGigabytes(sizeBytes: Long): Float {
        var result = sizeBytes.toFloat()
        if (result < 0) result = -result
        var unit = 1024

        //字节
        if (result > 900f) {
            result /= unit
        }

        //KB
        if (result > 900f) {
            result /= unit
        }

        //MB
        if (result > 900f) {
            result /= unit
        }

        //GB
        if (result > 900f) {
            result /= unit
        }

        //TB
        if (result > 900f) {
            result /= unit

        }

        return ceil(result)
    }

    /**
     * Total size of the data partition, not the free space, computed as block size times block
     * count.
     */
    val totalStorageBytes: Long
        get() {
            val stat = StatFs(Environment.getDataDirectory().path)
            val blockSize: Long
            val blockCount: Long
            // From API 18 the Long getters are used. Older releases only offer Int getters, which
            // are widened to Long before multiplying so the product cannot overflow an Int.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                blockSize = stat.blockSizeLong
                blockCount = stat.blockCountLong
            } else {
                blockSize = stat.blockSize.toLong()
                blockCount = stat.blockCount.toLong()
            }
            return blockSize * blockCount
        }
}
