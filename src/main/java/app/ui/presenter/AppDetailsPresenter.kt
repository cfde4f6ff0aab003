/*
 * Binds AppDetails items to a leanback card: Glide loads the entry icon into the poster image and
 * the app name goes into the name text. Items of other types are only set as the view's tag.
 */
package app.ui.presenter

import android.view.View
import android.widget.TextView
import androidx.leanback.widget.Presenter
import app.leanback.presenter.BaseCardPresenter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.melbedex.store.R
import com.melbedex.store.bean.AppDetails
import com.melbedex.store.widgets.RoundImageView
import org.jetbrains.anko.dip

class AppDetailsPresenter : BaseCardPresenter() {
    override fun bindItem(viewHolder: Presenter.ViewHolder, item: Any) {
        // The tag is set before the type check, so every bound item, AppDetails or not, ends up as
        // the view's tag.
        viewHolder.view.tag = item
        // Other types leave the image and text untouched. CenterCrop runs before the corner
        // rounding, and dip turns dp into pixels, so at density 2.0 the image is decoded at 300 by
        // 170 pixels with 16-pixel corners.
        if (item is AppDetails) {
            // All four arguments of GranularRoundedCorners get 8, and override gets 150 by 85 as in ChannelGroupPresenter. If
            // entryIcon is null, toString passes the text "null".
            Glide.with(viewHolder.view)
                .load(item.entryIcon.toString())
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
                        .override(
                            viewHolder.view.context.dip(150),
                            viewHolder.view.context.dip(85)
                        )
                        .placeholder(com.zalberia.store.R.drawable.bg_shape_default)
                )
                .into(viewHolder.view.findViewById<RoundImageView>(R.id.iv_type_one_poster))

            viewHolder.view.findViewById<TextView>(R.id.nameTv).text = item.appName
        }
    }

    override fun initView(view: View) {
        super.initView(view)
    }

    /**
     * bindItem looks up iv_type_one_poster and nameTv in this layout, so it must define both ids.
     */
    override fun getLayoutResId(): Int {
        return com.zalberia.store.R.layout.item_type_common2_layout
    }
}
