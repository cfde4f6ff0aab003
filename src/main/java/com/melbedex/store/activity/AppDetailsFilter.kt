package com.melbedex.store.activity

import app.device.util.ApkUtils
import com.melbedex.store.bean.AppDetails
import http.request.j_2

class AppDetailsFilter(
        private val upstream: j_2,
        private val target: MutableCollection<Any?>,
        private val activity: MainActivity
) : j_2 {

    /**
     * Appends matches to target without clearing it and returns target; the cast is unchecked.
     */
    override suspend fun j() = (upstream.j() as Iterable<AppDetails>).filterTo(target) {
        // 只保留本机查不到包信息的应用
        ApkUtils.getPackageInfo2(activity, it.packageName) == null
    }
}
