/*
 * Describes one notice read from JSON: its channel, author, content, join id, status and type
 * codes, and creation time.
 */
package com.melbedex.store.bean

import com.google.gson.annotations.SerializedName

data class Notice(
    @SerializedName("channelId")
    val channelId: Int = 0,

    @SerializedName("createTime")
    val createTime: String = "",

    @SerializedName("createUser")
    val createUser: String = "",

    @SerializedName("id")
    val id: Int = 0,

    @SerializedName("joinId")
    val joinId: Long = 0,

    @SerializedName("noticeContent")
    val noticeContent: String = "",

    @SerializedName("status")
    val status: Int = 0,

    @SerializedName("type")
    val type: Int = 0
) {
    /**
     * Replaces the generated data-class text so that each string field appears in single quotes,
     * e.g. noticeContent='x', while numeric fields stay bare.
     */
    override fun toString(): String {
        return "Notice(channelId=$channelId, createTime='$createTime', createUser='$createUser', id=$id, " +
                "joinId=$joinId, noticeContent='$noticeContent', status=$status, type=$type)"
    }
}
