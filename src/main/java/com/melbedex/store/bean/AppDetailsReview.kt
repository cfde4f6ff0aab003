/*
 * Holds one review entry for an app, parsed by Gson and Parcelable. Besides its four JSON-backed
 * fields it keeps two mutable flags, isChecked and isDialog, which also survive the Parcel round
 * trip.
 */
package com.melbedex.store.bean

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

@Suppress("Unused")
data class AppDetailsReview(
    @SerializedName("id")
    val id: Int = 0,
    @SerializedName("review")
    val review: String = "",
    @SerializedName("app_id")
    val app_id: Int = 0,
    @SerializedName("review_num")
    val review_num: Int = 0,
    var isChecked: Boolean = false,
    var isDialog: Boolean = false
) : Parcelable {
    /**
     * Mirrors writeToParcel's order. Each flag comes back true for any non-zero byte, and a null
     * review becomes an empty string.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()?:"",
        parcel.readInt(),
        parcel.readInt(),
        parcel.readByte() != 0.toByte(),
        parcel.readByte() != 0.toByte()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(review)
        parcel.writeInt(app_id)
        parcel.writeInt(review_num)
        // Each flag is stored as byte 1 for true and 0 for false.
        parcel.writeByte(if (isChecked) 1 else 0)
        parcel.writeByte(if (isDialog) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AppDetailsReview> {
        override fun createFromParcel(parcel: Parcel): AppDetailsReview {
            return AppDetailsReview(parcel)
        }

        override fun newArray(size: Int): Array<AppDetailsReview?> {
            return arrayOfNulls(size)
        }
    }

}
