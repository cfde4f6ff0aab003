package app.ui.presenter

import android.widget.ImageView
import android.widget.TextView
import androidx.leanback.widget.Presenter
import app.leanback.presenter.BaseCardPresenter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.melbedex.store.R
import com.melbedex.store.bean.AppInfo

/**
 * Card for an AppInfo of the "mine" page: the installed app's own icon, or for a recommended entry
 * the icon at icoUrl, and the name. Clicks are handled by the grid's adapter.
 */
class AppPresenter : BaseCardPresenter() {

    override fun getLayoutResId(): Int {
        return com.zalberia.store.R.layout.item_app_list_layout
    }

    override fun bindItem(viewHolder: Presenter.ViewHolder, item: Any) {
        if (item is AppInfo) {
            val iconView = viewHolder.view.findViewById<ImageView>(R.id.iv_type_one_poster)
            val localIcon = item.icon
            if (localIcon != null) {
                // A recycled view may still have a remote load running into it.
                Glide.with(viewHolder.view).clear(iconView)
                iconView.setImageDrawable(localIcon)
            } else {
                Glide.with(viewHolder.view)
                    .load(item.icoUrl)
                    .transition(DrawableTransitionOptions.withCrossFade(600))
                    .apply(RequestOptions().placeholder(com.zalberia.store.R.drawable.bg_shape_default))
                    .into(iconView)
            }
            viewHolder.view.findViewById<TextView>(R.id.nameTv).text = item.name
        }
    }
}
