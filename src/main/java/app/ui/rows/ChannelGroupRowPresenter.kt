/*
 * Lays out a horizontal row for channel groups, with wider spacing than the other rows, slight
 * zoom on focus and a fixed item alignment offset. A click on an item opens a screen chosen first
 * by the item's class and, for ChannelGroupDetails, by its numeric type. The click dispatch is the
 * same as in CategoryRowPresenter. Setup order matters: super.initializeRowViewHolder builds the
 * grid, bridge adapter and header that the later steps change. The facet is then registered on the
 * presenter and the click handler is installed.
 */
package app.ui.rows

import android.annotation.SuppressLint
import android.content.Intent
import android.widget.TextView
import android.widget.Toast
import androidx.leanback.widget.BaseGridView
import androidx.leanback.widget.FocusHighlight
import androidx.leanback.widget.FocusHighlightHelper
import androidx.leanback.widget.ItemAlignmentFacet
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.RowPresenter
import org.jetbrains.anko.dip
import app.leanback.presenter.BaseRowPresenter
import com.zalberia.store.R
import com.melbedex.store.activity.AdvertActivity
import com.melbedex.store.activity.CategoryActivity
import com.melbedex.store.activity.CategoryDetailActivity
import com.melbedex.store.activity.DetailsNewActivity
import com.melbedex.store.activity.SpecialDetailActivity
import com.melbedex.store.activity.SpecialListActivity
import com.melbedex.store.bean.AppDetails
import com.melbedex.store.bean.CategoryGroup
import com.melbedex.store.bean.ChannelGroupDetails
import org.jetbrains.anko.startActivity

/**
 * 频道组
 */
class ChannelGroupRowPresenter : BaseRowPresenter() {

    companion object {
        /**
         * Only ChannelGroupDetails, CategoryGroup and AppDetails items lead anywhere. A click on
         * null or on any other item type matches no branch and does nothing.
         */
        private fun handleClick(itemViewHolder: Presenter.ViewHolder, item: Any?, holder: RowPresenter.ViewHolder?, rowItem: Any?) {
            when(item){
                is ChannelGroupDetails->{
                    val data = item
                    // Each known type sends typeId as "id" to its own screen; type 1 also sends
                    // showName as "name". For example, type 2 with typeId 7 starts
                    // CategoryActivity with id 7, while type 9 only shows a short toast.
                    when(data.type){
                        0L ->{
                            itemViewHolder.view.context.startActivity(Intent(itemViewHolder.view.context, DetailsNewActivity::class.java).apply {
                                putExtra("id", data.typeId)
                            })
                        }
                        1L ->{
                            itemViewHolder.view.context.startActivity(Intent(itemViewHolder.view.context, CategoryDetailActivity::class.java).apply {
                                putExtra("id", data.typeId)
                                putExtra("name", data.showName)
                            })
                        }
                        2L -> {
                            itemViewHolder.view.context.startActivity(Intent(itemViewHolder.view.context, CategoryActivity::class.java).apply {
                                putExtra("id", data.typeId)
                            })
                        }
                        3L ->{
                            // Types 3 and 4 go through startActivity with key/value pairs instead of a
                            // direct Intent. Type 4 passes no arguments.
                            itemViewHolder.view.context?.let {
                                it.startActivity<SpecialDetailActivity>("id" to data.typeId)
                            }
                        }
                        4L ->{
                            itemViewHolder.view.context?.let {
                                it.startActivity<SpecialListActivity>()
                            }
                        }
                        5L ->{
                            // Type 5 hands the context and typeId to AdvertActivity.start instead
                            // of building an Intent here.
                            AdvertActivity.start(itemViewHolder.view.context,data.typeId)
                        }
                        else -> Toast.makeText(itemViewHolder.view.context,"参数异常请重试", Toast.LENGTH_SHORT).show()
                    }
                }
                is CategoryGroup->{
                    // A CategoryGroup opens CategoryDetailActivity with its own id and name, the
                    // same screen that ChannelGroupDetails type 1 reaches.
                    itemViewHolder.view.context.startActivity(Intent(itemViewHolder.view.context, CategoryDetailActivity::class.java).apply {
                        putExtra("id", item.id)
                        putExtra("name", item.name)
                    })
                }
                is AppDetails->{
                    // An AppDetails item opens DetailsNewActivity with its own id, the same screen
                    // that type 0 reaches through typeId.
                    itemViewHolder.view.context.startActivity(Intent(itemViewHolder.view.context, DetailsNewActivity::class.java).apply {
                        putExtra("id", item.id)
                    })
                }
            }
        }
    }

    @SuppressLint("RestrictedApi")
    override fun initializeRowViewHolder(holder: RowPresenter.ViewHolder) {
        super.initializeRowViewHolder(holder)
        (holder as ListRowPresenter.ViewHolder).apply {

            // Both spacings are 26 dp converted to pixels, for example 52 px at density 2.0,
            // against 24 dp in the other row presenters here.
            gridView.setHorizontalSpacing(holder.gridView.context.dip(26f))
            gridView.setVerticalSpacing(holder.gridView.context.dip(26f))
            // With FOCUS_SCROLL_ITEM, the grid scrolls only enough to make the newly focused item
            // fully visible.
            gridView.focusScrollStrategy = BaseGridView.FOCUS_SCROLL_ITEM
            // false turns off dimming of unfocused items.
            FocusHighlightHelper.setupBrowseItemFocusHighlight(holder.bridgeAdapter, FocusHighlight.ZOOM_FACTOR_XSMALL, false)
            val title = headerViewHolder.view.findViewById<TextView>(R.id.row_header)
            title.textSize = title.context.dip(12f).toFloat()
            title.setTextColor(title.context.resources.getColor(R.color.colorWhite))
        }
        //视图滚动到居左边位置
        val itemAlignmentFacet = ItemAlignmentFacet()
        val itemAlignmentDef = ItemAlignmentFacet.ItemAlignmentDef().apply {
            // The offset is a raw 480 pixels and is not passed through dip, unlike the dip(240) in
            // AlbumRowPresenter. Its on-screen distance therefore shrinks as screen density grows.
            // Percent 0 measures it from the item's start edge.
            itemAlignmentOffset = 480;//偏移位置
            itemAlignmentOffsetPercent = 0f;//使用比例
        }
        itemAlignmentFacet.setAlignmentDefs(arrayOf(itemAlignmentDef))
        // The facet is stored under its class key, so repeated setup replaces the earlier facet
        // instead of adding another one.
        setFacet(ItemAlignmentFacet::class.java, itemAlignmentFacet);

        // Clicks are handed straight to handleClick with the same four arguments.
        setItemClickHandler { itemViewHolder, item, holder, rowItem ->
            handleClick(itemViewHolder, item, holder, rowItem)
        }
    }

}
