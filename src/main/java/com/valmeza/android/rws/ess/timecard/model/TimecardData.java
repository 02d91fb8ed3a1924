/*
 * Response model of one weekly timecard: a flat bean whose lists of days, pay results, special
 * pays, audit groups and warnings are set whole and handed back by reference. Its one method with
 * logic, getAuditDetails, walks the audit groups and flattens their records into a single list.
 * Before adding each record, it writes that group's user, time, source and profile into it. Any
 * list field may be null until set, and getAuditDetails guards only auditGroups and each group's
 * list.
 */
package com.valmeza.android.rws.ess.timecard.model;

import com.valmeza.android.rws.ess.model.ESSResponseData;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * A weekly timecard as the timecard service sends it: its days, pay results, special pays, audits and warnings.
 */
public class TimecardData extends ESSResponseData {

	/**
	 * List fields are set and returned as the same ArrayList objects, so a caller that edits a
	 * returned list edits this timecard.
	 */
	private ArrayList<TimecardDay> days;
	private ArrayList<PayResult> payResults;
	private ArrayList<SpecialPay> specialPays;
	private ArrayList<AuditGroup> auditGroups;
	private ArrayList<WarningData> warnings;
	private List<String> activityCodes;
	/**
	 * The period start is a String, while TimecardDay.dayDate is an int, so matching a day to the
	 * period needs a conversion.
	 */
	private String periodStartDate;
	private long lastUpdateTime;
	private int timecardId;
	private String signStatus;
	private String otherSignStatus;
	private String homeUnitId;
	private boolean released;
	private boolean editable;
	private boolean payrollReleased;
	// Read by the timecard screens; the timecard service sends them with the week.
	private boolean addNoteBlocked;
	private boolean addNoteBlockedAfterPayroll;
	/**
	 * Held by reference; changes made through the returned JSONObject show up in every later read.
	 */
	private JSONObject warningConfig;
	private String status;
	private String employeeId;
	private String personId;
	/**
	 * A primitive long here but a boxed Long in TimecardAudit, so copying a null from there into
	 * this field would throw on unboxing.
	 */
	private long orgUnitId;

	public ArrayList<TimecardDay> getDays() {
		return days;
	}

	public void setDays(ArrayList<TimecardDay> days) {
		this.days = days;
	}

	public ArrayList<PayResult> getPayResults() {
		return payResults;
	}

	public void setPayResults(ArrayList<PayResult> payResults) {
		this.payResults = payResults;
	}

	public ArrayList<SpecialPay> getSpecialPays() {
		return specialPays;
	}

	public void setSpecialPays(ArrayList<SpecialPay> specialPays) {
		this.specialPays = specialPays;
	}

	public ArrayList<AuditGroup> getAuditGroups() {
		return auditGroups;
	}

	public void setAuditGroups(ArrayList<AuditGroup> auditGroups) {
		this.auditGroups = auditGroups;
	}

	public ArrayList<WarningData> getWarnings() {
		return warnings;
	}

	public void setWarnings(ArrayList<WarningData> warnings) {
		this.warnings = warnings;
	}

	public List<String> getActivityCodes() {
		return activityCodes;
	}

	public void setActivityCodes(List<String> activityCodes) {
		this.activityCodes = activityCodes;
	}

	public String getPeriodStartDate() {
		return periodStartDate;
	}

	public void setPeriodStartDate(String periodStartDate) {
		this.periodStartDate = periodStartDate;
	}

	public long getLastUpdateTime() {
		return lastUpdateTime;
	}

	public void setLastUpdateTime(long lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}

	public int getTimecardId() {
		return timecardId;
	}

	public void setTimecardId(int timecardId) {
		this.timecardId = timecardId;
	}

	public String getSignStatus() {
		return signStatus;
	}

	public void setSignStatus(String signStatus) {
		this.signStatus = signStatus;
	}

	public String getOtherSignStatus() {
		return otherSignStatus;
	}

	public void setOtherSignStatus(String otherSignStatus) {
		this.otherSignStatus = otherSignStatus;
	}

	public String getHomeUnitId() {
		return homeUnitId;
	}

	public void setHomeUnitId(String homeUnitId) {
		this.homeUnitId = homeUnitId;
	}

	public boolean isReleased() {
		return released;
	}

	public void setReleased(boolean released) {
		this.released = released;
	}

	public boolean isEditable() {
		return editable;
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	public boolean isPayrollReleased() {
		return payrollReleased;
	}

	public void setPayrollReleased(boolean payrollReleased) {
		this.payrollReleased = payrollReleased;
	}

	public boolean isAddNoteBlocked() {
		return addNoteBlocked;
	}

	public void setAddNoteBlocked(boolean addNoteBlocked) {
		this.addNoteBlocked = addNoteBlocked;
	}

	public boolean isAddNoteBlockedAfterPayroll() {
		return addNoteBlockedAfterPayroll;
	}

	public void setAddNoteBlockedAfterPayroll(boolean addNoteBlockedAfterPayroll) {
		this.addNoteBlockedAfterPayroll = addNoteBlockedAfterPayroll;
	}

	public JSONObject getWarningConfig() {
		return warningConfig;
	}

	public void setWarningConfig(JSONObject warningConfig) {
		this.warningConfig = warningConfig;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getEmployeeId() {
		return employeeId;
	}

	public void setEmployeeId(String employeeId) {
		this.employeeId = employeeId;
	}

	public String getPersonId() {
		return personId;
	}

	public void setPersonId(String personId) {
		this.personId = personId;
	}

	public long getOrgUnitId() {
		return orgUnitId;
	}

	public void setOrgUnitId(long orgUnitId) {
		this.orgUnitId = orgUnitId;
	}

	/**
	 * Every audit detail of every audit group, in order. Each detail gets its group's user, time,
	 * source and profile, which the audit screens show.
	 */
	public ArrayList<TimecardAudit> getAuditDetails() {
		// A new list is built on every call; with null auditGroups, or only groups whose list is
		// null, the result is empty, never null.
		ArrayList<TimecardAudit> details = new ArrayList<>();
		if (auditGroups != null) {
			// Elements of auditGroups must be non-null, since getAuditList is called on each
			// without a check.
			for (AuditGroup group : auditGroups) {
				if (group.getAuditList() != null) {
					for (TimecardAudit detail : group.getAuditList()) {
						// The detail objects themselves are changed, not copies, so the group's
						// own list sees the stamped values too. Calling again rewrites the same
						// values and returns a second list over the same objects. Example: groups
						// with 2 and 1 records give a list of 3, the first two carrying the first
						// group's user and time.
						detail.setAuditUserName(group.getAuditUserName());
						detail.setAuditTime(group.getAuditTime());
						detail.setAuditSource(group.getAuditSource());
						detail.setProfileId(group.getAuditUserProfileId());
						details.add(detail);
					}
				}
			}
		}
		return details;
	}
}
