/*
 * Server reply envelope with data, an error code, an error message and a success flag, mapped to
 * JSON keys by fastjson @JSONField names and also Parcelable. The parcel form carries only
 * success, errorCode and errorMsg, so data is null after a round trip through a Parcel.
 */
package com.melbedex.store.http.server;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

public class ReturnData implements Parcelable {
    @JSONField(name = "data")
    private Object data;
    @JSONField(name = "errorCode")
    private int errorCode;
    @JSONField(name = "errorMsg")
    private String errorMsg;
    /**
     * The JSON key is isSuccess while the field is success; the annotation pins the key to
     * isSuccess.
     */
    @JSONField(name = "isSuccess")
    private boolean success;

    public ReturnData() {
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order success, errorCode, errorMsg must match the Parcel constructor; the boolean
        // travels as byte 1 or 0, and any non-zero byte reads back as true.
        dest.writeByte(this.success ? (byte) 1 : (byte) 0);
        dest.writeInt(this.errorCode);
        dest.writeString(this.errorMsg);
    }

    public ReturnData(Parcel in) {
        this.success = in.readByte() != 0;
        this.errorCode = in.readInt();
        this.errorMsg = in.readString();
    }

    public static final Parcelable.Creator<ReturnData> CREATOR = new Parcelable.Creator<ReturnData>() {
        @Override
        public ReturnData createFromParcel(Parcel source) {
            return new ReturnData(source);
        }

        @Override
        public ReturnData[] newArray(int size) {
            return new ReturnData[size];
        }
    };
}
