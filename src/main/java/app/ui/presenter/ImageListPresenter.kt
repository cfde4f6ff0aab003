/*
 * Loads each item into a root ImageView with Glide, treating the item's toString() text as the
 * image source, center-cropped, rounded and cross-faded over 600 ms.
 */
package app.ui.presenter

import android.widget.ImageView
import androidx.leanback.widget.Presenter
import app.leanback.presenter.BaseCardPresenter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.zalberia.store.R
import org.jetbrains.anko.dip

class ImageListPresenter(val items: ArrayList<String>) : BaseCardPresenter() {

    override fun getLayoutResId(): Int {
        return R.layout.item_cap
    }

    override fun bindItem(viewHolder: Presenter.ViewHolder, item: Any) {
        // The tag holds the whole items list, not the bound item, so anything reading the tag sees
        // every URL.
        viewHolder.view.tag = items
        // The layout root must be an ImageView, or the final cast throws. Images decode at 191 by
        // 108 dp with a 9 dp radius on every corner. At a density of 2, that is 382 by 216 pixels
        // with an 18 pixel radius.
        Glide.with(viewHolder.view)
            .load(item.toString())
            .transition(DrawableTransitionOptions.withCrossFade(600))
            .apply(RequestOptions()
                .transform(CenterCrop(),
                    GranularRoundedCorners(viewHolder.view.context.dip(9)
                            .toFloat(),
                        viewHolder.view.context.dip(9)
                            .toFloat(),
                        viewHolder.view.context.dip(9)
                            .toFloat(),
                        viewHolder.view.context.dip(9)
                            .toFloat()))
                .override(viewHolder.view.context.dip(191), viewHolder.view.context.dip(108))
                .placeholder(R.drawable.bg_shape_default))
            .into(viewHolder.view as ImageView)
    }
}
