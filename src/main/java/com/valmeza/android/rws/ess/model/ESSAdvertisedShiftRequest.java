/*
 * Holds one shift request record with details of another person's shift: request number and type,
 * response count, requestor notes, name, id and time, preferred duration and start and end bounds,
 * shift days, and the other person's group, department, shift start, duration, id, name and task
 * list. Each member is a plain getter or setter with no checks and no derived values, so any int
 * is stored as given, including a negative or a minimum above the maximum. As a Serializable class
 * it relies on default Java serialization of these fields.
 */
package com.valmeza.android.rws.ess.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ESSAdvertisedShiftRequest implements Serializable
{

    private int requestNo;
    private int shiftSequenceNo;
    private String requestType;
    private int numResponses;
    private String requestorNotes;
    private String requestorName;
    /**
     * requestorId and otherPersonId are separate ints, and nothing here stops them from holding
     * the same value.
     */
    private int requestorId;
    /**
     * A boxed Long, so it starts null; unboxing it into a long before a setter runs throws
     * NullPointerException.
     */
    private Long requestedOn;
    /**
     * Nothing compares this with preferredMaxDuration, so a minimum larger than the maximum is
     * kept as it is.
     */
    private int preferredMinDuration;
    private int preferredMaxDuration;
    /**
     * Start and end are independent ints that start at 0, so an unset time reads the same as a
     * real 0.
     */
    private int preferredShiftStartTime;
    private int preferredShiftEndTime;
    private String shiftDays;
    private String otherPersonStaffGroup;
    private String otherPersonDepartment;
    /**
     * Boxed like requestedOn, so it reads null until set, whereas otherPersonShiftStartTime is a
     * primitive int and reads 0.
     */
    private Long otherPersonShiftStartDate;
    private int otherPersonShiftStartTime;
    private int otherPersonShiftDuration;
    private int otherPersonId;
    private String otherPersonName;
    /**
     * Serializing this object writes the list's elements too, so it succeeds only if every
     * ESSMeetingTask in the list is Serializable; a null list writes without error.
     */
    private ArrayList<ESSMeetingTask> otherPersonTasks;

    /**
     * 
     * @return
     *     The requestNo
     */
    public int getRequestNo() {
        return requestNo;
    }

    /**
     * 
     * @param requestNo
     *     The requestNo
     */
    public void setRequestNo(int requestNo) {
        // Stores any int, including 0 or a negative, with no uniqueness check across records.
        this.requestNo = requestNo;
    }

    /**
     * Kept separately from requestNo, and nothing here ties the two together.
     */
    public int getShiftSequenceNo() {
        return shiftSequenceNo;
    }

    public void setShiftSequenceNo(int shiftSequenceNo) {
        this.shiftSequenceNo = shiftSequenceNo;
    }

    /**
     * 
     * @return
     *     The requestType
     */
    public String getRequestType() {
        // Returns the type text unchanged, with no enumeration or case normalisation, so
        // comparisons must match the exact stored text.
        return requestType;
    }

    /**
     * 
     * @param requestType
     *     The requestType
     */
    public void setRequestType(String requestType) {
        this.requestType = requestType;
    }

    /**
     * 
     * @return
     *     The numResponses
     */
    public int getNumResponses() {
        // Returns the count exactly as set; it is not computed from any list held in this object.
        return numResponses;
    }

    /**
     * 
     * @param numResponses
     *     The numResponses
     */
    public void setNumResponses(int numResponses) {
        // No check keeps this non-negative, so a negative count is stored as given.
        this.numResponses = numResponses;
    }

    /**
     * 
     * @return
     *     The requestorNotes
     */
    public String getRequestorNotes() {
        return requestorNotes;
    }

    /**
     * 
     * @param requestorNotes
     *     The requestorNotes
     */
    public void setRequestorNotes(String requestorNotes) {
        this.requestorNotes = requestorNotes;
    }

    /**
     * 
     * @return
     *     The requestorName
     */
    public String getRequestorName() {
        return requestorName;
    }

    /**
     * 
     * @param requestorName
     *     The requestorName
     */
    public void setRequestorName(String requestorName) {
        this.requestorName = requestorName;
    }

    /**
     * 
     * @return
     *     The requestorId
     */
    public int getRequestorId() {
        return requestorId;
    }

    /**
     * 
     * @param requestorId
     *     The requestorId
     */
    public void setRequestorId(int requestorId) {
        this.requestorId = requestorId;
    }

    /**
     * 
     * @return
     *     The requestedOn
     */
    public Long getRequestedOn() {
        // Returns the boxed value, which may be null; comparing two of these with == compares
        // references, not numbers, so use equals.
        return requestedOn;
    }

    /**
     * 
     * @param requestedOn
     *     The requestedOn
     */
    public void setRequestedOn(Long requestedOn) {
        // Accepts null, which clears any value set earlier.
        this.requestedOn = requestedOn;
    }

    /**
     * 
     * @return
     *     The preferredMinDuration
     */
    public int getPreferredMinDuration() {
        return preferredMinDuration;
    }

    /**
     * 
     * @param preferredMinDuration
     *     The preferredMinDuration
     */
    public void setPreferredMinDuration(int preferredMinDuration) {
        this.preferredMinDuration = preferredMinDuration;
    }

    /**
     * 
     * @return
     *     The preferredMaxDuration
     */
    public int getPreferredMaxDuration() {
        return preferredMaxDuration;
    }

    /**
     * 
     * @param preferredMaxDuration
     *     The preferredMaxDuration
     */
    public void setPreferredMaxDuration(int preferredMaxDuration) {
        this.preferredMaxDuration = preferredMaxDuration;
    }

    /**
     * 
     * @return
     *     The preferredShiftStartTime
     */
    public int getPreferredShiftStartTime() {
        return preferredShiftStartTime;
    }

    /**
     * 
     * @param preferredShiftStartTime
     *     The preferredShiftStartTime
     */
    public void setPreferredShiftStartTime(int preferredShiftStartTime) {
        this.preferredShiftStartTime = preferredShiftStartTime;
    }

    /**
     * 
     * @return
     *     The preferredShiftEndTime
     */
    public int getPreferredShiftEndTime() {
        return preferredShiftEndTime;
    }

    /**
     * 
     * @param preferredShiftEndTime
     *     The preferredShiftEndTime
     */
    public void setPreferredShiftEndTime(int preferredShiftEndTime) {
        this.preferredShiftEndTime = preferredShiftEndTime;
    }

    /**
     * 
     * @return
     *     The shiftDays
     */
    public String getShiftDays() {
        // Free-form text that nothing here parses or validates.
        return shiftDays;
    }

    /**
     * 
     * @param shiftDays
     *     The shiftDays
     */
    public void setShiftDays(String shiftDays) {
        this.shiftDays = shiftDays;
    }

    /**
     * 
     * @return
     *     The otherPersonStaffGroup
     */
    public String getOtherPersonStaffGroup() {
        return otherPersonStaffGroup;
    }

    /**
     * 
     * @param otherPersonStaffGroup
     *     The otherPersonStaffGroup
     */
    public void setOtherPersonStaffGroup(String otherPersonStaffGroup) {
        this.otherPersonStaffGroup = otherPersonStaffGroup;
    }

    /**
     * 
     * @return
     *     The otherPersonDepartment
     */
    public String getOtherPersonDepartment() {
        return otherPersonDepartment;
    }

    /**
     * 
     * @param otherPersonDepartment
     *     The otherPersonDepartment
     */
    public void setOtherPersonDepartment(String otherPersonDepartment) {
        this.otherPersonDepartment = otherPersonDepartment;
    }

    /**
     * 
     * @return
     *     The otherPersonShiftStartDate
     */
    public Long getOtherPersonShiftStartDate() {
        // May return null, and auto-unboxing the result in arithmetic throws NullPointerException.
        return otherPersonShiftStartDate;
    }

    /**
     * 
     * @param otherPersonShiftStartDate
     *     The otherPersonShiftStartDate
     */
    public void setOtherPersonShiftStartDate(Long otherPersonShiftStartDate) {
        this.otherPersonShiftStartDate = otherPersonShiftStartDate;
    }

    /**
     * 
     * @return
     *     The otherPersonShiftStartTime
     */
    public int getOtherPersonShiftStartTime() {
        return otherPersonShiftStartTime;
    }

    /**
     * 
     * @param otherPersonShiftStartTime
     *     The otherPersonShiftStartTime
     */
    public void setOtherPersonShiftStartTime(int otherPersonShiftStartTime) {
        this.otherPersonShiftStartTime = otherPersonShiftStartTime;
    }

    /**
     * 
     * @return
     *     The otherPersonShiftDuration
     */
    public int getOtherPersonShiftDuration() {
        return otherPersonShiftDuration;
    }

    /**
     * 
     * @param otherPersonShiftDuration
     *     The otherPersonShiftDuration
     */
    public void setOtherPersonShiftDuration(int otherPersonShiftDuration) {
        // Stored as given with no unit conversion or range check; 0 is also what an unset duration
        // reads.
        this.otherPersonShiftDuration = otherPersonShiftDuration;
    }

    /**
     * 
     * @return
     *     The otherPersonId
     */
    public int getOtherPersonId() {
        // An int that defaults to 0, so an unset id reads 0.
        return otherPersonId;
    }

    /**
     * 
     * @param otherPersonId
     *     The otherPersonId
     */
    public void setOtherPersonId(int otherPersonId) {
        this.otherPersonId = otherPersonId;
    }

    /**
     * 
     * @return
     *     The otherPersonName
     */
    public String getOtherPersonName() {
        return otherPersonName;
    }

    /**
     * 
     * @param otherPersonName
     *     The otherPersonName
     */
    public void setOtherPersonName(String otherPersonName) {
        this.otherPersonName = otherPersonName;
    }

    /**
     * 
     * @return
     *     The otherPersonTasks
     */
    public ArrayList<ESSMeetingTask> getOtherPersonTasks() {
        // Returns the stored list itself, so changes made through it alter this object's state.
        return otherPersonTasks;
    }

    /**
     * 
     * @param otherPersonTasks
     *     The otherPersonTasks
     */
    public void setOtherPersonTasks(ArrayList<ESSMeetingTask> otherPersonTasks) {
        // Keeps the caller's reference, so later edits to the passed list show up here, and
        // passing null leaves the getter returning null.
        this.otherPersonTasks = otherPersonTasks;
    }

}
