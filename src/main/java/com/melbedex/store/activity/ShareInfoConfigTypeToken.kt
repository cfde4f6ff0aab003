package com.melbedex.store.activity

import com.melbedex.store.bean.BaseResultConfig
import com.melbedex.store.bean.PrivacyPolicy
import l.b0.k.e_2

/**
 * Gives the response type BaseResultConfig<PrivacyPolicy>. Only its sysConfig.configValue is read.
 */
class ShareInfoConfigTypeToken : e_2<BaseResultConfig<PrivacyPolicy>>()
