/*
 * Holds an event's start time and duration as ints and its payload as a plain Object.
 */
package com.valmeza.android.rws.ess.model;

import java.io.Serializable;

/**
 * A special event: its start, duration and the event data.
 */
public class ESSSpecialEventData implements Serializable {

	/**
	 * Typed as Object, so callers must check its runtime type before casting.
	 */
	private Object data;
	private int duration;
	private int startTime;

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public int getStartTime() {
		return startTime;
	}

	public void setStartTime(int startTime) {
		this.startTime = startTime;
	}
}
