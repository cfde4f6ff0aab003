/*
 * Shows the detail screen of one special topic. onCreate reads the topic id from the intent,
 * loadDetail posts it to the topic-info endpoint, and showDetail picks a grid layout and presenter
 * from the topic type, fills the grid and sets the background image. The last result is kept in
 * detailResult, so onResume can recompute install states and redraw the grid. An EventBus event
 * with code 222 also redraws it; the registration made in onCreate is removed in onDestroy.
 */
package com.melbedex.store.activity

import android.os.Bundle
import android.widget.ImageView
import android.widget.Toast
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.FocusHighlight
import androidx.leanback.widget.FocusHighlightHelper
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.lifecycle.rxLifeScope
import app.request.ImageLoadManager
import app.ui.presenter.SpecialAppDetailPresenter
import app.ui.presenter.SpecialDetailPresenter
import app.ui.presenter.SpecialMovieDetailPresenter
import app.device.util.ApkUtils
import com.melbedex.store.R
import com.melbedex.store.base.BaseActivity
import com.melbedex.store.bean.BaseResult
import com.melbedex.store.bean.special.SpecialDetailDataVo
import kotlinx.android.synthetic.main.activity_special_detail.*
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.dip
import http.request.BaseRequest as RxHttp
import rxhttp.wrapper.parse.SimpleParser
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import rxhttp.awaitResult
import rxhttp.toParser

class SpecialDetailActivity : BaseActivity() {

    /**
     * Null until the first successful response; onResume does no refresh while it is null.
     */
    private var detailResult: BaseResult<SpecialDetailDataVo>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_special_detail)
        EventBus.getDefault().register(this)
        // A missing extra yields 0, which counts as no id: a toast is shown and the activity
        // closes before any request is made.
        val id = intent.getLongExtra("id", 0)
        if (id.toInt() == 0) {
            Toast.makeText(this, "获取专题ID失败，请联系客服", Toast.LENGTH_SHORT).show()
            finish()
            return
        }
        loadDetail(id)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventRefresh(code: Any) {
        // Any event type is delivered here; only the Int value 222 redraws the grid, and all other
        // values are ignored.
        if (code == 222) {
            listGv.adapter?.notifyDataSetChanged()
        }
    }

    override fun onInstallPermissionChecked() {
    }

    private fun loadDetail(id: Long) {
        // rxLifeScope ties the request coroutine to this activity's lifecycle.
        rxLifeScope.launch {
            RxHttp.postJson("/api/mjtopic/info")
                .add("id", id)
                .toParser(object : SimpleParser<BaseResult<SpecialDetailDataVo>>() {})
                .awaitResult {
                    // On success the parsed result goes to showDetail; on failure a toast is shown
                    // and the screen closes.
                    showDetail(it)
                }
                .onFailure {
                    Toast.makeText(this@SpecialDetailActivity, "请求出错", Toast.LENGTH_SHORT).show()
                    finish()
                }
        }

    }

    fun showDetail(result: BaseResult<SpecialDetailDataVo>){
        detailResult = result
        // Type 1 gets a 300dp-high grid with 40dp spacing, type 3 a 906x400dp grid with a 100dp
        // horizontal gap, and any other type a 350dp-high grid with 40dp spacing; each branch
        // yields an adapter with its own presenter.
        val adapter = if (result.data.mjTopic.type == 1) {
            listGv.setVerticalSpacing(this.dip(40))
            listGv.setHorizontalSpacing(this.dip(40))
            val params = listGv.layoutParams
            params.height = this.dip(300)
            listGv.layoutParams = params
            ArrayObjectAdapter(SpecialDetailPresenter())
        } else if (result.data.mjTopic.type == 3) {
            val params = listGv.layoutParams
            params.width = this.dip(906)
            params.height = this.dip(400)
            listGv.layoutParams = params
            listGv.setHorizontalSpacing(this.dip(100))
            // For movie topics, each nested data entry of every detail item has its state
            // refreshed before binding.
            result.data.detail.forEach { vo ->
                vo.data.forEach {
                    ApkUtils.refreshState(this, it)
                }
            }
            ArrayObjectAdapter(SpecialMovieDetailPresenter())
        } else {
            listGv.setVerticalSpacing(this.dip(40))
            listGv.setHorizontalSpacing(this.dip(40))
            val params = listGv.layoutParams
            params.height = this.dip(350)
            listGv.layoutParams = params
            ArrayObjectAdapter(SpecialAppDetailPresenter())
        }
        // Only entries with package name, app name and version get an install state
        for (item in result.data.detail) {
            val packageName = item.packageName
            if (!packageName.isNullOrBlank()) {
                val name = item.appName
                if (!name.isNullOrBlank()) {
                    val version = item.version
                    if (!version.isNullOrBlank()) {
                        item.state = ApkUtils.getInstallStatus(this, packageName, name, version)
                    }
                }
            }
        }

        // Items are added before the bridge adapter is attached to the grid, so the first layout
        // already holds all of them.
        val tvBridgeAdapter = ItemBridgeAdapter(adapter)
        adapter.addAll(0, result.data.detail)
        listGv.adapter = tvBridgeAdapter
        // For type 1 with at least one item, the background follows the selected child, using
        // topicDetailBackground when the child's tag is a SpecialDetailVo; otherwise the topic's
        // single background is loaded once.
        if (result.data?.mjTopic?.type == 1 && result.data?.detail != null && result.data.detail.size > 0) {
            listGv.setOnChildSelectedListener { parent, view, position, id ->
                view?.requestFocus()
                (view?.tag as? SpecialDetailDataVo.SpecialDetailVo)?.let {
                    ImageLoadManager.with(this).load(it.topicDetailBackground).into(findViewById<ImageView>(R.id.background))
                }
            }
        } else {
            ImageLoadManager.with(this).load(result.data?.mjTopic?.background).into(findViewById<ImageView>(R.id.background))
        }
        // Focused items zoom by the small factor, with no dimming of the other items.
        FocusHighlightHelper.setupBrowseItemFocusHighlight(tvBridgeAdapter, FocusHighlight.ZOOM_FACTOR_SMALL, false)
        // Puts the remote-control focus in the grid.
        listGv.requestFocus()
    }

    override fun onResume() {
        super.onResume()
        // Each return to the screen re-checks install states with the same three-field rule as
        // showDetail; entries that fail the rule keep their previous state.
        detailResult?.data?.detail?.forEach {
            if (!it.packageName.isNullOrBlank() && !it.appName.isNullOrBlank() && !it.version.isNullOrBlank()) {
                it.state = ApkUtils.getInstallStatus(this, it.packageName, it.appName, it.version)
            }
        }
        // Before the first load the grid has no adapter, so nothing is redrawn.
        listGv.adapter?.notifyDataSetChanged()
    }
}
