/*
 * Lists every category as a vertical grid of rows, framed by an "all categories" header and a
 * footer, and selects the row the caller asked for. onCreate adds the header first and then
 * fetches the category list. Each category becomes a row of its items in list order, and the
 * footer follows. The caller names the target either by a Title's name or by an id. The matching
 * row is selected after all rows are added. An empty list or a failed request shows a toast and
 * closes the screen.
 */
package com.melbedex.store.activity

import android.os.Bundle
import android.widget.Toast
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.leanback.widget.ListRow
import androidx.lifecycle.rxLifeScope
import app.http.BaseResultParser
import app.leanback.rows.HomeRowPresenters
import app.ui.presenter.CategoryGroupPresenter
import com.melbedex.store.R
import com.melbedex.store.base.BaseActivity
import com.melbedex.store.bean.Category
import com.melbedex.store.bean.Footer
import com.melbedex.store.bean.Header
import com.melbedex.store.bean.Title
import com.melbedex.store.widgets.ContentVerticalGridView
import org.jetbrains.anko.dip
import http.request.BaseRequest as RxHttp
import rxhttp.async
import rxhttp.awaitResult
import rxhttp.toParser

class CategoryActivity : BaseActivity() {

    /**
     * Presenter given to the rows adapter, which feeds the grid through an ItemBridgeAdapter.
     */
    val presenter: HomeRowPresenters by lazy(::HomeRowPresenters)
    val rowsAdapter: ArrayObjectAdapter by lazy { ArrayObjectAdapter(presenter) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_category)
        val categoryName = intent.getParcelableExtra<Title>("data")?.name
        // The cards and the points dialog send the category as "id" instead of a Title.
        val categoryId = intent.getLongExtra("id", 0L)
        findViewById<ContentVerticalGridView>(R.id.gridView).apply {
            verticalSpacing = this@CategoryActivity.dip(24)
            horizontalSpacing = this@CategoryActivity.dip(24)
            adapter = ItemBridgeAdapter(rowsAdapter)
            setFirstPosition(1)
        }
        addHeader()
        rxLifeScope.launch {
            RxHttp.postJson("/api/classification/list")
                    .toParser(object : BaseResultParser<List<Category>>() {})
                    .async(this)
                    .awaitResult { data ->
                        if (data.isNotEmpty()) {
                            // Starts at the first category. Each match overwrites it, so the last
                            // match in list order wins. This holds when the name and the id match
                            // different categories, or when several categories share a name.
                            var selectPosition = 0
                            data.forEachIndexed { index, category ->
                                if (categoryName?.isNotBlank() == true && categoryName == category.name) {
                                    selectPosition = index
                                }
                                if (categoryId != 0L && categoryId == category.id) selectPosition = index
                                addCategoryRow(category)
                            }
                            addFooter()
                            // The header holds row 0, so category index i sits at row i + 1. A
                            // match at index 2 selects row 3, and no match selects row 1.
                            findViewById<ContentVerticalGridView>(R.id.gridView).setSelectedPosition(++selectPosition)
                        } else {
                            Toast.makeText(this@CategoryActivity, "分类数据不见了...", Toast.LENGTH_SHORT).show()
                            finish()
                        }
                    }
                    .onFailure {
                        Toast.makeText(this@CategoryActivity, "数据异常..." + it.message, Toast.LENGTH_SHORT).show()
                        finish()
                    }
        }
    }

    private fun addFooter() {
        addItem(Footer())
    }

    private fun addHeader() {
        addItem(Header("全部分类"))
    }

    private fun addCategoryRow(dataBean: Category) {
        val listRowAdapter = ArrayObjectAdapter(CategoryGroupPresenter()).apply {
            addAll(0, dataBean.list)
        }
        // A category with a missing or blank name gets a row without a header item.
        addItem(dataBean.name?.takeIf { it.isNotBlank() }?.let { HeaderItem(it) }?.let {
            ListRow(it, listRowAdapter)
        } ?: ListRow(listRowAdapter))
    }

    private fun addItem(item: Any) {
        try {
            // An item is added only while the grid is not computing layout; otherwise it is
            // skipped. Any exception is printed rather than thrown.
            if (!findViewById<ContentVerticalGridView>(R.id.gridView).isComputingLayout) {
                rowsAdapter.add(item)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onInstallPermissionChecked() {

    }
}
