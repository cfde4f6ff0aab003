/*
 * Binds movie cards for two bean types, AppDetailsMovie and SearchAppDetails, showing a rounded
 * poster loaded with Glide, the movie name and an optional corner label. bindItem stores the bound
 * item in the card view's tag. The click listener set in initView reads that tag back at click
 * time, so it acts on whatever bindItem last stored there. A click opens AppLinkDialog with the
 * item's app links, or shows a short toast when there are none. bindItem ignores items of any
 * other type and leaves the tag unchanged.
 */
package app.ui.presenter

import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import app.dialog.AppLinkDialog
import app.leanback.presenter.BaseCardPresenter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.melbedex.store.R
import com.melbedex.store.bean.AppDetailsMovie
import com.melbedex.store.bean.SearchAppDetails
import org.jetbrains.anko.dip

class MovieItemPresenter : BaseCardPresenter() {


    override fun bindItem(viewHolder: ViewHolder, item: Any) {
        if (item is AppDetailsMovie) {
            viewHolder.view.tag = item
            var cornerLabelView: TextView = viewHolder.view.findViewById(R.id.cornerLabelView)
            // The 9 dp radius is converted to pixels and used for all four corners after the
            // center crop. The decode size is overridden to 266 by 146 dp, and bg_shape_default
            // shows until the image fades in over 600 ms.
            val radius = viewHolder.view.context.dip(9).toFloat()
            Glide.with(viewHolder.view)
                .load(item.movieIcon)
                .transition(DrawableTransitionOptions.withCrossFade(600))
                .apply(RequestOptions().transform(
                    CenterCrop(),
                    GranularRoundedCorners(radius, radius, radius, radius)
                )
                    .override(
                        viewHolder.view.context.dip(266),
                        viewHolder.view.context.dip(146)
                    ).placeholder(
                        com.zalberia.store.R.drawable.bg_shape_default
                    )
                )
                .into(viewHolder.view.findViewById<ImageView>(R.id.move_icon))
            var moveName: TextView = viewHolder.view.findViewById(R.id.move_name)
            moveName.text = item.movieName


            // Both states are set on every bind, so a reused view never keeps the previous item's
            // badge. A blank label (empty or whitespace only) uses GONE, so the badge takes no
            // space.
            if (!item.appLable.isBlank()) {
                cornerLabelView.visibility = View.VISIBLE
                cornerLabelView.text = item.appLable
            } else {
                cornerLabelView.visibility = View.GONE
            }
        } else if (item is SearchAppDetails) {
            var cornerLabelView: TextView = viewHolder.view.findViewById(R.id.cornerLabelView)
            viewHolder.view.tag = item
            val radius = viewHolder.view.context.dip(9).toFloat()
            // The image source is the only difference from the movie branch. If
            // detailsBackgroundIcon is blank, for example empty or "  ", movieIcon is loaded
            // instead.
            Glide.with(viewHolder.view)
                .load(if (item.detailsBackgroundIcon.isBlank()) item.movieIcon else item.detailsBackgroundIcon)
                .transition(DrawableTransitionOptions.withCrossFade(600))
                .apply(RequestOptions().transform(
                    CenterCrop(),
                    GranularRoundedCorners(radius, radius, radius, radius)
                )
                    .override(
                        viewHolder.view.context.dip(266),
                        viewHolder.view.context.dip(146)
                    ).placeholder(
                        com.zalberia.store.R.drawable.bg_shape_default
                    )
                )
                .into(viewHolder.view.findViewById<ImageView>(R.id.move_icon))
            var moveName: TextView = viewHolder.view.findViewById(R.id.move_name)
            moveName.text = item.movieName


            if (!item.appLable.isBlank()) {
                cornerLabelView.visibility = View.VISIBLE
                cornerLabelView.text = item.appLable
            } else {
                cornerLabelView.visibility = View.GONE
            }
        }

    }

    /**
     * The runtime type of the tag decides which bean's appLink is read. A null appLink, or a null
     * tag, shows the toast instead of the dialog.
     */
    private fun openDetails(itemView: View, clickedView: View) {
        if(itemView.tag is AppDetailsMovie){
            val tag = itemView.tag as AppDetailsMovie?
            if (tag?.appLink != null) {
                // toMutableList hands the dialog a new mutable list holding the item's links.
                AppLinkDialog.show(itemView.context, tag!!.appLink!!.toMutableList())
            } else {
                Toast.makeText(itemView.context, "无可选下载下项目！", Toast.LENGTH_SHORT).show()
            }
        }else if(itemView.tag is SearchAppDetails){
            val tag = itemView.tag as SearchAppDetails?
            if (tag?.appLink != null) {
                AppLinkDialog.show(itemView.context, tag!!.appLink!!.toMutableList())
            } else {
                Toast.makeText(itemView.context, "无可选下载下项目！", Toast.LENGTH_SHORT).show()
            }
        }

    }

    /**
     * The listener does not capture an item. It resolves the item from the tag when the click
     * happens.
     */
    override fun initView(view: View) {
        super.initView(view)
        Log.d("tag", "==============================SearchAppListPresenter")
        view.setOnClickListener {
            openDetails(view, it)
        }
    }

    /**
     * Both item types share this layout, so it must contain move_icon, move_name and
     * cornerLabelView.
     */
    override fun getLayoutResId(): Int {
        return com.zalberia.store.R.layout.search_move_item
    }

}
