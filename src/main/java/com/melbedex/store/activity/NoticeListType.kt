/*
 * Concrete BaseResultParser class whose type argument is a list of Notice.
 */
package com.melbedex.store.activity

import app.http.BaseResultParser
import com.melbedex.store.bean.Notice

class NoticeListType : BaseResultParser<List<Notice>>()
