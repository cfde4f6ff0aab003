/*
 * Binds the detailed leaderboard row: name, a 4 dp-rounded app icon at 80×45 dp, description, star
 * rating, rank number, and an optional corner label. The rank number is styled by position, with
 * the top three bold and larger and the rest plain and smaller. The corner label's visibility is
 * decided last, from cornerMark alone. Only ChartsDetailsEntity items are bound, and there is no
 * focus listener.
 */
package app.ui.presenter

import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.leanback.widget.Presenter
import app.leanback.presenter.BaseCardPresenter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.iarcuschin.simpleratingbar.SimpleRatingBar
import com.melbedex.store.R
import com.melbedex.store.bean.ChartsDetailsEntity
import com.melbedex.store.widgets.RotateTextView
import org.jetbrains.anko.dip

/**
 *  explanation：排行榜 Details Presenter
 */
class RankingDetailsPresenter : BaseCardPresenter() {

    override fun getLayoutResId(): Int
        = com.zalberia.store.R.layout.item_ranking_item_details

    override fun bindItem(viewHolder: Presenter.ViewHolder, item: Any) {
        if (item is ChartsDetailsEntity) {
            viewHolder.view.findViewById<TextView>(R.id.nameTv).text = item.showName
            Glide.with(viewHolder.view)
                .load(item.appIcon.toString())
                .transition(DrawableTransitionOptions.withCrossFade(600))
                .apply(
                    RequestOptions().transform(
                        CenterCrop(),
                        GranularRoundedCorners(
                            viewHolder.view.context.dip(4).toFloat(),
                            viewHolder.view.context.dip(4).toFloat(),
                            viewHolder.view.context.dip(4).toFloat(),
                            viewHolder.view.context.dip(4).toFloat()
                        )
                    ).override(viewHolder.view.context.dip(80), viewHolder.view.context.dip(45))
                        .placeholder(com.zalberia.store.R.drawable.bg_shape_default)
                ).into(viewHolder.view.findViewById<ImageView>(R.id.iv_type_one_poster))

            viewHolder.view.findViewById<TextView>(R.id.descTv).text = item.detailsDescription
            // score feeds the rating bar straight through; any limit on the number of stars is
            // left to SimpleRatingBar.
            viewHolder.view.findViewById<SimpleRatingBar>(R.id.ratingBar).rating = item.score
            // The rank text is first cleared, then refilled by whichever branch below runs.
            viewHolder.view.findViewById<TextView>(R.id.rankingTv).text = ""
            // For sort 2, the text becomes "2", fake-bold and 30 sp, since the TextView's float
            // textSize setter uses sp. For sort 7, the typeface is reset, bold is turned off, and
            // the text is shown at 24 sp.
            if (item.sort in 1..3) {
                viewHolder.view.findViewById<TextView>(R.id.rankingTv).text =
                    item.sort.toString()
                viewHolder.view.findViewById<TextView>(R.id.rankingTv).paint.isFakeBoldText = true
                viewHolder.view.findViewById<TextView>(R.id.rankingTv).textSize = 30f
            } else {
                viewHolder.view.findViewById<TextView>(R.id.rankingTv).typeface = Typeface.DEFAULT
                viewHolder.view.findViewById<TextView>(R.id.rankingTv).paint.isFakeBoldText = false
                viewHolder.view.findViewById<TextView>(R.id.rankingTv).text =
                    item.sort.toString()
                viewHolder.view.findViewById<TextView>(R.id.rankingTv).textSize = 24f
                // Whatever this branch sets, the cornerMark check below decides topimg's
                // visibility in the end, for top-three and lower ranks alike.
                viewHolder.view.findViewById<RotateTextView>(R.id.topimg).visibility = View.GONE
            }
            // isBlank also counts whitespace-only marks such as "  " as empty, so those hide the
            // rotated label rather than showing blank text.
            if (!item.cornerMark.isBlank()){
                viewHolder.view.findViewById<RotateTextView>(R.id.topimg).visibility = View.VISIBLE
                viewHolder.view.findViewById<RotateTextView>(R.id.topimg).text = item.cornerMark
            }else{
                viewHolder.view.findViewById<RotateTextView>(R.id.topimg).visibility = View.GONE
            }

        }
    }
}
