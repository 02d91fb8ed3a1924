/*
 * A list of project types from the DATA key, with a status under META, read by Gson and passed on
 * as a Parcelable.
 */
package com.valmeza.android.storepulse.model.addtask;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class SimpleProjectTypeData implements Parcelable {
    @SerializedName("DATA")
    private List<SimpleProjectType> projectTypes=new ArrayList<>();
    @SerializedName("META")
    private MetaData meta;

    /**
     * Gson uses this no-argument constructor, so projectTypes starts as an empty list and stays
     * empty when DATA is absent.
     */
    public SimpleProjectTypeData(){}
    public SimpleProjectTypeData(Parcel in) {
        projectTypes=in.createTypedArrayList(SimpleProjectType.CREATOR);
    }
    public static final Creator<SimpleProjectTypeData> CREATOR = new Creator<SimpleProjectTypeData>() {
        @Override
        public SimpleProjectTypeData createFromParcel(Parcel in) {
            return new SimpleProjectTypeData(in);
        }

        @Override
        public SimpleProjectTypeData[] newArray(int size) {
            return new SimpleProjectTypeData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Only the project type list is written, and the Parcel constructor reads only that list, so
     * meta is null after unparceling.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    dest.writeTypedList(projectTypes);
    }

    public List<SimpleProjectType> getProjectTypes() {
        return projectTypes;
    }

    public void setProjectTypes(List<SimpleProjectType> projectTypes) {
        this.projectTypes = projectTypes;
    }
}
