/*
 * Makes a horizontal row whose focused items can draw outside the row's bounds. Clipping is turned
 * off when the row view is created, through isClippingChildren, and again during initialization on
 * the grid, the row view and that view's parent. No click handler is registered, so this presenter
 * alone opens nothing.
 */
package app.ui.rows

import android.annotation.SuppressLint
import android.view.ViewGroup
import android.widget.TextView
import androidx.leanback.widget.FocusHighlight
import androidx.leanback.widget.FocusHighlightHelper
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.RowPresenter
import org.jetbrains.anko.dip
import app.leanback.presenter.BaseRowPresenter
import com.zalberia.store.R

class ClippingRowPresenter : BaseRowPresenter() {

    /**
     * ListRowPresenter reads this when it creates the row view, so returning false stops the grid
     * from clipping its children.
     */
    override fun isClippingChildren(): Boolean {
        return false
    }

    @SuppressLint("RestrictedApi")
    override fun initializeRowViewHolder(holder: RowPresenter.ViewHolder) {
        super.initializeRowViewHolder(holder)
        (holder as ListRowPresenter.ViewHolder).apply {
            // The focused item zooms slightly without dimming the others. The zoomed item relies
            // on the clipping being off to draw beyond its cell.
            FocusHighlightHelper.setupBrowseItemFocusHighlight(holder.bridgeAdapter, FocusHighlight.ZOOM_FACTOR_XSMALL, false)
            gridView.setHorizontalSpacing(gridView.context.dip(24f))
            gridView.setClipChildren(false)
            gridView.setClipToPadding(false)
            // The is-check also rejects a null parent, so a row view not yet attached to a parent
            // simply skips the parent step.
            if (holder.view is ViewGroup) {
                val view = holder.view as ViewGroup
                view.setClipChildren(false)
                view.setClipToPadding(false)
                val viewParent = view.parent
                if (viewParent is ViewGroup) {
                    viewParent.setClipChildren(false)
                    viewParent.setClipToPadding(false)
                }
            }
            val title = headerViewHolder.view.findViewById<TextView>(R.id.row_header)
            title.textSize = title.context.dip(12f).toFloat()
            title.setTextColor(title.context.resources.getColor(R.color.colorWhite))
        }

    }

}
