/*
 * Contact details that Gson parses from JSON and that are Parcelable, so CREATOR can rebuild an
 * instance through the secondary constructor from a parcel filled by writeToParcel.
 */
package com.melbedex.store.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ContactUs(
    @SerializedName("contactUsQQ")
    val contactUsQQ: String = "",
    @SerializedName("contactUsEmail")
    val contactUsEmail: String = "",
    @SerializedName("contactUsQQqrcode")
    val contactUsQQqrcode: String = "",
    @SerializedName("contactUsFeedback")
    val contactUsFeedback: String = "",
    @SerializedName("contactUsContext")
    val contactUsContext: String = ""
) : Parcelable {
    // Reads the five strings in the order writeToParcel writes them.
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: ""
    ) {

    }

    /**
     * Writes five strings in this order, and anything reading the parcel must consume them in the
     * same order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(contactUsQQ)
        parcel.writeString(contactUsEmail)
        parcel.writeString(contactUsQQqrcode)
        parcel.writeString(contactUsFeedback)
        parcel.writeString(contactUsContext)
    }

    /**
     * Returns 0 because the parcel holds only strings and no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that the Android
     * Parcelable framework looks up.
     */
    companion object CREATOR : Parcelable.Creator<ContactUs> {
        override fun createFromParcel(parcel: Parcel): ContactUs {
            return ContactUs(parcel)
        }

        /**
         * Returns an array of nulls of the requested size, which is used when a parcel holds an
         * array of these objects.
         */
        override fun newArray(size: Int): Array<ContactUs?> {
            return arrayOfNulls(size)
        }
    }
}
