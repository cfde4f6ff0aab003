package com.melbedex.store.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * One system-config entry, the "sysConfig" of /api/sysconfig/info: the key asked for and its value
 * (the privacy text, the splash picture URL, the share remark and so on).
 */
data class PrivacyPolicy(
    @SerializedName("configKey")
    val configKey: String = "",
    @SerializedName("configValue")
    val configValue: String = ""
) : Parcelable {
    /**
     * Reads in the order writeToParcel writes; a null string read back becomes "".
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: ""
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(configKey)
        parcel.writeString(configValue)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PrivacyPolicy> {
        override fun createFromParcel(parcel: Parcel): PrivacyPolicy {
            return PrivacyPolicy(parcel)
        }

        override fun newArray(size: Int): Array<PrivacyPolicy?> {
            return arrayOfNulls(size)
        }
    }
}
