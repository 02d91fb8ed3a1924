package com.valmeza.android.rws.ess.data;

import com.valmeza.android.rws.ess.model.ESSAvailableHoursDetails;

import java.util.ArrayList;

/**
 * An accrual request as its details screen shows it. Strings start null and statusIcon starts at 0.
 * Nothing here validates dates, times or statusIcon, so whatever text the setters receive is
 * stored unchanged.
 */
public class AvailableHoursData {

    private String duration;
    private String requestedOn;
    private String toTime;
    private int statusIcon;
    private String statusText;
    private String fromTime;
    private String requestDate;
    private String reasonCode;
    private String dueDate;
    private String requesterComment;
    private String approvedOn;
    private String approvedBy;
    private ArrayList<ESSAvailableHoursDetails> availableHours;
    private String requestedBy;
    private String reviewer;
    private String approverComment;
    private String reasonType;


    /**
     * The status icon's theme attribute. It defaults to 0, so a statusIcon of 0 cannot be told
     * apart from an unset one.
     */
    public int getStatusIcon() {
        return statusIcon;
    }

    public void setStatusIcon(int statusIcon) {
        this.statusIcon = statusIcon;
    }

    public String getStatusText() {
        return statusText;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    public String getFromTime() {
        return fromTime;
    }

    /**
     * The from time is free text. It is never compared with the to time, so a to time before the
     * from time is accepted.
     */
    public void setFromTime(String fromTime) {
        this.fromTime = fromTime;
    }

    public String getToTime() {
        return toTime;
    }

    public void setToTime(String toTime) {
        this.toTime = toTime;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getReasonCode() {
        return reasonCode;
    }

    public void setReasonCode(String reasonCode) {
        this.reasonCode = reasonCode;
    }

    public String getDueDate() {
        return dueDate;
    }

    public void setDueDate(String dueDate) {
        this.dueDate = dueDate;
    }

    public String getRequesterComment() {
        return requesterComment;
    }

    public void setRequesterComment(String requesterComment) {
        this.requesterComment = requesterComment;
    }

    public String getApprovedOn() {
        return approvedOn;
    }

    public void setApprovedOn(String approvedOn) {
        this.approvedOn = approvedOn;
    }

    public String getApprovedBy() {
        return approvedBy;
    }

    public void setApprovedBy(String approvedBy) {
        this.approvedBy = approvedBy;
    }

    public void setRequestDate(String requestDate) {
        this.requestDate = requestDate;
    }

    /**
     * Keeps the caller's list itself, not a copy, so later changes to that list show up here.
     * Passing null clears the field.
     */
    public void setAvailableHours(ArrayList<ESSAvailableHoursDetails> availableHours) {
        this.availableHours = availableHours;
    }

    public void setRequestedBy(String requestedBy) {
        this.requestedBy = requestedBy;
    }

    public void setReviewer(String reviewer) {
        this.reviewer = reviewer;
    }

    public String getRequestedOn() {
        return requestedOn;
    }

    public void setRequestedOn(String requestedOn) {
        this.requestedOn = requestedOn;
    }

    public String getApproverComment() {
        return approverComment;
    }

    public void setApproverComment(String approverComment) {
        this.approverComment = approverComment;
    }

    public String getReasonType() {
        return reasonType;
    }

    public void setReasonType(String reasonType) {
        this.reasonType = reasonType;
    }

}
