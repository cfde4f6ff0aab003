/*
 * Binds ChannelGroupDetails items into list cards that show a rounded icon and a name, and opens
 * DetailsNewActivity for the bound item when a card is clicked. initView attaches listeners to the
 * card view, and bindItem fills it in. The item is kept in the view's tag, which the click handler
 * reads back, so a click resolves to whatever item was bound to that view last.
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
import com.melbedex.store.activity.DetailsNewActivity
import com.melbedex.store.bean.ChannelGroupDetails
import com.melbedex.store.widgets.RoundImageView
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.dip

class AppListPresenter : BaseCardPresenter() {

    override fun getLayoutResId(): Int
        = com.zalberia.store.R.layout.item_app_list_layout

    override fun bindItem(viewHolder: Presenter.ViewHolder, item: Any) {
        // Items of any other type are ignored and the view and its tag are left as they were, so a
        // reused view would keep the previous item's content.
        if (item is ChannelGroupDetails) {
            // Keeping the item in the tag lets the click handler find it from the view alone.
            viewHolder.view.tag = item
            // The icon is center-cropped, given 9dp corners on all four sides and decoded at
            // 60x60dp. At a density of 2 that is 18px corners on a 120x120px bitmap, and it
            // cross-fades in over 600 ms from the placeholder shape.
            Glide.with(viewHolder.view).load(item.showIcon.toString())
                .transition(DrawableTransitionOptions.withCrossFade(600))
                .apply(RequestOptions()
                    .transform(
                        CenterCrop(),
                        GranularRoundedCorners(
                            viewHolder.view.context.dip(9).toFloat(),
                            viewHolder.view.context.dip(9).toFloat(),
                            viewHolder.view.context.dip(9).toFloat(),
                            viewHolder.view.context.dip(9).toFloat()
                        )
                    ).override(
                        viewHolder.view.context.dip(60),
                        viewHolder.view.context.dip(60)
                    )
                    .placeholder(com.zalberia.store.R.drawable.bg_shape_default)).into(viewHolder.view.findViewById<RoundImageView>(R.id.iv_type_one_poster))
            viewHolder.view.findViewById<TextView>(R.id.nameTv).text = item.showName
        }
    }

    override fun initView(view: View) {
        super.initView(view)
        // This replaces any focus listener set earlier on this view, since a View holds only one.
        view.setOnFocusChangeListener { view, b ->
            onFocusChanged(view, b)
        }
         view.setOnClickListener {
             openDetailsOnClick(view,it)
         }
    }


    private fun onFocusChanged(view: View, b: Boolean) {
    }


    private fun openDetailsOnClick(view: View, clickedView: View) {
        // The cast throws if the view was never bound to a ChannelGroupDetails, because the tag is
        // then null or of another type.
        val item = view.tag as ChannelGroupDetails
        // The item's id travels as the "id" extra, and the activity is started from the card's own
        // context.
        view.context.startActivity<DetailsNewActivity>("id" to item.id)
    }


}
