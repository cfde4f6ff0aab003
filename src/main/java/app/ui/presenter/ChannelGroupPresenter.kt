/*
 * Binds ChannelGroupDetails items to a leanback card with a Glide-loaded picture, a name and a
 * recommendation line; items of other types leave the card as it was. Unlike AppDetailsPresenter,
 * it sets no view tag.
 */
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
import com.melbedex.store.bean.ChannelGroupDetails
import org.jetbrains.anko.dip

class ChannelGroupPresenter : BaseCardPresenter() {
    override fun bindItem(viewHolder: Presenter.ViewHolder, item: Any) {
        // GranularRoundedCorners takes top-left, top-right, bottom-right and bottom-left in that
        // order, so only the left corners are rounded; at density 2.0 that is 16 pixels each, with
        // the image decoded at 300 by 170 pixels after CenterCrop.
        if (item is ChannelGroupDetails) {
            // Unlike the other presenters, GranularRoundedCorners gets 8 in its first and fourth arguments and 0 in the
            // second and third. If showPic is null, Kotlin's toString yields the text "null"
            // rather than throwing.
            Glide.with(viewHolder.view)
                .load(item.showPic.toString())
                .transition(DrawableTransitionOptions.withCrossFade(600))
                .apply(
                    RequestOptions().transform(
                        CenterCrop(),
                        GranularRoundedCorners(
                            viewHolder.view.context.dip(8).toFloat(),
                            0f,
                            0f,
                            viewHolder.view.context.dip(8).toFloat()
                        )
                    ).override(
                            viewHolder.view.context.dip(150),
                            viewHolder.view.context.dip(85)
                        ).placeholder(com.zalberia.store.R.drawable.bg_shape_default)
                )
                .into(viewHolder.view.findViewById<ImageView>(R.id.iv_type_one_poster))

            // Text views are found by id on every bind rather than cached in the view holder.
            viewHolder.view.findViewById<TextView>(R.id.nameTv).text = item.showName
            viewHolder.view.findViewById<TextView>(R.id.descTv).text = item.recommendLan
        }
    }


    override fun initView(view: View) {
        super.initView(view)
    }

    override fun getLayoutResId(): Int {
        // The layout must define iv_type_one_poster, nameTv and descTv, the ids bindItem looks up.
        return com.zalberia.store.R.layout.item_type_common3_layout
    }

}
