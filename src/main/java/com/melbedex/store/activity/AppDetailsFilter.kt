/*
 * Wraps an awaitable whose result must be an Iterable of AppDetails, copies only entries for
 * packages not installed into target, and returns target.
 */
package com.melbedex.store.activity

import app.device.util.ApkUtils
import com.melbedex.store.bean.AppDetails
import rxhttp.IAwait

class AppDetailsFilter(
        private val upstream: IAwait<*>,
        private val target: MutableCollection<Any?>,
        private val activity: MainActivity
) : IAwait<Any?> {

    /**
     * The cast is unchecked, so an upstream result that is not iterable throws here.
     */
    override suspend fun await() = (upstream.await() as Iterable<AppDetails>).filterTo(target) {
        // 只保留本机查不到包信息的应用
        ApkUtils.getInstalledPackageInfo(activity, it.packageName) == null
    }
}
