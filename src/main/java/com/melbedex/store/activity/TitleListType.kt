package com.melbedex.store.activity

import com.melbedex.store.bean.BaseResult
import com.melbedex.store.bean.Title
import l.b0.k.e_2

/**
 * A subclass with a fixed type argument keeps BaseResult<List<Title>> readable at runtime.
 */
class TitleListType : e_2<BaseResult<List<Title>>>()
