package com.melbedex.store.bean

/**
 * 基础类
 * code	状态码	0,成功
 * msg	错误描述
 */
data class BaseResultConfig<T>(

    val code: Int=0,
    val msg: String="",
    val sysConfig: T,
) {

    /**
     * Only code 0 means success. Any other value, including negative ones, counts as failure.
     */
    val isSuccess: Boolean
        get() = code == 0
}
