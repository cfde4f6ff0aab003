package com.melbedex.store.bean

import com.google.gson.annotations.SerializedName

/**
 * 基础类
 * code	状态码	0,成功
 * data	返回数据，也可以从 mjAppAdvert 字段读取
 * msg	错误描述
 */
data class BaseResult<T>(
    val code: Int = 0,
    val msg: String = "",
    val config:  RecommendConfig,
    @SerializedName(value = "data", alternate = ["mjAppAdvert"])
    val data: T,
) {

    /**
     * Only code 0 counts as success. A reply with no code field also stays 0 and passes.
     */
    val isSuccess: Boolean
        get() = code == 0
}
