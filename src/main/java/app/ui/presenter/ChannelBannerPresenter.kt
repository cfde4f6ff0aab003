/*
 * Loads a channel item's banner picture into a card and keeps the item as the view's tag.
 */
package app.ui.presenter

import android.util.TypedValue
import android.widget.ImageView
import androidx.leanback.widget.Presenter
import app.leanback.presenter.BaseCardPresenter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.melbedex.store.R
import com.melbedex.store.bean.ChannelGroupDetails

/**
 * Banner card of a BANNER-01 row: the item's showPic with rounded corners. It has no click of its
 * own; the row presenter routes clicks by the item's type.
 */
class ChannelBannerPresenter : BaseCardPresenter() {

    override fun getLayoutResId(): Int {
        return com.zalberia.store.R.layout.item_type_banner5_layout
    }

    override fun bindItem(viewHolder: Presenter.ViewHolder, item: Any) {
        if (item is ChannelGroupDetails) {
            // The bound item stays on the view as its tag.
            viewHolder.view.tag = item
            // 8 dp is converted to pixels for the current screen, e.g. 16 px at density 2.0, and
            // used for all four corners.
            val radius = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 8f, viewHolder.view.resources.displayMetrics
            )
            // No override size is given, so Glide sizes the image to the poster view,
            // center-cropping it before rounding the corners.
            Glide.with(viewHolder.view)
                .load(item.showPic)
                .transition(DrawableTransitionOptions.withCrossFade(600))
                .apply(
                    RequestOptions()
                        .transform(CenterCrop(), GranularRoundedCorners(radius, radius, radius, radius))
                        .placeholder(com.zalberia.store.R.drawable.bg_shape_default)
                )
                .into(viewHolder.view.findViewById<ImageView>(R.id.iv_type_two_poster))
        }
    }
}
