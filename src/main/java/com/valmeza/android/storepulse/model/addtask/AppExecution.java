/*
 * A name and value pair that Gson reads and that moves between Android components as a Parcelable.
 */
package com.valmeza.android.storepulse.model.addtask;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class AppExecution implements Parcelable {
    @SerializedName("name")
    private String name;
    @SerializedName("value")
    private String value;


    /**
     * Reads value before name, the same order writeToParcel writes them, and changing one order
     * without the other swaps the two fields on the receiving side.
     */
    protected AppExecution(Parcel in) {
        value = in.readString();
        name = in.readString();
    }

    /**
     * Parcel.createTypedArrayList uses this creator when a list of these objects is restored.
     */
    public static final Creator<AppExecution> CREATOR = new Creator<AppExecution>() {
        @Override
        public AppExecution createFromParcel(Parcel in) {
            return new AppExecution(in);
        }

        @Override
        public AppExecution[] newArray(int size) {
            return new AppExecution[size];
        }
    };
    
    public String getValue() {
        return value;
    }

    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(value);
        dest.writeString(name);
    }
}
