/*
 * Parser type that reads the share remark response as a BaseResultConfig wrapping a PrivacyPolicy.
 */
package com.melbedex.store.activity

import com.melbedex.store.bean.BaseResultConfig
import com.melbedex.store.bean.PrivacyPolicy
import rxhttp.wrapper.parse.SimpleParser

class ShareInfoConfigTypeToken : SimpleParser<BaseResultConfig<PrivacyPolicy>>()
