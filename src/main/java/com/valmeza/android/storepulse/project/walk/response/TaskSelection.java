/*
 * Pairs a WalkTask with a selected flag, both plain mutable fields. The class is Serializable, and
 * so is the WalkTask it holds.
 */
package com.valmeza.android.storepulse.project.walk.response;

import java.io.Serializable;

/**
 * Task selection model.
 */
public class TaskSelection implements Serializable {
    boolean selected;
    WalkTask task;

    public boolean isSelected() {
        return selected;
    }

    public WalkTask getTask() {
        return task;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setTask(WalkTask task) {
        this.task = task;
    }

}
