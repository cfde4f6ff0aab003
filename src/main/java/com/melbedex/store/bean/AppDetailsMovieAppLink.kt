/*
 * Describes one app linked to a movie, parsed from JSON by Gson. It is Parcelable so that
 * AppDetailsMovie can write it as a typed list, and its five fields go out and come back in the
 * same order.
 */
package com.melbedex.store.bean

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class AppDetailsMovieAppLink(
    @SerializedName("id")
    val id: Int = 0,
    @SerializedName("appName")
    val appName: String? = "",
    @SerializedName("appIcon")
    val appIcon: String? = "",
    @SerializedName("apkDownloadAddress")
    val apkDownloadAddress: String? = "",
    @SerializedName("backupDownloadAddress")
    val backupDownloadAddress: String = ""
) :Parcelable{
    /**
     * The order must match writeToParcel. A null read for backupDownloadAddress falls back to an
     * empty string because that property is non-null, while the other strings stay nullable.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString() ?: ""
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(appName)
        parcel.writeString(appIcon)
        parcel.writeString(apkDownloadAddress)
        parcel.writeString(backupDownloadAddress)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AppDetailsMovieAppLink> {
        override fun createFromParcel(parcel: Parcel): AppDetailsMovieAppLink {
            return AppDetailsMovieAppLink(parcel)
        }

        override fun newArray(size: Int): Array<AppDetailsMovieAppLink?> {
            return arrayOfNulls(size)
        }
    }
}
