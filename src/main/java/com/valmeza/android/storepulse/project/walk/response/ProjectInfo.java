/*
 * Gson model of a project's header data. It has fourteen public fields, each bound to the JSON key
 * of the same name, and nine of them have getters.
 */
package com.valmeza.android.storepulse.project.walk.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ProjectInfo implements Serializable {
    @SerializedName("department")
    public String department;
    @SerializedName("projectId")
    public String projectId;
    @SerializedName("projectTitle")
    public String projectTitle;
    /**
     * A boxed Integer, so a missing key leaves it null, and callers that unbox it must check for
     * null first.
     */
    @SerializedName("executionLevel")
    public Integer executionLevel;
    @SerializedName("permitDesc")
    public String permitDesc;
    @SerializedName("modelId")
    public String modelId;
    @SerializedName("domainId")
    public String domainId;
    @SerializedName("respDepartment")
    public String respDepartment;
    /**
     * Kept as the raw JSON string; nothing here parses it.
     */
    @SerializedName("creationTime")
    public String creationTime;
    @SerializedName("createdBy")
    public String createdBy;
    @SerializedName("assignedProfile")
    public String assignedProfile;
    @SerializedName("formTraceId")
    public String formTraceId;
    /**
     * category and projectType have no getters and are read straight from the public fields.
     */
    @SerializedName("category")
    public String category;
    @SerializedName("projectType")
    public String projectType;


    public String getDepartment() {
        return department;
    }

    public String getProjectId() {
        return projectId;
    }

    public String getProjectTitle() {
        return projectTitle;
    }

    public Integer getExecutionLevel() {
        return executionLevel;
    }

    public String getPermitDesc() {
        return permitDesc;
    }

    public String getModelId() {
        return modelId;
    }

    public String getDomainId() {
        return domainId;
    }

    public String getFormTraceId() {
        return formTraceId;
    }

    public String getAssignedProfile() {
        return assignedProfile;
    }
}
