/*
 * Builds the settings screen: a vertical grid of rows that check for updates, open the about
 * screen, switch language or reset the app. onCreate fills the list through initSettings before
 * checkVersion runs, because checkVersion writes its result into the row held in versionSetting.
 * Row clicks go through itemHandler, which matches on the row's display name. A manual update
 * check can reuse the cached versionInfo or start a new request, and handleUpdate decides between
 * the dialog and a toast.
 */
package com.melbedex.store.activity

import android.app.AlarmManager
import android.app.PendingIntent
import android.os.Bundle
import android.os.Handler
import android.os.Process
import android.widget.Toast
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.FocusHighlight
import androidx.leanback.widget.FocusHighlightHelper
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.leanback.widget.VerticalGridView
import androidx.lifecycle.rxLifeScope
import app.device.util.DataCleaner
import app.device.util.PrefsUtils
import app.dialog.UploadDialog
import app.ui.presenter.SettingPresenter
import com.melbedex.store.R
import com.melbedex.store.app.App
import com.melbedex.store.base.BaseActivity
import com.melbedex.store.bean.BaseResult
import com.melbedex.store.bean.Setting
import com.melbedex.store.bean.VersionInfo
import com.umeng.analytics.MobclickAgent
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.dip
import org.jetbrains.anko.alarmManager
import rxhttp.wrapper.parse.SimpleParser
import http.request.BaseRequest as RxHttp
import rxhttp.toParser

//设置界面
class SettingActivity : BaseActivity() {

    /**
     * Holds the first row of the list, so checkVersion can change its text in place and then
     * refresh only position 0.
     */
    var versionSetting: Setting?=null
    /**
     * Result of the last update check. It stays null until a check finishes, so the first click on
     * the update row starts a manual check instead of reusing old data.
     */
    var versionInfo: VersionInfo?=null

    // 初始化配置项
    val adapter: ArrayObjectAdapter by lazy {
        // Because this is lazy, itemHandler is already set when onCreate first touches the
        // adapter, even though it is declared below.
        ArrayObjectAdapter(SettingPresenter(itemHandler))
    }
    // 项目点击事件
    val itemHandler: (Setting) -> Unit = { setting: Setting ->
        when(setting.name) {
            "版本更新" -> {
                // A manual check shows the dialog as soon as a newer version arrives; otherwise
                // the cached info is judged again.
                if(versionInfo == null) checkVersion(true)
                else handleUpdate(versionInfo!!)
            }
            "应用重置","應用重置" -> {
                // 清理应用数据
                DataCleaner.cleanApplicationData(this)
                // The reset is finished before the toast shows, and the restart comes one second
                // later.
                Toast.makeText(this,"清理完成应用即将重启...",Toast.LENGTH_SHORT).show()
                val handler=Handler()
                handler.postDelayed({// 延时1秒后重启应用
                    launchApplicationFromBackground(this)
                },1000)
            }
            "聯係我們","联系我们" -> {
                startActivity<AboutActivity>()
            }
            "語言選擇" -> {
                // The traditional-Chinese row stores "zh" and the simplified row stores "tw", so
                // each click switches to the other language and rebuilds the list, including a
                // fresh versionSetting with its default text.
                PrefsUtils.putString(this,"launch","zh")
                initSettings()
            }
            "语言选择" -> {
                PrefsUtils.putString(this,"launch","tw")
                initSettings()
            }
        }
    }

    // 检查版本更新
    private fun checkVersion(isManualCheck: Boolean) {
        val info = packageManager.getPackageInfo(packageName, 0)
        val versionName = info.versionName
        // The installed versionCode is sent to the server as appCode and is also what the reply is
        // compared against.
        val versionCode = packageManager.getPackageInfo(packageName, 0).versionCode
        versionSetting?.version = versionName
        // 异步请求版本信息
        rxLifeScope.launch({
            val request = RxHttp.postJson("/api/homepage/checkVersion")
                .add("appCode",versionCode)
            val result: BaseResult<VersionInfo> = request.toParser(object:SimpleParser<BaseResult<VersionInfo>>(){
            }).await()
            // This is cached even when the call fails or returns no data.
            versionInfo=result.data
            if(result.isSuccess){
                // Example: installed 5 and server 5 gives "已是最新版本"; server 6 gives "点击更新", and the
                // dialog opens only on a manual check.
                if(result.data==null||result.data!!.appCode <= versionCode){versionSetting?.desc = "已是最新版本"}
                else{
                    versionSetting?.desc = "点击更新"
                    if(isManualCheck) handleUpdate(result.data!!)
                }
            }
            else {
                versionSetting?.desc = "版本号获取失败...${result.msg}"
            }
            // The version row is always at index 0, so only that one item is redrawn.
            adapter.notifyArrayItemRangeChanged(0,1)
        },{ // 处理错误
            // Network or parse errors end up here instead of in the result branch, and the row
            // shows the exception message.
            versionSetting?.desc = "版本号获取失败...${it.message}"
            adapter.notifyArrayItemRangeChanged(0,1)
        })
    }
    //初始化设置项列表数据
    private fun initSettings() {
        val settings = ArrayList<Setting>()
        // Any stored value other than "tw", including none at all (the default is "zh"), gives the
        // simplified-Chinese list.
        if (PrefsUtils.getString("launch","zh") != "tw") {
            versionSetting = Setting(R.drawable.icon_update,R.drawable.icon_update_foc,"版本更新","点击更新")
            settings.add(versionSetting!!)
            settings.add(Setting(R.drawable.icon_about_us,R.drawable.icon_about_us_foc,"联系我们","点击进入"))
            settings.add(Setting(R.drawable.icon_update,R.drawable.icon_update_foc,"语言选择","简体 -> 点击切换"))
            settings.add(Setting(R.drawable.icon_reset,R.drawable.icon_reset_foc,"应用重置","点击重置"))
            adapter.clear()
            adapter.addAll(0, settings)
        } else {
            versionSetting = Setting(R.drawable.icon_update,R.drawable.icon_update_foc,"版本更新","點擊更新")
            settings.add(versionSetting!!)
            settings.add(Setting(R.drawable.icon_about_us,R.drawable.icon_about_us_foc,"聯係我們","點擊進入"))
            settings.add(Setting(R.drawable.icon_update,R.drawable.icon_update_foc,"語言選擇","繁体 -> 點擊切換"))
            settings.add(Setting(R.drawable.icon_reset,R.drawable.icon_reset_foc,"應用重置","點擊重置"))
            adapter.clear()
            adapter.addAll(0, settings)
        }
    }

    //验证是否有新的版本，并显示提示界面
    private fun handleUpdate(info: VersionInfo) {
        val versionCode = packageManager.getPackageInfo(packageName, 0).versionCode
        // Only a strictly higher server appCode opens the dialog; an equal code shows the toast.
        if ( versionCode < info.appCode) {
            UploadDialog.show(this@SettingActivity,info)
        } else Toast.makeText(this, "当前已是最新版本，无需更新", Toast.LENGTH_SHORT).show()
    }

    override fun onInstallPermissionChecked() {}

    private fun launchApplicationFromBackground(activity: SettingActivity) {
        val packageName = activity.application.packageName //获取包名
        val launchIntent = activity.packageManager.getLaunchIntentForPackage(packageName)   //获取Intent
        // The PendingIntent wraps the app's own launch intent so the alarm can start it again.
        val restartIntent = PendingIntent.getActivity(activity.applicationContext, 0, launchIntent, PendingIntent.FLAG_IMMUTABLE)  //设置PendingIntent
        val alarmManager = activity.alarmManager  //alarm是Android的定时器管理类
        // 重新启动应用
        alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, restartIntent) // 1秒钟后重启应用
        activity.finishAffinity() // 退出应用
        // Analytics is told about the kill before the process ends.
        MobclickAgent.onKillProcess(App.instance)
        Process.killProcess(Process.myPid())  //结束进程
    }

    // 初始化View
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting)
        // dip converts 30 density-independent pixels into the pixel spacing between rows.
        findViewById<VerticalGridView>(R.id.gridView).setVerticalSpacing(this.dip(30))
        val bridgeAdapter=ItemBridgeAdapter(adapter)
        findViewById<VerticalGridView>(R.id.gridView).adapter=bridgeAdapter
        // The focused row zooms slightly; the last argument turns off dimming for rows without
        // focus.
        FocusHighlightHelper.setupBrowseItemFocusHighlight(bridgeAdapter,FocusHighlight.ZOOM_FACTOR_XSMALL,false)
        // This must run before checkVersion, which writes into versionSetting; while it is null
        // those writes are skipped.
        initSettings()
        // false means the check only updates the row text and never opens the dialog by itself.
        checkVersion(false)
    }
}
