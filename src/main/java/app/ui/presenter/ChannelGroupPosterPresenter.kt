/*
 * Binds ChannelGroupDetails items into poster cards that show showPic with 8dp rounded corners,
 * and starts DetailsNewActivity with the item's id on click. bindItem stores the item in the
 * view's tag, and the click listener set in initView reads it back, so a click acts on the item
 * bound last.
 */
package app.ui.presenter

import android.view.View
import android.widget.ImageView
import androidx.leanback.widget.Presenter
import app.leanback.presenter.BaseCardPresenter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.melbedex.store.R
import com.melbedex.store.activity.DetailsNewActivity
import com.melbedex.store.bean.ChannelGroupDetails
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.dip

class ChannelGroupPosterPresenter : BaseCardPresenter() {

    override fun getLayoutResId(): Int
        = com.zalberia.store.R.layout.item_type_banner5_layout

    override fun bindItem(viewHolder: Presenter.ViewHolder, item: Any) {
        // Items of other types leave the view and its tag untouched.
        if (item is ChannelGroupDetails) {
            viewHolder.view.tag = item
            val context = viewHolder.view.context
            // The radius is computed once per bind and reused for all four corners; 8dp at a
            // density of 2 is 16px.
            val cornerRadius = context.dip(8).toFloat()
            // Unlike the icon cards there is no override size here, so Glide sizes the load to the
            // target ImageView.
            Glide.with(viewHolder.view).load(item.showPic.toString())
                .transition(DrawableTransitionOptions.withCrossFade(600))
                .apply(RequestOptions()
                    .transform(
                        CenterCrop(),
                        GranularRoundedCorners(
                            cornerRadius,
                            cornerRadius,
                            cornerRadius,
                            cornerRadius
                        )
                    )
                    .placeholder(com.zalberia.store.R.drawable.bg_shape_default)).into(viewHolder.view.findViewById<ImageView>(
                    R.id.iv_type_two_poster))
        }
    }

    override fun initView(view: View) {
        super.initView(view)
        // The lambda's argument is the clicked view, which is this same card view.
        view.setOnClickListener { openDetailsOnClick(view, it) }
    }


    private fun openDetailsOnClick(view: View, clickedView: View) {
        // The cast throws if the view was never bound to a ChannelGroupDetails.
        val item = view.tag as ChannelGroupDetails
        view.context.startActivity<DetailsNewActivity>("id" to item.id)
    }


}
