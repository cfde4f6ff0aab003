/*
 * Renders an AppDetails as a card with a rounded icon, its name, a corner label and a progress
 * bar, and starts a download and install through ApkUtils when the card is clicked or
 * long-pressed. initView attaches the listeners once for each created view. bindItem stores the
 * item in the view's tag, and both install handlers read it back from there. A click therefore
 * works only after the view has been bound to an AppDetails. The install callback drives the same
 * progress bar that bindItem resets on every bind.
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
import com.melbedex.store.bean.AppDetails
import app.device.util.ApkUtils
import org.jetbrains.anko.dip
import kotlinx.android.synthetic.main.item_zjbb.view.*

class AppItemPresenter : BaseCardPresenter() {
    // When called from the listener in initView, view and clickedView are the same object. The tag
    // must be the AppDetails stored by bindItem, because a null tag or one of another type makes
    // the cast throw.
    private fun startInstall(view: View, clickedView: View) {
        clickedView.progress.visibility = View.VISIBLE
        val appDetails = clickedView.tag as AppDetails
        val context = clickedView.context
        // The callback reacts only to event codes 5 and 7. Code 5 sets the bar to value converted
        // with toInt(), and code 7 hides the bar. Any other code is ignored and leaves the bar as
        // it is.
        ApkUtils.downloadAndInstall(context, appDetails, isLaunchApp = false) { event, value ->
            when (event) {
                5 -> {
                    view.progress.progress = value.toInt()
                }
                7 -> {
                    clickedView.progress.visibility = View.GONE
                }
            }
        }
    }

    // Follows the same flow as startInstall, but takes the context from view instead of
    // clickedView; from initView these are the same view.
    private fun startInstallOnLongClick(view: View, clickedView: View): Boolean {
        clickedView.progress.visibility = View.VISIBLE
        val appDetails = clickedView.tag as AppDetails
        val context = view.context
        ApkUtils.downloadAndInstall(context, appDetails, isLaunchApp = false) { event, value ->
            when (event) {
                5 -> {
                    view.progress.progress = value.toInt()
                }
                7 -> {
                    clickedView.progress.visibility = View.GONE
                }
            }
        }
        // Returning true consumes the long press, so no click follows when the key is released.
        return true
    }

    override fun bindItem(viewHolder: Presenter.ViewHolder, item: Any) {
        if (item is AppDetails) {
            // Anko dip converts 8dp to pixels, so at density 2.0 the radius is 16px. The same
            // value is used for all four corners below.
            val radius = viewHolder.view.context.dip(8).toFloat()
            viewHolder.view.tag = item
            // The icon is center-cropped first and then rounded, so the corners are cut from the
            // cropped square. It is decoded at 60dp square and cross-fades in over 600 ms, with
            // bg_shape_default shown while it loads.
            Glide.with(viewHolder.view)
                .load(item.appIcon)
                .transition(DrawableTransitionOptions.withCrossFade(600))
                .apply(RequestOptions()
                    .transform(
                        CenterCrop(),
                        GranularRoundedCorners(radius, radius, radius, radius)
                    )
                    .override(viewHolder.view.context.dip(60), viewHolder.view.context.dip(60))
                    .placeholder(R.drawable.bg_shape_default)
                )
                .into(viewHolder.view.iv_app_icon)
            viewHolder.view.tv_app_name.text = item.appName
            // Called before item.state is read below.
            ApkUtils.refreshState(viewHolder.view.context, item)
            // Both indicators are hidden first because card views are reused. Without this, a
            // recycled card would keep the label or bar of its previous item.
            viewHolder.view.progress.visibility = View.GONE
            viewHolder.view.cornerLabelView.visibility = View.GONE
            // Only states 1, 2 and 3 change those defaults, and any other state leaves the label
            // and bar hidden. State 3 shows the bar filled to 100.
            when (item.state) {
                1 -> {
                    viewHolder.view.cornerLabelView.visibility = View.VISIBLE
                    viewHolder.view.cornerLabelView.text = "已安装"
                }
                2 -> {
                    viewHolder.view.cornerLabelView.visibility = View.VISIBLE
                    viewHolder.view.cornerLabelView.text = "可更新"
                }
                3 -> {
                    viewHolder.view.progress.visibility = View.VISIBLE
                    viewHolder.view.progress.progress = 100
                }
            }
        }
    }

    // The listeners are set once for each created view, not on each bind, so they always act on
    // whatever item the tag currently holds.
    override fun initView(view: View) {
        super.initView(view)
        view.setOnClickListener { v ->
            startInstall(view, v)
        }
        view.setOnLongClickListener { v ->
            startInstallOnLongClick(view, v)
        }
    }

    // The layout must contain progress, iv_app_icon, tv_app_name and cornerLabelView, which the
    // synthetic view accessors look up.
    override fun getLayoutResId(): Int = R.layout.item_zjbb
}
