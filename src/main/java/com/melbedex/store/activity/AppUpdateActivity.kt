/*
 * Shows a TV-style screen with three rows of app cards: the server's update list, its new-app list
 * and a recommendation list. On every resume, loadData collects the launchable apps, posts their
 * package and version data to one endpoint while fetching recommendations from another, and then
 * calls updateLayout. updateLayout fills the adapters and shows or hides sections according to the
 * "isUpdateApp" flag stored in Hawk. Clicking an update card downloads its APK into the cache
 * directory, retrying once from the backup address, then passes the file to ApkUtils.installApk.
 * Clicking any other card opens DetailsNewActivity with the item's id.
 */
package com.melbedex.store.activity

import android.os.Bundle
import android.text.format.DateUtils
import android.view.View
import android.widget.ProgressBar
import android.widget.Toast
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.FocusHighlight
import androidx.leanback.widget.FocusHighlightHelper
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.lifecycle.rxLifeScope
import app.ui.content.getLaunchableApps
import app.http.BaseResultParser
import app.ui.presenter.AppDetailsPresenter
import app.device.util.ApkUtils
import app.device.util.getCachePath
import com.melbedex.store.R
import com.melbedex.store.base.BaseActivity
import com.melbedex.store.bean.AppDetails
import com.melbedex.store.bean.AppInfo
import com.melbedex.store.bean.AppUpdateBean
import com.orhanobut.hawk.Hawk
import kotlinx.android.synthetic.main.activity_app_update.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import org.jetbrains.anko.startActivity
import rxhttp.async
import rxhttp.awaitResult
import rxhttp.toDownload
import rxhttp.toParser
import http.request.BaseRequest as RxHttp

class AppUpdateActivity : BaseActivity() {
    /**
     * Backs the update row. updateLayout fills it from updateApps starting at index 0, so an
     * item's position in updateApps matches its card's position here, which downloadApk relies on
     * through indexOf.
     */
    val updateAdapter by lazy { ArrayObjectAdapter(AppDetailsPresenter()) }
    val newAppAdapter by lazy { ArrayObjectAdapter(AppDetailsPresenter()) }
    val recommendAdapter by lazy { ArrayObjectAdapter(AppDetailsPresenter()) }
    /**
     * Latest lists from the server. loadData replaces or clears them, and updateLayout copies them
     * into the adapters.
     */
    private var updateApps = mutableListOf<AppDetails>()
    private var newApps = mutableListOf<AppDetails>()

    /**
     * Shared by the new-app and recommendation rows. A click does nothing unless the card view's
     * tag holds an AppDetails.
     */
    val itemClickListener = object : ItemBridgeAdapter.AdapterListener() {
        override fun onCreate(viewHolder: ItemBridgeAdapter.ViewHolder) {
            super.onCreate(viewHolder)
            viewHolder.itemView.setOnClickListener {
                openDetails(it)
            }
        }

        private fun openDetails(view: View) {
            val data = (view.tag as? AppDetails)
            data?.let {
                this@AppUpdateActivity.startActivity<DetailsNewActivity>("id" to data.id)
            }
        }
    }

    /**
     * Attached only to the update row, so those cards start a download instead of opening details.
     */
    val updateClickListener = object : ItemBridgeAdapter.AdapterListener() {

        override fun onCreate(viewHolder: ItemBridgeAdapter.ViewHolder) {
            super.onCreate(viewHolder)
            viewHolder.itemView.setOnClickListener {
                updateOnClick(it)
            }
        }

        private fun updateOnClick(view: View) {
            val data = (view.tag as? AppDetails)
            data?.let { details ->
                if (!details.isDownloading) {
                    downloadApk(details, view)
                } else {
                    Toast.makeText(this@AppUpdateActivity, "正在更新...", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    /**
     * The first call uses apkDownloadAddress. If that fails, the method calls itself once with
     * isBackupUrl set to true, and a failure on the backup address ends with a toast and no
     * further retry.
     */
    private fun downloadApk(appModel: AppDetails, itemView: View, isBackupUrl: Boolean = false) {
        appModel.isDownloading = true
        rxLifeScope.launch({
            val request = if (isBackupUrl) {
                RxHttp.get(appModel.backupDownloadAddress)
            } else {
                RxHttp.get(appModel.apkDownloadAddress)
            }
            // The file name contains the package and version, for example
            // "<cache>/upload_com.example.tv_2.apk" for package com.example.tv at version 2.
            val filePath = "${getCachePath(this@AppUpdateActivity)}/upload_${appModel.packageName}_${appModel.version}.apk"
            // Progress is delivered on Dispatchers.Main, so the callback can touch the card's
            // ProgressBar directly. The bar becomes visible on the first progress tick.
            val result = request.toDownload(filePath, Dispatchers.Main) {   //实时监听下载进度
                itemView.findViewById<ProgressBar>(R.id.progress).apply {
                    this.visibility = View.VISIBLE
                    progress = it.progress
                }
            }.awaitResult()
            itemView.findViewById<ProgressBar>(R.id.progress).visibility = View.GONE
            result.onSuccess {
                // The installer reports its state through a callback. A state of 1 keeps state 1,
                // a state of 2 maps to state 6, and other values change nothing. Each handled case
                // redraws only that one card.
                ApkUtils.installApk(this@AppUpdateActivity, it) { state ->
                    when (state) {
                        1 -> {
                            appModel.state = 1
                            updateAdapter.notifyItemRangeChanged(updateApps.indexOf(appModel), 1)
                        }
                        2 -> {
                            appModel.state = 6
                            updateAdapter.notifyItemRangeChanged(updateApps.indexOf(appModel), 1)
                        }
                    }
                }
                // This runs as soon as installApk returns, not when its state callback fires.
                appModel.isDownloading = false
            }.onFailure {
                Toast.makeText(this@AppUpdateActivity, "源文件下载失败,使用备用地址重试下载...", Toast.LENGTH_SHORT).show()
                appModel.isDownloading = false
                itemView.findViewById<ProgressBar>(R.id.progress).apply {
                    progress = 0
                    visibility = View.GONE
                    //重试
                    if (isBackupUrl) {
                        Toast.makeText(this@AppUpdateActivity, "下载失败请重试..." + it.message, Toast.LENGTH_SHORT).show()
                        appModel.isDownloading = false
                        progress = 0
                        visibility = View.GONE
                    } else {
                        // Passing true marks this as the last attempt, so the recursion is at most
                        // one level deep.
                        downloadApk(appModel, itemView, true)
                    }
                }
            }
        }, {
            // Error handler for anything thrown inside the launch block, such as an exception from
            // installApk. It resets the card's flag and progress bar.
            Toast.makeText(this@AppUpdateActivity, "安装失败请重试..." + it.message, Toast.LENGTH_SHORT).show()
            appModel.isDownloading = false
            itemView.findViewById<ProgressBar>(R.id.progress).apply {
                progress = 0
                visibility = View.GONE
            }
        })
    }

    private fun loadData() {
        rxLifeScope.launch {
            // If reading the app list fails, getOrDefault supplies an empty list, and an empty
            // JSON array is posted.
            val apps = async { applicationContext.getLaunchableApps() }.awaitResult()
            // 把list转化成post所需要的json
            val installApps: List<AppInfo> = apps.getOrDefault(arrayListOf()).map {
                AppInfo().apply {
                    packageName = it.packageName
                    versionName = it.versionName
                    versionCode = it.versionCode
                }
            }
            // Both requests are started with async before either one is awaited, so they run at
            // the same time.
            val updateDeferred = RxHttp.postJsonArray("/api/homepage/list2")
                .addAll(installApps)
                .toParser(object : BaseResultParser<AppUpdateBean>() {})
                .async(this)
            val recommendDeferred = RxHttp.postJson("/api/recommend/list")
                .add("type", 2)
                .toParser(object : BaseResultParser<List<AppDetails>>() {})
                .async(this)

            // A null or empty list clears the stored list instead of replacing it. On a request
            // failure, only a toast is shown and both lists keep their previous contents.
            updateDeferred.awaitResult {
                if (!it.myAppList.isNullOrEmpty()) {
                    this@AppUpdateActivity.updateApps = it.myAppList!!.toMutableList()
                } else {
                    this@AppUpdateActivity.updateApps.clear()
                }

                if (!it.newAppList.isNullOrEmpty()) {
                    this@AppUpdateActivity.newApps = it.newAppList!!.toMutableList()
                } else {
                    this@AppUpdateActivity.newApps.clear()
                }
            }
                .onFailure { e ->
                    Toast.makeText(this@AppUpdateActivity, e.message.toString(), Toast.LENGTH_SHORT).show()
                }

            // Unlike the other two rows, the recommendation row is filled right here and does not
            // depend on the update flag.
            recommendDeferred.awaitResult {
                if (it.isNotEmpty()) {
                    recommendAdapter.clear()
                    recommendAdapter.addAll(0, it)
                } else {
                    recommendAdapter.clear()
                    Toast.makeText(this@AppUpdateActivity, "热门推荐空荡荡的...", Toast.LENGTH_SHORT).show()
                }
            }
                .onFailure { e ->
                    recommendAdapter.clear()
                    Toast.makeText(this@AppUpdateActivity, e.message.toString(), Toast.LENGTH_SHORT).show()
                }

            // The flag defaults to true when it has never been stored. updateLayout runs even if
            // both requests failed, using whatever lists are currently held.
            val isUpdate = Hawk.get("isUpdateApp", true)
            // 改变界面展示的东西
            updateLayout(isUpdate)
        }
    }

    /**
     * Inverts the stored flag and reloads everything, so the screen always redraws from the new
     * value.
     */
    private fun toggleUpdateFlag(view: View) {
        val isUpdate = Hawk.get("isUpdateApp", true)
        Hawk.put("isUpdateApp", !isUpdate)
        loadData()
    }

    /**
     * When isUpdate is false, the update and new-app sections are hidden and a notice is shown,
     * but their adapters keep their items. When it is true, the empty notice appears only if both
     * lists are empty. Each section is refilled only when its list has items.
     */
    private fun updateLayout(isUpdate: Boolean) {
        if (!isUpdate) {
            updateAppLayout.visibility = View.GONE
            myAppLayout.visibility = View.GONE
            newAppLayout.visibility = View.GONE
            newAppGv.visibility = View.GONE

            emptyLayout.visibility = View.VISIBLE
            descTipsTv.text = "您选择忽略应用更新，您下载的应用将无法升级到最新版本"
        } else {
            if (updateApps.isEmpty() && newApps.isEmpty()) {
                emptyLayout.visibility = View.VISIBLE
                descTipsTv.text = "您的应用都是最新的，暂时不需要更新哦~"
            } else {
                emptyLayout.visibility = View.GONE
            }

            //更新应用
            if (updateApps.isEmpty()) {
                updateAppLayout.visibility = View.GONE
                myAppLayout.visibility = View.GONE
            } else {
                updateAdapter.clear()
                updateAdapter.addAll(0, updateApps)
                myAppLayout.visibility = View.VISIBLE
                updateAppLayout.visibility = View.VISIBLE
            }

            //新增应用
            if (newApps.isEmpty()) {
                newAppLayout.visibility = View.GONE
                newAppGv.visibility = View.GONE
            } else {
                newAppAdapter.clear()
                newAppAdapter.addAll(0, newApps)
                newAppLayout.visibility = View.VISIBLE
                newAppGv.visibility = View.VISIBLE
            }
        }

        //设置背景
        if (isUpdate) {
            // The checkbox looks checked when the flag is false, meaning updates are being
            // ignored.
            checkboxLayout.setBackgroundResource(R.drawable.shape_upload_unchecked)
            checkedIv.visibility = View.GONE
            uncheckedIv.visibility = View.VISIBLE
        } else {
            checkboxLayout.setBackgroundResource(R.drawable.shape_upload_checked)
            checkedIv.visibility = View.VISIBLE
            uncheckedIv.visibility = View.GONE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_app_update)
        // The update row gets the download listener, while the new-app and recommendation rows get
        // the details listener.
        val updateAppBridgeAdapter = ItemBridgeAdapter(updateAdapter)
        updateAppBridgeAdapter.setAdapterListener(updateClickListener)
        updateAppLayout.adapter = updateAppBridgeAdapter

        val newAppBridgeAdapter = ItemBridgeAdapter(newAppAdapter)
        newAppBridgeAdapter.setAdapterListener(itemClickListener)
        newAppGv.adapter = newAppBridgeAdapter

        val recommendBridgeAdapter = ItemBridgeAdapter(recommendAdapter)
        recommendBridgeAdapter.setAdapterListener(itemClickListener)
        recommendGv.adapter = recommendBridgeAdapter

        // 焦点放大效果，不使用暗化
        FocusHighlightHelper.setupBrowseItemFocusHighlight(updateAppBridgeAdapter, FocusHighlight.ZOOM_FACTOR_MEDIUM, false)
        FocusHighlightHelper.setupBrowseItemFocusHighlight(newAppBridgeAdapter, FocusHighlight.ZOOM_FACTOR_MEDIUM, false)
        FocusHighlightHelper.setupBrowseItemFocusHighlight(recommendBridgeAdapter, FocusHighlight.ZOOM_FACTOR_MEDIUM, false)

        // checkLayout is the only place that changes the update flag.
        checkLayout.setOnClickListener { toggleUpdateFlag(it) }

        //比较时间差
        val currentTime = System.currentTimeMillis()
        // The default of 0 means the first run always stores the current time. After that, the
        // time is rewritten only once more than a week has passed. For example, a time stored 8
        // days ago is replaced, while one stored 3 days ago is kept.
        val time = Hawk.get("countTime", 0L)
        if (currentTime - time > DateUtils.WEEK_IN_MILLIS) {
            Hawk.put("countTime", currentTime)
        }
    }

    override fun onInstallPermissionChecked() {

    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume refreshes the lists after returning from the installer or the
        // details screen.
        loadData()
    }
}
