package app.leanback.presenter

import androidx.leanback.widget.BaseOnItemViewClickedListener
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.RowPresenter

/**
 * ListRowPresenter for the rows of a page that is not inside a RowsFragment: the row presenter
 * itself hands item clicks to the handler given with setItemClickHandler.
 */
open class BaseRowPresenter : ListRowPresenter() {

    private var itemClickHandler: ((Presenter.ViewHolder, Any?, RowPresenter.ViewHolder?, Any?) -> Unit)? = null

    /**
     * Handler for clicks on the row's items: the item's view holder, the item, the row's view
     * holder and the row. It applies to rows bound from now on.
     */
    fun setItemClickHandler(handler: (Presenter.ViewHolder, Any?, RowPresenter.ViewHolder?, Any?) -> Unit) {
        itemClickHandler = handler
    }

    /**
     * The listener goes on the row's view holder before its items are bound, because the items
     * take a click listener only when the row has one.
     */
    override fun onBindRowViewHolder(holder: RowPresenter.ViewHolder, item: Any?) {
        val handler = itemClickHandler
        if (handler != null) {
            holder.setOnItemViewClickedListener(
                BaseOnItemViewClickedListener<Any> { itemViewHolder, clicked, rowViewHolder, row ->
                    handler(itemViewHolder, clicked, rowViewHolder, row)
                })
        }
        super.onBindRowViewHolder(holder, item)
    }
}
