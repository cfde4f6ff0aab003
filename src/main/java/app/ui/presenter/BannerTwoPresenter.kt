/*
 * Binds a channel group record into a larger banner card: a poster with rounded top corners, a
 * name line and a description line. Items of any other type are left as last bound.
 */
package app.ui.presenter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.leanback.widget.Presenter
import app.leanback.presenter.BaseCardPresenter
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.melbedex.store.R
import com.melbedex.store.bean.ChannelGroupDetails
import org.jetbrains.anko.dip

class BannerTwoPresenter : BaseCardPresenter() {
    override fun initView(view: View) {
        super.initView(view)
    }

    override fun getLayoutResId(): Int {
        return com.zalberia.store.R.layout.item_type_banner2_layout
    }


    override fun bindItem(viewHolder: Presenter.ViewHolder, item: Any) {
        when (item) {
            is ChannelGroupDetails -> {
                // Gets the same crop and top-corner rounding as the default poster in
                // BannerThreePresenter, but decodes at 405 by 230 dp, for example 810 by 460 px at
                // density 2.
                Glide.with(viewHolder.view)
                    .load(item.showPic.toString())
                    .transition(DrawableTransitionOptions.withCrossFade(600))
                    .apply(
                        RequestOptions().transform(
                            CenterCrop(), GranularRoundedCorners(
                                viewHolder.view.context.dip(8).toFloat(),
                                viewHolder.view.context.dip(8).toFloat(), 0f, 0f
                            )
                        )
                            .override(
                                viewHolder.view.context.dip(405),
                                viewHolder.view.context.dip(230)
                            )
                            .placeholder(com.zalberia.store.R.drawable.bg_shape_default)
                    )
                    .into(viewHolder.view.findViewById<ImageView>(R.id.iv_type_two_poster))
                // The description line takes recommendLan, not a field named for a description.
                viewHolder.view.findViewById<TextView>(R.id.nameTv).text = item.showName
                viewHolder.view.findViewById<TextView>(R.id.descTv).text = item.recommendLan
            }
        }
    }
}
