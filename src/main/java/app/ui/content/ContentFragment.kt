/*
 * Shows one tab's home-page content as Leanback rows in a vertical grid inside MainActivity. The
 * position and tab code come from the arguments set by newInstance, and onAttach binds the host as
 * both listener and activity. onCreateView inflates and wires the grid once. fetchData leads to
 * loadData, which posts the tab code to the channel-info endpoint; on success processData turns
 * each returned group into a ListRow picked by group type, then appends a footer. Scroll and
 * selection listeners pause Glide image loading and ask the host to show or hide its title, and
 * hiding the tab scrolls back to the top.
 */
package app.ui.content

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.Toast
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.OnChildViewHolderSelectedListener
import androidx.lifecycle.rxLifeScope
import androidx.recyclerview.widget.RecyclerView
import org.jetbrains.anko.dip
import app.device.util.LogConfig
import app.leanback.presenter.BaseFragment
import app.leanback.rows.HomeRowPresenters
import app.ui.presenter.BannerThreePresenter
import app.ui.presenter.BannerTwoPresenter
import app.ui.presenter.ChannelBannerPresenter
import app.ui.presenter.ChannelDetailsPresenter
import app.ui.presenter.ChannelGroupPresenter
import app.ui.presenter.ChannelCategoryPresenter
import app.ui.presenter.ChannelPresenter
import app.ui.presenter.ChartsRowPresenter
import app.ui.presenter.RecommendBanner4Presenter
import com.bumptech.glide.Glide
import com.zalberia.store.R
import com.melbedex.store.activity.MainActivity
import com.melbedex.store.bean.ChannelGroupDetails
import com.melbedex.store.bean.Footer
import com.melbedex.store.bean.Group
import com.melbedex.store.bean.GroupRecommend
import com.melbedex.store.bean.GroupResult
import com.melbedex.store.widgets.ContentVerticalGridView
import rxhttp.wrapper.parse.SimpleParser
import http.request.BaseRequest as RxHttp
import rxhttp.async
import rxhttp.awaitResult
import rxhttp.toParser

class ContentFragment : BaseFragment(), LogConfig {
    private var listener: OnFragmentInteractionListener? = null
    /**
     * Cached after the first inflate, so later onCreateView calls return the same view tree and do
     * not run initViews or attachListeners again.
     */
    private var rootView: View? = null

    private var gridView: ContentVerticalGridView? = null

    /**
     * Set in onAttach by casting the context and used with !! throughout, so every method that
     * touches it needs the fragment to be attached.
     */
    private var activity: MainActivity? = null

    /**
     * Rows are appended in call order by addRow; the row presenter is picked by HomeRowPresenters,
     * set in initViews.
     */
    private var rowsAdapter: ArrayObjectAdapter? = null

    private var loadingBar: ProgressBar? = null

    private var position = 0

    /**
     * Null until onCreate reads the arguments; it is sent as the "id" field of the channel-info
     * request.
     */
    private var tabCode: Long? = null

    /**
     * Set once the request has started and cleared in processData or on failure; loadData returns
     * at once while it is true.
     */
    private var loading = false

    companion object FACTORY {
        private const val TAG = "ContentFragment"
        private const val KEY_POSITION = "bundleKeyPosition"

        private const val KEY_TAB_CODE = "bundleKeyTabCode"

        /**
         * For example, newInstance(2, 15L) stores 2 and 15 under the two keys, and onCreate reads
         * them back into position and tabCode.
         */
        fun newInstance(position: Int, tabCode: Long): ContentFragment {
            Log.e("$TAG pos:$position", "new Instance status: ${position}" + " tab:$tabCode")
            val args = Bundle()
            args.putInt(KEY_POSITION, position)
            args.putLong(KEY_TAB_CODE, tabCode)
            val fragment = ContentFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.e("$TAG pos:", "onCreate: ")
        // Without arguments, position stays 0 and tabCode stays null.
        arguments?.let {
            position = it.getInt(ContentFragment.KEY_POSITION)
            tabCode = it.getLong(ContentFragment.KEY_TAB_CODE)
            Log.e("$TAG pos:${position}", " tabCode: $tabCode")
        }
    }

    // Pauses image loading while the list scrolls and resumes it when idle
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            when (newState) {
                // Uses activity!!, so scroll events are expected only while the fragment is
                // attached.
                RecyclerView.SCROLL_STATE_IDLE ->
                    Glide.with(activity!!).resumeRequests()
                RecyclerView.SCROLL_STATE_DRAGGING, RecyclerView.SCROLL_STATE_SETTLING ->
                    Glide.with(activity!!).pauseRequests()
            }
        }
    }

    // Shows the title when moving up to the first row and hides it when moving down to the second
    private val childSelectedListener = object : OnChildViewHolderSelectedListener() {

        override fun onChildViewHolderSelected(
            parent: RecyclerView,
            child: RecyclerView.ViewHolder?,
            position: Int,
            subposition: Int
        ) {
            super.onChildViewHolderSelected(parent, child, position, subposition)
            gridView ?: return
            // Both flags come from ContentVerticalGridView and are read at the moment the new row
            // is selected.
            val isUpPressed = gridView!!.isUpPressed()
            val isDownPressed = gridView!!.isDownPressed()
            Log.e(TAG, "onChildViewHolderSelected: \u3000isPressUp:$isUpPressed isPressDown:$isDownPressed")
            // Row 0 is the first row. Selecting it while up is pressed sends "uriShowTitle", and
            // reaching row 1 while down is pressed sends "uriHideTitle". Any other selection sends
            // nothing. listener must be set, so this relies on the fragment being attached.
            if (isUpPressed and (position == 0)) {
                listener!!.onFragmentInteraction(Uri.parse("uriShowTitle"))
            } else if (isDownPressed and (position == 1)) {
                listener!!.onFragmentInteraction(Uri.parse("uriHideTitle"))
            }
        }
    }

    /**
     * Runs from onCreateView, after onAttach has set activity, and needs rootView to be inflated
     * already. It passes the host's tab grid and top layout to the content grid and converts 24 dp
     * of row spacing to pixels.
     */
    private fun initViews() {
        loadingBar = rootView!!.findViewById(R.id.pb_loading)

        gridView = rootView!!.findViewById<ContentVerticalGridView>(R.id.hg_content)
        gridView?.setTabView(activity!!.getHorizontalGridView())
        gridView?.setGroup(activity!!.getTopLayout())
        gridView?.setVerticalSpacing(activity!!.dip(24f))

        rowsAdapter = ArrayObjectAdapter(HomeRowPresenters())
        // ItemBridgeAdapter lets the RecyclerView-based grid show the Leanback ArrayObjectAdapter,
        // so rows added later to rowsAdapter appear in the grid.
        val itemBridgeAdapter = ItemBridgeAdapter(rowsAdapter)
        gridView?.setAdapter(itemBridgeAdapter)
    }

    private fun attachListeners() {
        // Both listeners are removed again in onDestroy.
        gridView!!.addOnScrollListener(scrollListener)
        gridView!!.addOnChildViewHolderSelectedListener(childSelectedListener)
    }

    private fun addFooterRow() {
        // Called only after all group rows, so the footer is always the last row of a successful
        // load.
        addRow(Footer())
    }

    /**
     * Maps groupType to a row presenter. Each branch fills an adapter with the group's items and
     * adds one ListRow, with a header only when displayName is not blank. An unknown groupType
     * adds no row. For example, a "COMMON-02" group named "Hot" becomes ListRow(HeaderItem("Hot"),
     * adapter) drawn by ChannelPresenter.
     */
    private fun buildGroupRows(
        dataBean: Group,
        myRecommend: GroupRecommend? = null
    ) {
        when (dataBean.groupType) {
            "BANNER-01" -> {
                val adapter = ArrayObjectAdapter(ChannelBannerPresenter())
                adapter.addAll(0, dataBean.channelGroupDetailsList)
                // A null or blank name gives a header-less ListRow.
                val header = if (dataBean.displayName.isNullOrBlank()) {
                    null
                } else {
                    HeaderItem(dataBean.displayName)
                }
                val row = if (header == null) {
                    ListRow(adapter)
                } else {
                    ListRow(header, adapter)
                }
                addRow(row)
            }
            "BANNER-02" -> {
                val adapter = ArrayObjectAdapter(BannerTwoPresenter())
                adapter.addAll(0, dataBean.channelGroupDetailsList)
                val header = if (dataBean.displayName.isNullOrBlank()) {
                    null
                } else {
                    HeaderItem(dataBean.displayName)
                }
                val row = if (header == null) {
                    ListRow(adapter)
                } else {
                    ListRow(header, adapter)
                }
                addRow(row)
            }
            "BANNER-03" -> {
                // When a recommendation exists, it goes in front as an extra item, so a group with
                // 3 details becomes a 4-item row with the recommendation first. With null
                // myRecommend, the row holds only the group's details.
                val wholeDatas = arrayListOf<Any>()
                if (myRecommend != null) {
                    val recommendItem = ChannelGroupDetails(0, "", "", "", "", 0, "", 0.0, 0, 0, "", null)
                    // The recommendation travels to BannerThreePresenter inside an ordinary
                    // ChannelGroupDetails, attached after construction.
                    recommendItem.recommend = myRecommend
                    wholeDatas.add(recommendItem)
                }
                wholeDatas.addAll(dataBean.channelGroupDetailsList)
                val adapter = ArrayObjectAdapter(BannerThreePresenter())
                adapter.addAll(0, wholeDatas)
                val header = if (dataBean.displayName.isNullOrBlank()) {
                    null
                } else {
                    HeaderItem(dataBean.displayName)
                }
                val row = if (header == null) {
                    ListRow(adapter)
                } else {
                    ListRow(header, adapter)
                }
                addRow(row)
            }
            "BANNER-04" -> {
                val adapter = ArrayObjectAdapter(RecommendBanner4Presenter())
                adapter.addAll(0, dataBean.channelGroupDetailsList)
                val header = if (dataBean.displayName.isNullOrBlank()) {
                    null
                } else {
                    HeaderItem(dataBean.displayName)
                }
                val row = if (header == null) {
                    ListRow(adapter)
                } else {
                    ListRow(header, adapter)
                }
                addRow(row)
            }
            "COMMON-01" -> {
                val adapter = ArrayObjectAdapter(ChannelDetailsPresenter())
                adapter.addAll(0, dataBean.channelGroupDetailsList)
                val header = if (dataBean.displayName.isNullOrBlank()) {
                    null
                } else {
                    HeaderItem(dataBean.displayName)
                }
                val row = if (header == null) {
                    ListRow(adapter)
                } else {
                    ListRow(header, adapter)
                }
                addRow(row)
            }
            "COMMON-02" -> {
                val adapter = ArrayObjectAdapter(ChannelPresenter())
                adapter.addAll(0, dataBean.channelGroupDetailsList)
                val header = if (dataBean.displayName.isNullOrBlank()) {
                    null
                } else {
                    HeaderItem(dataBean.displayName)
                }
                val row = if (header == null) {
                    ListRow(adapter)
                } else {
                    ListRow(header, adapter)
                }
                addRow(row)
            }
            "COMMON-03" -> {
                val adapter = ArrayObjectAdapter(ChannelGroupPresenter())
                adapter.addAll(0, dataBean.channelGroupDetailsList)
                val header = if (dataBean.displayName.isNullOrBlank()) {
                    null
                } else {
                    HeaderItem(dataBean.displayName)
                }
                val row = if (header == null) {
                    ListRow(adapter)
                } else {
                    ListRow(header, adapter)
                }
                addRow(row)
            }

            "TYPE" -> {
                val adapter = ArrayObjectAdapter(ChannelCategoryPresenter())
                adapter.addAll(0, dataBean.channelGroupDetailsList)
                val header = if (dataBean.displayName.isNullOrBlank()) {
                    null
                } else {
                    HeaderItem(dataBean.displayName)
                }
                val row = if (header == null) {
                    ListRow(adapter)
                } else {
                    ListRow(header, adapter)
                }
                addRow(row)
            }
            "RANKING" -> {
                // Unlike the other types, ranking rows take chartsEntityList instead of
                // channelGroupDetailsList and pass the group id to the presenter through
                // setRankingId.
                val rankingPresenter = ChartsRowPresenter()
                val adapter = ArrayObjectAdapter(rankingPresenter)
                adapter.addAll(0, dataBean.chartsEntityList)
                rankingPresenter.setRankingId(dataBean.id)
                val header = if (dataBean.displayName.isNullOrBlank()) {
                    null
                } else {
                    HeaderItem(dataBean.displayName)
                }
                val row = if (header == null) {
                    ListRow(adapter)
                } else {
                    ListRow(header, adapter)
                }
                addRow(row)
            }
        }
    }

    /**
     * The item is added only while the grid is not computing layout; otherwise it is not added.
     * Exceptions are printed, not rethrown.
     */
    private fun addRow(item: Any) {
        try {
            if (!gridView!!.isComputingLayout) {
                rowsAdapter!!.add(item)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Logs only when debug is on and the tag is loggable at ERROR level, then starts loadData.
     */
    override fun fetchData() {
        if (debug) {
            val tag = loggerTag
            if (Log.isLoggable(tag, Log.ERROR)) {
                Log.e(
                    tag,
                    "fetchData pos " + position + "" + "" + "  tabcode " + tabCode
                )
            }
        }
        loadData()
    }

    private fun loadData() {
        if (loading) return
        rxLifeScope.launch {
            // INVISIBLE keeps the grid's layout space while the loading bar shows.
            loadingBar!!.visibility = View.VISIBLE
            gridView!!.visibility = View.INVISIBLE
            // Posts a JSON body with "id" set to tabCode and parses the response as GroupResult.
            // async(this) starts the call inside this coroutine scope, and the deferred result is
            // awaited below.
            val deferredResult = RxHttp.postJson("/api/homepage/channelInfo")
                .add("id", tabCode)
                .toParser(object : SimpleParser<GroupResult>() {

                })
                .async(this)
            loading = true
            // processData runs only on success; failures reach onFailure instead.
            deferredResult.awaitResult { processData(it) }
                .onFailure {
                    // A failed request also clears the flag, and takes the loading bar away.
                    loading = false
                    loadingBar!!.visibility = View.GONE
                }
        }
    }

    /**
     * Clears the loading flag first. Each group is then built in the server's order, and the same
     * recommendation is passed to every group, although only BANNER-03 uses it. The grid is shown
     * after the footer is added.
     */
    private fun processData(data: GroupResult) {
        loading = false
        if (data.data.isNotEmpty()) {
            for (group in data.data) {
                buildGroupRows(group, data.recommend)
            }
            addFooterRow()
            loadingBar!!.visibility = View.GONE
            gridView!!.visibility = View.VISIBLE
        } else {
            // getActivity() can be null once the fragment is detached, so the toast is shown only
            // while a host exists.
            getActivity()?.let {
                Toast.makeText(
                    it, "该页没有数据...",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    /**
     * Overrides the base hook with no action.
     */
    override fun onVisibleEmpty() {

    }

    /**
     * The context must implement OnFragmentInteractionListener, or a RuntimeException is thrown.
     * It must also be a MainActivity, because of the cast that follows.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnFragmentInteractionListener) {
            listener = context
        } else {
            throw RuntimeException("$context must implement OnFragmentInteractionListener")
        }
        activity = context as MainActivity
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_content, container, false)

            initViews()
            attachListeners()
        }
        return rootView
    }

    /**
     * Removes the listeners added by attachListeners, if the grid was ever created.
     */
    override fun onDestroy() {
        super.onDestroy()
        gridView?.apply {
            removeOnScrollListener(scrollListener)
            removeOnChildViewHolderSelectedListener(childSelectedListener)
        }
    }


    override fun onDetach() {
        super.onDetach()
        // Later selection callbacks would fail on listener!! after this point.
        listener = null
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        Log.e(TAG, "setUserVisibleHint mCurrentTabPosition: $position isVisibleToUser:$isVisibleToUser")
        // Only hiding the tab resets it; becoming visible does nothing here.
        if (!isVisibleToUser) {
            resetGridAndShowTabs()
        }
    }

    /**
     * Does nothing before the view exists. Otherwise it scrolls to row 0 and makes the host's top
     * layout visible, if the host has one and it is not already visible.
     */
    private fun resetGridAndShowTabs() {
        gridView ?: return
        gridView!!.scrollToPosition(0)
        if (activity!!.getTopLayout() != null && activity!!.getTopLayout()!!.visibility != View.VISIBLE) {
            activity!!.getTopLayout()!!.visibility = View.VISIBLE
        }
    }

    /**
     * The host receives the "uriShowTitle" and "uriHideTitle" Uris from the row-selection
     * listener.
     */
    interface OnFragmentInteractionListener {
        fun onFragmentInteraction(uri: Uri?)
    }
}
