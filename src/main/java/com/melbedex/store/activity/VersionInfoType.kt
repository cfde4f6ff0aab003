/*
 * Concrete BaseResultParser class whose type argument is VersionInfo.
 */
package com.melbedex.store.activity

import app.http.BaseResultParser
import com.melbedex.store.bean.VersionInfo

class VersionInfoType : BaseResultParser<VersionInfo>()
