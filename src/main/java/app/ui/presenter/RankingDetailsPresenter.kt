package app.ui.presenter

import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.leanback.widget.Presenter
import app.leanback.presenter.BaseCardPresenter
import app.request.b_2
import b.a.a.m.m.d.l_2
import b.a.a.m.m.d.t
import b.a.a.m.m.f.c_2
import b.a.a.q.h_2
import com.iarcuschin.simpleratingbar.SimpleRatingBar
import com.melbedex.store.R
import com.melbedex.store.bean.ChartsDetailsEntity
import com.melbedex.store.widgets.RotateTextView
import j.e.a.f0

/**
 *  explanation：排行榜 Details Presenter
 */
class RankingDetailsPresenter : BaseCardPresenter() {

    override val layoutResId: Int
        get() = com.zalberia.store.R.layout.item_ranking_item_details

    /**
     * Items that are not ChartsDetailsEntity leave the view as it was, so a reused row keeps its
     * previous content.
     */
    override fun bindItem(viewHolder: Presenter.ViewHolder, item: Any) {
        if (item is ChartsDetailsEntity) {
            viewHolder.view.findViewById<TextView>(R.id.nameTv).text = item.showName
            b_2.F(viewHolder.view)
                .r(item.appIcon.toString())
                .N1(c_2.n(600))
                .b(
                    h_2().V0(
                        l_2(),
                        t(
                            f0.h(viewHolder.view.context, 4).toFloat(),
                            f0.h(viewHolder.view.context, 4).toFloat(),
                            f0.h(viewHolder.view.context, 4).toFloat(),
                            f0.h(viewHolder.view.context, 4).toFloat()
                        )
                    ).C0(f0.h(viewHolder.view.context, 80), f0.h(viewHolder.view.context, 45))
                        .D0(com.zalberia.store.R.drawable.bg_shape_default)
                ).r1(viewHolder.view.findViewById<ImageView>(R.id.iv_type_one_poster))

            viewHolder.view.findViewById<TextView>(R.id.descTv).text = item.detailsDescription
            viewHolder.view.findViewById<SimpleRatingBar>(R.id.ratingBar).rating = item.score
            // Cleared before the rank branch so no earlier text stays on a reused row, whatever
            // sort holds.
            viewHolder.view.findViewById<TextView>(R.id.rankingTv).text = ""
            // Ranks 1 to 3 are drawn bold at 30f. Every other rank, including 0 and negatives, is
            // drawn at 24f in the default typeface.
            if (item.sort in 1..3) {
                viewHolder.view.findViewById<TextView>(R.id.rankingTv).text =
                    item.sort.toString()
                viewHolder.view.findViewById<TextView>(R.id.rankingTv).paint.isFakeBoldText = true
                viewHolder.view.findViewById<TextView>(R.id.rankingTv).textSize = 30f
            } else {
                // A reused view may still carry top-three styling, so typeface, bold and size are
                // all set again here.
                viewHolder.view.findViewById<TextView>(R.id.rankingTv).typeface = Typeface.DEFAULT
                viewHolder.view.findViewById<TextView>(R.id.rankingTv).paint.isFakeBoldText = false
                viewHolder.view.findViewById<TextView>(R.id.rankingTv).text =
                    item.sort.toString()
                viewHolder.view.findViewById<TextView>(R.id.rankingTv).textSize = 24f
                viewHolder.view.findViewById<RotateTextView>(R.id.topimg).visibility = View.GONE
            }
            // A blank cornerMark (empty or only whitespace) hides the badge. Both branches set
            // visibility, so a badge from an earlier item never stays on a reused view.
            if (!item.cornerMark.isBlank()){
                viewHolder.view.findViewById<RotateTextView>(R.id.topimg).visibility = View.VISIBLE
                viewHolder.view.findViewById<RotateTextView>(R.id.topimg).text = item.cornerMark
            }else{
                viewHolder.view.findViewById<RotateTextView>(R.id.topimg).visibility = View.GONE
            }

        }
    }
}
