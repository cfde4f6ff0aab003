/*
 * Fills a recommendation card for an AppDetails item with its name, a rounded icon, the
 * recommendation text, a star rating and a download count label. It only binds data and sets no
 * listeners, but it stores every item, of any type, in the view's tag.
 */
package app.ui.presenter

import android.widget.ImageView
import android.widget.TextView
import androidx.leanback.widget.Presenter
import app.leanback.presenter.BaseCardPresenter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.iarcuschin.simpleratingbar.SimpleRatingBar
import com.melbedex.store.R
import com.melbedex.store.bean.AppDetails
import org.jetbrains.anko.dip

class AppRecommendPresenter : BaseCardPresenter() {

    override fun getLayoutResId(): Int
        = com.zalberia.store.R.layout.item_app_recomend

    override fun bindItem(viewHolder: Presenter.ViewHolder, item: Any) {
        // The tag is set before the type check, so an item of another type still replaces the tag
        // while the visible fields keep their earlier values.
        viewHolder.view.tag = item
        if (item is AppDetails) {
            viewHolder.view.findViewById<TextView>(R.id.tv_app_name).text = item.appName

            // The corners and cross-fade match the list card, but the icon is decoded at 91x91dp,
            // which is 182x182px at a density of 2, with 18px corners.
            Glide.with(viewHolder.view).load(item.appIcon.toString())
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
                        viewHolder.view.context.dip(91),
                        viewHolder.view.context.dip(91)
                    )
                    .placeholder(com.zalberia.store.R.drawable.bg_shape_default)).into(viewHolder.view.findViewById<ImageView>(R.id.iv_app_icon))
            viewHolder.view.findViewById<TextView>(R.id.tv_app_desc).text = item.recommendLan
            // The score is assigned as is, with no clamping in this code.
            viewHolder.view.findViewById<SimpleRatingBar>(R.id.ratingBar)
                .apply { rating = item.score }
            // The count is appended to the label by string templating, so 1200 downloads show as
            // 下载量：1200.
            viewHolder.view.findViewById<TextView>(R.id.downloadsTv).text =
                "下载量：${item.downloads}"
        }


    }


}
