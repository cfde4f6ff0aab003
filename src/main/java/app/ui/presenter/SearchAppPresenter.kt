/*
 * Binds SearchAppDetails items as search result cards with an icon, star rating, name,
 * recommendation text and optional corner label. When a card is clicked, it opens
 * DetailsNewActivity for that item. bindItem stores the item in the view's tag. The click listener
 * set in initView casts that tag back at click time and passes its id as the "id" extra. bindItem
 * ignores items of any other type and leaves the tag unchanged.
 */
package app.ui.presenter

import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.leanback.presenter.BaseCardPresenter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.iarcuschin.simpleratingbar.SimpleRatingBar
import com.melbedex.store.R
import com.melbedex.store.activity.DetailsNewActivity
import com.melbedex.store.bean.SearchAppDetails
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.dip

class SearchAppPresenter : BaseCardPresenter() {

    override fun bindItem(viewHolder: ViewHolder, item: Any) {
        Log.d("tag", "==============================${SearchAppDetails.CREATOR}")
        if (item is SearchAppDetails) {
            viewHolder.view.tag = item
            Log.d("tag", "==============================${item.entryIcon}")
            // Entry icons are paths relative to the image host; fall back to the app icon
            val url = if (!TextUtils.isEmpty(item.entryIcon)) "https://images.example${item.entryIcon}" else item.appIcon
            // entryIcon is appended to the host with no separator, so it must begin with its own
            // slash. The icon is center-cropped, given 9 dp corners on all four sides and decoded
            // at a 60 by 60 dp override.
            Glide.with(viewHolder.view)
                .load(url)
                .transition(DrawableTransitionOptions.withCrossFade(600))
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
                            viewHolder.view.context.dip(60),
                            viewHolder.view.context.dip(60)
                        ).placeholder(
                            com.zalberia.store.R.drawable.bg_shape_default
                        )
                )
                .into(viewHolder.view.findViewById<ImageView>(R.id.appLogo))
            val ratingBar: SimpleRatingBar = viewHolder.view.findViewById(R.id.ratingBar)
            // score is passed to the bar unchanged, so it must already be on the bar's star scale.
            ratingBar.setRating(item.score)
            val nameTv: TextView = viewHolder.view.findViewById(R.id.nameTv)
            nameTv.text = item.appName
            val descTv: TextView = viewHolder.view.findViewById(R.id.descTv)
            // recommendLan fills the description line beneath the name.
            descTv.text = item.recommendLan


            var cornerLabelView: TextView = viewHolder.view.findViewById(R.id.cornerLabelView)
            // Visibility is set on both paths, so a reused card drops an old label when the new
            // item's label is blank.
            if (!item.appLable.isBlank()) {
                cornerLabelView.visibility = View.VISIBLE
                cornerLabelView.text = item.appLable
            } else {
                cornerLabelView.visibility = View.GONE
            }
        }

    }


    /**
     * Anko's startActivity builds the intent from the context and the "id" pair. The cast needs a
     * SearchAppDetails in the tag, so the card must have been bound before it is clicked.
     */
    private fun openDetails(itemView: View, clickedView: View) {
        val tag = itemView.tag as SearchAppDetails
        itemView.context.startActivity<DetailsNewActivity>("id" to tag.id)
    }

    override fun initView(view: View) {
        super.initView(view)
        Log.d("tag", "==============================SearchAppListPresenter")
        // The item is looked up from the tag only when the click happens, so the listener follows
        // rebinding.
        view.setOnClickListener {
            openDetails(view, it)
        }
    }

    /**
     * The layout must provide appLogo, ratingBar, nameTv, descTv and cornerLabelView.
     */
    override fun getLayoutResId(): Int {
        return com.zalberia.store.R.layout.search_app_item
    }
}
