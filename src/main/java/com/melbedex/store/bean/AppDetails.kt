/*
 * Holds one app's details as parsed from JSON with Gson, where each @SerializedName fixes the JSON
 * key, and lets the object travel between Android components as a Parcelable. The Parcel
 * constructor reads values back in exactly the order writeToParcel writes them, so adding,
 * removing or reordering a field means changing both in step. Equality and hashing look only at
 * id, while isChecked, state, isDownloading and sort carry mutable values that are parcelled along
 * with the rest.
 */
package com.melbedex.store.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor; JSON without
 * a key leaves that property at its default.
 */
data class AppDetails(
    @SerializedName("apkDownloadAddress")
    val apkDownloadAddress: String = "",
    @SerializedName("backupDownloadAddress")
    val backupDownloadAddress: String = "",
    @SerializedName("apkPath")
    val apkPath: String = "",
    @SerializedName("appCode")
    val appCode: String = "",
    @SerializedName("appDisable")
    val appDisable: Int = 0,
    @SerializedName("appGroupId")
    val appGroupId: Int = 0,
    @SerializedName("appIcon")
    val appIcon: String = "",
    @SerializedName("appName")
    val appName: String = "",
    @SerializedName("appShort")
    val appShort: String = "",
    @SerializedName("appSize")
    val appSize: String = "",
    @SerializedName("authType")
    val authType: String = "",
    @SerializedName("createTime")
    val createTime: String = "",
    @SerializedName("detailsBackgroundIcon")
    val detailsBackgroundIcon: String = "",
    @SerializedName("detailsDescIcon")
    val detailsDescIcon: String = "",
    @SerializedName("detailsDescription")
    val detailsDescription: String = "",
    @SerializedName("downloads")
    val downloads: String = "",
    @SerializedName("entryIcon")
    val entryIcon: String = "",
    @SerializedName("id")
    val id: Long = 0,
    @SerializedName("packageName")
    val packageName: String = "",
    @SerializedName("peopleNum")
    val peopleNum: Long = 0,
    @SerializedName("realSize")
    val realSize: Double = 0.0,
    @SerializedName("recommendLan")
    val recommendLan: String = "",
    @SerializedName("score")
    val score: Float = 0F,
    @SerializedName("updateTime")
    val updateTime: String = "",
    @SerializedName("version")
    val version: String = "",
    @SerializedName("review")
    var review: List<AppDetailsReview>? = null,
    @SerializedName("labelIcons")
    var labelIcons: List<String>? = null,
    @SerializedName("movie")
    var movie: List<AppDetailsMovie>? = null,
    var isChecked: Boolean = true, //是否被选中
    var state: Int = -1,
    var isDownloading: Boolean = false,
    var sort: Int = -1,
): Parcelable {
    // Arguments are positional and match the primary constructor's order. A null string read back
    // becomes "", so string properties are never null after unparcelling. The three list
    // properties can come back null.
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readLong(),
        parcel.readString() ?: "",
        parcel.readLong(),
        parcel.readDouble(),
        parcel.readString() ?: "",
        parcel.readFloat(),
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.createTypedArrayList(AppDetailsReview.CREATOR),
        parcel.createStringArrayList(),
        parcel.createTypedArrayList(AppDetailsMovie.CREATOR),
        parcel.readByte() != 0.toByte(),
        parcel.readInt(),
        parcel.readByte() != 0.toByte(),
        parcel.readInt()
    ) {
    }

    // Only id is compared, so AppDetails(id = 5, state = 1) equals AppDetails(id = 5, state = -1).
    // This affects list lookups, set membership and diffing of items that differ only in download
    // or selection state.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (AppDetails::class.java != other?.javaClass) return false

        other as AppDetails

        return id == other.id
    }

    // Derived from id alone to stay consistent with equals, since equal objects must hash alike.
    override fun hashCode(): Int {
        return id.hashCode()
    }

    // flags is ignored. The write order here is the read order in the Parcel constructor, and a
    // mismatch shifts every later value.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(apkDownloadAddress)
        parcel.writeString(backupDownloadAddress)
        parcel.writeString(apkPath)
        parcel.writeString(appCode)
        parcel.writeInt(appDisable)
        parcel.writeInt(appGroupId)
        parcel.writeString(appIcon)
        parcel.writeString(appName)
        parcel.writeString(appShort)
        parcel.writeString(appSize)
        parcel.writeString(authType)
        parcel.writeString(createTime)
        parcel.writeString(detailsBackgroundIcon)
        parcel.writeString(detailsDescIcon)
        parcel.writeString(detailsDescription)
        parcel.writeString(downloads)
        parcel.writeString(entryIcon)
        parcel.writeLong(id)
        parcel.writeString(packageName)
        parcel.writeLong(peopleNum)
        parcel.writeDouble(realSize)
        parcel.writeString(recommendLan)
        parcel.writeFloat(score)
        parcel.writeString(updateTime)
        parcel.writeString(version)
        // A null list is written in a form that createTypedArrayList and createStringArrayList
        // read back as null, so null and empty stay distinct.
        parcel.writeTypedList(review)
        parcel.writeStringList(labelIcons)
        parcel.writeTypedList(movie)
        // Booleans travel as a byte, 1 or 0, and any non-zero byte reads back as true.
        parcel.writeByte(if (isChecked) 1 else 0)
        parcel.writeInt(state)
        parcel.writeByte(if (isDownloading) 1 else 0)
        parcel.writeInt(sort)
    }

    // Zero means the parcel holds no file descriptors or other special objects.
    override fun describeContents(): Int {
        return 0
    }

    // Android looks up this CREATOR field to rebuild instances. newArray returns an array of nulls
    // of the requested size for the framework to fill.
    companion object CREATOR : Parcelable.Creator<AppDetails> {
        override fun createFromParcel(parcel: Parcel): AppDetails {
            return AppDetails(parcel)
        }

        override fun newArray(size: Int): Array<AppDetails?> {
            return arrayOfNulls(size)
        }
    }


}
