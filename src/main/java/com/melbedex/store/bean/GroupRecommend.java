/*
 * Bundles three GRecommend slots into one Parcelable, written with writeParcelable and read back
 * in the same order, each read using GRecommend's class loader so its CREATOR can be found.
 */
package com.melbedex.store.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class GroupRecommend implements Parcelable {
    public GRecommend recommend1;
    public GRecommend recommend2;

    public GRecommend recommend3;

    /**
     * Leaves all three slots null.
     */
    public GroupRecommend() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The order 1, 2, 3 here must match the reads in the Parcel constructor; a null slot is
        // written as null and reads back as null.
        parcel.writeParcelable(recommend1, i);
        parcel.writeParcelable(recommend2, i);
        parcel.writeParcelable(recommend3, i);
    }

    public GroupRecommend(Parcel in) {
        this.recommend1 = in.readParcelable(GRecommend.class.getClassLoader());
        this.recommend2 = in.readParcelable(GRecommend.class.getClassLoader());
        this.recommend3 = in.readParcelable(GRecommend.class.getClassLoader());
    }

    public static final Creator<GroupRecommend> CREATOR = new Creator<GroupRecommend>() {
        @Override
        public GroupRecommend createFromParcel(Parcel in) {
            return new GroupRecommend(in);
        }

        @Override
        public GroupRecommend[] newArray(int size) {
            return new GroupRecommend[size];
        }
    };

}
