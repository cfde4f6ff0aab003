/*
 * Binds a SpecialDetailVo section into a titled card with a two-row horizontal grid that shows the
 * section's apps four at a time. The current page is stored in the item's own index field, so it
 * survives rebinding. The replace button advances the index and posts an EventBus event, and the
 * next bindItem clamps the index and shows that page. The download-all button long-clicks each
 * child the grid currently holds.
 */
package app.ui.presenter

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.BaseGridView
import androidx.leanback.widget.HorizontalGridView
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.leanback.widget.Presenter
import app.leanback.presenter.BaseCardPresenter
import com.melbedex.store.R
import com.melbedex.store.bean.special.SpecialDetailDataVo
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.dip

class SpecialDetailPresenter : BaseCardPresenter() {

    override fun getLayoutResId(): Int
        = com.zalberia.store.R.layout.activity_special_zjbb_detail_item

    /**
     * Listeners are attached once per view and look up the item through the tag at click time, so
     * they act on the section bound to that view most recently.
     */
    override fun initView(view: View) {
        super.initView(view)
        view.findViewById<TextView>(R.id.allDownloadTv).setOnClickListener {
            onDownloadAllClick(view, it)
        }
        view.findViewById<TextView>(R.id.replaceTv).setOnClickListener {
            onReplaceClick(view, it)
        }
    }

    @SuppressLint("RestrictedApi")
    override fun bindItem(viewHolder: Presenter.ViewHolder, item: Any) {

        // Items of other types leave the card and its tag unchanged.
        if (item is SpecialDetailDataVo.SpecialDetailVo) {
            viewHolder.view.tag = item
            viewHolder.view.findViewById<TextView>(R.id.titleTv).text = item.typeName

            // A new adapter and bridge are built on every bind, so a reused card never carries
            // over the previous section's grid contents.
            val arrayObjectAdapter = ArrayObjectAdapter(AppItemPresenter())
            val itemBridgeAdapter = ItemBridgeAdapter(arrayObjectAdapter)
            // With two rows, a page of four apps fills a 2x2 block.
            viewHolder.view.findViewById<HorizontalGridView>(R.id.horizontalGv).setNumRows(2)

            viewHolder.view.findViewById<HorizontalGridView>(R.id.horizontalGv)
                .setItemSpacing(viewHolder.view.context.dip(5))
            viewHolder.view.findViewById<HorizontalGridView>(R.id.horizontalGv)
                .adapter = itemBridgeAdapter
            viewHolder.view.findViewById<HorizontalGridView>(R.id.horizontalGv)
                .overScrollMode = View.OVER_SCROLL_NEVER
            viewHolder.view.findViewById<HorizontalGridView>(R.id.horizontalGv)
                .focusScrollStrategy = BaseGridView.FOCUS_SCROLL_ITEM

            arrayObjectAdapter.clear()
            // Pages of four apps; start over at the first page once past the end
            if (item.index == null || item.index!! * 4 >= item.data.size) {
                // With 10 apps, index 3 gives 12 >= 10 and resets to 0, while index 2 gives 8 < 10
                // and is kept. An empty list also lands on index 0.
                item.index = 0
            }

            // The end bound is clamped to the list size. With 10 apps, index 1 shows apps 4 until
            // 8 and index 2 shows 8 until 10, two apps. An empty list gives subList(0, 0), an
            // empty page.
            arrayObjectAdapter.addAll(0,
                item.data.subList(item.index!! * 4,
                    if ((item.index!! + 1) * 4 >= item.data.size) item.data.size else (item.index!! + 1) * 4))
        }
    }

    private fun onReplaceClick(view: View, clickedView: View) {
        val item = view.tag as SpecialDetailDataVo.SpecialDetailVo

        // The index is not bounded here, and the wrap back to the first page happens in bindItem.
        // This line throws if index is still null, which is only possible if the item was never
        // bound.
        item.index = item.index!! + 1

        // Ask the screen to rebind so the next page is shown
        EventBus.getDefault().post(222)
    }

    private fun onDownloadAllClick(view: View, clickedView: View) {
        val item = view.tag as SpecialDetailDataVo.SpecialDetailVo
        // Only the grid's current child views are used, not the entries of item.data.
        val gvLayout = view.findViewById<ViewGroup>(R.id.horizontalGv)

        // When the grid has no children the range 0..-1 is empty and nothing happens. Otherwise,
        // what a long click does is up to each item view's own handler.
        for (i in 0..gvLayout.childCount - 1) {
            val child = gvLayout.getChildAt(i)
            child.performLongClick()
        }
    }
}
