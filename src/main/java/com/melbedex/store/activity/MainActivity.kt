/*
 * Builds a TV home screen with a six-item top menu, a row of channel titles tied to a ViewPager of
 * content pages, and a chain of home-page network requests. onCreate fills the menu list and wires
 * the views, then setupNetwork runs each request in order in one lifecycle-bound coroutine and
 * hands each result to a handler object that is given this activity. The public getters and
 * setters at the end expose the adapters, views and stored results to that outside code. The pager
 * listener and the title-row listener mirror each other's selection through the shared
 * currentPosition. Each side skips the other when the position is already current, so a change
 * never bounces back. setupViews must run before setupTitlePager, because only setupViews gives
 * the title row its adapter and selection listener.
 */
package com.melbedex.store.activity

import app.permission.checkAndRequestPermissions
import app.permission.handlePermissionResult
import android.Manifest
import android.annotation.SuppressLint
import android.app.ActivityManager
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Bundle
import android.text.format.DateUtils
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.FocusHighlight
import androidx.leanback.widget.FocusHighlightHelper
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.leanback.widget.OnChildViewHolderSelectedListener
import androidx.lifecycle.rxLifeScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.review.adapter.ContentPagerAdapter
import app.dialog.ExitDialog
import app.dialog.RecommendSelectDialog
import app.ui.content.ContentFragment
import app.http.HttpClientConfig
import app.ui.presenter.MainTitlePresenter
import app.ui.presenter.TopItemPresenter
import app.device.util.ApkUtils
import app.tv.store.util.NetworkUtils
import app.device.util.PrefsUtils
import app.device.util.DebugLog
import com.jaredrummler.android.processes.AndroidProcesses
import com.melbedex.store.R
import com.melbedex.store.base.BaseActivity
import com.melbedex.store.bean.AppDetails
import com.melbedex.store.bean.AppInfo
import com.melbedex.store.bean.BaseResult
import com.melbedex.store.bean.Notice
import com.melbedex.store.bean.Title
import com.melbedex.store.bean.Top
import com.melbedex.store.widgets.NevHorizontalGridView
import com.melbedex.store.widgets.TabHorizontalGridView
import com.melbedex.store.widgets.TabViewPager
import com.orhanobut.hawk.Hawk
import ezy.ui.view.NoticeView
import kotlinx.coroutines.async
import org.jetbrains.anko.activityManager
import org.jetbrains.anko.dip
import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnNeverAskAgain
import permissions.dispatcher.OnPermissionDenied
import permissions.dispatcher.OnShowRationale
import permissions.dispatcher.PermissionRequest
import permissions.dispatcher.RuntimePermissions
import rxhttp.async
import rxhttp.awaitResult
import rxhttp.toParser
import http.request.BaseRequest as RxHttp
import rxhttp.wrapper.parse.SimpleParser
import java.util.HashSet

/**
 * 应用主界面
 *
 * 主要功能包括：
 * 1. 顶部菜单与频道标题的布局管理
 * 2. ViewPager 与标题栏 NevHorizontalGridView 的联动
 * 3. 首页数据加载（频道、版本检查、应用更新数、推荐列表、通知、系统配置）
 * 4. 权限申请处理
 * 5. 内存清理功能
 */
@RuntimePermissions
class MainActivity : BaseActivity(), ContentFragment.OnFragmentInteractionListener {

    // 当前页面位置
    private var currentPosition = -1

    // 首次页面选中前为 true
    private var beforeFirstPageSelection = true

    /**
     * Holds the channel result passed to setTitleResult; inside this class it is only read back
     * through getTitleResult.
     */
    private var titleResult: BaseResult<List<Title>>? = null

    /**
     * Set only through setNotices and read only through getNotices; nothing else in the activity
     * uses it.
     */
    private var notices: List<Notice>? = null
    /**
     * Rebuilt by loadTopItems with exactly six entries; index 2 is the update entry, whose num the
     * update-count request overwrites, and its value survives each rebuild.
     */
    var topList: List<Top>? = null

    // 页面切换后置为 true，标题栏选中回调中复位
    private var suppressSelection = false

    /**
     * Samples available memory, asks the system to kill the packages of every less-than-visible
     * process, samples again and returns the gain as text. For example, 800 MB before and 950 MB
     * after gives " 150 M".
     */
    fun cleanMemory(): String {
        // 清理前的内存情况
        val availableBeforeMb: Long = ApkUtils.getAvailableMemoryMb(this)
        if (debug && Log.isLoggable(loggerTag, Log.ERROR)) {
            Log.e(loggerTag, "-----------before memory info : $availableBeforeMb")
        }
        // 正在运行的进程
        val infoList: List<ActivityManager.RunningAppProcessInfo>? =
            AndroidProcesses.getRunningAppProcessInfo(this)
        // When the process list is null nothing is killed, and the result is just the difference
        // between the two samples.
        if (null != infoList) {
            for (info in infoList) {
                if (debug && Log.isLoggable(loggerTag, Log.ERROR)) {
                    Log.e(
                        loggerTag,
                        "process name : " + info.processName
                    )
                }
                // 查看进程的优先级
                if (debug && Log.isLoggable(loggerTag, Log.ERROR)) {
                    Log.e(
                        loggerTag,
                        "importance : " + info.importance
                    )
                }
                // 优先级低于可见进程的进程，结束其中的包
                if (info.importance > ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE) {
                    // 进程中的包的名字
                    for (pkg in info.pkgList) {
                        if (debug && Log.isLoggable(loggerTag, Log.ERROR)) {
                            Log.e(loggerTag, "It will be killed, package name : $pkg")
                        }
                        // Kills by package name, so every package listed in a qualifying process
                        // is targeted; Android only honours this call when the app holds the
                        // KILL_BACKGROUND_PROCESSES permission.
                        activityManager.killBackgroundProcesses(pkg)
                    }
                }
            }
        }
        // 清理完成后的内存情况
        val availableAfterMb: Long = ApkUtils.getAvailableMemoryMb(this)
        if (debug && Log.isLoggable(loggerTag, Log.ERROR)) {
            Log.e(loggerTag, "----------- after memory info : $availableAfterMb")
        }
        // The value is after minus before, so it is 0 or negative when no memory was freed between
        // the two samples.
        return StringBuffer().append(" ").append(availableAfterMb - availableBeforeMb).append(" M").toString() //释放每兆内存
    }

    // 顶部菜单适配器 - 管理顶部菜单项的显示
    private val topAdapter: ArrayObjectAdapter by lazy {
        // Created on first use, which is in setupViews; the presenter gets the click handler and
        // the activity before any item is bound.
        ArrayObjectAdapter(TopItemPresenter().apply {
            setClickListener(MenuItemClickHandler(this@MainActivity))
            setActivity(this@MainActivity)
        })
    }

    /**
     * The lookup runs on the first call to getHorizontalGridView, which returns the same title row
     * that setupViews configures.
     */
    private val horizontalGridView: View by lazy {
        findViewById<NevHorizontalGridView>(R.id.viewPagerTitle)
    }

    private val topLayout: View by lazy {
        findViewById<ConstraintLayout>(R.id.topLayout)
    }

    /**
     * Starts empty and is only filled by code that obtains it through getTitleAdapter.
     */
    private val titleAdapter: ArrayObjectAdapter by lazy {
        ArrayObjectAdapter(MainTitlePresenter())
    }

    /**
     * Replaced wholesale by setViewSet; this class itself neither reads nor changes its contents.
     */
    private var viewSet = HashSet<View>()

    /**
     * Drives the pager from the title row: every callback clears suppressSelection, and any real
     * position is passed to selectPage.
     */
    private val childSelectedListener = object : OnChildViewHolderSelectedListener() {
        override fun onChildViewHolderSelected(
            parent: RecyclerView,
            child: RecyclerView.ViewHolder?,
            position: Int,
            subposition: Int
        ) {
            super.onChildViewHolderSelected(parent, child, position, subposition)
            // This combined check only logs; it does not stop the page change below.
            if (position != currentPosition && suppressSelection) {
                if (debug && Log.isLoggable(loggerTag, Log.ERROR)) {
                    Log.e(loggerTag, "onChildViewHolderSelected: 111")
                }
            }
            suppressSelection = false
            // A position of -1 means no child is selected, so the pager is left alone.
            if (position != -1) {
                selectPage(position)
            }
        }
    }

    /**
     * Needs topList to be filled first (loadTopItems in onCreate), otherwise the menu row starts
     * empty until onResume.
     */
    private fun setupViews() {
        // Keeps one page on each side of the current one alive while the user swipes.
        findViewById<TabViewPager>(R.id.viewPager).offscreenPageLimit = 1
        findViewById<TabHorizontalGridView>(R.id.topGv).horizontalSpacing = dip(5)
        // The top menu row is given the title row as its bottom view and the notice view as its
        // right view, and the pager gets the title row as its top view.
        findViewById<TabHorizontalGridView>(R.id.topGv).setBottomView(findViewById(R.id.viewPagerTitle))
        findViewById<TabHorizontalGridView>(R.id.topGv).setRightView(findViewById<NoticeView>(R.id.notice))
        findViewById<TabViewPager>(R.id.viewPager).setTopView(findViewById(R.id.viewPagerTitle))
        findViewById<NevHorizontalGridView>(R.id.viewPagerTitle).requestFocus()

        // 菜单适配
        topList?.let {
            // Clearing before addAll keeps the adapter at exactly the six current entries instead
            // of appending duplicates.
            topAdapter.clear()
            topAdapter.addAll(0, it)
        }
        val listTopAdapter = ItemBridgeAdapter(topAdapter)
        findViewById<TabHorizontalGridView>(R.id.topGv).adapter = listTopAdapter
        findViewById<TabHorizontalGridView>(R.id.topGv).setItemSpacing(dip(20))
        // Menu items get no zoom on focus while channel titles below get a medium zoom; the false
        // argument turns off dimming for both rows.
        FocusHighlightHelper.setupBrowseItemFocusHighlight(
            listTopAdapter, FocusHighlight.ZOOM_FACTOR_NONE,
            false
        )

        // 标题适适配
        findViewById<NevHorizontalGridView>(R.id.viewPagerTitle).horizontalSpacing = dip(20)
        val itemBridgeAdapter = ItemBridgeAdapter(titleAdapter)
        findViewById<NevHorizontalGridView>(R.id.viewPagerTitle).adapter = itemBridgeAdapter
        FocusHighlightHelper.setupBrowseItemFocusHighlight(
            itemBridgeAdapter,
            FocusHighlight.ZOOM_FACTOR_MEDIUM,
            false
        )

        // Registered here and removed in onDestroy, so the listener lives exactly as long as the
        // activity's view.
        findViewById<NevHorizontalGridView>(R.id.viewPagerTitle)
            .setOnChildViewHolderSelectedListener(childSelectedListener)
    }

    /**
     * Gives the pager a new adapter over the given titles, mirrors page selection into the title
     * row, and opens at index. For example, index 3 selects title 3 and page 3, while index -1
     * falls back to page 0.
     */
    fun setupTitlePager(result: List<Title>, index: Int) {
        val pagerAdapter = ContentPagerAdapter(supportFragmentManager)

        findViewById<NevHorizontalGridView>(R.id.viewPagerTitle).setDefaultPosition(index)

        pagerAdapter.setTitles(result)
        findViewById<TabViewPager>(R.id.viewPager).adapter = pagerAdapter
        findViewById<TabViewPager>(R.id.viewPager).addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // Runs whenever the pager settles on a page, whether from a swipe or from selectPage.
            override fun onPageSelected(position: Int) {
                if (debug && Log.isLoggable(loggerTag, Log.ERROR)) {
                    Log.e(loggerTag, "onPageSelected position: $position")
                }
                // The first selection only clears the startup flag; each later one sets
                // suppressSelection, which the title-row listener resets on its next callback.
                if (beforeFirstPageSelection) {
                    beforeFirstPageSelection = false
                } else {
                    suppressSelection = true
                }
                // currentPosition is updated before setSelectedPosition, so the title-row callback
                // this triggers reaches selectPage with an equal position and does not set the
                // pager again.
                if (position != currentPosition) {
                    currentPosition = position
                    this@MainActivity.findViewById<NevHorizontalGridView>(R.id.viewPagerTitle)
                        .setSelectedPosition(position)
                    findViewById<NevHorizontalGridView>(R.id.viewPagerTitle).requestFocus()
                }
            }
        })

        if (index != -1) {
            findViewById<TabViewPager>(R.id.viewPager).currentItem = index
        } else {
            findViewById<TabViewPager>(R.id.viewPager).currentItem = 0
        }
    }


    /**
     * 选择页面
     * @param position 要选择的页面位置
     */
    private fun selectPage(position: Int) {
        // The position check stops a selection that came from onPageSelected from being written
        // back to the pager.
        if (null != findViewById<TabViewPager>(R.id.viewPager) && position != currentPosition) {
            currentPosition = position
            findViewById<TabViewPager>(R.id.viewPager).currentItem = position
        }
    }

    /**
     * 在协程中展示推荐应用
     */
    private fun showRecommendApps(apps: List<AppDetails>) {
        // The dialog is shown only if the activity is still alive when the coroutine runs, since a
        // dialog needs a live window.
        rxLifeScope.launch {
            if (isDestroyed || isFinishing) {
                return@launch
            }
            RecommendSelectDialog(this@MainActivity, apps, ::downloadCheckedApps).show()
        }
    }

    /**
     * Confirm of the recommended-apps dialog: downloads the checked apps one by one and queues
     * each for installing.
     */
    fun downloadCheckedApps(apps: List<AppDetails>) {
        // Runs in the activity's lifecycle scope, and downloadApks is given both that scope and
        // this activity.
        rxLifeScope.launch {
            downloadApks(this, apps, this@MainActivity)
        }
    }

    /**
     * 根据网络状态设置图标；有网络时依次请求首页数据
     */
    private fun setupNetwork() {
        // A result of -1 means there is no network: only the offline icon is set and no request is
        // made.
        val networkType = NetworkUtils.getNetworkType(this)
        if (networkType == -1) {
            findViewById<ImageView>(R.id.wifiIv).setImageResource(R.drawable.icon_network_null)
        } else {
            // 有线网络
            if (networkType == ConnectivityManager.TYPE_ETHERNET) {
                findViewById<ImageView>(R.id.wifiIv).setImageResource(R.drawable.icon_network_ethernet)
            } else {
                findViewById<ImageView>(R.id.wifiIv).setImageResource(R.drawable.icon_network_wifi)
            }
            rxLifeScope.launch {
                DebugLog.logMessage("mainActivity####--result1 start")
                // The channel and version requests both start here before either is awaited, so
                // they run at the same time; they are then awaited in order.
                val channelDeferred = RxHttp.postForm("/api/homepage/channel")
                    .toParser(object : SimpleParser<BaseResult<List<Title>>>() {})
                    .async(this)
                // The installed version code is sent as appCode and also given to the version
                // handler.
                val versionCode = packageManager.getPackageInfo(packageName, 0).versionCode
                DebugLog.logMessage("mainActivity####--result2 start")
                val versionDeferred = RxHttp.postJson("/api/homepage/checkVersion")
                    .add("appCode", versionCode)
                    .toParser(VersionInfoType())
                    .async(this)

                // A channel failure is only logged, and the later requests still run.
                channelDeferred.awaitResult { DataLoadedHandler(this@MainActivity)(it as BaseResult<MutableList<Title>>) }.onFailure {
                    if (debug && Log.isLoggable(loggerTag, Log.ERROR)) {
                        Log.e(loggerTag, it.message ?: "")
                    }
                }

                versionDeferred.awaitResult(VersionCheckHandler(this@MainActivity, versionCode))

                // 已安装应用列表
                val appsDeferred = async {
                    AppInfoLoader(this@MainActivity)()
                }
                val installApps = appsDeferred.awaitResult().getOrDefault(ArrayList()).map { info ->
                    AppInfo().apply {
                        packageName = info.packageName
                        versionName = info.versionName
                        this.versionCode = info.versionCode
                    }
                }
                DebugLog.logMessage("mainActivity####--result3 start")
                // Posts each installed package with its version; on failure, the update entry's
                // count is reset to 0 and only that one item is redrawn.
                RxHttp.postJsonArray("/api/homepage/count2")
                    .addAll(installApps)
                    .toParser(CountType())
                    .async(this)
                    .awaitResult(CountUpdateHandler(this@MainActivity))
                    .onFailure {
                        topList!![2].num = 0
                        topAdapter.notifyItemRangeChanged(2, 1)
                    }

                // The timestamp defaults to 0, so the first run always loads. A last load at time
                // t followed by a start at t plus 25 hours gives needShow true.
                val timeMillis: Long = Hawk.get("loadRecommendListTime", 0L)
                val currentTimeMillis = System.currentTimeMillis()
                // 距上次加载推荐列表超过一天
                val needShow = currentTimeMillis - timeMillis > DateUtils.DAY_IN_MILLIS
                if (needShow) {
                    // The new time is stored before the request, so a failed load still waits
                    // another day before retrying.
                    Hawk.put("loadRecommendListTime", currentTimeMillis)
                    DebugLog.logMessage("mainActivity####--result4 start")
                    RxHttp.postJson("/api/recommend/list")
                        .add("type", 4)
                        .toParser(AppDetailsListType())
                        .let { AppDetailsFilter(it, ArrayList(), this@MainActivity) }
                        .async(this)
                        .awaitResult { AppsDialogShower(this@MainActivity, needShow)(it as ArrayList<AppDetails>) }
                        .exceptionOrNull()
                }

                // The notice and system-config requests run one after another, each suspending
                // until its handler has run.
                RxHttp.postJson("/api/mjappnotice/list")
                    .toParser(NoticeListType())
                    .async(this)
                    .awaitResult(NoticeHandler(this@MainActivity))

                RxHttp.postJsonArray("/api/sysconfig/query")
                    .toParser(PointBeanListType())
                    .async(this)
                    .awaitResult(PointBeanSaver(this@MainActivity))
            }
        }
    }

    override fun onInstallPermissionChecked() {
    }

    /**
     * PermissionsDispatcher calls this method once all three permissions are granted; its body is
     * empty, so granting triggers nothing further here.
     */
    @NeedsPermission(
        Manifest.permission.READ_PHONE_STATE,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )
    fun requestPermissions() {
    }

    @OnPermissionDenied(
        Manifest.permission.READ_PHONE_STATE,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )
    /**
     * Shown when the user denies any of the three permissions.
     */
    fun onStoragePermissionDenied() {
        Toast.makeText(this@MainActivity, "没有权限将无法为您安装应用...", Toast.LENGTH_SHORT)
            .show()
    }

    @OnNeverAskAgain(
        Manifest.permission.READ_PHONE_STATE,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )
    fun onStorageNeverAskAgain() {
        Toast.makeText(this@MainActivity, "没有权限将无法为您安装应用...", Toast.LENGTH_SHORT)
            .show()
    }

    @OnShowRationale(
        Manifest.permission.READ_PHONE_STATE,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )
    /**
     * Continues the request at once, without explaining anything to the user first.
     */
    fun showRationale(request: PermissionRequest) {
        request.proceed()
    }

    /**
     * Order matters: loadTopItems must come before setupViews, which copies topList into the menu
     * adapter, and setupViews must come before setupNetwork, whose count-failure path updates
     * topList and topAdapter.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        loadTopItems()
        setupViews()
        setupNetwork()
        initPlaceholder()
        initExtras()
        checkAndRequestPermissions()
        HttpClientConfig.init(application)
    }

    private fun initPlaceholder() {
    }

    private fun initExtras() {
    }


    /**
     * Rebuilds the menu for the current language setting and restores the focused menu index,
     * which is read before the adapter is refilled.
     */
    override fun onResume() {
        super.onResume()
        loadTopItems()

        val topSelected = findViewById<TabHorizontalGridView>(R.id.topGv).selectedPosition
        // 刷新菜单适配
        topList?.let {
            topAdapter.clear()
            topAdapter.addAll(0, it)
        }
        findViewById<TabHorizontalGridView>(R.id.topGv).adapter?.notifyDataSetChanged()
        findViewById<TabHorizontalGridView>(R.id.topGv).setSelectedPosition(topSelected)
    }


    override fun onPause() {
        super.onPause()
    }

    /**
     * Reads the "launch" preference ("zh" by default); only "tw" selects the traditional labels.
     * The old update count is read before the list is replaced and copied into the new index 2,
     * and it is 0 on the first call.
     */
    private fun loadTopItems() {
        val language = PrefsUtils.getString("launch", "zh") // zh 简体，tw 繁体
        val num = topList?.get(2)?.num ?: 0
        // 根据语言设置初始化topList
        topList = if (language == "tw") {
            listOf(
                Top(R.drawable.icon_search, R.drawable.icon_search, "搜索"),
                Top(R.drawable.icon_clean, R.drawable.icon_clean, "内存清理"),
                Top(R.drawable.icon_home_update, R.drawable.icon_home_update, "應用更新"),
                Top(R.drawable.icon_remote, R.drawable.icon_remote, "遠程推送"),
                Top(R.drawable.icon_home_share, R.drawable.icon_home_share, "分享码"),
                Top(R.drawable.icon_setting, R.drawable.icon_setting, "設置")
            )
        } else {
            listOf(
                Top(R.drawable.icon_search, R.drawable.icon_search, "搜索"),
                Top(R.drawable.icon_clean, R.drawable.icon_clean, "内存清理"),
                Top(R.drawable.icon_home_update, R.drawable.icon_home_update, "应用更新"),
                Top(R.drawable.icon_remote, R.drawable.icon_remote, "远程推送"),
                Top(R.drawable.icon_home_share, R.drawable.icon_home_share, "分享码"),
                Top(R.drawable.icon_setting, R.drawable.icon_setting, "设置")
            )
        }
        topList?.get(2)?.num = num
    }

    /**
     * Only the two exact strings change anything; a null uri becomes the text "null" and is
     * ignored.
     */
    override fun onFragmentInteraction(uri: Uri?) {
        val uriString = uri.toString()
        if (uriString == "uriHideTitle") {
            setTitleVisible(false)
        } else if (uriString == "uriShowTitle") {
            setTitleVisible(true)
        }

    }

    /**
     * Changes the visibility only when it actually differs from the requested state.
     */
    private fun setTitleVisible(visible: Boolean) {
        if (visible) {
            if (topLayout.visibility != View.VISIBLE) {
                topLayout.visibility = View.VISIBLE
            }
        } else {
            if (topLayout.visibility != View.GONE) {
                topLayout.visibility = View.GONE
            }
        }
    }

    /**
     * Passes every key event to the default handling unchanged.
     */
    @SuppressLint("RestrictedApi")
    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        return super.dispatchKeyEvent(event)
    }


    /**
     * The base call comes first, and then the result is forwarded with only the request code and
     * grant results.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // NOTE: delegate the permission handling to handlePermissionResult
        handlePermissionResult(requestCode, grantResults)
    }

    override fun onBackPressed() {
        // Back never finishes the activity directly; it shows the exit dialog instead.
        ExitDialog.show(this@MainActivity)
        rxLifeScope.launch { }
    }

    /**
     * The title-row listener is detached before the base teardown, so it stops receiving selection
     * callbacks.
     */
    override fun onDestroy() {
        findViewById<NevHorizontalGridView>(R.id.viewPagerTitle)
            .removeOnChildViewHolderSelectedListener(childSelectedListener)
        super.onDestroy()
    }

    fun setNotices(notices: List<Notice>?) {
        this.notices = notices
    }

    fun setViewSet(viewSet: HashSet<View>) {
        this.viewSet = viewSet
    }

    @JvmName("titleAdapterOf")
    fun getTitleAdapter(): ArrayObjectAdapter {
        return titleAdapter
    }

    fun setTitleResult(titleResult: BaseResult<List<Title>>?) {
        this.titleResult = titleResult
    }

    fun getTitleResult(): BaseResult<List<Title>>? {
        return titleResult
    }

    @JvmName("horizontalGridViewOf")
    fun getHorizontalGridView(): View {
        return horizontalGridView
    }

    fun getNotices(): List<Notice>? {
        return notices
    }

    @JvmName("topLayoutOf")
    fun getTopLayout(): View {
        return topLayout
    }

    @JvmName("topAdapterOf")
    fun getTopAdapter(): ArrayObjectAdapter {
        return topAdapter
    }

    fun getViewSet(): HashSet<View> {
        return viewSet
    }
}
