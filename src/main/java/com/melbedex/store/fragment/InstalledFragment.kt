/*
 * Shows a six-column leanback grid that combines recommended apps from the server, an optional app
 * and topic taken from the host activity's title config, and the launchable apps installed on the
 * device. The host must be MainActivity. onCreateView builds the grid and its listeners once, and
 * fetchData runs loadData, which fills the rowsAdapter that the click handlers read items from. A
 * click opens a details, topic or list screen or launches the package, and a long press asks the
 * system to uninstall it. Focus and scroll events on the grid toggle the activity's title bar and
 * pause or resume image loading.
 */
package com.melbedex.store.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.Toast
import androidx.annotation.RequiresApi
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.FocusHighlight
import androidx.leanback.widget.FocusHighlightHelper
import androidx.leanback.widget.OnChildViewHolderSelectedListener
import androidx.lifecycle.rxLifeScope
import androidx.recyclerview.widget.RecyclerView
import app.dialog.bridge.BrowseItemPresenter
import app.device.util.ApkUtils
import app.leanback.presenter.BaseFragment
import app.request.ImageLoadManager
import app.ui.content.ContentFragment
import app.ui.content.getLaunchableApps
import app.ui.presenter.AppPresenter
import com.melbedex.store.R
import com.melbedex.store.activity.DetailsNewActivity
import com.melbedex.store.activity.MainActivity
import com.melbedex.store.activity.SpecialDetailActivity
import com.melbedex.store.activity.SpecialListActivity
import com.melbedex.store.bean.AppDetails
import com.melbedex.store.bean.AppInfo
import com.melbedex.store.widgets.ContentVerticalGridView
import org.jetbrains.anko.dip
import org.jetbrains.anko.startActivity
import http.request.BaseRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import rxhttp.awaitResult
import rxhttp.toParser

class InstalledFragment : BaseFragment() {

    /**
     * Set in onAttach by casting the host context. Most later steps dereference it with !!, so
     * they rely on the fragment having been attached first.
     */
    private var activity: MainActivity?=null
    private var gridView: ContentVerticalGridView? = null
    private var rowsAdapter: ArrayObjectAdapter? = null
    private var rootView: View? = null
    private var loadingBar: ProgressBar? = null
    /**
     * Receives "uriShowTitle" and "uriHideTitle" requests from the selection listener. It is
     * cleared in onDetach.
     */
    private var listener: ContentFragment.OnFragmentInteractionListener? = null
    /**
     * Exposes the receiver so that code outside the fragment can register or unregister it.
     */
    val broadCast: BroadcastReceiver
        get() = mUninstallOrDeleteReceiver

    /**
     * The host must implement OnFragmentInteractionListener and must also be a MainActivity. If it
     * is not a listener, a RuntimeException is thrown. If it is a listener but not a MainActivity,
     * the cast throws.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is ContentFragment.OnFragmentInteractionListener) {
            listener = context
            activity = context as MainActivity
        } else {
            throw RuntimeException(context.toString() + " must implement OnFragmentInteractionListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // The inflated view is cached, so initViews and attachListeners run only on the first
        // call. Later calls return the same view, which keeps the listeners from being added
        // twice.
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.fragment_instelled, container, false)
            initViews()
            attachListeners()
        }
        return rootView
    }

    /**
     * When the page is hidden, the grid scrolls back to its first item and the activity's top
     * layout is made visible again.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isVisibleToUser) {
            resetGridAndShowTabs()
        }
    }

    /**
     * Pauses image loading while the grid is dragged or settling, and resumes it once scrolling
     * goes idle. This keeps image decoding from competing with scrolling.
     */
    private val scrollListener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                when (newState) {
                    RecyclerView.SCROLL_STATE_IDLE -> ImageLoadManager.with(activity!!).resume()
                    RecyclerView.SCROLL_STATE_DRAGGING, RecyclerView.SCROLL_STATE_SETTLING -> ImageLoadManager.with(
                        activity!!
                    ).pause()
                }
            }
        }

    /**
     * Positions are item indexes, not rows. Focusing item 0 while the title is hidden asks the
     * activity to show it. Focusing item 1 while the title is shown asks it to hide it. Any other
     * position, or a title state that already matches, sends nothing.
     */
    private val childSelectedListener: OnChildViewHolderSelectedListener = object : OnChildViewHolderSelectedListener() {
            override fun onChildViewHolderSelected(
                parent: RecyclerView,
                child: RecyclerView.ViewHolder?,
                position: Int,
                subposition: Int
            ) {
                super.onChildViewHolderSelected(parent, child, position, subposition)
                if (gridView == null) {
                    return
                }
                if (gridView!!.isTitleHidden() && position == 0) {
                    listener!!.onFragmentInteraction(Uri.parse("uriShowTitle"))
                } else if (gridView!!.isTitleShown() && position == 1) {
                    listener!!.onFragmentInteraction(Uri.parse("uriHideTitle"))
                }
            }
        }

    /**
     * Detaches both grid listeners that were added in attachListeners.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (gridView != null) {
            gridView!!.removeOnScrollListener(scrollListener)
            gridView!!.removeOnChildViewHolderSelectedListener(childSelectedListener)
        }
    }

    private val mUninstallOrDeleteReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {

        }
    }

    /**
     * Requires gridView to be non-null, so it must run after initViews.
     */
    private fun attachListeners() {
        gridView!!.addOnScrollListener(scrollListener)
        gridView!!.addOnChildViewHolderSelectedListener(childSelectedListener)
    }

    /**
     * Finds the views and configures the grid with 6 columns, 20dp vertical and 16dp horizontal
     * spacing. It then wraps rowsAdapter in a presenter bridge that handles clicks and long
     * clicks.
     */
    private fun initViews() {
        isViewInitialized=true
        loadingBar = rootView!!.findViewById<ProgressBar>(R.id.pb_loading)
        gridView = rootView!!.findViewById<ContentVerticalGridView>(R.id.hg_content)
        if (gridView != null) {
            // Hands the activity's tab row and top layout to the grid.
            gridView!!.setTabView(activity!!.getHorizontalGridView())
        }
        gridView?.setGroup(activity!!.getTopLayout())
        gridView?.setNumColumns(6)
        gridView?.setVerticalSpacing(requireContext().dip(20))
        gridView?.setHorizontalSpacing(requireContext().dip(16))
        rowsAdapter = ArrayObjectAdapter(AppPresenter())
        val bridgeAdapter = object : BrowseItemPresenter(rowsAdapter!!) {
            override fun clickHandler(): BrowseItemPresenter.ClickHandler {
                // Ignores clicks on views without focus and on items that are not AppInfo. Types
                // 0, 3 and 4 open a details screen (with typeId), a topic screen (with typeId) or
                // a list screen, and then return. Any other type tries to launch the installed
                // package by its name.
                return BrowseItemPresenter.ClickHandler { view, holder, item ->
                    if (!view!!.hasFocus() || item !is AppInfo) {
                        return@ClickHandler
                    }
                    // Any exception while opening a screen or launching a package is printed and
                    // swallowed, so a failed click leaves the grid unchanged.
                    try {
                        val packageManager = requireContext().packageManager
                        if (item.type == 0) {
                            //应用详情
                            activity?.let { it.startActivity<DetailsNewActivity>("id" to item.typeId) }
                            return@ClickHandler
                        }else if (item.type==3){
                            //专题
                            activity?.let { it.startActivity<SpecialDetailActivity>("id" to item.typeId) }
                            return@ClickHandler
                        }else if (item.type==4){
                            //专区
                            activity?.let { it.startActivity<SpecialListActivity>() }
                            return@ClickHandler
                        }
                        // A null launch intent means the package is either not installed or has no
                        // launchable activity.
                        val launchIntent =
                            packageManager.getLaunchIntentForPackage(item.packageName)
                        if (launchIntent == null) {
                            if (item.type == 0) {//App类型
                                if (activity != null){
                                    ApkUtils.downloadAndInstall(
                                        requireContext(),
                                        item as AppDetails,
                                        false,
                                        false,
                                        null
                                    )
                                }
                            } else {
                                // Shows a short toast with the item's name when there is nothing
                                // to launch.
                                Toast.makeText(requireContext(), item.name + "未安装", Toast.LENGTH_SHORT)
                                    .show()
                            }
                        } else {
                            startActivity(launchIntent)
                            if (item.type == 0) {
                                val launchIntentForPackage =
                                    packageManager.getLaunchIntentForPackage(item.packageName)
                                if (launchIntentForPackage == null) {
                                    Toast.makeText(
                                        requireContext(),
                                        item.name + "未安装",
                                        Toast.LENGTH_SHORT
                                    ).show()
                                } else {
                                    startActivity(launchIntentForPackage)
                                }
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

            override fun longClickHandler(): BrowseItemPresenter.LongClickHandler {
                // A focused AppInfo with a non-empty package name starts the system uninstall
                // screen through ACTION_DELETE and a "package:" URI. FLAG_ACTIVITY_NEW_TASK is set
                // on the intent.
                return BrowseItemPresenter.LongClickHandler { view, holder, item ->
                    if (view!!.hasFocus() && item is AppInfo) {
                        val appInfo: AppInfo = item
                        if (!TextUtils.isEmpty(appInfo.packageName)) {
                            val packageURI = Uri.parse("package:" + appInfo.packageName)
                            val uninstallIntent =
                                Intent(Intent.ACTION_DELETE, packageURI)
                            uninstallIntent.flags =
                                Intent.FLAG_ACTIVITY_NEW_TASK
                            startActivity(uninstallIntent)
                        }
                    }
                    // Always reports the long press as handled, even when no uninstall screen was
                    // started.
                    true
                }
            }
        }
        gridView?.setAdapter(bridgeAdapter)
        FocusHighlightHelper.setupBrowseItemFocusHighlight(bridgeAdapter, FocusHighlight.ZOOM_FACTOR_SMALL, false)
    }
    /**
     * Shows the loading bar, reads the launchable apps on the IO dispatcher, and posts a type-6
     * request for the recommended list. The final order is: recommended entries, then the config
     * app, then the config topic, then the installed apps. This combined list replaces the
     * adapter's contents.
     */
    private fun loadData() {
        rxLifeScope.launch {
            loadingBar!!.visibility = View.VISIBLE
            gridView!!.visibility = View.INVISIBLE
            val apps = withContext(Dispatchers.IO){
                requireContext().applicationContext.getLaunchableApps()
            }
            val data = mutableListOf<AppInfo>()

            val request = BaseRequest.postJson("/api/recommend/list").add("type", 6)
            val awaitable = request.toParser(AppDetailsListToken())
            awaitable.awaitResult {
                // Each server entry becomes an AppInfo with type 0, so clicking it opens the
                // details screen using the entry's id.
                it.map { entity -> AppInfo().apply {
                        this.icoUrl = entity.appIcon
                        this.packageName = entity.packageName
                        this.versionName = entity.version
                        this.apkDownloadAddress = entity.apkDownloadAddress
                        this.backupDownloadAddress = entity.backupDownloadAddress
                        this.name = entity.appName
                        this.typeId = entity.id
                        this.type = 0
                    }
                }.let { list -> data.addAll(list) }
            }
            val titleResult = activity?.getTitleResult()
            // Returns only when there are no recommendations, no installed apps and no title
            // result. In that case the loading bar stays visible and the grid stays invisible, as
            // set at the start.
            if (data.isEmpty() && apps.isEmpty() && activity?.getTitleResult()==null && titleResult?.config==null) {
                return@launch
            }
            // The config app and topic are added only when their typeId is greater than 0. For
            // example, a topic with typeId 0 is left out while an app with typeId 5 is added.
            if (activity?.getTitleResult()!=null && titleResult?.config!=null){
                titleResult.config?.app?.let {
                    if (it.typeId>0){
                        data.add(AppInfo(titleResult.config!!.app!!))
                    }
                }
                titleResult.config?.topic?.let {
                    if (it.typeId>0){
                        data.add(AppInfo(titleResult.config!!.topic!!))
                    }
                }
            }

            // Installed apps always come after the recommended and config entries.
            data.addAll(apps)
            // The adapter is cleared before adding, so repeated loads replace the list instead of
            // appending duplicates.
            rowsAdapter!!.clear()
            rowsAdapter!!.addAll(0, data)
            gridView!!.visibility = View.VISIBLE
            loadingBar!!.visibility = View.GONE
        }
    }

    private fun addRow(o: Any) {
        try {
            if (!gridView!!.isComputingLayout) {
                rowsAdapter!!.add(o)
            }
        }catch (ex:Exception){
            ex.printStackTrace()
        }
    }

    /**
     * Does nothing until the grid exists. Otherwise it scrolls to the first item and makes the
     * activity's top layout visible if it is not already.
     */
    private fun resetGridAndShowTabs() {
        if (gridView != null) {
            gridView!!.scrollToPosition(0)
            if (activity!!.getTopLayout() != null) {
                if (activity!!.getTopLayout().visibility != View.VISIBLE) {
                    activity!!.getTopLayout().visibility = View.VISIBLE
                }
            }
        }
    }

    companion object {
        fun newInstance(): InstalledFragment {
            return InstalledFragment()
        }
    }

    /**
     * Each call starts a new loadData coroutine, which rebuilds the whole list.
     */
    override fun fetchData() {
        loadData()
    }

    override fun onVisibleEmpty() {

    }

}
