/*
 * Draws a ChannelGroupDetails as a wide banner image built from its showPic. The image is
 * center-cropped, given 15dp rounded corners and decoded at 262×148 dp, with a placeholder while
 * it loads. It sets no text and no listeners of its own.
 */
package app.ui.presenter

import android.view.View
import androidx.leanback.widget.Presenter
import app.leanback.presenter.BaseCardPresenter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.zalberia.store.R
import com.melbedex.store.bean.ChannelGroupDetails
import org.jetbrains.anko.dip
import kotlinx.android.synthetic.main.item_type_banner4_layout.view.*

class RecommendBanner4Presenter : BaseCardPresenter() {
    override fun bindItem(viewHolder: Presenter.ViewHolder, item: Any) {
        // Items of other types leave the view unchanged, so a reused view keeps its previous
        // image.
        if (item is ChannelGroupDetails) {
            // The same value is used for all four arguments of GranularRoundedCorners below.
            val radius = viewHolder.view.context.dip(15).toFloat()
            // The dp sizes become pixels through Anko dip, so at density 1.5 the decode size is
            // 393×222 px. The transforms run in order, so the rounding applies to the
            // already-cropped image. A null showPic is requested as the text "null" because of the
            // string template.
            Glide.with(viewHolder.view)
                .load("${item.showPic}")
                .transition(DrawableTransitionOptions.withCrossFade(600))
                .apply(RequestOptions()
                    .transform(
                        CenterCrop(),
                        GranularRoundedCorners(radius, radius, radius, radius)
                    )
                    .override(viewHolder.view.context.dip(262), viewHolder.view.context.dip(148))
                    .placeholder(R.drawable.bg_shape_default)
                )
                .into(viewHolder.view.iv_type_one_poster)
        }
    }

    // Only defers to the base class.
    override fun initView(view: View) {
        super.initView(view)
    }

    override fun getLayoutResId(): Int = R.layout.item_type_banner4_layout
}
