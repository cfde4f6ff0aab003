/*
 * Binds ChannelGroupDetails items as ranking banners by loading their showIcon with Glide into the
 * RoundImageView of item_type_ranking_layout.
 */
package app.ui.presenter

import android.view.View
import app.leanback.presenter.BaseCardPresenter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.melbedex.store.R
import com.melbedex.store.bean.ChannelGroupDetails
import com.melbedex.store.widgets.RoundImageView
import org.jetbrains.anko.dip

class RankingPresenter : BaseCardPresenter() {

    override fun bindItem(viewHolder: ViewHolder, item: Any) {
        // The unchecked cast throws ClassCastException if the adapter supplies any other type.
        var rankingDetails = item as ChannelGroupDetails
        // showIcon is loaded through its string form. The request center-crops to a 900 by 200 dp
        // override, shows bg_shape_default until loading ends and fades in over 600 ms.
        Glide.with(viewHolder.view)
            .load(rankingDetails.showIcon.toString())
            .transition(DrawableTransitionOptions.withCrossFade(600))
            .apply(
                RequestOptions()
                    .centerCrop()
                    .override(
                        viewHolder.view.context.dip(900),
                        viewHolder.view.context.dip(200)
                    ).placeholder(
                        com.zalberia.store.R.drawable.bg_shape_default
                    )
            )
            .into(viewHolder.view.findViewById<RoundImageView>(R.id.iv_type_one_poster))
    }

    override fun getLayoutResId(): Int {
        return com.zalberia.store.R.layout.item_type_ranking_layout
    }

    /**
     * Adds nothing to the base class's view setup.
     */
    override fun initView(view: View) {
        super.initView(view)
    }


}
