/*
 * Shows a ranking screen that fetches chart groups for the intent's id, lists their titles in one
 * column, and fills a content grid with the entries of whichever title is selected. Selecting a
 * content entry loads its picture as the window background through one shared Glide target, and
 * clicking an entry opens DetailsNewActivity. The charts list, both adapters and selectedView are
 * shared by the network callback and the selection listeners. Screen size is measured on the first
 * layout and fixed into the background target when that target is first used.
 */
package com.melbedex.store.activity

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.AnimationUtils
import android.view.animation.LayoutAnimationController
import android.widget.Toast
import androidx.leanback.app.BackgroundManager
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.FocusHighlight
import androidx.leanback.widget.FocusHighlightHelper
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.leanback.widget.VerticalGridView
import androidx.lifecycle.rxLifeScope
import app.http.BaseResultParser
import app.ui.presenter.ChartsTitlePresenter
import app.ui.presenter.RankingDetailsPresenter
import app.device.util.applyFadeGradient
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.melbedex.store.R
import com.melbedex.store.base.BaseActivity
import com.melbedex.store.bean.ChartsDetailsEntity
import com.melbedex.store.bean.ChartsEntity
import com.melbedex.store.widgets.AppVerticalGridView
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.dip
import http.request.BaseRequest as RxHttp
import rxhttp.awaitResult
import rxhttp.toParser

/**
 * 排行详情
 */
class RankingActivity : BaseActivity(), ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Remembers the title view flagged as selected so the next title selection can clear its flag;
     * only this class can reassign it.
     */
    var selectedView: View? = null      //选中的TitleItemView
        private set
    var backgroundDrawable: Drawable? = null
    val titleAdapter by lazy { ArrayObjectAdapter(ChartsTitlePresenter()) }
    val contentAdapter by lazy { ArrayObjectAdapter(RankingDetailsPresenter()) }
    /**
     * Lazy, so the manager attaches to the window on the first background bitmap;
     * setAutoReleaseOnStop(false) keeps the background across onStop.
     */
    val backgroundManager by lazy {
        BackgroundManager.getInstance(this).apply {
            attach(window)
            setAutoReleaseOnStop(false)
        }
    }
    /**
     * Defaults that stay in use until onGlobalLayout stores the measured decor view size.
     */
    var screenWidth = 1920
    var screenHeight = 1080
    private var shouldRequestFocus = true       //首次选中内容条目时请求焦点
    var charts: MutableList<ChartsEntity> = mutableListOf()
    /**
     * Lazy, so the target takes whatever screen size is known at the first loadBackground call;
     * later size changes are not applied to it.
     */
    private val bitmapTarget by lazy { BackgroundBitmapTarget(this, screenWidth, screenHeight) }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered before setContentView so the first layout pass reports the decor view's size.
        window.decorView.viewTreeObserver.addOnGlobalLayoutListener(this)
        setContentView(R.layout.activity_ranking)
        //初始化标题
        findViewById<VerticalGridView>(R.id.titleRv).adapter = ItemBridgeAdapter(titleAdapter)
        findViewById<VerticalGridView>(R.id.titleRv).setOnChildSelectedListener { parent, view, position, id ->
            onTitleSelected(parent, view, position, id)
        }
        //初始化具体内容
        val itemBridgeAdapter = ItemBridgeAdapter(contentAdapter)
        findViewById<AppVerticalGridView>(R.id.contentRv).adapter = itemBridgeAdapter
        findViewById<AppVerticalGridView>(R.id.contentRv).setVerticalSpacing(this.dip(24))
        findViewById<AppVerticalGridView>(R.id.contentRv).setHorizontalSpacing(this.dip(24))
        findViewById<AppVerticalGridView>(R.id.contentRv).setOnChildSelectedListener { parent, view, position, id ->
            onContentSelected(parent, view, position, id)
        }

        // The click listener is reset on every bind, so a recycled view always opens the entry it
        // currently shows.
        itemBridgeAdapter.setAdapterListener(object : ItemBridgeAdapter.AdapterListener() {
            override fun onBind(viewHolder: ItemBridgeAdapter.ViewHolder) {
                super.onBind(viewHolder)
                viewHolder.itemView.setOnClickListener {
                    onItemClick(viewHolder, it)
                }
            }

            private fun onItemClick(viewHolder: ItemBridgeAdapter.ViewHolder, view: View) {
                viewHolder.itemView.context.startActivity<DetailsNewActivity>("id" to (viewHolder.item as ChartsDetailsEntity).appId)
            }
        })
        // Focused content items zoom by the medium factor; false turns the dimmer off.
        FocusHighlightHelper.setupBrowseItemFocusHighlight(itemBridgeAdapter, FocusHighlight.ZOOM_FACTOR_MEDIUM, false)
        // Defaults to 0 when absent; the same value is sent as groupId and used to pick the
        // initial title.
        val id = intent.getLongExtra("id", 0L)
        rxLifeScope.launch {
            RxHttp.postJson("/api/charts/list")
                .add("groupId", id)
                .toParser(object : BaseResultParser<List<ChartsEntity>>() {})
                .awaitResult { charts ->
                    if (charts.isEmpty()) {
                        Toast.makeText(this@RankingActivity, "暂无数据", Toast.LENGTH_SHORT).show()
                        finish()
                        return@awaitResult
                    }
                    this@RankingActivity.charts = charts.toMutableList()
                    this@RankingActivity.charts.forEach {
                        val list = it.chartsDetailsEntityList
                        // Sort numbers are 1-based positions within each chart, e.g. the third
                        // entry gets 3.
                        list.forEachIndexed { index, chartsDetailsEntity -> chartsDetailsEntity.sort = index + 1 }
                    }
                    titleAdapter.addAll(0, charts)
                    // If no chart id matches the intent id, indexOfFirst gives -1 and the first
                    // title is used; setting the position fires onTitleSelected, which fills the
                    // content grid.
                    val index = charts.indexOfFirst { chartsEntity: ChartsEntity -> chartsEntity.id == id }
                    findViewById<VerticalGridView>(R.id.titleRv).setSelectedPosition(if (index != -1) index else 0)
                }
                .onFailure {
                    // Any request or parse failure also closes the screen after a toast.
                    Toast.makeText(this@RankingActivity, "请求出错", Toast.LENGTH_SHORT).show()
                    finish()
                }
        }
    }

    override fun onGlobalLayout() {
        // Removed on the first call, so the size is measured only once.
        window.decorView.viewTreeObserver.removeOnGlobalLayoutListener(this)
        screenWidth = window.decorView.measuredWidth
        screenHeight = window.decorView.measuredHeight
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onStop() {
        super.onStop()
    }

    /**
     * 给内容列表设置布局动画
     */
    private fun applyContentAnimation() {
        val animation = AnimationUtils.loadAnimation(this, R.anim.bottom2top)
        val controller = LayoutAnimationController(animation)
        controller.order = LayoutAnimationController.ORDER_NORMAL
        // The delay is a fraction of the animation's duration between successive children.
        controller.delay = 0.2f
        findViewById<AppVerticalGridView>(R.id.contentRv).layoutAnimation = controller
    }

    override fun onInstallPermissionChecked() {
    }

    /**
     * 选中标题
     * @param parent ViewGroup
     * @param view View?
     * @param position Int
     * @param id Long
     */
    private fun onTitleSelected(parent: ViewGroup, view: View?, position: Int, id: Long) {
        contentAdapter.clear()
        // The animation is installed after clearing and before adding, so the new entries of the
        // chart animate in.
        applyContentAnimation()
        // Guards charts[position] in case a selection event arrives before the charts list is
        // filled.
        if (charts.isNotEmpty()) {
            contentAdapter.addAll(0, charts[position].chartsDetailsEntityList)
        }
        // Moves the selected flag from the previous title view to the new one.
        selectedView?.isSelected = false
        view?.isSelected = true
        selectedView = view
    }

    private fun onContentSelected(parent: ViewGroup, view: View?, position: Int, id: Long) {
        // Only the first content selection grabs focus.
        if (shouldRequestFocus) {
            view?.requestFocus()
            shouldRequestFocus = false
        }
        // position indexes contentAdapter, whose items are the ChartsDetailsEntity entries added
        // in onTitleSelected.
        val chartsDetailsEntity = contentAdapter[position] as ChartsDetailsEntity
        loadBackground(chartsDetailsEntity.showPic)
    }

    private fun loadBackground(uri: String?) {
        // Clears the shared target first, cancelling any load still pending on it before the new
        // request starts.
        Glide.with(this).clear(bitmapTarget)
        Glide.with(this)
            .asBitmap()
            .load(uri)
            .centerCrop()
            .into(bitmapTarget)
    }

    /**
     * Requests bitmaps at the stored screen size; centerCrop in loadBackground fills that size.
     */
    private class BackgroundBitmapTarget(
        private val activity: RankingActivity,
        screenWidth: Int,
        screenHeight: Int
    ) : SimpleTarget<Bitmap>(screenWidth, screenHeight) {
        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            activity.backgroundManager.setBitmap(resource.applyFadeGradient(Color.parseColor("#181d2e"), 0))
        }
    }
}
