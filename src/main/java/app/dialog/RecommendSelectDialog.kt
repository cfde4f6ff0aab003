/*
 * Lets the user pick from a given list of apps, shown with checkboxes in a horizontal grid. Each
 * click flips an item's checkbox and its AppDetails.isChecked flag, then recounts the checked
 * items into the counter text. Confirm passes the whole list, with its flags, to the callback and
 * closes the dialog. Cancel only closes it. The counter starts at size/size.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.FocusHighlight
import androidx.leanback.widget.FocusHighlightHelper
import androidx.leanback.widget.HorizontalGridView
import androidx.leanback.widget.ItemBridgeAdapter
import app.ui.presenter.AppRecommendPresenter
import com.zalberia.store.R
import com.melbedex.store.bean.AppDetails

class RecommendSelectDialog(
    context: Context,
    val data: List<AppDetails>,
    val callback: (List<AppDetails>) -> Unit
) : Dialog(context, R.style.ExitDialog) {

    val adapter: ArrayObjectAdapter by lazy {
        ArrayObjectAdapter(AppRecommendPresenter())
    }

    /**
     * Attaches a toggle handler to each item view as its holder is created.
     */
    val adapterListener = object : ItemBridgeAdapter.AdapterListener() {
        override fun onCreate(viewHolder: ItemBridgeAdapter.ViewHolder) {
            super.onCreate(viewHolder)
            viewHolder.itemView.apply {
                setOnClickListener { toggleCheck(viewHolder, it) }
            }
        }

        // The new state is read from the checkbox, not the model, and is then written to both. For
        // example, an unchecked box becomes checked and the item's isChecked becomes true.
        private fun toggleCheck(viewHolder: ItemBridgeAdapter.ViewHolder, view: View) {
            val check = !(viewHolder.itemView.findViewById<CheckBox>(com.melbedex.store.R.id.checkbox)).isChecked
            viewHolder.itemView.findViewById<CheckBox>(com.melbedex.store.R.id.checkbox).isChecked = check

            (view.tag as AppDetails).isChecked = check
            findViewById<TextView>(com.melbedex.store.R.id.countTv).apply {
                // Counts over data rather than the adapter; the adapter is filled from this same
                // list. With 2 of 5 checked, the text ends in 2/5.
                val checkedCount = data.count { it.isChecked }
                text = "已选${checkedCount}/${data.size}"
            }
        }
    }

    companion object {
        fun show(
            context: Context,
            data: List<AppDetails>,
            block: (List<AppDetails>) -> Unit
        ): Dialog {
            // Returns the dialog so the caller can dismiss it later.
            return RecommendSelectDialog(context, data, block).apply {
                show()
            }
        }
    }

    private fun onConfirmClick(view: View) {
        // The unfiltered list is passed, so the callback must read isChecked to find the chosen
        // items.
        callback.invoke(data)
        dismiss()
    }

    private fun onCancelClick(view: View) {
        dismiss()

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_recommend)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        val bridgeAdapter = ItemBridgeAdapter(adapter)
        bridgeAdapter.setAdapterListener(adapterListener)
        findViewById<HorizontalGridView>(com.melbedex.store.R.id.recommendGv).adapter = bridgeAdapter
        FocusHighlightHelper.setupBrowseItemFocusHighlight(bridgeAdapter, FocusHighlight.ZOOM_FACTOR_MEDIUM, false)

        // Clearing first keeps a repeated onCreate from listing items twice.
        adapter.clear()
        adapter.addAll(0, data)

        findViewById<Button>(com.melbedex.store.R.id.confirmBtn).setOnClickListener { onConfirmClick(it) }
        findViewById<Button>(com.melbedex.store.R.id.cancelBtn).setOnClickListener { onCancelClick(it) }

        findViewById<TextView>(com.melbedex.store.R.id.countTv).apply {
            // Starts with every item counted, e.g. 4 items show 4/4, without reading the isChecked
            // flags.
            setText("已选" + data.size + "/" + data.size)
        }
        // Focus starts on confirm, so one press accepts the current selection.
        findViewById<Button>(com.melbedex.store.R.id.confirmBtn).requestFocus()
    }
}
