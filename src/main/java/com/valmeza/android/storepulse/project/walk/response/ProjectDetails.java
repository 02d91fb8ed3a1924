/*
 * Extends BaseQuestion with a project's header data and its tasks, which Gson reads from
 * "projectData" and "taskData".
 */
package com.valmeza.android.storepulse.project.walk.response;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.storepulse.project.form.data.question.BaseQuestion;

import java.io.Serializable;
import java.util.ArrayList;

public class ProjectDetails extends BaseQuestion implements Serializable {
    @SerializedName("projectData")
    public ProjectInfo projectData;
    /**
     * The JSON key is "taskData" although the field and its accessors say taskList. setTaskList
     * replaces the whole list.
     */
    @SerializedName("taskData")
    ArrayList<WalkTask> taskList;

    public ProjectInfo getProjectData() {
        return projectData;
    }

    public ArrayList<WalkTask> getTaskList() {
        return taskList;
    }

    public void setTaskList(ArrayList<WalkTask> taskList) {
        this.taskList = taskList;
    }
}
