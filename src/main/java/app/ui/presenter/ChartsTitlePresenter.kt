/*
 * Shows a chart's name as a title card. bindItem casts the root view to TextView, so the title
 * layout's root must be a TextView, and items that are not ChartsEntity are left unbound.
 */
package app.ui.presenter

import android.widget.TextView
import androidx.leanback.widget.Presenter
import app.leanback.presenter.BaseCardPresenter
import com.zalberia.store.R
import com.melbedex.store.bean.ChartsEntity

class ChartsTitlePresenter : BaseCardPresenter() {
    override fun getLayoutResId(): Int {
        return R.layout.item_ranking_title
    }

    override fun bindItem(viewHolder: Presenter.ViewHolder, item: Any) {
        if (item is ChartsEntity) {
            (viewHolder.view as TextView).text = item.chartsName
        }
    }
}
