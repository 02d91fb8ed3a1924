/*
 * Holds one TaskFormConfig for the whole process. getInstance creates the single holder on its
 * first call, and getConfig returns null until setConfig has run.
 */
package com.valmeza.android.storepulse.project.taskform;

public class TaskConfigHolder {

    private static TaskConfigHolder instance = null;

    public static TaskConfigHolder getInstance() {
        if (instance == null)
            instance = new TaskConfigHolder();

        return instance;
    }

    private TaskFormConfig config;


    /**
     * Private, so getInstance is the only way to obtain a holder.
     */
    private TaskConfigHolder() {

    }

    public void setConfig(TaskFormConfig config) {
        this.config = config;
    }

    public TaskFormConfig getConfig() {
        return config;
    }

}
