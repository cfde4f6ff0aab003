/*
 * Parser type that reads the share list response into an ArrayList of ShareAppBean.
 */
package com.melbedex.store.activity

import app.http.BaseResultParser
import com.melbedex.store.bean.ShareAppBean

class ShareListTypeToken : BaseResultParser<ArrayList<ShareAppBean>>()
