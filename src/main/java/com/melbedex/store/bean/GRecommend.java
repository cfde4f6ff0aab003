/*
 * Carries a recommendation's display name, icon, type id and type across Android Parcels;
 * writeToParcel and the Parcel constructor must keep the same field order (string, long, long,
 * string), or values shift into the wrong fields.
 */
package com.melbedex.store.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class GRecommend implements Parcelable {
    public String showName;
    public String showIcon;
    public Long typeId;
    public Long type;
    public GRecommend(Parcel in) {
        showName = in.readString();
        typeId = in.readLong();
        type = in.readLong();
        showIcon = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(showName);
        // typeId and type are boxed Longs unboxed by writeLong, so either being null throws
        // NullPointerException when parcelled.
        parcel.writeLong(typeId);
        parcel.writeLong(type);
        parcel.writeString(showIcon);
    }

    public static final Parcelable.Creator<GRecommend> CREATOR = new Parcelable.Creator<GRecommend>() {
        @Override
        public GRecommend createFromParcel(Parcel in) {
            return new GRecommend(in);
        }

        @Override
        public GRecommend[] newArray(int size) {
            return new GRecommend[size];
        }
    };
}
