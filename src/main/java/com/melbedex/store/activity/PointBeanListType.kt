/*
 * Concrete BaseResultParser class whose type argument is a list of PointBean.
 */
package com.melbedex.store.activity

import app.http.BaseResultParser
import com.melbedex.store.bean.PointBean

class PointBeanListType : BaseResultParser<List<PointBean>>()
