/*
 * Gson model of one walk permit, holding user, unit, profile, permit type, entity, department,
 * sequence and description values. Four of its thirteen public fields have getters.
 */
package com.valmeza.android.storepulse.project.walk.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WalkPermit implements Serializable {
    @SerializedName("userId")
    public String userId;
    @SerializedName("unitId")
    public String unitId;
    /**
     * unitLevel and permitSequence are boxed Integers, so absent keys leave them null.
     */
    @SerializedName("unitLevel")
    public Integer unitLevel;
    @SerializedName("profileId")
    public String profileId;
    @SerializedName("permitType")
    public String permitType;
    @SerializedName("entityId")
    public String entityId;
    @SerializedName("entityName")
    public String entityName;
    @SerializedName("createdBy")
    public String createdBy;
    @SerializedName("creationTime")
    public String creationTime;
    @SerializedName("departmentId")
    public String departmentId;
    @SerializedName("permitSequence")
    public Integer permitSequence;
    /**
     * An Integer here but a String in ProjectInfo and WalkTask, so comparing domain ids across
     * these types needs a conversion.
     */
    @SerializedName("domainId")
    public Integer domainId;
    @SerializedName("permitDesc")
    public String permitDesc;

    public Integer getUnitLevel() {
        return unitLevel;
    }

    public String getProfileId() {
        return profileId;
    }

    public String getDepartmentId() {
        return departmentId;
    }

    public String getPermitDesc() {
        return permitDesc;
    }
}
