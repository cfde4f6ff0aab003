package app.ui.presenter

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
import com.melbedex.store.R
import com.melbedex.store.bean.ChartsDetailsEntity
import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.dip

class RankingItemPresenter : BaseCardPresenter() {
    override fun bindItem(viewHolder: Presenter.ViewHolder, item: Any) {
        // Items of any other type leave the recycled view as it was.
        if (item is ChartsDetailsEntity) {
            viewHolder.view.findViewById<TextView>(R.id.nameTv).text = item.showName

            // The icon and showPic requests share the withCrossFade(600) transition. Only the icon
            // gets the apply(...) options, with 4 passed for all four arguments of
            // GranularRoundedCorners and 80 by 45 passed to override.
            Glide.with(viewHolder.view)
                .load(item.appIcon)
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
                    )
                    .override(
                        viewHolder.view.context.dip(80),
                        viewHolder.view.context.dip(45)
                    )
                    .placeholder(com.zalberia.store.R.drawable.bg_shape_default))
                .into(viewHolder.view.findViewById<ImageView>(R.id.iv_type_one_poster))

            // Unlike the icon, the background picture gets no apply(...) options.
            Glide.with(viewHolder.view)
                .load(item.showPic)
                .transition(DrawableTransitionOptions.withCrossFade(600))
                .into(viewHolder.view.findViewById<ImageView>(R.id.iv_type_one_bgImg))
            viewHolder.view.findViewById<TextView>(R.id.descTv).text = item.detailsDescription
            // The range is inclusive, so 0 and 100 show a number, while -1 or 101 take the else
            // branch. The fake-bold flag is set only in this branch.
            if (item.sort in 0..100) {
                viewHolder.view.findViewById<TextView>(R.id.rankingTv).text = "${item.sort}"
                viewHolder.view.findViewById<TextView>(R.id.rankingTv).paint.setFakeBoldText(true)
            } else {
                viewHolder.view.findViewById<TextView>(R.id.rankingTv).backgroundDrawable = null
            }
        }
    }



    override fun initView(view: View) {
        super.initView(view)
    }

    override fun getLayoutResId(): Int {
        // Ids come from com.melbedex.store.R and the layout from com.zalberia.store.R. This layout
        // must still define every id bindItem looks up, or setting text on the null view throws.
        return com.zalberia.store.R.layout.item_ranking_item_new
    }

}
