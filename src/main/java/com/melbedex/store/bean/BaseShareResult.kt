package com.melbedex.store.bean

import com.google.gson.annotations.SerializedName

/**
 * 基础类
 * code	状态码	0,成功
 * msg	错误描述
 * data	返回数据，也可以从 mjAppAdvert 字段读取
 */
data class BaseShareResult<T>(
    val code: Int = 0,
    val msg: String = "",
    val userName: String,
    @SerializedName(value = "data", alternate = ["mjAppAdvert"])
    val data: T,
) {

    /**
     * Success is code 0 alone. Any other code is a failure, whether or not data is present.
     */
    val isSuccess: Boolean
        get() = code == 0
}
