package com.melbedex.store.activity

import app.device.util.logMessage
import com.melbedex.store.bean.BaseResult
import com.melbedex.store.bean.Title

/**
 * 当数据类型加载完成后执行的操作
 **/
class DataLoadedHandler(private val activity: MainActivity) : (BaseResult<MutableList<Title>>) -> Unit {
    override fun invoke(data: BaseResult<MutableList<Title>>) {

        activity.logMessage("mainActivity####--result1 result")
        activity.titleResult = data
        data.data.add(0, Title(name = "我的"))
        activity.titleAdapter.clear()
        activity.titleAdapter.addAll(0, data.data)

        //当前title index

        val indexOf = data.data.indexOfFirst {
            it.isDefault == 1
        }
        activity.showTitles(data.data, indexOf)
    }
}
