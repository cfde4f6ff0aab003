/*
 * Posts a config lookup for the splash image key and, only when the result code is zero and the
 * value is non-blank, caches that value under splash_img.
 */
package com.melbedex.store.activity

import com.orhanobut.hawk.Hawk
import com.melbedex.store.bean.BaseResultConfig
import com.melbedex.store.bean.PrivacyPolicy
import rxhttp.toParser
import http.request.BaseRequest as RxHttp

/**
 * 获取开屏图片配置并保存
 */
suspend fun fetchSplashImage() {
    val request = RxHttp.postJson("/api/sysconfig/info").add("configKey", "openPic_context");

    val resultConfig: BaseResultConfig<PrivacyPolicy> =
            request.toParser(PrivacyPolicyTypeToken()).await()

    if (resultConfig.code == 0) {
        // Blank values are skipped, so any previously cached splash value stays in place.
        if (resultConfig.sysConfig.configValue.isNotBlank()) {
            Hawk.put("splash_img", resultConfig.sysConfig.configValue)
        }
    }
}
