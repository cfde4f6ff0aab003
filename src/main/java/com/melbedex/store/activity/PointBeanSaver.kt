package com.melbedex.store.activity

import app.device.util.log
import b.f.a.h_2
import com.melbedex.store.bean.PointBean

class PointBeanSaver(private val activity: MainActivity) : (List<PointBean>) -> Unit {

    override fun invoke(pointBeans: List<PointBean>) {
        activity.log("mainActivity####--result5 result")
        // Same "PointBean" key that AppsDialogShower passes to h_2.g.
        h_2.k("PointBean", pointBeans)
    }
}
