/*
 * Renders an app as a list card with a wide poster, a small icon, its name and its recommendation
 * line, and opens the details screen for that app on click. bindItem stores the AppDetails as the
 * card's tag, and the click listener set once in initView reads it back, so a recycled card opens
 * the app it currently shows.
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
import com.melbedex.store.activity.DetailsNewActivity
import com.melbedex.store.bean.AppDetails
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.dip
import kotlinx.android.synthetic.main.item_type_category_list_layout.view.*

class AppListCardPresenter : BaseCardPresenter() {
    private fun openDetails(view: View, clickedView: View) {
        // The item comes from the card's own tag, which bindItem sets, not from clickedView.
        val appDetails = view.tag as AppDetails
        val context = view.context
        // The details screen receives the app id under the key "id".
        context.startActivity<DetailsNewActivity>("id" to appDetails.id)
    }

    override fun bindItem(viewHolder: Presenter.ViewHolder, item: Any) {
        // Only AppDetails items are drawn; other items leave the card as it was.
        if (item is AppDetails) {
            // The poster below is cropped to 265 by 148 dp, with only its two top corners rounded
            // by 8 dp.
            viewHolder.view.tag = item
            // Two images load per card: the entry poster, and the app icon at 312.
            Glide.with(viewHolder.view)
                .load("${item.entryIcon}")
                .transition(DrawableTransitionOptions.withCrossFade(600))
                .apply(RequestOptions()
                    .transform(
                        CenterCrop(),
                        GranularRoundedCorners(viewHolder.view.context.dip(8).toFloat(), viewHolder.view.context.dip(8).toFloat(), 0f, 0f)
                    )
                    .override(viewHolder.view.context.dip(265), viewHolder.view.context.dip(148))
                    .placeholder(R.drawable.bg_shape_default)
                )
                .into(viewHolder.view.iv_type_two_poster)
            // The icon is center-cropped to 38 by 38 dp, without rounding. Both loads build their
            // URL with a string template, so a null value becomes the text "null".
            Glide.with(viewHolder.view)
                .load("${item.appIcon}")
                .transition(DrawableTransitionOptions.withCrossFade(600))
                .apply(RequestOptions()
                    .centerCrop()
                    .override(viewHolder.view.context.dip(38), viewHolder.view.context.dip(38))
                    .placeholder(R.drawable.bg_shape_default)
                )
                .into(viewHolder.view.icon)
            viewHolder.view.nameTv.text = item.appName
            viewHolder.view.descTv.text = item.recommendLan
        }
    }

    override fun initView(view: View) {
        super.initView(view)
        // The whole card is the click target, so openDetails reads the tag from the same view that
        // bindItem tagged.
        view.setOnClickListener { v ->
            openDetails(view, v)
        }
    }

    override fun getLayoutResId(): Int = R.layout.item_type_category_list_layout
}
