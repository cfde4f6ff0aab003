/*
 * Sets up a horizontal leanback row whose clicked item opens AlbumActivity.
 * initializeRowViewHolder first lets the base presenter build the row. It then widens the item
 * spacing, changes how the grid scrolls to a focused item, and restyles the header title. Last, it
 * registers an item alignment facet and routes clicks to handleClick.
 */
package app.ui.rows

import android.annotation.SuppressLint
import android.app.Activity
import android.widget.TextView
import androidx.leanback.widget.BaseGridView
import androidx.leanback.widget.ItemAlignmentFacet
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.RowPresenter
import androidx.leanback.widget.ShadowOverlayHelper
import app.leanback.presenter.BaseRowPresenter
import com.zalberia.store.R
import com.melbedex.store.activity.AlbumActivity
import org.jetbrains.anko.dip

/**
 * 合集
 */
class AlbumRowPresenter : BaseRowPresenter() {

    companion object {
        /**
         * The item view's context must be an Activity, or the cast throws. The view's tag must
         * already hold an ArrayList of strings. The clicked item is passed as its toString(), so a
         * null item arrives as the text "null".
         */
        private fun handleClick(itemViewHolder: Presenter.ViewHolder, item: Any?, holder: RowPresenter.ViewHolder?, rowItem: Any?) {
            AlbumActivity.start((itemViewHolder.view.context as Activity),itemViewHolder.view.tag as ArrayList<String>,item.toString())
        }
    }


    override fun createShadowOverlayOptions(): ShadowOverlayHelper.Options {
        return super.createShadowOverlayOptions()
    }

    @SuppressLint("RestrictedApi")
    override fun initializeRowViewHolder(holder: RowPresenter.ViewHolder) {
        super.initializeRowViewHolder(holder)

        (holder as ListRowPresenter.ViewHolder).apply {
            gridView.setHorizontalSpacing(gridView.context.dip(24f))
            // FOCUS_SCROLL_ITEM scrolls only as far as needed to bring the focused item into view,
            // instead of keeping it pinned at the alignment position.
            gridView.focusScrollStrategy = BaseGridView.FOCUS_SCROLL_ITEM
            val title = headerViewHolder.view.findViewById<TextView>(R.id.row_header)
            title.textSize = title.context.dip(12f).toFloat()
            title.setTextColor(title.context.resources.getColor(R.color.colorWhite))
       }

        //视图滚动到居左边位置
        val itemAlignmentFacet = ItemAlignmentFacet()
        // With percent 0 the alignment counts from the item's left edge, so only the dip(240)
        // offset decides where a focused item stops.
        val itemAlignmentDef = ItemAlignmentFacet.ItemAlignmentDef().apply {
            setItemAlignmentOffset(holder.view.context.dip(240));//偏移位置
            setItemAlignmentOffsetPercent(0f);//使用比例
        }
        itemAlignmentFacet.setAlignmentDefs(arrayOf(itemAlignmentDef))
        // setFacet stores the facet under the ItemAlignmentFacet class key, so each call to
        // initializeRowViewHolder replaces the stored facet with a new, equal one.
        setFacet(ItemAlignmentFacet::class.java, itemAlignmentFacet);

        setItemClickHandler { itemViewHolder, item, holder, rowItem ->
            handleClick(itemViewHolder, item, holder, rowItem)
        }
    }

}
