/*
 * Holds a walk task list on top of the BaseResponse fields. The field has no SerializedName, and
 * setTasks lets callers fill or replace it.
 */
package com.valmeza.android.storepulse.project.walk.response;

import com.valmeza.android.storepulse.model.BaseResponse;

import java.util.ArrayList;

/**
 * Response class holding a walk task list.
 */
public class TaskListResponse extends BaseResponse {
    ArrayList<WalkTask> tasks;

    public ArrayList<WalkTask> getTasks() {
        return tasks;
    }

    public void setTasks(ArrayList<WalkTask> tasks) {
        this.tasks = tasks;
    }
}
