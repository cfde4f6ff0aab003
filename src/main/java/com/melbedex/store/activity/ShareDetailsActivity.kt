/*
 * Shows the apps of a share code as a five-column leanback grid and lets the user open groups and
 * install, launch or download each app. onCreate fetches the share list, pushes it onto navStack
 * and fills the adapter, then loads a warning text. onResume and onItemClick rerun updateState so
 * each entry's state matches the installed package and the apk cache. The last element of navStack
 * is the list the adapter shows: a group click pushes its entries and the grid listener pops back.
 * Downloads and installs write their result into the bean and refresh its row only if it is still
 * on screen.
 */
package com.melbedex.store.activity

import android.os.Bundle
import android.text.Html
import android.util.Log
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.FocusHighlight
import androidx.leanback.widget.FocusHighlightHelper
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.lifecycle.rxLifeScope

import app.ui.presenter.ShareAppPresenter
import app.device.util.ApkUtils
import app.device.util.getCachePath

import com.melbedex.store.R
import com.melbedex.store.base.BaseActivity
import com.melbedex.store.bean.BaseResultConfig
import com.melbedex.store.bean.PrivacyPolicy
import com.melbedex.store.bean.ShareAppBean
import com.melbedex.store.bean.BaseShareResult
import com.melbedex.store.widgets.ShareVerticalGridView

import kotlinx.coroutines.Dispatchers

import http.request.BaseRequest as RxHttp
import rxhttp.awaitResult
import rxhttp.toClass
import rxhttp.toDownload

import java.io.File
import java.util.ArrayList
import java.util.LinkedList

/**
 * Keeps the fetched tree in shareAppList, the drill-down path in navStack and the shown rows in
 * adapter; navStack and adapter are changed together.
 */
class ShareDetailsActivity : BaseActivity() {

    /**
     * Top-level entries from the server; null until the first request succeeds, so onResume does
     * nothing before then.
     */
    var shareAppList: ArrayList<ShareAppBean>? = null
    val adapter: ArrayObjectAdapter by lazy {
        ArrayObjectAdapter(ShareAppPresenter())
    }
    /**
     * One element per drill-down level: the top list first, then each opened group's entries; the
     * last element mirrors the adapter's rows.
     */
    var navStack: LinkedList<List<ShareAppBean>?> = LinkedList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_share_details)

        findViewById<ShareVerticalGridView>(R.id.updateAppLayout).setNumColumns(5)
        // The bridge adapter wraps the presenter-backed adapter and receives adapterListener,
        // which wires clicks on every created row to onItemClick.
        val itemAdapter = ItemBridgeAdapter(adapter).apply {
            setAdapterListener(adapterListener)
        }
        findViewById<ShareVerticalGridView>(R.id.updateAppLayout).adapter = itemAdapter
        findViewById<ShareVerticalGridView>(R.id.updateAppLayout).listener = setListener@{
            // Pops one level if a group is open: with the stack [top, groupA], groupA is removed,
            // the grid is refilled with top and true is returned; with only the top list left it
            // returns false and the grid is unchanged.
            return@setListener if (navStack.size>1) {
                navStack.removeLast()
                adapter.clear()
                adapter.addAll(0, navStack.last)
                true
            }else{
                false
            }
        }
        FocusHighlightHelper.setupBrowseItemFocusHighlight(itemAdapter, FocusHighlight.ZOOM_FACTOR_MEDIUM, false)

        // The two requests run one after the other; the config request starts only after the share
        // list result has been handled.
        rxLifeScope.launch {
            // Sends the intent extra "code"; toClass parses the reply into a list of ShareAppBean
            // wrapped in BaseShareResult.
            RxHttp.postJson("/api/homepage/shareAppList").add("code", intent.getStringExtra("code")).add("verify", false)
                .toClass<BaseShareResult<ArrayList<ShareAppBean>>>()
                .awaitResult {
                    shareAppList = it.data
                    // The top list becomes the first navStack level.
                    navStack.addLast(shareAppList)
                    findViewById<TextView>(R.id.nameTv).apply {
                        text = "ID：${it.userName} 分享"
                    }
                    // States are computed before the rows are added, so the first bind already
                    // shows the right install, update or launch state.
                    shareAppList?.let { list ->
                        list.forEach(::updateState)
                        adapter.addAll(0, list)
                    }
                }.onFailure {
                    // Shows the server message or a fallback text, then closes the screen since
                    // there is nothing to display.
                    Toast.makeText(this@ShareDetailsActivity, it.message ?: "获取分享信息失败", Toast.LENGTH_SHORT).show()
                    this@ShareDetailsActivity.finish()
                }
            val config = RxHttp.postJson("/api/sysconfig/info").add("configKey", "share_warning")
                .toClass<BaseResultConfig<PrivacyPolicy>>().await()
            // The warning is rendered as HTML only when the server reports code 0 and a non-blank
            // value; otherwise policyTv keeps its layout text.
            if (config.code == 0 && !config.sysConfig.configValue.isBlank()) {
                findViewById<TextView>(R.id.policyTv).text = Html.fromHtml(config.sysConfig.configValue)
            }
        }

    }

    override fun onInstallPermissionChecked() {

    }

    /**
     * Recomputes every state, including entries inside groups, because apps may have been
     * installed or removed while the screen was hidden, then rebinds the first list.size rows.
     */
    override fun onResume() {
        super.onResume()
        shareAppList?.let { list ->
            list.forEach(::updateState)
            adapter.notifyArrayItemRangeChanged(0, list.size)
        }
    }

    // Sets the entry's state from the installed version and the cached apk; groups recurse into their entries.
    private fun updateState(data:ShareAppBean?){
        // Groups (type 0) have no package of their own; each child gets its own state. A null bean
        // has no type, so it falls through to the lookup with an empty package name.
        if (data?.type == 0) {
            data.opAppEntityList.forEach(::updateState)
            return
        }

        // Installed: state 1 when versionName equals the shared version string exactly, 2
        // otherwise. Not installed: 3 when the cached apk exists, 4 when it must be downloaded.
        val info = ApkUtils.getInstalledPackageInfo(this, data?.packageName?:"")
        if (info != null) {
            if (info.versionName == data?.version) {
                data?.state = 1
            } else {
                data?.state = 2   // 有更新入口
            }
        } else {
            getCachePath(this).apply {
                // Logs the cache directory only when the debug flag is on and the tag allows
                // error-level logging.
                if (debug) {
                    val tag = loggerTag
                    if (Log.isLoggable(tag, Log.ERROR)) {
                        Log.e(tag, this.toString())
                    }
                }
                // Cache files are named appName_version.apk, so appName Foo and version 1.2 give
                // <cache>/Foo_1.2.apk; onItemClick installs from and downloads to this same path.
                if (File("${this}/${data?.appName}_${data?.version}.apk").exists()) {
                    data?.state = 3   // 有安装入口
                } else {
                    data?.state = 4   // 有更新入口
                }
            }
        }
    }

    /**
     * Each row view created by the bridge adapter gets a click listener that forwards to
     * onItemClick.
     */
    val adapterListener: ItemBridgeAdapter.AdapterListener =
        object : ItemBridgeAdapter.AdapterListener() {
            override fun onCreate(viewHolder: ItemBridgeAdapter.ViewHolder) {
                super.onCreate(viewHolder)
                viewHolder.itemView.setOnClickListener {
                    onItemClick(it)
                }
            }
        }

    /**
     * Expects the clicked view's tag to hold its ShareAppBean; other tags are ignored. A group
     * opens one level deeper; an app is launched, installed from cache or downloaded according to
     * its freshly computed state.
     */
    private fun onItemClick(view: View) {
        (view.tag as? ShareAppBean)?.let { bean ->
            if (bean.type == 0) {
                // Clear, push, then fill, so navStack.last and the rows stay in step for the back
                // listener and the index lookups below.
                adapter.clear()
                bean.opAppEntityList.apply {
                    navStack.addLast(this)
                    adapter.addAll(0, this)
                }
            } else {
                // isDownloading blocks a second download of the same bean until the running one
                // ends.
                if (bean.isDownloading) {
                    Toast.makeText(this, "正在更新...", Toast.LENGTH_SHORT).show()
                } else {
                    // The bean is not a group, so updateState leaves state at 1 to 4 here; the
                    // else branch therefore covers 2 (another version installed) and 4 (nothing
                    // cached).
                    updateState(bean)
                    when (bean.state) {
                        3 -> {
                            ApkUtils.installApk(
                                this,
                                "${getCachePath(view.context)}/${bean.appName}_${bean.version}.apk"
                            ) { result ->
                                when (result) {
                                    // Install result 1 marks the app as installed, result 2 sets
                                    // state 6; other results leave the bean unchanged.
                                    1 -> {
                                        bean.state = 1
                                        // indexOf gives -1 when the bean is not in the level now
                                        // shown, which skips the refresh; the get check makes sure
                                        // that position still holds this bean.
                                        val index = navStack.last?.indexOf(bean) ?: 0
                                        //  刷新itemView
                                        if (index >= 0 && adapter.get(index) == bean) {
                                            adapter.notifyItemRangeChanged(index, 1)
                                        }
                                    }
                                    2 -> {
                                        bean.state = 6
                                        val index = navStack.last?.indexOf(bean) ?: 0
                                        //  刷新itemView
                                        if (index >= 0 && adapter.get(index) == bean) {
                                            adapter.notifyItemRangeChanged(index, 1)
                                        }
                                    }
                                }
                            }
                        }
                        1 -> {
                            ApkUtils.launchApp(this, bean.packageName)
                        }
                        else -> {
                            // Set before the coroutine starts so a quick second click is refused.
                            bean.isDownloading = true
                            // The second lambda passed to launch runs if the block throws, showing
                            // the error and resetting the flag and the row's progress bar.
                            rxLifeScope.launch({
                                // Downloads to the same cache path that updateState checks;
                                // progress callbacks run on the main thread, so the row's
                                // ProgressBar can be changed directly.
                                RxHttp.get(bean.apkDownloadAddress)
                                    .toDownload("${getCachePath(this@ShareDetailsActivity)}/${bean.appName}_${bean.version}.apk", Dispatchers.Main) {
                                        view.findViewById<ProgressBar>(R.id.progress).visibility = View.VISIBLE
                                        view.findViewById<ProgressBar>(R.id.progress).progress = it.progress
                                    }
                                    .awaitResult()
                                    .onSuccess {
                                        view.findViewById<ProgressBar>(R.id.progress).visibility = View.GONE
                                        // it is the downloaded file's path; the install results
                                        // are handled the same way as for a cached apk.
                                        ApkUtils.installApk(this@ShareDetailsActivity, it) { result ->
                                            when (result) {
                                                1 -> {
                                                    bean.state = 1
                                                    val index = navStack.last?.indexOf(bean) ?: 0
                                                    //  刷新itemView
                                                    if (index >= 0 && adapter.get(index) == bean) {
                                                        adapter.notifyItemRangeChanged(index, 1)
                                                    }
                                                }
                                                2 -> {
                                                    bean.state = 6
                                                    val index = navStack.last?.indexOf(bean) ?: 0
                                                    //  刷新itemView
                                                    if (index >= 0 && adapter.get(index) == bean) {
                                                        adapter.notifyItemRangeChanged(index, 1)
                                                    }
                                                }
                                            }
                                        }
                                        bean.isDownloading = false
                                    }
                                    .onFailure {
                                        // After a failed primary download, the same file path is
                                        // fetched once from the backup address; a second failure
                                        // ends the attempt.
                                        Toast.makeText(this@ShareDetailsActivity, "源文件下载失败,使用备用地址重试下载...", Toast.LENGTH_SHORT).show()
                                        RxHttp.get(bean.backupDownloadAddress)
                                            .toDownload("${getCachePath(this@ShareDetailsActivity)}/${bean.appName}_${bean.version}.apk", Dispatchers.Main) {
                                                view.findViewById<ProgressBar>(R.id.progress).visibility = View.VISIBLE
                                                view.findViewById<ProgressBar>(R.id.progress).progress = it.progress
                                            }
                                            .awaitResult()
                                            .onSuccess {
                                                view.findViewById<ProgressBar>(R.id.progress).visibility = View.GONE
                                                ApkUtils.installApk(this@ShareDetailsActivity, it) { result ->
                                                    when (result) {
                                                        1 -> {
                                                            bean.state = 1
                                                            val index = navStack.last?.indexOf(bean) ?: 0
                                                            //  刷新itemView
                                                            if (index >= 0 && adapter.get(index) == bean) {
                                                                adapter.notifyItemRangeChanged(index, 1)
                                                            }
                                                        }
                                                        2 -> {
                                                            bean.state = 6
                                                            val index = navStack.last?.indexOf(bean) ?: 0
                                                            //  刷新itemView
                                                            if (index >= 0 && adapter.get(index) == bean) {
                                                                adapter.notifyItemRangeChanged(index, 1)
                                                            }
                                                        }
                                                    }
                                                }
                                                bean.isDownloading = false
                                            }
                                            .onFailure {
                                                // Final failure: progress is set back to 0 and
                                                // hidden so the row looks idle again, and the bean
                                                // can be clicked to retry.
                                                Toast.makeText(this@ShareDetailsActivity, "下载失败请重试：${it.message}...", Toast.LENGTH_SHORT).show()
                                                view.findViewById<ProgressBar>(R.id.progress).progress = 0
                                                view.findViewById<ProgressBar>(R.id.progress).visibility = View.GONE
                                                bean.isDownloading = false
                                            }
                                    }
                            },{
                                Toast.makeText(this@ShareDetailsActivity, "下载失败请重试：${it.message}...", Toast.LENGTH_SHORT).show()
                                bean.isDownloading = false
                                view.findViewById<ProgressBar>(R.id.progress).progress = 0
                                view.findViewById<ProgressBar>(R.id.progress).visibility = View.GONE
                            })
                        }
                    }
                }
            }
        }
    }
}
