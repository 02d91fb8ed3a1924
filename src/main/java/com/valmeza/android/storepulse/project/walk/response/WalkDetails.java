/*
 * Gson model of one walk's schedule and assignment details. Every field is a private String with
 * only a getter, so values come from parsing and are never changed here.
 */
package com.valmeza.android.storepulse.project.walk.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WalkDetails implements Serializable {
    /**
     * Accepts either "walkStartDate" or "formStartDate". If both appear, Gson keeps whichever it
     * reads last.
     */
    @SerializedName(value = "walkStartDate", alternate = "formStartDate")
    private String walkStartDate;
    /**
     * End and claim dates, like the start date, stay unparsed strings in whatever format the JSON
     * carries.
     */
    @SerializedName("walkEndDate")
    private String walkEndDate;
    @SerializedName("walkClaimDate")
    private String walkClaimDate;
    @SerializedName("userName")
    private String userName;
    @SerializedName("assignUnit")
    private String assignUnit;
    /**
     * Kept as a String rather than a boolean, so callers have to compare its text.
     */
    @SerializedName("announcedVisit")
    private String announcedVisit;
    @SerializedName("assignTo")
    private String assignTo;
    @SerializedName("walkParticipants")
    private String walkParticipants;
    @SerializedName("formAccessKey")
    private String formAccessKey;
    @SerializedName("unitName")
    private String unitName;

    public String getAssignTo() {
        return assignTo;
    }

    public String getWalkStartDate() {
        return walkStartDate;
    }

    public String getWalkEndDate() {
        return walkEndDate;
    }

    public String getWalkClaimDate() {
        return walkClaimDate;
    }

    public String getUserName() {
        return userName;
    }

    public String getAssignUnit() {
        return assignUnit;
    }

    public String getAnnouncedVisit() {
        return announcedVisit;
    }

    public String getWalkParticipants() {
        return walkParticipants;
    }

    public String getFormAccessKey() {
        return formAccessKey;
    }

    public String getUnitName() {
        return unitName;
    }
}
