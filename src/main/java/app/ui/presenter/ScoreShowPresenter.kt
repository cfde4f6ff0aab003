/*
 * Shows a ScoreShow as a card: the score as text, the same score as stars on a SimpleRatingBar,
 * and a caption with the participant count.
 */
package app.ui.presenter

import android.widget.TextView
import androidx.leanback.widget.Presenter
import app.leanback.presenter.BaseCardPresenter
import com.iarcuschin.simpleratingbar.SimpleRatingBar
import com.melbedex.store.R
import com.melbedex.store.bean.ScoreShow

class ScoreShowPresenter : BaseCardPresenter() {
    override fun getLayoutResId(): Int {
        return com.zalberia.store.R.layout.item_score_show
    }

    override fun bindItem(viewHolder: Presenter.ViewHolder, item: Any) {
        if (item is ScoreShow) {
            viewHolder.view.findViewById<TextView>(R.id.titleTv).text = item.score
            val ratingBar = viewHolder.view.findViewById<SimpleRatingBar>(R.id.ratingBar)
            // item.score is a String, and String.toFloat throws NumberFormatException unless it
            // parses as a number, so the score must be numeric text such as "4.5".
            ratingBar.rating = item.score.toFloat()
            viewHolder.view.findViewById<TextView>(R.id.descTv).text = "参与人数：${item.num}"
        }
    }
}
