package com.valmeza.android.storepulse.project.taskform;

import com.valmeza.android.storepulse.model.addtask.KeyInfo;
import com.valmeza.android.storepulse.model.pulse.Attachment;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * What the user has entered so far in the add-task form, shared by its rows: title, start and
 * end date, priority and attachments. The date rows register here to hear about each other.
 */
public class TaskManager {

    private static TaskManager instance;

    private final ArrayList<Attachment> attachments = new ArrayList<>();
    private final HashMap<Integer, String> itemKeys = new HashMap<>();
    private final HashMap<String, TaskChangeListener> dateListeners = new HashMap<>();
    private KeyInfo selectedPriority;
    private Date startDate = new Date();
    private Date endDate = new Date();
    private String title = "";
    private ItemClickListener itemClickListener;

    private TaskManager() {
    }

    public static synchronized TaskManager getInstance() {
        if (instance == null) {
            instance = new TaskManager();
        }
        return instance;
    }

    public ArrayList<Attachment> getAttachments() {
        return attachments;
    }

    /**
     * The priority chosen; until one is chosen, the one the form config marks selected, else its
     * default priority.
     */
    public KeyInfo getSelectedPriority() {
        TaskFormConfig config = TaskConfigHolder.getInstance().getConfig();
        if (selectedPriority == null && config != null && config.getPriorityList() != null) {
            List<KeyInfo> priorities = config.getPriorityList();
            for (KeyInfo priority : priorities) {
                if (Boolean.TRUE.equals(priority.getSelected())) {
                    return priority;
                }
            }
            for (KeyInfo priority : priorities) {
                if (priority.getCode() != null && priority.getCode().equals(config.getDefPriority())) {
                    return priority;
                }
            }
        }
        return selectedPriority;
    }

    public void setSelectedPriority(KeyInfo selectedPriority) {
        this.selectedPriority = selectedPriority;
    }

    /** Remembers which row (by key) sits at this adapter position. */
    public void registerItemPosition(int position, String key) {
        itemKeys.put(position, key);
    }

    /** Tells the form which row was tapped. */
    public void onItemClick(int position) {
        if (itemClickListener != null) {
            itemClickListener.onTaskItemClick(itemKeys.get(position));
        }
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public void setDateListener(String key, TaskChangeListener listener) {
        dateListeners.put(key, listener);
    }

    /** Tells the date row with this key that the other date changed. */
    public void notifyDateChanged(String key, String dateFormat) {
        TaskChangeListener listener = dateListeners.get(key);
        if (listener != null) {
            listener.onDateUpdated(key, dateFormat);
        }
    }

    /** Closes the picker of the date row with this key. */
    public void collapseDatePicker(String key) {
        TaskChangeListener listener = dateListeners.get(key);
        if (listener != null) {
            listener.hidePicker();
        }
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * A date row, told when the other date changes or when it should close its picker.
     */
    public interface TaskChangeListener {
        void onDateUpdated(String key, String dateFormat);

        void hidePicker();
    }

    /**
     * The form, told which row the user tapped.
     */
    public interface ItemClickListener {
        void onTaskItemClick(String key);
    }
}
