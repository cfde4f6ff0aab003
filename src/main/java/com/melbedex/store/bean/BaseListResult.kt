package com.melbedex.store.bean

/**
 * 带list的结果基础类
 * code	状态码
 * data	返回数据
 * msg	错误描述
 */
data class BaseListResult<T, L>(

    val code: Int = 0,
    val msg: String = "",
    val data: T,
    val list: List<L>,
    val seasonHot: List<L>,
)
