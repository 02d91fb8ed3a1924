/*
 * Gson model of one task within a walk: ids, name, notes, attachment info, ownership and
 * scheduling values. Tasks sort by sequenceNo through compareTo, while equals and hashCode look
 * only at taskId, so sorting and set or map membership follow different keys.
 */
package com.valmeza.android.storepulse.project.walk.response;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WalkTask implements Serializable, Comparable {
    @SerializedName("taskId")
    public String taskId;
    @SerializedName("taskNotes")
    public String taskNotes;
    /**
     * The primitive ints (executionLevel, sequenceNo, duration, clusterChildId) stay 0 when their
     * key is missing from the JSON.
     */
    @SerializedName("executionLevel")
    public int executionLevel;
    @SerializedName("attachmentInfo")
    public String attachmentInfo;
    @SerializedName("permitDesc")
    public String permitDesc;
    @SerializedName("taskName")
    public String taskName;
    @SerializedName("modelId")
    public String modelId;
    @SerializedName("sequenceNo")
    public int sequenceNo;
    @SerializedName("duration")
    public int duration;
    @SerializedName("respDepartment")
    public String respDepartment;
    @SerializedName("createdBy")
    public String createdBy;
    @SerializedName("domainId")
    public String domainId;
    @SerializedName("creationTime")
    public String creationTime;
    @SerializedName("assignedProfile")
    public String assignedProfile;
    @SerializedName("category")
    public String category;
    @SerializedName("formTraceId")
    public String formTraceId;
    @SerializedName("taskPlainNotes")
    public String taskPlainNotes;
    @SerializedName("clusterChildId")
    public int clusterChildId;

    /**
     * formulaId and taskPlainNotes have no accessors and are read from the public fields.
     */
    @SerializedName("formulaId")
    public String formulaId;

    /**
     * Raw Comparable: the argument is cast to WalkTask, so comparing against another type throws
     * ClassCastException, and null fails when its sequence number is read.
     */
    @Override
    public int compareTo(@NonNull Object o) {
        return compareSequence((WalkTask) o);
    }

    public int getSequenceNo() {
        return sequenceNo;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getTaskNotes() {
        return taskNotes;
    }

    public String getAttachmentInfo() {
        return attachmentInfo;
    }

    public String getPermitDesc() {
        return permitDesc;
    }

    public int getExecutionLevel() {
        return executionLevel;
    }

    public String getTaskName() {
        return taskName;
    }

    public String getModelId() {
        return modelId;
    }

    public int getDuration() {
        return duration;
    }

    public String getRespDepartment() {
        return respDepartment;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public String getDomainId() {
        return domainId;
    }

    public String getAssignedProfile() {
        return assignedProfile;
    }

    public String getCategory() {
        return category;
    }

    public String getFormTraceId() {
        return formTraceId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setTaskNotes(String taskNotes) {
        this.taskNotes = taskNotes;
    }

    public void setPermitDesc(String permitDesc) {
        this.permitDesc = permitDesc;
    }

    public void setExecutionLevel(int executionLevel) {
        this.executionLevel = executionLevel;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setRespDepartment(String respDepartment) {
        this.respDepartment = respDepartment;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public void setDomainId(String domainId) {
        this.domainId = domainId;
    }

    public void setAssignedProfile(String assignedProfile) {
        this.assignedProfile = assignedProfile;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setFormTraceId(String formTraceId) {
        this.formTraceId = formTraceId;
    }

    public void setClusterChildId(int clusterChildId) {
        this.clusterChildId = clusterChildId;
    }

    public int getClusterChildId() {
        return clusterChildId;
    }

    /**
     * Orders by sequenceNo ascending through Integer.compareTo. Example: sequence 2 against 5
     * gives a negative result, so the first task sorts earlier. Equal sequence numbers give 0 even
     * when the taskIds differ.
     */
    public int compareSequence(@NonNull WalkTask walkTask) {
        return Integer.valueOf(getSequenceNo()).compareTo(walkTask.getSequenceNo());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof WalkTask)) return false;

        WalkTask walkTask = (WalkTask) o;

        // Equality uses taskId alone, so two tasks with null ids are equal and fields such as
        // sequenceNo are ignored.
        return taskId != null ? taskId.equals(walkTask.taskId) : walkTask.taskId == null;
    }

    @Override
    public int hashCode() {
        // Matches equals: the taskId's hash, or 0 for a null id.
        return taskId != null ? taskId.hashCode() : 0;
    }
}
