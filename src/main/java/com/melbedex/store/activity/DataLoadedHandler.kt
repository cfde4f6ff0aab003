/*
 * Handles a loaded list of title categories. It stores the result on the activity, prepends a
 * local "我的" entry, refills the title adapter and sets up the pager at the entry marked default.
 */
package com.melbedex.store.activity

import app.device.util.DebugLog
import com.melbedex.store.bean.BaseResult
import com.melbedex.store.bean.Title

/**
 * 当数据类型加载完成后执行的操作
 **/
class DataLoadedHandler(private val activity: MainActivity) : (BaseResult<MutableList<Title>>) -> Unit {
    override fun invoke(data: BaseResult<MutableList<Title>>) {

        DebugLog.logMessage("mainActivity####--result1 result")
        activity.setTitleResult(data as BaseResult<List<Title>>)
        data.data.add(0, Title(name = "我的"))
        activity.getTitleAdapter().clear()
        activity.getTitleAdapter().addAll(0, data.data)

        //当前title index

        val defaultIndex = data.data.indexOfFirst {
            it.isDefault == 1
        }
        // The search runs after the insert, so the index includes the prepended entry. If no entry
        // is marked default, indexOfFirst gives -1 and that value is passed on unchanged.
        activity.setupTitlePager(data.data, defaultIndex)
    }
}
