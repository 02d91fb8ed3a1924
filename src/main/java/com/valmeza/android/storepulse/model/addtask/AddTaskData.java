/*
 * Holds the server payload that seeds the add-task screen, which Gson reads through the
 * @SerializedName keys, and adds a few derived or lazily built values. Lookup lists such as the
 * profile departments, priorities and responsible users arrive as SelectItem and KeyInfo lists,
 * while flags decide which parts of the form to show. The screen's own input is kept apart in a
 * TaskFormData that getAddTaskForm creates on first request and reuses afterwards.
 */
package com.valmeza.android.storepulse.model.addtask;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.storepulse.model.BaseResponse;
import com.valmeza.android.storepulse.util.AppUtils;

import java.util.ArrayList;

public class AddTaskData extends BaseResponse {
    @SerializedName(value = "assocProfileDeptMap")
    private ArrayList<SelectItem> profileDeptMap;

    @SerializedName(value = "priorityList")
    private ArrayList<KeyInfo> priorityList;

    @SerializedName(value = "projType")
    private String projectType;

    @SerializedName(value = "isStrValidReqd")
    private String strValidReqd;

    @SerializedName(value = "creatorName")
    private String creatorName;

    @SerializedName(value = "minValidDate")
    private long minValidDate;

    @SerializedName(value = "maxValidDate")
    private long maxValidDate;

    @SerializedName(value = "dateFormat")
    private String dateFormat;

    @SerializedName(value = "dateTimeFormat")
    private String dateTimeFormat;

    @SerializedName(value = "startDate")
    private String startDate;

    @SerializedName(value = "selectedStartDate")
    private String selectedStartDate;

    @SerializedName(value = "endDate")
    private String endDate;

    @SerializedName(value = "selectedEndDate")
    private String selectedEndDate;


    @SerializedName(value = "allowPeerUnit")
    private int allowPeerUnit;

    /**
     * This is a boxed Boolean, unlike the primitive flags nearby, so it stays null when its key is
     * absent. getShowPrjAttach can then return null, and unboxing that value throws.
     */
    @SerializedName(value = "showPrjAttach")
    private Boolean showPrjAttach;

    /**
     * The JSON key keeps the spelling filesDeatils, and renaming it to match the field would stop
     * Gson from filling this value.
     */
    @SerializedName(value = "filesDeatils")
    private String filesDetails;

    @SerializedName(value = "showNotes")
    private Boolean showNotes;

    @SerializedName(value = "notes")
    private String notes;

    @SerializedName(value = "showRspUsr")
    private boolean showRspUsr;

    @SerializedName(value = "rspUsrList")
    private ArrayList<SelectItem> rspUserList;

    @SerializedName(value = "multiAssign")
    private boolean multiAssign;

    @SerializedName(value = "creatorDepts")
    private String creatorDepts;

    @SerializedName(value = "defPriority")
    private String defPriority;

    @SerializedName(value = "priority")
    private Boolean priority;

    @SerializedName(value = "showPriorityList")
    private Boolean showPriorityList;

    @SerializedName(value = "unitSelect")
    private String unitSelect;

    @SerializedName(value = "viewRspUser")
    private boolean rspUserViewable = true;

    @SerializedName(value = "maxAttachSize")
    private double maxAttachSize;

    @SerializedName(value = "projectTitle")
    private String projectTitle;

    @SerializedName(value = "projectTypeDesc")
    private String projectTypeDesc;

    @SerializedName(value = "projectTypeIcon")
    private String projectTypeIcon;

    @SerializedName(value = "mode")
    private String mode;

    @SerializedName(value = "tabUrl")
    private String tabUrl;

    private ArrayList<SelectItem> pendingUsers = new ArrayList<>(0);
    
    private TaskFormData addTaskForm;

    public ArrayList<SelectItem> getAssocProfileDeptMap() {
        return profileDeptMap;
    }

    public ArrayList<KeyInfo> getPriorityList() {
        return priorityList;
    }

    public Boolean getShowPriorityList() {
        return showPriorityList;
    }

    public String getProjectType() {
        return projectType;
    }

    public String getStrValidReqd() {
        return strValidReqd;
    }

    public long getMinValidDate() {
        return minValidDate;
    }

    public long getMaxValidDate() {
        return maxValidDate;
    }

    public String getDateFormat () {
        return dateFormat;
    }

    public String getStartDate() {
        return startDate;
    }

    public Boolean getShowPrjAttach() {
        return showPrjAttach;
    }

    public Boolean getShowNotes() {
        return showNotes;
    }

    public String getDefPriority() {
        return defPriority;
    }

    public int getAllowPeerUnit() {
        return allowPeerUnit;
    }

    /**
     * Only the exact value 1 counts as allowed, so 0, 2 or a negative value all return false.
     */
    public boolean isPeerUnitAllowed() {
        return allowPeerUnit == 1;
    }

    public double getMaxAttachSize() {
        return maxAttachSize;
    }

    public boolean isShowRspUsr() {
        return showRspUsr;
    }

    public ArrayList<SelectItem> getRspUserList() {
        return rspUserList;
    }

    /**
     * When a different list is already held and AppUtils.isEmptyList does not report it empty,
     * that old list is cleared before being replaced, so any other code still holding it sees it
     * emptied. Passing the same instance again skips the clear and keeps the list from being
     * wiped, while passing null drops the reference after clearing the old contents.
     */
    public void setRspUserList(ArrayList<SelectItem> rspUserList) {
        if (!AppUtils.isEmptyList(this.rspUserList) && this.rspUserList != rspUserList)
            this.rspUserList.clear();
        this.rspUserList = rspUserList;
    }

    public boolean isMultiAssign() {
        return multiAssign;
    }

    public boolean isRspUserViewable() {
        return rspUserViewable;
    }

    public void setRspUserViewable(boolean rspUserViewable) {
        this.rspUserViewable = rspUserViewable;
    }

    /**
     * Creates the form lazily on the first call and returns that same instance afterwards, so
     * edits made through it persist for the life of this object.
     */
    public TaskFormData getAddTaskForm() {
        if(addTaskForm==null){
            addTaskForm=new TaskFormData();
        }
        return addTaskForm;
    }
}
