/*
 * Shows a full-screen, undimmed dialog listing the given app links in a vertical Leanback grid,
 * and opens the details screen for the clicked link. `Launcher.show` builds the dialog and calls
 * `show()`, which triggers `onCreate`. `onCreate` wraps the lazy `ArrayObjectAdapter` in an
 * `ItemBridgeAdapter`, attaches the click listener and then fills the list. Any click dismisses
 * the dialog.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.FocusHighlight
import androidx.leanback.widget.FocusHighlightHelper
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.leanback.widget.VerticalGridView
import org.jetbrains.anko.startActivity
import app.ui.presenter.AppLinkPresenter
import org.jetbrains.anko.dip
import com.melbedex.store.R
import com.melbedex.store.activity.DetailsNewActivity
import com.melbedex.store.bean.AppDetailsMovieAppLink

class AppLinkDialog(context:Context,val links:MutableList<AppDetailsMovieAppLink>): Dialog(context, com.zalberia.store.R.style.ExitDialog) {

    companion object Launcher {
        fun show(context: Context,data: MutableList<AppDetailsMovieAppLink>) {
            AppLinkDialog(context,data).apply {
                show()
            }
        }
    }

    /**
     * Built on first access, which happens in `onCreate`; each row is rendered by
     * `AppLinkPresenter`.
     */
    val adapter by lazy {
         ArrayObjectAdapter(AppLinkPresenter())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.zalberia.store.R.layout.dialog_applink)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        window?.setDimAmount(0f)
        val bridgeAdapter = ItemBridgeAdapter(adapter)
        bridgeAdapter.setAdapterListener(adapterListener)
        findViewById<VerticalGridView>(R.id.linkGv).adapter = bridgeAdapter
        // Spacing is 30 dp, converted to pixels for the current screen density.
        findViewById<VerticalGridView>(R.id.linkGv).setVerticalSpacing(context.dip(30))
        FocusHighlightHelper.setupBrowseItemFocusHighlight(bridgeAdapter, FocusHighlight.ZOOM_FACTOR_NONE, false)
        // Emptying first keeps rows from doubling if `onCreate` runs again for this instance.
        adapter.clear()
        adapter.addAll(0, links)
    }

    /**
     * Property initializers run at construction, so this listener already exists when `onCreate`
     * attaches it, even though it is declared below.
     */
    private val adapterListener = object :  ItemBridgeAdapter.AdapterListener() {
        override fun onCreate(viewHolder: ItemBridgeAdapter.ViewHolder) {
            super.onCreate(viewHolder)
            // Navigation happens only when the row's tag is an `AppDetailsMovieAppLink`; otherwise
            // the click only closes the dialog.
            viewHolder.itemView.setOnClickListener { view->
                val link = view.tag as? AppDetailsMovieAppLink
                link?.apply {
                    view.context.startActivity<DetailsNewActivity>("id" to this.id.toLong())
                }
                dismiss()
            }
        }
    }

}
