/*
 * Describes one day's scheduling state: day-off and schedule flags, unit and publish details,
 * counts, and lists of extra-work, advertised, swap and note records. Two fields hold org.json
 * JSONArray values. The class marks them transient and instead writes them as JSON text through
 * its own writeObject and readObject hooks, and readJsonArray turns that text back into arrays.
 * Every other field goes through default Java serialization, so each non-null referenced object,
 * list element and map value must itself be Serializable for writing to succeed. Getters and
 * setters pass references straight through without copying.
 */
package com.valmeza.android.rws.ess.model;

import java.io.IOException;
import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

public class ESSAdvancedDaySummary implements Serializable {

	private boolean dayOff;
	private int genShiftId;
	private ArrayList<ESSExtraWorkRequests> extraWorkRequests;
	private int othersExtraWorkRequests;
	private int availableShifts;
	private ESSTimeOff timeOff;
	/**
	 * Transient, so defaultWriteObject skips it; writeObject sends it as a String right after the
	 * default fields, and readObject rebuilds it.
	 */
	private transient JSONArray responsesToAvailableShifts;
	private ArrayList<ESSExtraWorkRequests> responsesToExtraWorkRequests;
	private ArrayList<ESSAdvertisedShiftRequest> advertisedShiftRequests;
	/**
	 * Handled the same way as responsesToAvailableShifts but always written and read second, so
	 * the two stream slots must keep this order.
	 */
	private transient JSONArray responsesToAdvertisedShifts;
	private int othersAdvertisedShiftRequests;
	private boolean schedule;
	private int startDate;
	private String unitId;
	private String unitName;
	private ArrayList<ESSAdvertisedShiftRequest> swapShiftRequest;
	private boolean isSchedulePublished;
	private String schedulePublishTime;
	private ArrayList<ESSSwapShiftRequestsResponse> responsesToSwapShiftRequests;
	private boolean isReleased;
	/**
	 * A HashMap keyed by String; serializing it requires every ESSReleaseToStore value in it to be
	 * Serializable.
	 */
	private HashMap<String,ESSReleaseToStore> releaseToStore;
	/**
	 * Starts as an empty string, as employeeStatus does, so it reads non-null unless a setter
	 * stores null.
	 */
	private String TransferUnit = "";
	private ArrayList<ESSShiftNotes> shiftNotesList;
	private String employeeStatus = "";
	public String getTransferUnit() {
		return TransferUnit;
	}

	public void setTransferUnit(String transferUnit) {
		TransferUnit = transferUnit;
	}

	public JSONArray getResponsesToAvailableShifts() {
		return responsesToAvailableShifts;
	}

	public void setResponsesToAvailableShifts(JSONArray responsesToAvailableShifts) {
		this.responsesToAvailableShifts = responsesToAvailableShifts;
	}

	public JSONArray getResponsesToAdvertisedShifts() {
		return responsesToAdvertisedShifts;
	}

	public void setResponsesToAdvertisedShifts(JSONArray responsesToAdvertisedShifts) {
		this.responsesToAdvertisedShifts = responsesToAdvertisedShifts;
	}

	public int getAvailableShifts() {
		return availableShifts;
	}

	public void setAvailableShifts(int availableShifts) {
		this.availableShifts = availableShifts;
	}

	public ArrayList<ESSExtraWorkRequests> getResponsesToExtraWorkRequests() {
		return responsesToExtraWorkRequests;
	}

	public void setResponsesToExtraWorkRequests(ArrayList<ESSExtraWorkRequests> responsesToExtraWorkRequests) {
		this.responsesToExtraWorkRequests = responsesToExtraWorkRequests;
	}

	public ESSTimeOff getTimeOff() {
		return timeOff;
	}

	public void setTimeOff(ESSTimeOff timeOff) {
		this.timeOff = timeOff;
	}

	public int getOthersExtraWorkRequests() {
		return othersExtraWorkRequests;
	}

	public void setOthersExtraWorkRequests(int othersExtraWorkRequests) {
		this.othersExtraWorkRequests = othersExtraWorkRequests;
	}

	public boolean isDayOff() {
		return dayOff;
	}

	public void setDayOff(boolean dayOff) {
		this.dayOff = dayOff;
	}

	public ArrayList<ESSExtraWorkRequests> getExtraWorkRequests() {
		return extraWorkRequests;
	}

	public void setExtraWorkRequests(ArrayList<ESSExtraWorkRequests> extraWorkRequests) {
		this.extraWorkRequests = extraWorkRequests;
	}

	public int getStartDate() {
		return startDate;
	}

	public void setStartDate(int startDate) {
		this.startDate = startDate;
	}

	public int getOthersAdvertisedShiftRequests() {
		return othersAdvertisedShiftRequests;
	}

	public void setOthersAdvertisedShiftRequests(int othersAdvertisedShiftRequests) {
		this.othersAdvertisedShiftRequests = othersAdvertisedShiftRequests;
	}

	public ArrayList<ESSAdvertisedShiftRequest> getAdvertisedShiftRequests() {
		return advertisedShiftRequests;
	}

	public void setAdvertisedShiftRequests(ArrayList<ESSAdvertisedShiftRequest> advertisedShiftRequests) {
		this.advertisedShiftRequests = advertisedShiftRequests;
	}

	public boolean isSchedule() {
		return schedule;
	}

	public void setSchedule(boolean schedule) {
		this.schedule = schedule;
	}

	public int getGenShiftId() {
		return genShiftId;
	}

	public void setGenShiftId(int genShiftId) {
		this.genShiftId = genShiftId;
	}

	public String getUnitId() {
		return unitId;
	}

	public void setUnitId(String unitId) {
		this.unitId = unitId;
	}

	public String getUnitName() {
		return unitName;
	}

	public void setUnitName(String unitName) {
		this.unitName = unitName;
	}

	public ArrayList<ESSAdvertisedShiftRequest> getSwapShiftRequest() {
		return swapShiftRequest;
	}

	public void setSwapShiftRequest(ArrayList<ESSAdvertisedShiftRequest> swapShiftRequest) {
		this.swapShiftRequest = swapShiftRequest;
	}

	public boolean isSchedulePublished() {
		return isSchedulePublished;
	}

	public void setSchedulePublished(boolean isSchedulePublished) {
		this.isSchedulePublished = isSchedulePublished;
	}

	public String getSchedulePublishTime() {
		return schedulePublishTime;
	}

	public void setSchedulePublishTime(String schedulePublishTime) {
		this.schedulePublishTime = schedulePublishTime;
	}


	public ArrayList<ESSSwapShiftRequestsResponse> getResponsesToSwapShiftRequests() {
		return responsesToSwapShiftRequests;
	}

	public void setResponsesToSwapShiftRequests(ArrayList<ESSSwapShiftRequestsResponse> responsesToSwapShiftRequests) {
		this.responsesToSwapShiftRequests = responsesToSwapShiftRequests;
	}

	public boolean isReleased() {
		return isReleased;
	}

	public void setReleased(boolean isReleased) {
		this.isReleased = isReleased;
	}

	public HashMap<String, ESSReleaseToStore> getReleaseToStore() {
		return releaseToStore;
	}

	public void setReleaseToStore(HashMap<String, ESSReleaseToStore> releaseToStore) {
		this.releaseToStore = releaseToStore;
	}

	public ArrayList<ESSShiftNotes> getShiftNotesList() {
		return shiftNotesList;
	}

	public void setShiftNotesList(ArrayList<ESSShiftNotes> shiftNotesList) {
		this.shiftNotesList = shiftNotesList;
	}

	public String getEmployeeStatus() {
		return employeeStatus;
	}

	public void setEmployeeStatus(String employeeStatus) {
		this.employeeStatus = employeeStatus;
	}

	private void writeObject(ObjectOutputStream out) throws IOException {
		// Writes every non-transient field first and the two JSON strings after them, so
		// readObject must call defaultReadObject before it reads them.
		out.defaultWriteObject();
		// A null array is written as a null object rather than skipped, so the reader always finds
		// exactly two objects after the default fields.
		out.writeObject(responsesToAvailableShifts == null ? null : responsesToAvailableShifts.toString());
		out.writeObject(responsesToAdvertisedShifts == null ? null : responsesToAdvertisedShifts.toString());
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		// Restores the default fields, then reads the two arrays in the order writeObject wrote
		// them; swapping the next two lines would put advertised-shift data into the
		// available-shift field.
		in.defaultReadObject();
		responsesToAvailableShifts = readJsonArray(in);
		responsesToAdvertisedShifts = readJsonArray(in);
	}

	/**
	 * Reads one object, casts it to String and parses it; a null yields a null array, so an unset
	 * field comes back from the round trip as null.
	 */
	private static JSONArray readJsonArray(ObjectInputStream in) throws IOException, ClassNotFoundException {
		// Throws ClassCastException if the stream holds anything but a String or null here, which
		// happens if the write order and the read order stop matching.
		String json = (String) in.readObject();
		if (json == null) {
			return null;
		}
		try {
			return new JSONArray(json);
		} catch (JSONException e) {
			// Rewraps a parse failure as InvalidObjectException so callers see the usual
			// serialization error type, carrying the JSON parser's message.
			throw new InvalidObjectException(e.getMessage());
		}
	}
}
