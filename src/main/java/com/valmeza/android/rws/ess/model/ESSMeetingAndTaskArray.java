package com.valmeza.android.rws.ess.model;

import java.util.ArrayList;

/**
 * Shifts with their meetings and tasks; the list stays null until set.
 */
public class ESSMeetingAndTaskArray extends ESSResponseData {

	private ArrayList<ESSMeetingAndTasksBO> meetingAndTaskList;

	public ArrayList<ESSMeetingAndTasksBO> getMeetingAndTaskList() {
		return meetingAndTaskList;
	}

	public void setMeetingAndTaskList(ArrayList<ESSMeetingAndTasksBO> meetingAndTaskList) {
		this.meetingAndTaskList = meetingAndTaskList;
	}
}
