/*
 * Holds one task's start, name, department, type and duration, all as strings with plain getters
 * and setters; ESSSchdDay keeps a list of these.
 */
package com.valmeza.android.rws.ess.model;

import java.io.Serializable;

/**
 * A task within a scheduled shift.
 */
public class ESSSchdShiftTask implements Serializable {

	/**
	 * start and taskDuration are text, not times or numbers, so any arithmetic on them needs
	 * parsing first.
	 */
	private String start;
	private String task;
	private String dept;
	private String taskType;
	private String taskDuration;

	public String getStart() {
		return start;
	}

	public void setStart(String start) {
		this.start = start;
	}

	public String getTask() {
		return task;
	}

	public void setTask(String task) {
		this.task = task;
	}

	public String getDept() {
		return dept;
	}

	public void setDept(String dept) {
		this.dept = dept;
	}

	public String getTaskType() {
		return taskType;
	}

	public void setTaskType(String taskType) {
		this.taskType = taskType;
	}

	public String getTaskDuration() {
		return taskDuration;
	}

	public void setTaskDuration(String taskDuration) {
		this.taskDuration = taskDuration;
	}
}
