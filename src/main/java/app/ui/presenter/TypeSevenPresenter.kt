package app.ui.presenter

import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.leanback.widget.Presenter
import com.melbedex.store.bean.TypeSeven

/**
 * Presenter for TypeSeven items. Its widget beans carry no fields to show and no page creates
 * TypeSeven items, so the view is an empty horizontal container holding the item as its tag.
 */
class TypeSevenPresenter : Presenter() {

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val container = LinearLayout(parent.context)
        container.orientation = LinearLayout.HORIZONTAL
        return ViewHolder(container)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, item: Any?) {
        viewHolder.view.tag = item as? TypeSeven
    }

    override fun onUnbindViewHolder(viewHolder: ViewHolder) {
        viewHolder.view.tag = null
    }
}
