package com.valmeza.android.storepulse.project.taskform;

/**
 * One row of the add-task form, with the form config it is shown under.
 */
public class TaskItem {

    private final TaskFormConfig config;

    public TaskItem(TaskFormConfig config) {
        this.config = config;
    }

    public TaskFormConfig getConfig() {
        return config;
    }
}
