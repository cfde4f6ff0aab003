package com.melbedex.store.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * App details
 *
 * @property apkDownloadAddress APK download address
 * @property apkPath APK path
 * @property appCode Application code
 * @property appDisable Whether the application is disabled
 * @property appGroupId Application Group id
 * @property appIcon Application icon
 * @property appName Application Name
 * @property appShort Application Short
 * @property appSize Application Size
 * @property authType AuthType
 * @property createTime Create Time
 * @property detailsBackgroundIcon Background icon in details
 * @property detailsDescIcon Details Presentation icon
 * @property detailsDescription Details description of the app
 * @property downloads Download Count
 * @property entryIcon Entry icon
 * @property id Id
 * @property packageName Application Package name
 * @property peopleNum People Number
 * @property score App Score
 * @property updateTime Update Time
 * @property version App version
 * @property review Reviews of the application
 * @property isChecked Select or not
 * @property state Status of the application
 * @property isDownloading Downloading or not
 * @property sort Download Serial
 */
data class SearchAppDetails(
    @SerializedName("apkDownloadAddress")
    val apkDownloadAddress: String = "",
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
    val downloads: Long = 0,
    @SerializedName("entryIcon")
    val entryIcon: String = "",
    @SerializedName("id")
    val id: Long = 0,
    @SerializedName("packageName")
    val packageName: String = "",
    @SerializedName("peopleNum")
    val peopleNum: Long = 0,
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
    @SerializedName("movie")
    var movie: List<AppDetailsMovie>? = null,
    var isChecked: Boolean = true,
    var state: Int = -1,
    var isDownloading: Boolean = false,
    var sort: Int = -1,
    @SerializedName("movieId")
    val movieId: Long = 0,
    @SerializedName("movieName")
    val movieName: String = "",
    @SerializedName("movieIcon")
    val movieIcon: String = "",
    @SerializedName("appLink")
    val appLink: List<AppDetailsMovieAppLink>? = null,
    @SerializedName("appLable")
    var appLable: String = ""

) : Parcelable {
    // Rebuilds the object by reading values in exactly the order writeToParcel writes them, since
    // a Parcel carries no field names. Adding, removing or reordering a property means changing
    // both methods at the same position, or every later value is read from the wrong offset. A
    // string that comes back null is replaced with "" to fit the non-null properties.
    constructor(parcel: Parcel) : this(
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
        parcel.readLong(),
        parcel.readString() ?: "",
        parcel.readLong(),
        parcel.readString() ?: "",
        parcel.readLong(),
        parcel.readString() ?: "",
        parcel.readFloat(),
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.createTypedArrayList(AppDetailsReview),
        parcel.createTypedArrayList(AppDetailsMovie),
        parcel.readByte() != 0.toByte(),
        parcel.readInt(),
        parcel.readByte() != 0.toByte(),
        parcel.readInt(),
        parcel.readLong(),
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.createTypedArrayList(AppDetailsMovieAppLink),
        parcel.readString() ?: ""
    )

    // Writes every constructor property, including the local-only isChecked, state, isDownloading
    // and sort, so selection and download state survive being passed between components.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(apkDownloadAddress)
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
        parcel.writeLong(downloads)
        parcel.writeString(entryIcon)
        parcel.writeLong(id)
        parcel.writeString(packageName)
        parcel.writeLong(peopleNum)
        parcel.writeString(recommendLan)
        parcel.writeFloat(score)
        parcel.writeString(updateTime)
        parcel.writeString(version)
        // A null list is written with a negative length and read back as null, so a null review,
        // movie or appLink list stays null rather than becoming empty.
        parcel.writeTypedList(review)
        parcel.writeTypedList(movie)
        // Booleans travel as a single byte, 1 or 0; the reader treats any nonzero byte as true.
        parcel.writeByte(if (isChecked) 1 else 0)
        parcel.writeInt(state)
        parcel.writeByte(if (isDownloading) 1 else 0)
        parcel.writeInt(sort)
        parcel.writeLong(movieId)
        parcel.writeString(movieName)
        parcel.writeString(movieIcon)
        parcel.writeTypedList(appLink)
        parcel.writeString(appLable)
    }

    // No file descriptors are written, so no content flags are reported.
    override fun describeContents(): Int {
        return 0
    }

    // Naming the companion CREATOR exposes it as the static CREATOR field that Android looks up
    // when unparceling this type.
    companion object CREATOR : Parcelable.Creator<SearchAppDetails> {
        override fun createFromParcel(parcel: Parcel): SearchAppDetails {
            return SearchAppDetails(parcel)
        }

        /**
         * Returns an array of nulls of the requested size, which the caller fills.
         */
        override fun newArray(size: Int): Array<SearchAppDetails?> {
            return arrayOfNulls(size)
        }
    }
}
