/*
 * A project type option read by Gson from short keys such as pType and pTitle, which carries its
 * execution levels and moves between Android components as a Parcelable. The Parcel constructor
 * and writeToParcel handle the same fields in the same order, and the nested AppExecution list
 * travels through that class's own CREATOR.
 */
package com.valmeza.android.storepulse.model.addtask;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.storepulse.util.AppUtils;

import java.util.ArrayList;

public class SimpleProjectType implements Parcelable {

    
    @SerializedName(value = "pType")
    private String projectType;
    
    @SerializedName(value = "isSimpleProject")
    private String simpleProjectFlag;

    
    @SerializedName(value = "pDesc")
    private String description;
    
    @SerializedName(value = "pTitle")
    private String title;
    
    @SerializedName(value = "pTypeColor")
    private String typeColor;
    
    @SerializedName(value = "pTypeIcon")
    private String typeIcon;
    
    /**
     * This field is declared as Object, so Gson fills it with whatever JSON shape arrives. It is
     * neither written to nor read from the parcel, so it is null after unparceling.
     */
    @SerializedName(value = "iconPath")
    private Object iconPath;

    @SerializedName(value = "selectedExeLvl")
    private String selectedExecutionLevel;
    
    /**
     * The class has no no-argument constructor, so Gson skips this initializer, and the list is
     * null when appExeLvl is missing.
     */
    @SerializedName(value = "appExeLvl")
    private ArrayList<AppExecution> appExecutionLevels = new ArrayList<>();

    /**
     * Reads the seven strings and then the typed list in the exact order writeToParcel writes
     * them, and a list written as null comes back as null.
     */
    protected SimpleProjectType(Parcel in) {
        projectType = in.readString();
        simpleProjectFlag = in.readString();
        description = in.readString();
        title=in.readString();
        typeColor=in.readString();
        typeIcon=in.readString();
        selectedExecutionLevel=in.readString();
        appExecutionLevels=in.createTypedArrayList(AppExecution.CREATOR);
    }

    public static final Creator<SimpleProjectType> CREATOR = new Creator<SimpleProjectType>() {
        @Override
        public SimpleProjectType createFromParcel(Parcel in) {
            return new SimpleProjectType(in);
        }

        @Override
        public SimpleProjectType[] newArray(int size) {
            return new SimpleProjectType[size];
        }
    };
    
    public String getProjectType() {
        return projectType;
    }
    

    public String getDescription() {
        return description;
    }

    public String getTitle() {
        return title;
    }

    public ArrayList<AppExecution>getAppExecutionLevels(){return appExecutionLevels;}

    public String getSelectedExecutionLevel() {
        return selectedExecutionLevel;
    }

    // Falls back to the app-wide default when nothing is selected
    public String getSelectedExecutionLevelOrDefault() {
        return !AppUtils.isEmpty(selectedExecutionLevel)?selectedExecutionLevel: AppUtils.getDefaultExecutionLevel();
    }

    public void setSelectedExecutionLevel(String selectedExecutionLevel) {
        this.selectedExecutionLevel = selectedExecutionLevel;
    }
    
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(projectType);
        dest.writeString(simpleProjectFlag);
        dest.writeString(description);
        dest.writeString(title);
        dest.writeString(typeColor);
        dest.writeString(typeIcon);
        dest.writeString(selectedExecutionLevel);
        dest.writeTypedList(appExecutionLevels);
    }
}
