/*
 * Shows the apps of one category as cards in a three-column leanback grid. onCreate reads the
 * category id and name from the launching intent, then sets up the grid and its focus zoom. It
 * posts the id to the category info endpoint. The reply fills the two header texts and the grid,
 * while an empty list or a failed request shows a toast and closes the screen.
 */
package com.melbedex.store.activity

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.FocusHighlight
import androidx.leanback.widget.FocusHighlightHelper
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.lifecycle.rxLifeScope
import app.ui.presenter.AppListCardPresenter
import com.melbedex.store.R
import com.melbedex.store.base.BaseActivity
import com.melbedex.store.bean.BaseClassInfoResult
import org.jetbrains.anko.dip
import kotlinx.android.synthetic.main.activity_category_list.*
import http.request.BaseRequest as RxHttp
import rxhttp.async
import rxhttp.awaitResult
import rxhttp.toClass

class CategoryDetailActivity : BaseActivity() {

    /**
     * Holds the app cards shown in the grid and stays empty until the request succeeds. The
     * presenter below is lazy too and is created on this adapter's first access, so the
     * declaration order does not matter.
     */
    val rowAdapter by lazy {
        ArrayObjectAdapter(presenter)
    }

    val presenter by lazy {
        AppListCardPresenter()
    }

    override fun onInstallPermissionChecked() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_category_list)
        // -1 is the fallback when no id extra was passed. The name is only used in the debug log.
        val id = intent.getLongExtra("id", -1)
        val name = intent.getStringExtra("name") ?: ""
        if (debug) {
            if (Log.isLoggable(loggerTag, Log.ERROR)) {
                Log.e(loggerTag, "---------id = $id   name = $name-----------")
            }
        }
        if (id == -1L) {
            finish()
            return
        }
        gridView.setVerticalSpacing(this.dip(36))
        gridView.setHorizontalSpacing(this.dip(12))
        val bridgeAdapter =
            ItemBridgeAdapter(rowAdapter)
        gridView.adapter = bridgeAdapter
        // With three columns, positions 0 to 2 form the first row, which the selection listener
        // below relies on. Changing the column count means changing that range as well.
        gridView.setNumColumns(3)
        gridView.setOnChildSelectedListener { parent, view, position, id ->
            // The header texts are only shown while the first row is selected
            if (position in 0..2) {
                nameTv.visibility = View.VISIBLE
                descTv.visibility = View.VISIBLE
            } else {
                nameTv.visibility = View.GONE
                descTv.visibility = View.GONE
            }
        }
        FocusHighlightHelper.setupBrowseItemFocusHighlight(
            bridgeAdapter,
            FocusHighlight.ZOOM_FACTOR_XSMALL,
            false
        )
        // The request is launched in rxLifeScope, which ties it to this activity's lifecycle. Its
        // callbacks write to the views directly.
        rxLifeScope.launch {
            RxHttp.postJson("/api/classification/infoList")
                .add("id", id)
                .toClass<BaseClassInfoResult>()
                .async(this)
                .awaitResult {
                    nameTv.text = it.group.name
                    descTv.text = it.group.tips
                    if (it.data.isNotEmpty()) {
                        // The adapter is still empty here, so inserting at index 0 keeps the
                        // server's order.
                        rowAdapter.addAll(0, it.data)
                    } else {
                        Toast.makeText(this@CategoryDetailActivity, "该分类下没有应用...", Toast.LENGTH_SHORT).show()
                        finish()
                    }
                }
                .onFailure {
                    if (debug) {
                        if (Log.isLoggable(loggerTag, Log.ERROR)) {
                            Log.e(loggerTag, it.message ?: "")
                        }
                    }
                    Toast.makeText(this@CategoryDetailActivity, "数据异常..." + it.message, Toast.LENGTH_SHORT).show()
                    finish()
                }
        }
    }
}
