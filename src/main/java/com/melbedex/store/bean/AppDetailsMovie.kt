/*
 * Carries one movie's details. Gson fills it from JSON through the SerializedName keys, and it is
 * Parcelable so it can travel in a Parcel. writeToParcel and the Parcel constructor handle the six
 * fields in one fixed order. The appLink list is written and rebuilt through
 * AppDetailsMovieAppLink's own CREATOR.
 */
package com.melbedex.store.bean

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class AppDetailsMovie(
    @SerializedName("movieId")
    val movieId: Int = 0,
    @SerializedName("movieName")
    val movieName: String? = "",
    @SerializedName("movieIcon")
    val movieIcon: String? = "",
    @SerializedName("movieShort")
    val movieShort: String? = "",
    @SerializedName("appLink")
    val appLink: List<AppDetailsMovieAppLink>? = null,
    @SerializedName("appLable")
    var appLable: String = ""
) :Parcelable{
    /**
     * Reads the fields in exactly the order writeToParcel writes them. A null appLable becomes an
     * empty string, because that property is non-null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.createTypedArrayList(AppDetailsMovieAppLink.CREATOR),
        parcel.readString()?:""
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(movieId)
        parcel.writeString(movieName)
        parcel.writeString(movieIcon)
        parcel.writeString(movieShort)
        parcel.writeTypedList(appLink)
        parcel.writeString(appLable)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AppDetailsMovie> {
        override fun createFromParcel(parcel: Parcel): AppDetailsMovie {
            return AppDetailsMovie(parcel)
        }

        override fun newArray(size: Int): Array<AppDetailsMovie?> {
            return arrayOfNulls(size)
        }
    }
}
