package com.valmeza.android.storepulse.project.taskform;

/**
 * Date row of the add-task form: key "SD" for the start date, "ED" for the end date. Dates are
 * shown in the config's date format.
 */
public class DateItem extends TaskItem {

    private final String title;
    private final String key;

    public DateItem(TaskFormConfig config, String title, String key) {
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

    public String getDateFormat() {
        return getConfig().getDateFormat();
    }
}
