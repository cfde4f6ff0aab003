/*
 * Drives a TV search screen where a 36-key on-screen keyboard builds the query in searchTv, and
 * each edit re-runs a search for apps or movies depending on which tab title last took focus.
 * Typing, deleting and tab focus all go through switchTab, which skips the request when neither
 * the tab nor the text changed and otherwise calls searchApps or searchMovies. Those post to the
 * search endpoint and either fill a result grid or fall back, through showResults, to the hot
 * lists kept by loadHotApps and loadHotMovies. The shared fields searchType and lastSearch decide
 * what switchTab does. Alongside the search UI, onCreate starts an embedded AndServer web server
 * whose address is shown on screen; it is shut down when the scan button opens UploadActivity and
 * when the activity is destroyed.
 */
package com.melbedex.store.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.FocusHighlight
import androidx.leanback.widget.FocusHighlightHelper
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.leanback.widget.VerticalGridView
import androidx.lifecycle.rxLifeScope

import app.ui.presenter.KeyboardPresenter
import app.ui.presenter.MovieItemPresenter
import app.ui.presenter.SearchAppPresenter
import app.ui.presenter.SearchResultPresenter
import app.device.util.AddressHelper
import app.device.util.RecommendLoader
import org.jetbrains.anko.verticalPadding
import org.jetbrains.anko.dip
import org.jetbrains.anko.startActivity

import com.yanzhenjie.andserver.Server
import com.yanzhenjie.andserver.AndServer

import com.melbedex.store.R
import com.melbedex.store.base.BaseActivity
import com.melbedex.store.bean.BaseResult
import com.melbedex.store.bean.RecommendConfig
import com.melbedex.store.bean.SearchAppDetails
import com.melbedex.store.bean.SearchMovieResult
import com.melbedex.store.bean.SearchResult
import com.melbedex.store.widgets.KeyboardHorizontalGridView
import com.melbedex.store.widgets.SearchVerticalGridView

import http.request.BaseRequest as RxHttp
import rxhttp.RxHttpPlugins
import rxhttp.wrapper.parse.SimpleParser

import rxhttp.toParser

import java.net.SocketException
import java.util.concurrent.TimeUnit

class SearchActivity : BaseActivity() {
    var keyboardView: KeyboardHorizontalGridView? = null
    var searchLayout: View? = null
    /**
     * Starting port for startServer. It is raised by one on every failure.
     */
    var port = 8888
    /**
     * Replaced by every startServer call, including retries from onException; the scan button and
     * onDestroy shut down only the instance held here, and only if it reports that it is running.
     */
    private var server: Server? = null

    // 字符
    val keyboardChars = arrayListOf<String>(
        "A","G","M","S","Y","5","B","H","N","T","Z","6",
        "C","I","O","U","1","7","D","J","P","V","2","8",
        "E","K","Q","W","3","9","F","L","R","X","4","0"
    )

    /**
     * Set only inside switchTab and sent as the request's type field, so searchApps and
     * searchMovies always see the tab being switched to; showResults also uses it to pick its
     * wording.
     */
    private var searchType = 1 // 1 应用，2 影视

    /**
     * Keyword of the last search that switchTab let through; together with searchType it
     * suppresses repeats, e.g. focusing the app title twice with unchanged text sends one request.
     */
    private var lastSearch = ""

    /**
     * Placeholder until the hot-list loader's callback replaces it; its data is empty, so
     * showResults then shows only the empty message and no grid. When the activity opens with a
     * key extra, loadHotApps never runs and both placeholders stay.
     */
    var hotMovieResult: BaseResult<List<SearchAppDetails>> = BaseResult(800,"无数据！", RecommendConfig(), mutableListOf<SearchAppDetails>())
    var hotAppResult: BaseResult<List<SearchAppDetails>> = BaseResult(800,"无数据！", RecommendConfig(), mutableListOf<SearchAppDetails>())

    /**
     * Last keyboard key that took focus, set by focusListener; onKeyDown reads it to decide
     * whether D-pad right leaves the keyboard, and clears it after doing so.
     */
    var focusKeyboardChar = ""

    /**
     * Appends the pressed key to the query, then updateSearchTab searches on the current tab and
     * showSearchContent swaps the default panel for the result panel.
     */
    private val keyListener = { word: String ->
        val newText = findViewById<EditText>(R.id.searchTv).text.toString() + word
        findViewById<EditText>(R.id.searchTv).setText(newText)
        updateSearchTab()
        showSearchContent()
    }

    private val focusListener = { word: String -> focusKeyboardChar = word }

    private val keyboardAdapter by lazy { ArrayObjectAdapter(KeyboardPresenter(keyListener, focusListener)) }

    val appAdapter by lazy { ArrayObjectAdapter(SearchAppPresenter()) }

    val movieAdapter by lazy { ArrayObjectAdapter(MovieItemPresenter()) }

    private val hotAppAdapter by lazy { ArrayObjectAdapter(SearchResultPresenter()) }

    private val hotMovieAdapter by lazy { ArrayObjectAdapter(SearchResultPresenter()) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)

        keyboardView = findViewById(R.id.keyboardView)
        searchLayout = findViewById<ConstraintLayout>(R.id.searchConsLayout)

        val paddingLeftRight = this.dip(20)
        findViewById<KeyboardHorizontalGridView>(R.id.keyboardView).setPadding(
            paddingLeftRight,
            0,
            paddingLeftRight,
            0
        )
        findViewById<KeyboardHorizontalGridView>(R.id.keyboardView).horizontalSpacing =
            this.dip(8)
        findViewById<KeyboardHorizontalGridView>(R.id.keyboardView).verticalPadding = this.dip(4)
        findViewById<KeyboardHorizontalGridView>(R.id.keyboardView).setGravity(Gravity.CENTER)

        // 键盘
        keyboardAdapter.addAll(0, keyboardChars)
        // With 36 keys in six rows, indices 30–35 (F, L, R, X, 4, 0) form the final group of six,
        // which onKeyDown treats as the right-hand edge of the keyboard.
        findViewById<KeyboardHorizontalGridView>(R.id.keyboardView).setNumRows(6)
        findViewById<KeyboardHorizontalGridView>(R.id.keyboardView).adapter =
            ItemBridgeAdapter(keyboardAdapter)

        // 应用
        findViewById<VerticalGridView>(R.id.resultAppGv).setNumColumns(2)// 网格列数
        findViewById<VerticalGridView>(R.id.resultAppGv).setItemSpacing(this.dip(10))
        findViewById<VerticalGridView>(R.id.resultAppGv).adapter = ItemBridgeAdapter(
            appAdapter
        ).also { adapter ->
            FocusHighlightHelper.setupBrowseItemFocusHighlight(
                adapter,
                FocusHighlight.ZOOM_FACTOR_XSMALL,
                false
            )
        }

        // 电影
        findViewById<VerticalGridView>(R.id.resultMoveGv).setNumColumns(2)// 网格列数
        findViewById<VerticalGridView>(R.id.resultMoveGv).setItemSpacing(this.dip(10))

        findViewById<VerticalGridView>(R.id.resultMoveGv).adapter =
            ItemBridgeAdapter(movieAdapter).also { adapter ->
                FocusHighlightHelper.setupBrowseItemFocusHighlight(
                    adapter,
                    FocusHighlight.ZOOM_FACTOR_XSMALL,
                    false
                )
            }

        initHotAppGrid()
        initMovieGrid()

        // The server is started only here and from its own retry path, so after the scan button
        // shuts it down it stays stopped for the rest of this activity instance.
        startServer()

        findViewById<KeyboardHorizontalGridView>(R.id.keyboardView).searchActivity = this
        findViewById<SearchVerticalGridView>(R.id.resultAppGv).searchActivity = this
        findViewById<SearchVerticalGridView>(R.id.resultMoveGv).searchActivity = this

        // A non-blank key extra skips the hot lists and searches at once: searchType is still 1
        // and lastSearch is empty, so switchTab lets the app search through.
        val key = intent.getStringExtra("key")
        if (key.isNullOrBlank().not()){
            findViewById<EditText>(R.id.searchTv).setText(key)
            updateSearchTab()
            showSearchContent()
        }else {
            loadHotApps()
        }

        // 按钮
        findViewById<LinearLayout>(R.id.scBackLl).apply {
            setOnClickListener { deleteLastChar(this@SearchActivity.findViewById<EditText>(R.id.searchTv).text.toString()) }
        }

        findViewById<LinearLayout>(R.id.scCleanLl).apply {
            setOnClickListener {
                // Cut to the first character: deleteLastChar then empties the box and shows the default layout
                this@SearchActivity.findViewById<EditText>(R.id.searchTv).setText(this@SearchActivity.findViewById<EditText>(R.id.searchTv).text.take(1))
                // With an empty box, take(1) yields an empty string and deleteLastChar does
                // nothing.
                deleteLastChar(this@SearchActivity.findViewById<EditText>(R.id.searchTv).text.toString())
            }
        }

        findViewById<TextView>(R.id.default_scan).setOnClickListener {
            if (server != null && server!!.isRunning) {
                server?.shutdown()
            }
            // 扫一扫
            startActivity<UploadActivity>()
        }

        // Moving focus onto a tab title is what switches tabs; switchTab then searches the current
        // text in that tab unless that tab and text match the last search.
        findViewById<TextView>(R.id.titleApp).apply {
            text = "应用"
            setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) switchTab(1, View.VISIBLE, View.GONE)
            }
        }
        findViewById<TextView>(R.id.titleMovie).apply {
            text = "影视"
            setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) switchTab(2, View.GONE, View.VISIBLE)
            }
        }
        // Only marks the app tab as selected and does not search; searchType already starts at 1
        // to match.
        findViewById<TextView>(R.id.titleApp).isSelected = true
    }

    /**
     * Builds the one-column hot-app list and makes each of its items start an app search for that
     * item's name.
     */
    private fun initHotAppGrid() {
        findViewById<VerticalGridView>(R.id.hotAppGv).setNumColumns(1)
        findViewById<VerticalGridView>(R.id.hotAppGv).setItemSpacing(this.dip(5))
        findViewById<VerticalGridView>(R.id.hotAppGv).adapter =
            ItemBridgeAdapter(hotAppAdapter).also { adapter ->
                FocusHighlightHelper.setupBrowseItemFocusHighlight(
                    adapter,
                    FocusHighlight.ZOOM_FACTOR_XSMALL,
                    false
                )
            }

        // The click listener is attached each time a child is laid out, so recycled views get it
        // again; the cast expects the item view's tag to be a SearchAppDetails.
        findViewById<VerticalGridView>(R.id.hotAppGv).setOnChildLaidOutListener { _, view, _, _ ->
            view.setOnClickListener { hotItem ->
                val hotData = hotItem.tag as SearchAppDetails
                // A blank name leaves the query alone. If the app tab is already current with the
                // same text, switchTab sends no new request, but the result panel is still shown.
                if (!hotData.appName.isBlank()) {
                    findViewById<EditText>(R.id.searchTv).setText(hotData.appName)
                    switchTab(1, View.VISIBLE, View.GONE)
                    showSearchContent()
                }
            }
        }
    }

    /**
     * Mirrors initHotAppGrid for the hot-movie list, using movieName and switching to the movie
     * tab.
     */
    private fun initMovieGrid() {
        findViewById<VerticalGridView>(R.id.moviesGv).setNumColumns(1)
        findViewById<VerticalGridView>(R.id.moviesGv).setItemSpacing(this.dip(5))
        findViewById<VerticalGridView>(R.id.moviesGv).adapter =
            ItemBridgeAdapter(hotMovieAdapter).also { adapter ->
                FocusHighlightHelper.setupBrowseItemFocusHighlight(
                    adapter,
                    FocusHighlight.ZOOM_FACTOR_XSMALL,
                    false
                )
            }

        findViewById<VerticalGridView>(R.id.moviesGv).setOnChildLaidOutListener { _, view, _, _ ->
            view.setOnClickListener { hotItem ->
                val hotData = hotItem.tag as SearchAppDetails
                if (!hotData.movieName.isBlank()) {
                    findViewById<EditText>(R.id.searchTv).setText(hotData.movieName)
                    switchTab(2, View.GONE, View.VISIBLE)
                    showSearchContent()
                }
            }
        }
    }

    /**
     * Builds and starts an AndServer web server on port with a 10-second timeout; the listener
     * shows the address once it is up and retries on the next port after any exception.
     */
    private fun startServer() {
        server = AndServer.webServer(this)
            .port(port)
            .timeout(10,TimeUnit.SECONDS)  // 自定义超时
            .listener(object : Server.ServerListener{
                override fun onStarted() {

                    // The label update goes through runOnUiThread so it reaches the view on the
                    // main thread, whichever thread calls onStarted().
                    runOnUiThread {
                        findViewById<TextView>(R.id.default_url).text =
                            "网址：${AddressHelper.ipAddress()} :$port"
                    }
                }

                override fun onStopped() {

                }

                override fun onException(e: Exception?) {

                    // Each failure retries on the next port, e.g. 8888 fails and 8889 is tried.
                    // The address shown in onStarted() uses the port in effect when it succeeds.
                    port++
                    startServer()
                }
            })
            .build()
        server?.startup()
    }

    /**
     * The early return needs both the tab and the text to match the last accepted search.
     * Otherwise the state is recorded before the request goes out, so a failed request is not
     * retried for the same tab and text. Example: with text "QQ" on apps, focusing the movie title
     * sets searchType to 2, shows resultMoveGv and calls searchMovies("QQ").
     */
    private fun switchTab(
        tabType: Int = searchType,
        appGvVisibility: Int,
        movieGvVisibility: Int
    ) {
        val keyword = findViewById<EditText>(R.id.searchTv).text.toString()
        if (searchType == tabType && lastSearch == keyword) return
        searchType = tabType
        lastSearch = keyword

        findViewById<VerticalGridView>(R.id.resultAppGv).visibility = appGvVisibility
        findViewById<VerticalGridView>(R.id.resultMoveGv).visibility = movieGvVisibility

        if (tabType == 1) {
            searchApps(keyword)
            findViewById<TextView>(R.id.titleApp).isSelected = true
            findViewById<TextView>(R.id.titleMovie).isSelected = false
        } else {
            searchMovies(keyword)
            findViewById<TextView>(R.id.titleApp).isSelected = false
            findViewById<TextView>(R.id.titleMovie).isSelected = true
        }
    }

    /**
     * Re-runs switchTab on the current tab with the matching grid visibility; it is called after
     * every text edit, so it searches only when the text really changed.
     */
    private fun updateSearchTab() {
        val onApp = searchType == 1
        switchTab(
            tabType = searchType,
            appGvVisibility = if (onApp) View.VISIBLE else View.GONE,
            movieGvVisibility = if (onApp) View.GONE else View.VISIBLE
        )
    }

    /**
     * Posts the keyword and searchType to the search endpoint for page 1, with up to 100 results,
     * tagged "search". Cancelling every "search" request first means only the newest keystroke's
     * request can finish; the cancelled ones reach the error handler, which ignores them.
     */
    private fun searchMovies(keyword: String) {
        rxLifeScope.launch({
            RxHttpPlugins.cancelAll("search")
            findViewById<ProgressBar>(R.id.progress).visibility = View.VISIBLE

            val result = RxHttp.postJson("/api/app/search")
                .tag("search")
                .add("searchName", keyword)
                .add("type", searchType)
                .add("pageNum", 1)
                .add("limit", 100)
                .toParser(object : SimpleParser<BaseResult<SearchMovieResult>>() {}).await()

            // A success code with items replaces the movie grid's contents and shows the total
            // count. A success code with an empty list falls back to the hot movies, and any other
            // code shows the server message and falls back as well.
            if (result.code == 0 && result.data.list!!.isNotEmpty()) {
                findViewById<TextView>(R.id.headerTv).text =
                    "相关搜索结果：${result.data.totalCount}个\t\t提示：影片搜索结果由三方平台提供"
                findViewById<ConstraintLayout>(R.id.searchDefaultLayout).visibility = View.GONE
                findViewById<VerticalGridView>(R.id.resultMoveGv).visibility = View.VISIBLE
                findViewById<View>(R.id.nullView).visibility = View.GONE
                findViewById<VerticalGridView>(R.id.resultMoveGv).isEnabled = true
                result.data.list?.let {
                    movieAdapter.clear()
                    movieAdapter.addAll(0,it)
                }
            } else if (result.code == 0 && result.data.list!!.isEmpty()){
                showResults(findViewById<VerticalGridView>(R.id.resultMoveGv), movieAdapter, hotMovieResult)
                Toast.makeText(this@SearchActivity,"没有相关应用...",Toast.LENGTH_SHORT).show()
            }else{
                Toast.makeText(this@SearchActivity,"获取搜索结果失败..."+ result.msg,Toast.LENGTH_SHORT).show()
                findViewById<ProgressBar>(R.id.progress).visibility = View.GONE
                showResults(findViewById<VerticalGridView>(R.id.resultMoveGv), movieAdapter, hotMovieResult)
            }
            findViewById<ProgressBar>(R.id.progress).visibility = View.GONE
        }, {
            // Errors whose message is "Canceled", and any SocketException, are skipped, so a
            // request superseded by a newer search neither hides the newer request's progress bar
            // nor overwrites its results.
            if (it !is SocketException && it.message != "Canceled") {
                findViewById<ProgressBar>(R.id.progress).visibility = View.GONE
                showResults(findViewById<VerticalGridView>(R.id.resultMoveGv), movieAdapter, hotMovieResult)
                Toast.makeText(this@SearchActivity,"获取搜索结果失败..."+ it.message,Toast.LENGTH_SHORT).show()
            }

        })
    }

    /**
     * Follows the same flow as searchMovies for the app tab, but with a limit of 500 and no toast
     * on empty or failed results.
     */
    private fun searchApps(keyword: String) {
        rxLifeScope.launch({
            RxHttpPlugins.cancelAll("search")

            findViewById<ProgressBar>(R.id.progress).visibility = View.VISIBLE

            val result = RxHttp.postJson("/api/app/search")
                .tag("search")
                .add("searchName", keyword)
                .add("type", searchType)
                .add("pageNum", 1)
                .add("limit", 500)
                .toParser(object : SimpleParser<BaseResult<SearchResult>>() {}).await()

            if (result.code == 0 && result.data.list!!.isNotEmpty()) {
                findViewById<TextView>(R.id.headerTv).text =
                    "相关搜索结果：${result.data.totalCount}个"
                findViewById<ConstraintLayout>(R.id.searchDefaultLayout).visibility = View.GONE
                findViewById<VerticalGridView>(R.id.resultAppGv).visibility = View.VISIBLE
                findViewById<View>(R.id.nullView).visibility = View.GONE
                findViewById<VerticalGridView>(R.id.resultAppGv).isEnabled = true
                result.data.list?.let {
                    appAdapter.clear()
                     appAdapter.addAll(0,it)
                }
            } else if (result.code == 0 && result.data.list!!.isEmpty()){
                showResults(findViewById<VerticalGridView>(R.id.resultAppGv), appAdapter, hotAppResult)
            }else{
                showResults(findViewById<VerticalGridView>(R.id.resultAppGv), appAdapter, hotAppResult)
                findViewById<ProgressBar>(R.id.progress).visibility = View.GONE
            }
            findViewById<ProgressBar>(R.id.progress).visibility = View.GONE
        }, {
            if (it !is SocketException && it.message != "Canceled") {
                findViewById<ProgressBar>(R.id.progress).visibility = View.GONE
                showResults(findViewById<VerticalGridView>(R.id.resultAppGv), appAdapter, hotAppResult)
            }
        })
    }

    /**
     * Back first acts as backspace, and only an empty query lets the activity close. Example: "AB"
     * becomes "A", then empty with the default layout shown, and the next back press closes.
     */
    override fun onBackPressed() {
        val searchTxt = findViewById<EditText>(R.id.searchTv).text.toString()
        if (searchTxt.isNotEmpty()) {
            deleteLastChar(searchTxt)
        } else {
            super.onBackPressed()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            // From the delete button, right moves focus to the app tab title, but only while the
            // result panel is shown.
            if (findViewById<LinearLayout>(R.id.scBackLl).hasFocus() &&
                findViewById<ConstraintLayout>(R.id.searchContentLayout).visibility == View.VISIBLE) {
                findViewById<TextView>(R.id.titleApp).requestFocus()
                return true
            }
            Log.d("TAG", "====================focusKeyboardStr:$focusKeyboardChar")
            // Right from one of the last six keys jumps to the app title instead of normal focus
            // search, but only while the result panel is visible. Clearing focusKeyboardChar makes
            // the next right press fall through until a key takes focus again.
            if ((focusKeyboardChar == "F" || focusKeyboardChar == "L" || focusKeyboardChar == "R" ||
                        focusKeyboardChar == "X" ||
                        focusKeyboardChar == "4" || focusKeyboardChar == "0") &&
                findViewById<ConstraintLayout>(R.id.searchContentLayout).visibility == View.VISIBLE) {
                findViewById<TextView>(R.id.titleApp).requestFocus()
                focusKeyboardChar = ""
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Swaps searchDefaultLayout for searchContentLayout and stops the hidden default layout from
     * taking focus.
     */
    private fun showSearchContent() {
        findViewById<ConstraintLayout>(R.id.searchDefaultLayout).visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.searchContentLayout).visibility = View.VISIBLE
        findViewById<ConstraintLayout>(R.id.searchDefaultLayout).isFocusable = false
    }

    /**
     * Empty-result fallback: it shows nullView with a message for the current tab and hides both
     * result grids. It then shows gv again only when the stored hot result has items, filling
     * adapter with them, so gv, adapter and everyBodySearch must all belong to the same tab.
     */
    @SuppressLint("SetTextI18n")
    private fun showResults(
        gv: VerticalGridView,
        adapter: ArrayObjectAdapter,
        everyBodySearch: BaseResult<List<SearchAppDetails>>
    ) {
        findViewById<View>(R.id.nullView).visibility = View.VISIBLE
        findViewById<View>(R.id.nullView).findViewById<TextView>(R.id.emptyTv).text =
            "没有发现您要找的${if (searchType== 1) "应用" else "电影"}"
        findViewById<TextView>(R.id.headerTv).text = if (searchType== 1) "热门应用：" else "大家都在搜索这些："
        findViewById<VerticalGridView>(R.id.resultAppGv).visibility = View.GONE
        findViewById<VerticalGridView>(R.id.resultMoveGv).visibility = View.GONE
        if (everyBodySearch.data.isNotEmpty()) {
            gv.visibility = View.VISIBLE
            gv.isEnabled = true
            adapter.clear()
            adapter.addAll(0,everyBodySearch.data)
        }
    }

    /**
     * Removes one character. With more than one character, "ABC" becomes "AB" and updateSearchTab
     * searches again. With exactly one, the box is cleared and the default layout returns without
     * a search. With an empty string, nothing happens.
     */
    private fun deleteLastChar(searchTxt: String) {
        if (searchTxt.length > 1) {
            val removeLastChar = searchTxt.substring(0, searchTxt.lastIndex)
            findViewById<EditText>(R.id.searchTv).setText(removeLastChar)
            updateSearchTab()
        } else if (searchTxt.length == 1) {
            findViewById<EditText>(R.id.searchTv).setText("")
            findViewById<ConstraintLayout>(R.id.searchDefaultLayout).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.searchContentLayout).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.searchContentLayout).isFocusable = true
        }
    }

    /**
     * Stops the server if it is still running, so its port is released when the screen goes away.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (server != null && server!!.isRunning) {
            server?.shutdown()
        }
    }

    /**
     * Loads the hot-app list into hotAppGv through RecommendLoader and keeps the result in
     * hotAppResult for the empty-result fallback. It then starts the hot-movie load, so both lists
     * load on the no-key path.
     */
    private fun loadHotApps() {
        RecommendLoader().loadRecommend(
            this, rxLifeScope, findViewById<ProgressBar>(R.id.progress), findViewById<VerticalGridView>(R.id.hotAppGv),
            hotAppAdapter, "热门应用获取失败...", 1
        ) {
            hotAppResult = it
            findViewById<TextView>(R.id.hotAppHint).text = "热门应用"
        }
        loadHotMovies()
    }

    private fun loadHotMovies() {
        RecommendLoader().loadRecommend(
            this, rxLifeScope, findViewById<ProgressBar>(R.id.progress), findViewById<VerticalGridView>(R.id.moviesGv),
            hotMovieAdapter, "大家都在搜索空荡荡的...", 5
        ) {
            // Kept for showResults on the movie tab; until this runs, the movie fallback shows
            // only the empty message.
            hotMovieResult = it
            findViewById<TextView>(R.id.hotMovieHint).text = "大家都在搜索这些"
        }
    }

    /**
     * This screen takes no action when the base class reports the install-permission check.
     */
    override fun onInstallPermissionChecked() {}
}
