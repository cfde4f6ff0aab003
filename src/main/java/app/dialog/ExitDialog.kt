/*
 * Shows a full-screen exit prompt. Confirm closes it and finishes the host activity, and cancel
 * only closes it. While the prompt is open, onCreate posts a request for a recommended app list
 * and loads the result into a horizontal leanback grid through an ItemBridgeAdapter. Clicking a
 * card opens the details screen for that app and closes the dialog. The request's coroutine job is
 * cancelled on dismiss, so a late result is not applied after the dialog is gone.
 */
package app.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.FocusHighlight
import androidx.leanback.widget.FocusHighlightHelper
import androidx.leanback.widget.HorizontalGridView
import androidx.leanback.widget.ItemBridgeAdapter
import app.http.BaseResultParser
import app.ui.presenter.AppListCardPresenter
import com.zalberia.store.R
import com.melbedex.store.activity.DetailsNewActivity
import com.melbedex.store.bean.AppDetails
import com.rxlife.coroutine.RxLifeScope
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast
import http.request.BaseRequest as RxHttp
import rxhttp.async
import rxhttp.awaitResult
import rxhttp.toParser

class ExitDialog(var activity: Activity) : Dialog(activity, R.style.ExitDialog) {
    /**
     * Created on first use in onCreate, where the bridge adapter wraps it; the fetched list later
     * replaces its contents.
     */
    val adapter: ArrayObjectAdapter by lazy {
        ArrayObjectAdapter(AppListCardPresenter())
    }

    /**
     * Gives each item view a click handler as its view holder is created, so recycled holders are
     * not wired twice.
     */
    val adapterListener = object : ItemBridgeAdapter.AdapterListener() {
        override fun onCreate(viewHolder: ItemBridgeAdapter.ViewHolder) {
            super.onCreate(viewHolder)
            viewHolder.itemView.apply {
                setOnClickListener { onItemClick(it) }
            }
        }

        // When the item view's tag is an AppDetails, its id goes to the details screen as the "id"
        // extra; the dialog is dismissed either way.
        private fun onItemClick(view: View) {
            (view.tag as? AppDetails)?.let { appBean ->
                view.context.startActivity<DetailsNewActivity>("id" to appBean.id)
            }
            dismiss()
        }
    }


    /**
     * A named subclass keeps the List<AppDetails> type argument available to the parser at
     * runtime.
     */
    private class RecommendListType : BaseResultParser<List<AppDetails>>()

    companion object {
        fun show(activity: Activity) {
            ExitDialog(activity).apply {
                show()
            }
        }
    }

    /**
     * The dialog is dismissed before the activity finishes, so it is not left attached to a
     * finishing window.
     */
    private fun onConfirmClick(view: View) {
        dismiss()
        activity.finish()
    }

    private fun onCancelClick(view: View) {
        dismiss()

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_exit)
        // The dialog fills the screen both ways.
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        val bridgeAdapter = ItemBridgeAdapter(adapter)
        bridgeAdapter.setAdapterListener(adapterListener)
        findViewById<HorizontalGridView>(com.melbedex.store.R.id.recommendGv).adapter = bridgeAdapter
        // false turns dimming off.
        FocusHighlightHelper.setupBrowseItemFocusHighlight(bridgeAdapter, FocusHighlight.ZOOM_FACTOR_XSMALL, false)

        val scope = RxLifeScope()
        val job = scope.launch {
            val result = RxHttp.postJson("/api/recommend/list")
                .add("type", 3)
                .toParser(RecommendListType())
                .async(this)
                .awaitResult {
                    // An empty list leaves any cards already shown and only shows a toast.
                    if (it.isNotEmpty()) {
                        // Clearing first means a result replaces earlier cards instead of adding
                        // to them.
                        adapter.clear()
                        adapter.addAll(0, it)
                    } else {
                        context.toast("热门推荐空荡荡的...")
                    }
                }

            // Any failure in the request or parsing ends here and shows the exception message in a
            // toast.
            result.onFailure {
                context.toast("数据异常..." + it.message)
            }
        }
        // A request still running when the dialog closes is cancelled with it.
        setOnDismissListener { job.cancel() }

        findViewById<Button>(com.melbedex.store.R.id.confirmBtn).setOnClickListener { onConfirmClick(it) }
        findViewById<Button>(com.melbedex.store.R.id.cancelBtn).setOnClickListener { onCancelClick(it) }
        // The default focus is on cancel, so a stray D-pad press does not exit the app.
        findViewById<Button>(com.melbedex.store.R.id.cancelBtn).requestFocus()
    }
}
