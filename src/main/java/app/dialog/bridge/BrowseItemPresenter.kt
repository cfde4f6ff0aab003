package app.dialog.bridge

import android.view.View
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.leanback.widget.ObjectAdapter

/**
 * ItemBridgeAdapter whose item views report clicks and long clicks, with the item they show at
 * that moment, to the handlers that clickHandler and longClickHandler return.
 */
open class BrowseItemPresenter(adapter: ObjectAdapter) : ItemBridgeAdapter(adapter) {

    fun interface ClickHandler {
        fun onClick(view: View?, holder: ItemBridgeAdapter.ViewHolder?, item: Any?)
    }

    fun interface LongClickHandler {
        /**
         * Returns true when the long click is consumed.
         */
        fun onLongClick(view: View?, holder: ItemBridgeAdapter.ViewHolder?, item: Any?): Boolean
    }

    /**
     * The default does nothing.
     */
    open fun clickHandler(): ClickHandler = ClickHandler { _, _, _ -> }

    /**
     * The default consumes nothing.
     */
    open fun longClickHandler(): LongClickHandler = LongClickHandler { _, _, _ -> false }

    override fun onCreate(viewHolder: ItemBridgeAdapter.ViewHolder) {
        super.onCreate(viewHolder)
        val click = clickHandler()
        val longClick = longClickHandler()
        viewHolder.itemView.setOnClickListener { v ->
            click.onClick(v, viewHolder, viewHolder.item)
        }
        viewHolder.itemView.setOnLongClickListener { v ->
            longClick.onLongClick(v, viewHolder, viewHolder.item)
        }
    }
}
