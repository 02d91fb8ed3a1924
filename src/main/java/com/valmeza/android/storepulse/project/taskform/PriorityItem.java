/*
 * Priority row of the add-task form, holding a title and a key set once at construction, beside
 * the form config that TaskItem keeps.
 */
package com.valmeza.android.storepulse.project.taskform;

/**
 * Priority row of the add-task form.
 */
public class PriorityItem extends TaskItem {

    private final String title;
    private final String key;

    public PriorityItem(TaskFormConfig config, String title, String key) {
        super(config);
        this.title = title;
        this.key = key;
    }

    public String getTitle() {
        return title;
    }

    public String getKey() {
        return key;
    }
}
