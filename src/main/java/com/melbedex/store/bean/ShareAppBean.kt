/*
 * Holds one app entry read by Gson, each JSON key mapped through SerializedName, with a nested
 * opAppEntityList of entries of the same type. Equality and hashing look only at appCode and id.
 * Two entries that differ in any other field, including the mutable isChecked, state and
 * isDownloading flags, therefore count as the same entry in sets, maps and list lookups such as
 * indexOf or contains.
 */
package com.melbedex.store.bean

import com.google.gson.annotations.SerializedName

data class ShareAppBean(@SerializedName("apkDownloadAddress")    val apkDownloadAddress: String = ""
        ,@SerializedName("backupDownloadAddress")    val backupDownloadAddress: String = ""
        ,@SerializedName("apkPath")    val apkPath: String = ""
        ,@SerializedName("appCode")    val appCode: String = ""
        ,@SerializedName("appIcon")    val appIcon: String = ""
        ,@SerializedName("appName")    val appName: String = ""
        ,@SerializedName("appSize")    val appSize: String = ""
        ,@SerializedName("attSize")    val attSize: Int = 0
        ,@SerializedName("createTime")    val createTime: Long = 0
        ,@SerializedName("id")    val id: Int = 0
        ,@SerializedName("packageName")    val packageName: String = ""
        ,@SerializedName("shareAppId")    val shareAppId: Int = 0
        ,@SerializedName("status")    val status: String = ""
        ,@SerializedName("type")    val type: Int = 0
        ,@SerializedName("updateTime")    val updateTime: Long = 0
        ,@SerializedName("userId")    val userId: Int = 0
        ,@SerializedName("version")    val version: String = ""
        ,@SerializedName("folderName")    val folderName: String = ""
        ,@SerializedName("opAppEntityList"   )val opAppEntityList:List<ShareAppBean> = ArrayList()
        ,var isChecked :Boolean= true
        ,var state :Int= -1,
        var isDownloading:Boolean = false){
        override fun equals(other: Any?): Boolean {
                if (this === other) return true
                // This compares exact runtime classes. A null other fails here too, because its
                // javaClass is null.
                if (other?.javaClass != ShareAppBean::class.java) return false
                other as ShareAppBean
                if (appCode != other.appCode) return false
                if (id != other.id) return false

                return true
        }

        override fun hashCode(): Int {
                // This hashes the same two fields equals compares, so equal entries always share a
                // hash. For example, appCode "a" gives 97, and with id 5 the result is 31*97+5 =
                // 3012.
                var result = appCode.hashCode()
                result = 31 * result + id
                return result
        }
}
