/*
 * Writes the received point list to Hawk under "PointBean", replacing any earlier list, so
 * AppsDialogShower can read it when its dialog closes.
 */
package com.melbedex.store.activity

import app.device.util.DebugLog
import com.orhanobut.hawk.Hawk
import com.melbedex.store.bean.PointBean

class PointBeanSaver(private val activity: MainActivity) : (List<PointBean>) -> Unit {

    override fun invoke(pointBeans: List<PointBean>) {
        DebugLog.logMessage("mainActivity####--result5 result")
        // Same "PointBean" key that AppsDialogShower passes to Hawk.get.
        Hawk.put("PointBean", pointBeans)
    }
}
