/*
 * Parser for responses that wrap a privacy policy in BaseResultConfig.
 */
package com.melbedex.store.activity

import com.melbedex.store.bean.BaseResultConfig
import com.melbedex.store.bean.PrivacyPolicy
import rxhttp.wrapper.parse.SimpleParser

class PrivacyPolicyTypeToken : SimpleParser<BaseResultConfig<PrivacyPolicy>>()
