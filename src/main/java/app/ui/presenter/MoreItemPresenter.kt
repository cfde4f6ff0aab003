/*
 * Shows the fixed label "查看更多" on every card, whatever the bound item is. No listeners are set
 * here.
 */
package app.ui.presenter

import androidx.leanback.widget.Presenter
import app.leanback.presenter.BaseCardPresenter
import com.zalberia.store.R
import kotlinx.android.synthetic.main.item_more_new.view.*

class MoreItemPresenter : BaseCardPresenter() {

    // The item is never read, so any value produces the same card.
    override fun bindItem(viewHolder: Presenter.ViewHolder, item: Any) {
        viewHolder.view.moreTv.text = "查看更多"
    }

    override fun getLayoutResId(): Int = R.layout.item_more_new
}
