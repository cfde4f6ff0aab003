/*
 * Sets the badge number of the third top menu item from an app count result, then refreshes that
 * one adapter position.
 */
package com.melbedex.store.activity

import android.text.format.DateUtils
import app.device.util.DebugLog
import com.orhanobut.hawk.Hawk
import com.melbedex.store.bean.Count

/**
 * 更新App数量
 **/
class CountUpdateHandler(private val activity: MainActivity) : (Count) -> Unit {
    override fun invoke(appCountResult: Count) {
        //超过7日时显示我的应用+新增数量,否则只显示我的应用数量
        DebugLog.logMessage("mainActivity####--result3 result")
        val nowTime = System.currentTimeMillis()
        // Defaults to 0 when nothing is stored, so the elapsed time is the whole clock value and
        // the week branch is taken.
        val countTime = Hawk.get("countTime", 0L)
        val topList = activity.topList;
        if (nowTime - countTime > DateUtils.WEEK_IN_MILLIS) {
            // For example, newAppCount 3 and myAppCount 10 show 13.
            topList!![2].num = appCountResult.newAppCount + appCountResult.myAppCount;
        } else {
            topList!![2].num = appCountResult.myAppCount;
        }
        // Refreshes only position 2, the same index written above.
        activity.getTopAdapter().notifyItemRangeChanged(2, 1);
    }
}
