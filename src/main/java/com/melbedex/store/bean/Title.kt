/*
 * A Gson-mapped record that can also travel through an Android Parcel. A Parcel stores values by
 * position with no keys. The secondary constructor and writeToParcel must therefore keep the same
 * order and types: createTime, id, isDefault, name, sequenceNo, updateTime. Changing one without
 * the other misreads every field after the change.
 */
package com.melbedex.store.bean

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Title(
        @SerializedName("createTime") val createTime: String = "",
        @SerializedName("id") val id: Long = 0,
        @SerializedName("isDefault") val isDefault: Int = 0,
        @SerializedName("name") val name: String = "",
        @SerializedName("sequenceNo") val sequenceNo: Double = 0.0,
        @SerializedName("updateTime") val updateTime: String = ""
) : Parcelable {
    /**
     * This reads fields in exactly the order writeToParcel writes them. A string that comes back
     * null becomes an empty string, matching the defaults.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString() ?: "",
            parcel.readLong(),
            parcel.readInt(),
            parcel.readString() ?: "",
            parcel.readDouble(),
            parcel.readString() ?: "") {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(createTime)
        parcel.writeLong(id)
        parcel.writeInt(isDefault)
        parcel.writeString(name)
        parcel.writeDouble(sequenceNo)
        parcel.writeString(updateTime)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR so that Android finds it as the static field the Parcelable
     * contract requires when rebuilding instances.
     */
    companion object CREATOR : Parcelable.Creator<Title> {
        override fun createFromParcel(parcel: Parcel): Title {
            return Title(parcel)
        }

        override fun newArray(size: Int): Array<Title?> {
            return arrayOfNulls(size)
        }
    }


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Title) return false

        if (createTime != other.createTime) return false
        if (id != other.id) return false
        if (isDefault != other.isDefault) return false
        if (name != other.name) return false
        // This explicit equals call uses boxed Double semantics. NaN equals NaN, and 0.0 differs
        // from -0.0, which agrees with sequenceNo.hashCode below.
        if (!sequenceNo.equals(other.sequenceNo)) return false
        if (updateTime != other.updateTime) return false

        return true
    }

    /**
     * This combines all six fields in the order equals checks them, using the usual multiply-by-31
     * pattern.
     */
    override fun hashCode(): Int {
        var result = createTime.hashCode()
        result = 31 * result + id.hashCode()
        result = 31 * result + isDefault
        result = 31 * result + name.hashCode()
        result = 31 * result + sequenceNo.hashCode()
        result = 31 * result + updateTime.hashCode()
        return result
    }

}
