package com.valmeza.android.rws.ess.schedule.bid.model;

import java.io.Serializable;

/**
 * A task of a non-route bid: the task id (described by the config's taskIdVsDescriptionMap) and
 * its start in minutes from midnight.
 */
public class TimedTask implements Serializable {
    private int taskId;
    private int time;

    public int getTaskId() {
        return taskId;
    }

    public int getTime() {
        return time;
    }
}
