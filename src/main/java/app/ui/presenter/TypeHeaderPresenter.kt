/*
 * Shows Header items as text rows. onCreateViewHolder inflates item_type_header_layout, whose root
 * must be a TextView because onBindViewHolder casts it to one and writes the header's name. The
 * first parent's context is cached and used for every later inflation.
 */
package app.ui.presenter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.leanback.widget.Presenter
import com.zalberia.store.R
import com.melbedex.store.bean.Header

class TypeHeaderPresenter : Presenter() {


    companion object {

        private const val TAG = "TypeFooterPresenter"

    }

    private var context:Context? = null

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        // The elvis keeps the first stored context, so later parents' contexts are never used.
        this.context = this.context ?: parent.context
        val view= LayoutInflater.from(context).inflate(R.layout.item_type_header_layout,parent,false)
        return TypeHeaderViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, item: Any?) {

        val  view = viewHolder.view as TextView
        // A null or non-Header item makes this cast throw.
        val  header = item as Header

        view.text = header.name


    }

    override fun onUnbindViewHolder(viewHolder: ViewHolder) {

    }


    class TypeHeaderViewHolder(view: View) : ViewHolder(view)
}
