/*
 * A status and message pair from a response's META block, read by Gson and carried across Android
 * components as a Parcelable.
 */
package com.valmeza.android.storepulse.model.addtask;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class MetaData implements Parcelable {
    @SerializedName("status")
    private String status;
    @SerializedName("message")
    private String message;


    /**
     * Reads message then status, mirroring writeToParcel, and both methods must keep the same
     * order or the two fields swap.
     */
    protected MetaData(Parcel in) {
        message = in.readString();
        status = in.readString();
    }

    public static final Creator<MetaData> CREATOR = new Creator<MetaData>() {
        @Override
        public MetaData createFromParcel(Parcel in) {
            return new MetaData(in);
        }

        @Override
        public MetaData[] newArray(int size) {
            return new MetaData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(message);
        dest.writeString(status);
    }
}
