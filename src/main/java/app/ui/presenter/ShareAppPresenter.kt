/*
 * Binds a shared-list entry into a card that shows either a folder or an app, chosen by the
 * entry's type field. A folder gets a fixed folder icon and its name, with the state line hidden.
 * An app gets its icon loaded through Glide, its name, and a state label chosen by a numeric state
 * code.
 */
package app.ui.presenter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.leanback.widget.Presenter
import app.leanback.presenter.BaseCardPresenter
import com.bumptech.glide.load.resource.bitmap.CenterInside
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.zalberia.store.R
import com.melbedex.store.bean.ShareAppBean
import org.jetbrains.anko.dip

class ShareAppPresenter : BaseCardPresenter() {
    override fun initView(view: View) {
        super.initView(view)
    }

    override fun getLayoutResId(): Int {
        return R.layout.item_type_user_share_layout
    }


    override fun bindItem(viewHolder: Presenter.ViewHolder, item: Any) {
        // The tag is set before the type check, so even an item of another type becomes the tag
        // while the rest of the view keeps its previous content.
        viewHolder.view.tag = item
        when (item) {
            is ShareAppBean -> {
                // Type 0 is drawn as a folder; every other type value is drawn as an app.
                if (item.type == 0) {
                    viewHolder.view.findViewById<ImageView>(com.melbedex.store.R.id.iv_type_one_poster)
                        .setImageResource(R.drawable.ic_folder)
                    viewHolder.view.findViewById<TextView>(com.melbedex.store.R.id.nameTv).text = item.folderName
                    viewHolder.view.findViewById<TextView>(com.melbedex.store.R.id.stateTv).visibility = View.GONE
                } else {
                    // The icon is fitted inside 60 by 60 dp without cropping and rounded by 9 dp
                    // at all four corners. No placeholder is set.
                    Glide.with(viewHolder.view)
                        .load(item.appIcon.toString())
                        .transition(DrawableTransitionOptions.withCrossFade(600))
                        .apply(
                            RequestOptions().transform(
                                CenterInside(), GranularRoundedCorners(
                                    viewHolder.view.context.dip(9).toFloat(),
                                    viewHolder.view.context.dip(9).toFloat(),
                                    viewHolder.view.context.dip(9).toFloat(),
                                    viewHolder.view.context.dip(9).toFloat()
                                )
                            )
                                .override(
                                    viewHolder.view.context.dip(60),
                                    viewHolder.view.context.dip(60)
                                )
                        )
                        .into(viewHolder.view.findViewById<ImageView>(com.melbedex.store.R.id.iv_type_one_poster))
                    viewHolder.view.findViewById<TextView>(com.melbedex.store.R.id.nameTv).text = item.appName
                    // The state line is made visible before the switch because a recycled view may
                    // have had it hidden by a folder bind or an unknown-state bind.
                    viewHolder.view.findViewById<TextView>(com.melbedex.store.R.id.stateTv).visibility = View.VISIBLE
                    // Codes 1, 2, 3 and 6 each get a fixed label. Any other code, such as 0, 4 or
                    // 5, hides the line and clears its text.
                    when (item.state) {
                        1 -> viewHolder.view.findViewById<TextView>(com.melbedex.store.R.id.stateTv).text = "已安装"
                        2 -> viewHolder.view.findViewById<TextView>(com.melbedex.store.R.id.stateTv).text = "可更新"
                        3 -> viewHolder.view.findViewById<TextView>(com.melbedex.store.R.id.stateTv).text = "已下载"
                        6 -> viewHolder.view.findViewById<TextView>(com.melbedex.store.R.id.stateTv).text = "安装中"
                        else -> {
                            viewHolder.view.findViewById<TextView>(com.melbedex.store.R.id.stateTv).visibility = View.GONE
                            viewHolder.view.findViewById<TextView>(com.melbedex.store.R.id.stateTv).text = ""
                        }
                    }
                }
            }
        }
    }
}
