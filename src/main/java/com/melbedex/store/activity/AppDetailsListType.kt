/*
 * Concrete BaseResultParser class whose type argument is a list of AppDetails.
 */
package com.melbedex.store.activity

import app.http.BaseResultParser
import com.melbedex.store.bean.AppDetails

class AppDetailsListType : BaseResultParser<List<AppDetails>>()
