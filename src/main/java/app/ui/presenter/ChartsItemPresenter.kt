/*
 * Binds one leaderboard row from a ChartsDetailsEntity: its name, a small rounded thumbnail, a
 * description, and a rank badge. The thumbnail is loaded from showPic, center-cropped and rounded
 * by 9 dp, at 76×43 dp. The badge comes from the item's sort value: positions 1 to 3 get their own
 * background drawable, and any other value clears it. There is no focus handling here, and items
 * of any other type are skipped.
 */
package app.ui.presenter

import android.widget.ImageView
import android.widget.TextView
import androidx.leanback.widget.Presenter
import app.leanback.presenter.BaseCardPresenter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.melbedex.store.R
import com.melbedex.store.bean.ChartsDetailsEntity
import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.dip
import org.jetbrains.anko.backgroundResource

/**
 *  explanation：排行榜 Presenter
 */
class ChartsItemPresenter : BaseCardPresenter() {

    override fun getLayoutResId(): Int = com.zalberia.store.R.layout.item_ranking_item

    override fun bindItem(viewHolder: Presenter.ViewHolder, item: Any) {
        // The cast check lets the same presenter receive untyped items; anything else leaves the
        // row's views as they were.
        if (item is ChartsDetailsEntity) {
            viewHolder.view.findViewById<TextView>(R.id.nameTv).text = item.showName
            Glide.with(viewHolder.view)
                .load(item.showPic.toString())
                .transition(DrawableTransitionOptions.withCrossFade(600))
                .apply(
                    RequestOptions().transform(
                        CenterCrop(),
                        GranularRoundedCorners(
                            viewHolder.view.context.dip(9).toFloat(),
                            viewHolder.view.context.dip(9).toFloat(),
                            viewHolder.view.context.dip(9).toFloat(),
                            viewHolder.view.context.dip(9).toFloat()
                        )
                    ).override(viewHolder.view.context.dip(76), viewHolder.view.context.dip(43))
                        .placeholder(com.zalberia.store.R.drawable.bg_shape_default)
                ).into(viewHolder.view.findViewById<ImageView>(R.id.iv_type_one_poster))
            viewHolder.view.findViewById<TextView>(R.id.descTv).text = item.detailsDescription
            // sort decides the badge: 1, 2 and 3 pick icon_rank_01 to icon_rank_03, while 0,
            // negative values or 4 and up fall to the else branch.
            when (item.sort) {
                1 -> viewHolder.view.findViewById<TextView>(R.id.rankingTv).backgroundResource = com.zalberia.store.R.drawable.icon_rank_01
                2 -> viewHolder.view.findViewById<TextView>(R.id.rankingTv).backgroundResource = com.zalberia.store.R.drawable.icon_rank_02
                3 -> viewHolder.view.findViewById<TextView>(R.id.rankingTv).backgroundResource = com.zalberia.store.R.drawable.icon_rank_03
                else -> {
                    // Clearing the background stops a row that once showed a top-three item from
                    // keeping its medal drawable when it is bound to a lower-ranked item.
                    viewHolder.view.findViewById<TextView>(R.id.rankingTv).backgroundDrawable = null
                }
            }
        }
    }
}
