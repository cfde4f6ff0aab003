/*
 * Draws a channel group as a card. bindItem loads the group's icon into the poster view, rounding
 * and center-cropping it, and writes the group name into nameTv. A focus listener set up in
 * initView swaps the poster background between an outlined drawable and transparent. Items that
 * are not ChannelGroupDetails leave the card untouched, and the layout from getLayoutResId must
 * contain both iv_type_one_poster and nameTv.
 */
package app.ui.presenter

import android.graphics.Color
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
import com.melbedex.store.bean.ChannelGroupDetails
import com.melbedex.store.widgets.RoundImageView
import org.jetbrains.anko.dip
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.backgroundResource

class ChannelDetailsPresenter : BaseCardPresenter() {
    override fun getLayoutResId(): Int = com.zalberia.store.R.layout.item_type_common1_layout

    override fun initView(view: View) {
        super.initView(view)
        // The listener sits on the card's root view, so focus is tracked for the whole card, but
        // the outline is painted on the poster view inside it.
        view.setOnFocusChangeListener { v, hasFocus ->
            onFocus(view, v, hasFocus)
        }
    }

    private fun onFocus(rootView: View, v: View, hasFocus: Boolean) {
        if (hasFocus) {
            rootView.findViewById<RoundImageView>(R.id.iv_type_one_poster).backgroundResource = com.zalberia.store.R.drawable.bg_radius8_radiu_line
        } else {
            rootView.findViewById<RoundImageView>(R.id.iv_type_one_poster).backgroundColor = Color.TRANSPARENT
        }
    }

    override fun bindItem(viewHolder: Presenter.ViewHolder, item: Any) {
        if (item is ChannelGroupDetails) {
            // dip turns 7 dp into whole pixels by screen density; for example, at density 2.0 it
            // gives 14 px, which becomes the radius of all four corners.
            val dp7 = viewHolder.view.context.dip(7).toFloat()
            // Glide applies CenterCrop before the corner rounding, so the rounded corners sit on
            // the cropped 194×107 dp bitmap. The placeholder shows until the 600 ms cross-fade
            // brings in the loaded image.
            Glide.with(viewHolder.view)
                .load(item.showIcon.toString())
                .transition(DrawableTransitionOptions.withCrossFade(600))
                .apply(
                    RequestOptions().transform(
                        CenterCrop(),
                        GranularRoundedCorners(dp7, dp7, dp7, dp7)
                    ).override(viewHolder.view.context.dip(194), viewHolder.view.context.dip(107))
                        .placeholder(com.zalberia.store.R.drawable.bg_shape_default)
                ).into(viewHolder.view.findViewById<RoundImageView>(R.id.iv_type_one_poster))
            viewHolder.view.findViewById<TextView>(R.id.nameTv).text = item.showName
        }
    }
}
