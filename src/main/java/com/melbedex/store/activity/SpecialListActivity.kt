/*
 * Shows special topics in a paged three-column grid; clicking a topic opens SpecialDetailActivity
 * with its id. onCreate wires up the adapter, the click handler and the focus highlight, then
 * requests page 1, and a selection listener requests further pages as the selection nears the end.
 * pageNum and hasMore are shared by the listener and loadPage. hasMore is cleared before each
 * further request and set again from totalPage in the response. Each page is appended to both
 * items and the adapter.
 */
package com.melbedex.store.activity

import android.os.Bundle
import android.widget.Toast
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.FocusHighlight
import androidx.leanback.widget.FocusHighlightHelper
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.lifecycle.rxLifeScope
import app.ui.presenter.SpecialListPresenter
import com.melbedex.store.R
import com.melbedex.store.base.BaseActivity
import com.melbedex.store.bean.BaseResult
import com.melbedex.store.bean.special.SpecialListDataVo
import com.melbedex.store.bean.special.SpecialListItemVo
import kotlinx.android.synthetic.main.activity_special_list.*
import org.jetbrains.anko.dip
import org.jetbrains.anko.startActivity
import http.request.BaseRequest as RxHttp
import rxhttp.wrapper.parse.SimpleParser
import rxhttp.awaitResult
import rxhttp.toParser

class SpecialListActivity : BaseActivity() {
    /**
     * Collects every loaded topic in load order, in step with the adapter.
     */
    var items: MutableList<SpecialListItemVo> = ArrayList()

    /**
     * Lazy, so it is created on first use in onCreate.
     */
    private val adapter: ArrayObjectAdapter by lazy {
        ArrayObjectAdapter(SpecialListPresenter())
    }
    /**
     * The last page requested, counted from 1.
     */
    var pageNum = 1
    /**
     * Stays false until a response reports that more pages exist.
     */
    var hasMore = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_special_list)
        val tvBridgeAdapter = ItemBridgeAdapter(adapter)
        specialRv.adapter = tvBridgeAdapter
        specialRv.setNumColumns(3)
        specialRv.setVerticalSpacing(this.dip(20))
        // The click handler is set again at each bind, so a recycled view opens the item it
        // currently shows.
        tvBridgeAdapter.setAdapterListener(object : ItemBridgeAdapter.AdapterListener() {
            override fun onBind(viewHolder: ItemBridgeAdapter.ViewHolder) {
                super.onBind(viewHolder)
                viewHolder.itemView.setOnClickListener {
                    val context = viewHolder.itemView.context
                    // This cast holds because loadPage only ever adds SpecialListItemVo objects.
                    val item = viewHolder.item as SpecialListItemVo
                    context.startActivity<SpecialDetailActivity>("id" to item.id)
                }
            }
        })
        FocusHighlightHelper.setupBrowseItemFocusHighlight(tvBridgeAdapter, FocusHighlight.ZOOM_FACTOR_SMALL, false)
        loadPage(pageNum)
        // Load the next page when the selection gets close to the end of the list
        specialRv.setOnChildSelectedListener { parent, view, position, id ->
            if (adapter.size() - position < 7) {
                if (hasMore) {
                    // No further page is asked for until this one has answered
                    hasMore = false
                    pageNum++
                    loadPage(pageNum)
                }
            }
        }
    }

    /**
     * The parameter shadows the field, so the callbacks use the page number passed in at call
     * time.
     */
    private fun loadPage(pageNum: Int) {
        rxLifeScope.launch {
            RxHttp.postJson("/api/mjtopic/list")
                .add("pageNum", pageNum)
                .add("limit", 15)
                .toParser(object : SimpleParser<BaseResult<SpecialListDataVo>>() {})
                .awaitResult {
                    val pages = it.data.totalPage
                    // Example: with totalPage 3, page 2 sets hasMore to true, and page 3 sets it
                    // to false, which stops any further loading.
                    hasMore = pages.toInt() > pageNum
                    // Page 1 inserts at index 0 and later pages at the end; both reach the same
                    // place while the adapter is empty.
                    if (pageNum == 1) {
                        items.addAll(it.data.list)
                        adapter.addAll(0, it.data.list)
                    } else {
                        items.addAll(it.data.list)
                        adapter.addAll(adapter.size(), it.data.list)
                    }
                }
                .onFailure {
                    // A failure on any page closes the whole list, including pages already shown.
                    Toast.makeText(this@SpecialListActivity, "请求出错", Toast.LENGTH_SHORT).show()
                    finish()
                }
        }
    }

    override fun onInstallPermissionChecked() {
    }
}
