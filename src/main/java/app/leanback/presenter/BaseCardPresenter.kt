/*
 * Base card presenter for leanback rows: a subclass supplies a layout id and a binding step.
 * Creation inflates that layout, runs the initView hook once for each new view and wraps the view
 * in a plain holder. Binding passes only non-null items to bindItem.
 */
package app.leanback.presenter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.leanback.widget.Presenter

/**
 *  1. OnBindViewHolder:负责将数据绑定到视图上的。
 *  2. onCreateViewHolder:负责创建每个数据项对应的视图
 */
abstract class BaseCardPresenter: Presenter() {

    override fun onBindViewHolder(viewHolder: ViewHolder, item: Any?) {
        // A null item is skipped, so bindItem never gets null and the view keeps its previous
        // content.
        item?.let {
            bindItem(viewHolder,item)
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        // Passing false returns the inflated view unattached, with layout params taken from the
        // parent.
        val view = LayoutInflater.from(parent.context).inflate(getLayoutResId(), parent,false)

        initView(view)
        return BaseViewHolder(view)
    }

    /**
     * 获取layout的资源Id
     */
    abstract fun getLayoutResId(): Int
    /**
     * 绑定数据
     */
    abstract fun bindItem(viewHolder: ViewHolder, item: Any)
    /**
     * 初始化View Companent
     */
    open fun initView(view: View) {}

    override fun onUnbindViewHolder(viewHolder: ViewHolder) {

    }


    class BaseViewHolder(view: View): Presenter.ViewHolder(view)
}
