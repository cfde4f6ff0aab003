/*
 * Shows a linked app as a card: getLayoutResId supplies the layout, and bindItem writes the app
 * name and loads the icon with Glide.
 */
package app.ui.presenter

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
import com.melbedex.store.bean.AppDetailsMovieAppLink

import org.jetbrains.anko.dip

class AppLinkPresenter : BaseCardPresenter() {
    override fun getLayoutResId(): Int {
        return com.zalberia.store.R.layout.item_applink_item
    }

    override fun bindItem(viewHolder: Presenter.ViewHolder, item: Any) {
        // The tag is set before the type check. An item that is not an AppDetailsMovieAppLink
        // still becomes the tag, while the text and image keep whatever the view showed before.
        viewHolder.view.tag = item
        if (item is AppDetailsMovieAppLink) {
            viewHolder.view.findViewById<TextView>(R.id.linkNameTv).text = item.appName
            // The icon is center-cropped and rounded by 8dp on every corner. It is decoded at
            // 60x60dp, which is 120x120 px at density 2. bg_shape_default shows until the load
            // finishes, and the image then cross-fades in over 600 ms.
            Glide
                .with(viewHolder.view)
                .load(item.appIcon)
                .transition(DrawableTransitionOptions.withCrossFade(600))
                .apply(
                    RequestOptions().transform(
                        CenterCrop(),
                        GranularRoundedCorners(
                            viewHolder.view.context.dip(8).toFloat(),
                            viewHolder.view.context.dip(8).toFloat(),
                            viewHolder.view.context.dip(8).toFloat(),
                            viewHolder.view.context.dip(8).toFloat()
                        )
                    )
                        .override(viewHolder.view.context.dip(60), viewHolder.view.context.dip(60))
                        .placeholder(com.zalberia.store.R.drawable.bg_shape_default)
                )
                .into(viewHolder.view.findViewById<ImageView>(R.id.linkImg))
        }
    }
}
