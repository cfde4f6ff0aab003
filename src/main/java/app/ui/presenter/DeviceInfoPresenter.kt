package app.ui.presenter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.leanback.widget.Presenter
import app.leanback.presenter.BaseCardPresenter
import com.melbedex.store.R
import com.melbedex.store.bean.DeviceInfo

/**
 * Row of the device info list: the property's name and its value, in the settings row layout
 * without the icon.
 */
class DeviceInfoPresenter : BaseCardPresenter() {

    override fun getLayoutResId(): Int {
        return com.zalberia.store.R.layout.item_setting
    }

    override fun initView(view: View) {
        super.initView(view)
        view.findViewById<ImageView>(R.id.icon).visibility = View.GONE
    }

    override fun bindItem(viewHolder: Presenter.ViewHolder, item: Any) {
        if (item is DeviceInfo) {
            viewHolder.view.findViewById<TextView>(R.id.nameTv).text = item.key
            viewHolder.view.findViewById<TextView>(R.id.descTv).text = item.value
        }
    }
}
