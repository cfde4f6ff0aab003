/*
 * Carries one channel group entry, whose JSON keys are mapped by the SerializedName annotations,
 * along with an optional nested GroupRecommend. It implements Parcelable by hand. writeToParcel
 * writes all twelve properties in a fixed sequence, and the Parcel constructor reads them back in
 * that same sequence, so any added, removed or reordered property must change in both places
 * together.
 */
package com.melbedex.store.bean

import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.RequiresApi
import com.google.gson.annotations.SerializedName

data class ChannelGroupDetails(
    @SerializedName("id")
    val id: Long = 0,
    @SerializedName("showName")
    val showName: String = "",
    @SerializedName("showIcon")
    val showIcon: String = "",
    @SerializedName("showPic")
    val showPic: String = "",
    @SerializedName("recommendLan")
    val recommendLan: String = "",
    @SerializedName("channelGroupId")
    val channelGroupId: Long = 0,
    @SerializedName("createTime")
    val createTime: String = "",
    @SerializedName("sequenceNo")
    val sequenceNo: Double = 0.0,
    @SerializedName("type")
    val type: Long = 0,
    @SerializedName("typeId")
    val typeId: Long = 0,
    @SerializedName("updateTime")
    val updateTime: String = "",
    var recommend: GroupRecommend?
) : Parcelable {
    /**
     * Reads fields in the exact order writeToParcel writes them. Any string that comes back null
     * becomes an empty string, and recommend stays null if null was written. The annotation
     * restricts callers to API 23 and above.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readString()?:"",
        parcel.readString()?:"",
        parcel.readString()?:"",
        parcel.readString()?:"",
        parcel.readLong(),
        parcel.readString()?:"",
        parcel.readDouble(),
        parcel.readLong(),
        parcel.readLong(),
        parcel.readString()?:"",
        parcel.readParcelable<GroupRecommend>(GroupRecommend::class.java.classLoader)

    )

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeLong(id)
        writeString(showName)
        writeString(showIcon)
        writeString(showPic)
        writeString(recommendLan)
        writeLong(channelGroupId)
        writeString(createTime)
        writeDouble(sequenceNo)
        writeLong(type)
        writeLong(typeId)
        writeString(updateTime)
        // recommend is nullable. A null here is written as a null marker, which readParcelable in
        // the constructor turns back into null.
        writeParcelable(recommend, flags)

    }

    override fun describeContents(): Int {
        return 0;
    }

    /**
     * Android looks up the static CREATOR field to rebuild instances. createFromParcel carries the
     * same API 23 requirement as the constructor it calls.
     */
    companion object CREATOR : Parcelable.Creator<ChannelGroupDetails> {
        @RequiresApi(Build.VERSION_CODES.M)
        override fun createFromParcel(parcel: Parcel): ChannelGroupDetails =
            ChannelGroupDetails(parcel)

        override fun newArray(size: Int): Array<ChannelGroupDetails?> =
            arrayOfNulls(size)
    }
}
