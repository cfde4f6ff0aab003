package com.melbedex.store.activity

import com.melbedex.store.bean.BaseResultConfig
import com.melbedex.store.bean.PrivacyPolicy
import l.b0.k.e_2

/**
 * Declares the same response type as ShareInfoConfigTypeToken. The QR request reads configValue
 * the same way.
 */
class ShareQrCodeTypeToken : e_2<BaseResultConfig<PrivacyPolicy>>()
