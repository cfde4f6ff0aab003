/*
 * Creates a footer view from item_type_footer_layout. It does nothing on bind or unbind, so it
 * adds only layout space.
 */
package app.ui.presenter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.leanback.widget.Presenter
import com.zalberia.store.R

class TypeFooterPresenter : Presenter() {

    private var context: Context? = null

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        // The context is taken from the first parent seen and reused for every later inflation by
        // this presenter instance.
        if (context == null) context = parent.context

        val itemView = LayoutInflater.from(context)
            .inflate(R.layout.item_type_footer_layout, parent, false)
        return FooterViewHolder(itemView)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, item: Any?) {
        // 底部空视图不需要绑定数据
    }

    override fun onUnbindViewHolder(viewHolder: ViewHolder) {
        // 不需要清理操作
    }

    /**
     * Adds no fields beyond the base ViewHolder.
     */
    class FooterViewHolder(view: View) : ViewHolder(view)

    companion object {
        private const val TAG = "TypeFooterPresenter"
    }
}
