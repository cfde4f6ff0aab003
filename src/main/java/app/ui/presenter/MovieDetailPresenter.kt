/*
 * Binds an AppDetailsMovie into a card with an image and a name. The image is loaded
 * asynchronously by Glide into the RoundImageView, while the name is set directly on the TextView.
 * Items that are not AppDetailsMovie are left unbound.
 */
package app.ui.presenter

import android.util.Log
import android.widget.TextView
import androidx.leanback.widget.Presenter
import app.leanback.presenter.BaseCardPresenter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.melbedex.store.R
import com.melbedex.store.bean.AppDetailsMovie
import com.melbedex.store.widgets.RoundImageView
import org.jetbrains.anko.dip

class MovieDetailPresenter : BaseCardPresenter() {
    override fun bindItem(viewHolder: Presenter.ViewHolder, item: Any) {
        if (item is AppDetailsMovie) {
            Log.d("Tag", "====================item.movieIcon${item.movieIcon}")
            // Glide is bound to the view, so the load follows that view's lifecycle. movieIcon is
            // passed through toString(), so a null icon becomes the text "null" instead of a null
            // model. The image is center-cropped, all four corners are rounded by 9dp, and the
            // request is sized to 266x146 dp in pixels. bg_shape_default is shown until the load
            // finishes.
            Glide
                .with(viewHolder.view)
                .load(item.movieIcon.toString())
                .transition(
                    DrawableTransitionOptions.withCrossFade(600)
                )
                .apply(
                    RequestOptions()
                        .transform(
                            CenterCrop(),
                            GranularRoundedCorners(
                                viewHolder.view.context.dip(9).toFloat(),
                                viewHolder.view.context.dip(9).toFloat(),
                                viewHolder.view.context.dip(9).toFloat(),
                                viewHolder.view.context.dip(9).toFloat()
                            )
                        )
                        .override(
                            viewHolder.view.context.dip(266),
                            viewHolder.view.context.dip(146)
                        )
                        .placeholder(com.zalberia.store.R.drawable.bg_shape_default)
                )
                .into(viewHolder.view.findViewById<RoundImageView>(R.id.detail_move_app_backgrount_iv))
            // Set after the image request starts; the text appears at once, while the image
            // arrives later.
            var nameTv = viewHolder.view.findViewById<TextView>(R.id.detail_move_name_tv)
            nameTv.text = item.movieName
        }
    }

    override fun getLayoutResId(): Int {
        return com.zalberia.store.R.layout.item_type_detail_move_layout
    }
}
