/*
 * Makes leanback's vertical grid build each grid holder around a ContentVerticalGridView created
 * from the parent's context.
 */
package app.ui.presenter

import android.view.ViewGroup
import androidx.leanback.widget.VerticalGridPresenter
import com.melbedex.store.widgets.ContentVerticalGridView

class ContentGridPresenter : VerticalGridPresenter() {
    override fun createGridViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(ContentVerticalGridView(parent.context))
    }
}
