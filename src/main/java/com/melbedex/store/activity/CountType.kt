package com.melbedex.store.activity

import app.http.BaseResultParser
import com.melbedex.store.bean.Count

/**
 * A named subclass fixes the parser's type argument to Count.
 */
class CountType : BaseResultParser<Count>()
