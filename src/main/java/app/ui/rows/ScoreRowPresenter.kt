/*
 * Sets up a horizontal row for score, category and app items. Focused items zoom slightly without
 * dimming the rest, the grid scrolls item by item, and the header title is restyled.
 * super.initializeRowViewHolder runs first, because the steps after it use the grid, bridge
 * adapter and header view that it builds. Item clicks are routed to handleClick through the
 * handler registered with BaseRowPresenter.
 */
package app.ui.rows

import android.annotation.SuppressLint
import android.widget.TextView
import androidx.leanback.widget.BaseGridView
import androidx.leanback.widget.FocusHighlight
import androidx.leanback.widget.FocusHighlightHelper
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.RowPresenter
import org.jetbrains.anko.dip
import app.leanback.presenter.BaseRowPresenter
import com.zalberia.store.R
import com.melbedex.store.bean.AppDetails
import com.melbedex.store.bean.CategoryGroup
import com.melbedex.store.bean.Score

class ScoreRowPresenter : BaseRowPresenter() {

    companion object {
        private fun handleClick(itemViewHolder: Presenter.ViewHolder, item: Any?, holder: RowPresenter.ViewHolder?, rowItem: Any?) {
            when(item){
                is Score->{

                }
                is CategoryGroup->{

                }
                is AppDetails->{

                }
            }
        }
    }

    @SuppressLint("RestrictedApi")
    override fun initializeRowViewHolder(holder: RowPresenter.ViewHolder) {
        super.initializeRowViewHolder(holder)
        (holder as ListRowPresenter.ViewHolder).apply {
            // Unfocused items are not dimmed.
            FocusHighlightHelper.setupBrowseItemFocusHighlight(holder.bridgeAdapter, FocusHighlight.ZOOM_FACTOR_XSMALL, false)
            // Item spacing is 24 dp in pixels, for example 36 px at density 1.5.
            gridView.setHorizontalSpacing(holder.gridView.context.dip(24f))
            // FOCUS_SCROLL_ITEM moves the row only as far as needed to show the newly focused
            // item.
            gridView.focusScrollStrategy = BaseGridView.FOCUS_SCROLL_ITEM

            val title = headerViewHolder.view.findViewById<TextView>(R.id.row_header)
            title.textSize = title.context.dip(12f).toFloat()
            title.setTextColor(title.context.resources.getColor(R.color.colorWhite))
        }
        // Each click passes its item view holder, item, row holder and row item straight to
        // handleClick.
        setItemClickHandler { itemViewHolder, item, holder, rowItem ->
            handleClick(itemViewHolder, item, holder, rowItem)
        }
    }

}
