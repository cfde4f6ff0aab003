package com.melbedex.store.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.OnItemViewClickedListener
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.RowPresenter
import androidx.lifecycle.rxLifeScope
import app.device.util.ApkUtils
import app.dialog.AppLinkDialog
import app.dialog.ReviewDialog
import app.http.BaseResultParser
import app.leanback.rows.HomeRowPresenters
import app.ui.rows.ChannelRowPresenter
import app.ui.rows.ScoreRowPresenter
import app.ui.presenter.AppDetailsHeaderPresenter
import app.ui.presenter.AppListCardPresenter
import app.ui.presenter.AppReviewPresenter
import app.ui.presenter.ImageListPresenter
import app.ui.presenter.MovieDetailPresenter
import app.ui.presenter.ScorePresenter
import app.ui.presenter.ScoreShowPresenter
import com.bumptech.glide.Glide
import com.melbedex.store.R
import com.melbedex.store.base.BaseActivity
import com.melbedex.store.bean.AppDetails
import com.melbedex.store.bean.AppDetailsMovie
import com.melbedex.store.bean.Score
import com.melbedex.store.bean.ScoreShow
import com.melbedex.store.widgets.ContentVerticalGridView
import org.jetbrains.anko.dip
import rxhttp.awaitResult
import rxhttp.toParser
import http.request.BaseRequest as RxHttp

/**
 * Details of one app, chosen by the Long extra "id". One ContentVerticalGridView holds the header
 * card (download/install button with progress), then rows of screenshots, score, reviews, films
 * and related apps.
 */
class DetailsNewActivity : BaseActivity() {

    /** The app shown; null until the info request answers. */
    private var app: AppDetails? = null

    /**
     * HomeRowPresenters already places the screenshot row (AlbumRowPresenter) and the two score
     * rows (ScoreRowPresenter). The header card is an item of its own; reviews go under a
     * ScoreRowPresenter, films and related apps under a ChannelRowPresenter, set up like those in
     * HomeRowPresenters.
     */
    private val rowsAdapter by lazy {
        ArrayObjectAdapter(HomeRowPresenters().apply {
            addPresenter(AppDetails::class.java, AppDetailsHeaderPresenter { onInstallResult(it) })
            ScoreRowPresenter().also {
                it.setShadowEnabled(false)
                it.setSelectEffectEnabled(false)
                it.setKeepChildForeground(false)
                addPresenter(ListRow::class.java, it, AppReviewPresenter::class.java)
            }
            ChannelRowPresenter().also {
                it.setShadowEnabled(false)
                it.setSelectEffectEnabled(false)
                it.setKeepChildForeground(false)
                addPresenter(ListRow::class.java, it, MovieDetailPresenter::class.java)
                addPresenter(ListRow::class.java, it, AppListCardPresenter::class.java)
            }
        })
    }

    /**
     * ScoreRowPresenter does nothing for the Score card and ChannelRowPresenter nothing for a
     * film, so those two rows get this screen's click listener once their row presenter is bound.
     */
    private val rowListener = object : ItemBridgeAdapter.AdapterListener() {
        override fun onBind(viewHolder: ItemBridgeAdapter.ViewHolder) {
            val row = viewHolder.item as? ListRow ?: return
            val first = if (row.adapter.size() > 0) row.adapter.get(0) else null
            if (first is Score || first is AppDetailsMovie) {
                (viewHolder.presenter as RowPresenter).getRowViewHolder(viewHolder.viewHolder)
                    .setOnItemViewClickedListener(OnItemViewClickedListener { _, item, _, _ ->
                        onCardClicked(item)
                    })
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_details_new)
        val id = intent.getLongExtra("id", -1)
        // -1 is the default for a missing "id" extra: nothing to show, so no request is made.
        if (id == -1L) {
            finish()
            return
        }
        val gridView = findViewById<ContentVerticalGridView>(R.id.hg_content)
        gridView.setVerticalSpacing(dip(24))
        val bridgeAdapter = ItemBridgeAdapter(rowsAdapter)
        bridgeAdapter.setAdapterListener(rowListener)
        gridView.adapter = bridgeAdapter
        loadDetails(id)
    }

    override fun onResume() {
        super.onResume()
        // Recomputed on every resume, so the button follows installs and removals made meanwhile.
        val details = app ?: return
        details.state = ApkUtils.getInstallStatus(this, details.packageName, details.appName, details.version)
        rowsAdapter.notifyArrayItemRangeChanged(0, 1)
    }

    private fun loadDetails(id: Long) {
        rxLifeScope.launch {
            RxHttp.postJson("/api/app/info")
                .add("id", id)
                .toParser(object : BaseResultParser<AppDetails>() {})
                .awaitResult {
                    showDetails(it)
                }
                .onFailure {
                    findViewById<View>(R.id.pb_loading).visibility = View.GONE
                    Toast.makeText(this@DetailsNewActivity, "数据异常..." + it.message, Toast.LENGTH_SHORT).show()
                    finish()
                }
            // Related apps: the recommended list (type 3, shown with AppListCardPresenter as in the exit
            // dialog), less this app.
            val current = app ?: return@launch
            RxHttp.postJson("/api/recommend/list")
                .add("type", 3)
                .toParser(object : BaseResultParser<List<AppDetails>>() {})
                .awaitResult { apps ->
                    val related = apps.filter { it.id != current.id }
                    if (related.isNotEmpty()) {
                        addRow("相关推荐", AppListCardPresenter(), related)
                    }
                }
        }
    }

    private fun showDetails(details: AppDetails) {
        app = details
        details.state = ApkUtils.getInstallStatus(this, details.packageName, details.appName, details.version)
        findViewById<View>(R.id.pb_loading).visibility = View.GONE
        Glide.with(this).load(details.detailsBackgroundIcon).into(findViewById<ImageView>(R.id.background))
        rowsAdapter.add(details)
        val shots = details.labelIcons
        if (!shots.isNullOrEmpty()) {
            // ImageListPresenter tags every card with the whole list, which AlbumRowPresenter
            // hands to AlbumActivity.
            val list = ArrayList(shots)
            addRow("应用截图", ImageListPresenter(list), list)
        }
        addRow("评分", ScoreShowPresenter(), listOf(ScoreShow(details.score.toString(), details.peopleNum)))
        addRow(null, ScorePresenter(), listOf(Score()))
        val reviews = details.review
        if (!reviews.isNullOrEmpty()) {
            addRow("用户评价", AppReviewPresenter(), reviews)
        }
        val movies = details.movie
        if (!movies.isNullOrEmpty()) {
            addRow("相关影片", MovieDetailPresenter(), movies)
        }
        findViewById<View>(R.id.hg_content).requestFocus()
    }

    /** A row without a title when title is null. */
    private fun addRow(title: String?, presenter: Presenter, items: List<Any>) {
        val adapter = ArrayObjectAdapter(presenter)
        adapter.addAll(0, items)
        rowsAdapter.add(if (title == null) ListRow(adapter) else ListRow(HeaderItem(title), adapter))
    }

    private fun onCardClicked(item: Any?) {
        when (item) {
            // The dialog gets checkable copies, so the review row keeps its counts.
            is Score -> app?.let { details ->
                val choices = details.review.orEmpty().map { it.copy(isChecked = false, isDialog = true) }
                // No endpoint for sending a review exists in the app, so the choice is not sent.
                ReviewDialog.show(this, choices) { }
            }
            is AppDetailsMovie -> item.appLink?.let { AppLinkDialog.show(this, it.toMutableList()) }
        }
    }

    /** 1: installed; 2: silent install started. Other results leave the state to onResume. */
    private fun onInstallResult(result: Int) {
        val details = app ?: return
        when (result) {
            1 -> details.state = 1
            2 -> details.state = 6
            else -> return
        }
        rowsAdapter.notifyArrayItemRangeChanged(0, 1)
    }
}
