/*
 * Supplies the item_score layout as a static card; bindItem binds no data to it.
 */
package app.ui.presenter

import androidx.leanback.widget.Presenter
import app.leanback.presenter.BaseCardPresenter
import com.zalberia.store.R

class ScorePresenter : BaseCardPresenter() {
    override fun getLayoutResId(): Int {
        return R.layout.item_score
    }

    override fun bindItem(viewHolder: Presenter.ViewHolder, item: Any) {

    }
}
