package com.melbedex.store.activity

import b.f.a.h_2
import com.melbedex.store.bean.BaseResultConfig
import com.melbedex.store.bean.PrivacyPolicy
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

/**
 * 获取开屏图片配置并保存
 */
suspend fun fetchPrivacyPolicy() {
    val request = RxHttp.postJson("/api/sysconfig/info").add("configKey", "openPic_context");

    val resultConfig: BaseResultConfig<PrivacyPolicy> =
            request.toParser(PrivacyPolicyTypeToken()).await()

    if (resultConfig.code == 0) {
        if (resultConfig.sysConfig.configValue.isNotBlank()) {
            h_2.k("splash_img", resultConfig.sysConfig.configValue)
        }
    }
}
