/*
 * Uses SimpleParser and keeps the BaseResult wrapper around List<Title> in the parsed type.
 */
package com.melbedex.store.activity

import com.melbedex.store.bean.BaseResult
import com.melbedex.store.bean.Title
import rxhttp.wrapper.parse.SimpleParser

class TitleListType : SimpleParser<BaseResult<List<Title>>>()
