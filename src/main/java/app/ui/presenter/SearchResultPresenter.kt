/*
 * Binds a search result into a text row: a title and a coloured bullet whose colour depends on the
 * result's sort rank.
 */
package app.ui.presenter

import android.view.View
import android.widget.TextView
import androidx.leanback.widget.Presenter
import app.leanback.presenter.BaseCardPresenter
import com.melbedex.store.R
import com.melbedex.store.bean.SearchAppDetails
import org.jetbrains.anko.textColorResource

class SearchResultPresenter : BaseCardPresenter() {
    override fun initView(view: View) {
        super.initView(view)
    }

    override fun getLayoutResId(): Int {
        return com.zalberia.store.R.layout.hot_app_item
    }


    override fun bindItem(viewHolder: Presenter.ViewHolder, item: Any) {
        when (item) {
            is SearchAppDetails -> {
                viewHolder.view.tag = item
                // Uses appName unless it is null or blank, otherwise movieName. For an appName of
                // " ", the title shows movieName.
                viewHolder.view.findViewById<TextView>(R.id.title).text =
                    item.appName?.ifBlank { null } ?: item.movieName
                viewHolder.view.findViewById<TextView>(R.id.title_point).text = "●"
                // Ranks 1 to 3 get a red bullet; every other sort value, including 0 and
                // negatives, gets orange.
                if (item.sort in 1..3) {
                    viewHolder.view.findViewById<TextView>(R.id.title_point).textColorResource = android.R.color.holo_red_light
                } else {
                    viewHolder.view.findViewById<TextView>(R.id.title_point).textColorResource = android.R.color.holo_orange_light
                }
            }
        }
    }

}
