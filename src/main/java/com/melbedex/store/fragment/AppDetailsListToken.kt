/*
 * Declares the parser that reads a response body as a mutable list of AppDetails.
 */
package com.melbedex.store.fragment

import app.http.BaseResultParser
import com.melbedex.store.bean.AppDetails

class AppDetailsListToken: BaseResultParser<MutableList<AppDetails>>()
