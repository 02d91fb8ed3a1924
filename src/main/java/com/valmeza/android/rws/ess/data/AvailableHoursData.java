package com.valmeza.android.rws.ess.data;

import com.valmeza.android.rws.ess.model.ESSAvailableHoursDetails;

import java.util.ArrayList;

/**
 * Strings start null and priority starts at 0. Nothing here validates dates, times or priority, so
 * whatever text the setters receive is stored unchanged.
 */
public class AvailableHoursData {

    private String department;
    private String status;
    private String location;
    private int priority;
    private String jobTitle;
    private String endTime;
    private String startTime;
    private String supervisor;
    private String workGroup;
    private String shiftType;
    private String workDate;
    private String comments;
    private ArrayList<ESSAvailableHoursDetails> availableHours;
    private String approver;
    private String reviewer;
    private String reason;
    private String remarks;


    /**
     * Priority defaults to 0, so a priority of 0 cannot be told apart from an unset one.
     */
    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getJobTitle() {
        return jobTitle;
    }

    public void setJobTitle(String jobTitle) {
        this.jobTitle = jobTitle;
    }

    public String getEndTime() {
        return endTime;
    }

    /**
     * The end time is free text. It is never compared with the start time, so an end before the
     * start is accepted.
     */
    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getSupervisor() {
        return supervisor;
    }

    public void setSupervisor(String supervisor) {
        this.supervisor = supervisor;
    }

    public String getWorkGroup() {
        return workGroup;
    }

    public void setWorkGroup(String workGroup) {
        this.workGroup = workGroup;
    }

    public String getShiftType() {
        return shiftType;
    }

    public void setShiftType(String shiftType) {
        this.shiftType = shiftType;
    }

    public String getWorkDate() {
        return workDate;
    }

    public void setWorkDate(String workDate) {
        this.workDate = workDate;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    /**
     * Keeps the caller's list itself, not a copy, so later changes to that list show up here.
     * Passing null clears the field.
     */
    public void setAvailableHours(ArrayList<ESSAvailableHoursDetails> availableHours) {
        this.availableHours = availableHours;
    }

    public void setApprover(String approver) {
        this.approver = approver;
    }

    public void setReviewer(String reviewer) {
        this.reviewer = reviewer;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

}
