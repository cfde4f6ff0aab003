/*
 * A response carrying groups and a recommendation, where success means code equals 0.
 */
package com.melbedex.store.bean

data class GroupResult(
    val code: Int = 0,
    val msg: String = "",
    val data: List<Group>,
    val recommend: GroupRecommend
) {
    val isSuccess: Boolean
        get() = code == 0
}
