package com.valmeza.android.rws.ess.timecard.model;

import java.io.Serializable;

/**
 * An activity a punch can be booked to.
 */
public class ActivityItem implements Serializable {

	private String activityId;
	private String activityName;

	public String getActivityId() {
		return activityId;
	}

	public String getActivityName() {
		return activityName;
	}
}
