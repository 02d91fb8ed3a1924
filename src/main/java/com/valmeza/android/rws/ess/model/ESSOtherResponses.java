package com.valmeza.android.rws.ess.model;

/**
 * Holds one response to a shift request. Its fields are package-private, so other classes in this
 * package can read and write them without the setters. It does not implement Serializable, so Java
 * serialization of it throws NotSerializableException.
 */
public class ESSOtherResponses{
	int personId;
	int unitSkey;
	int requestNo;
	int shiftSeqNo;
	int iterationType;
	int weekInd;
	/**
	 * shiftDate is a long here but an int in ESSOtherShiftRequest. Copying it across needs a
	 * narrowing cast that drops the high bits.
	 */
	long shiftDate;
	int startTime;
	int endTime;
	int duration;
	String status;
	/**
	 * Reads 0 until set, as do the int fields above.
	 */
	long responseDateTime;
	String responderNotes;
	String responsePreference;
	String responderName;

	/**
	 * @return the personId
	 */
	public int getPersonId() {
		return personId;
	}
	/**
	 * @param personId the personId to set
	 */
	public void setPersonId(int personId) {
		this.personId = personId;
	}
	/**
	 * @return the unitSkey
	 */
	public int getUnitSkey() {
		return unitSkey;
	}
	/**
	 * @param unitSkey the unitSkey to set
	 */
	public void setUnitSkey(int unitSkey) {
		this.unitSkey = unitSkey;
	}
	/**
	 * @return the requestNo
	 */
	public int getRequestNo() {
		return requestNo;
	}
	/**
	 * @param requestNo the requestNo to set
	 */
	public void setRequestNo(int requestNo) {
		this.requestNo = requestNo;
	}
	/**
	 * @return the shiftSeqNo
	 */
	public int getShiftSeqNo() {
		return shiftSeqNo;
	}
	/**
	 * @param shiftSeqNo the shiftSeqNo to set
	 */
	public void setShiftSeqNo(int shiftSeqNo) {
		this.shiftSeqNo = shiftSeqNo;
	}
	/**
	 * @return the iterationType
	 */
	public int getIterationType() {
		return iterationType;
	}
	/**
	 * @param iterationType the iterationType to set
	 */
	public void setIterationType(int iterationType) {
		this.iterationType = iterationType;
	}
	/**
	 * @return the weekInd
	 */
	public int getWeekInd() {
		return weekInd;
	}
	/**
	 * @param weekInd the weekInd to set
	 */
	public void setWeekInd(int weekInd) {
		this.weekInd = weekInd;
	}
	/**
	 * @return the shiftDate
	 */
	public long getShiftDate() {
		return shiftDate;
	}
	/**
	 * @param shiftDate the shiftDate to set
	 */
	public void setShiftDate(long shiftDate) {
		this.shiftDate = shiftDate;
	}
	/**
	 * @return the startTime
	 */
	public int getStartTime() {
		return startTime;
	}
	/**
	 * @param startTime the startTime to set
	 */
	public void setStartTime(int startTime) {
		this.startTime = startTime;
	}
	/**
	 * @return the endTime
	 */
	public int getEndTime() {
		return endTime;
	}
	/**
	 * @param endTime the endTime to set
	 */
	public void setEndTime(int endTime) {
		this.endTime = endTime;
	}
	/**
	 * @return the duration
	 */
	public int getDuration() {
		return duration;
	}
	/**
	 * @param duration the duration to set
	 */
	public void setDuration(int duration) {
		this.duration = duration;
	}
	/**
	 * @return the status
	 */
	public String getStatus() {
		return status;
	}
	/**
	 * @param status the status to set
	 */
	public void setStatus(String status) {
		this.status = status;
	}
	/**
	 * @return the responseDateTime
	 */
	public long getResponseDateTime() {
		return responseDateTime;
	}
	/**
	 * @param responseDateTime the responseDateTime to set
	 */
	public void setResponseDateTime(long responseDateTime) {
		this.responseDateTime = responseDateTime;
	}

	/**
	 * @return the responderNotes
	 */
	public String getResponderNotes() {
		return responderNotes;
	}
	/**
	 * @param responderNotes the responderNotes to set
	 */
	public void setResponderNotes(String responderNotes) {
		this.responderNotes = responderNotes;
	}
	/**
	 * @return the responsePreference
	 */
	public String getResponsePreference() {
		return responsePreference;
	}
	/**
	 * @param responsePreference the responsePreference to set
	 */
	public void setResponsePreference(String responsePreference) {
		this.responsePreference = responsePreference;
	}
	/**
	 * @return the responderName
	 */
	public String getResponderName() {
		return responderName;
	}
	/**
	 * @param responderName the responderName to set
	 */
	public void setResponderName(String responderName) {
		this.responderName = responderName;
	}
}
