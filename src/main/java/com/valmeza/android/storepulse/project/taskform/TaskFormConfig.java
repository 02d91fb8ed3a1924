/*
 * Holds the add-task form configuration that Gson fills from JSON, keyed by each @SerializedName
 * value. The view holders read it through TaskItem.getConfig(). For example, the attachment row
 * reads isShowAttach and the date rows read the min and max valid dates. It covers the title,
 * notes and attachment settings, the date bounds, the assignment and priority choices, and the ad
 * hoc recurrence definitions for each period. setAssignUnitType is the only mutator, so every
 * other value keeps what the JSON supplied.
 */
package com.valmeza.android.storepulse.project.taskform;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.storepulse.model.addtask.KeyInfo;
import com.valmeza.android.storepulse.model.addtask.SelectItem;

import java.io.Serializable;
import java.util.List;

public class TaskFormConfig implements Serializable {

    @SerializedName("mode")
    private String mode;
    @SerializedName("strWlkId")
    private int strWlkId;
    @SerializedName("stWrkType")
    private String stWrkType;
    @SerializedName("stWkTypeDesc")
    private String stWkTypeDesc;
    @SerializedName("stWkTypeIcon")
    private String stWkTypeIcon;
    @SerializedName("stWrkTitle")
    private String stWrkTitle;
    @SerializedName("notes")
    private String notes;
    @SerializedName("attachLst")
    private String attachLst;
    @SerializedName("unitCategory")
    private String unitCategory;
    @SerializedName("defExecLvl")
    private String defExecLvl;
    @SerializedName("fnEndByVal")
    private String fnEndByVal;
    @SerializedName("isStrValidReqd")
    private String isStrValidReqd;

    @SerializedName("defPriority")
    private String defPriority;

    /**
     * Entries carry a code and a description. PrioritySelectionViewHolder parses a code with
     * Integer.parseInt, so the selected priority's code must be a decimal integer string.
     */
    @SerializedName("priorityList")
    private List<KeyInfo> priorityList;

    /**
     * The explicit null initializers on the list fields match Java's default. A key missing from
     * the JSON leaves the list null rather than empty, so callers must check for null.
     */
    @SerializedName("attachTypes")
    private List<String> attachTypes = null;
    /**
     * The float has no unit attached in this class.
     */
    @SerializedName("maxAttachSize")
    private float maxAttachSize;

    /**
     * Epoch milliseconds. DateRangeViewHolder wraps this value and maxValidDate in new Date(long)
     * and uses them as the picker bounds after the time of day is cleared.
     */
    @SerializedName("minValidDate")
    private long minValidDate;
    @SerializedName("maxValidDate")
    private long maxValidDate;

    @SerializedName("dateFormat")
    private String dateFormat;

    @SerializedName("startDate")
    private long startDate;
    @SerializedName("endDate")
    private long endDate;

    @SerializedName("multiAssign")
    private boolean multiAssign;

    @SerializedName("showAttach")
    private boolean showAttach;
    @SerializedName("showNotes")
    private boolean showNotes;

    /**
     * This is an int, not a boolean, so any numeric value from the JSON is kept as it is.
     */
    @SerializedName("allowPeerUnit")
    private int allowPeerUnit;

    @SerializedName("assignType")
    private List<SelectItem> assignType = null;

    @SerializedName("showDistribution")
    private boolean showDistribution;
    @SerializedName("assocProfileDeptMap")
    private List<SelectItem> assocProfileDeptMap = null;
    @SerializedName("asgToIndUsr")
    private String asgToIndUsr;
    @SerializedName("rspUsrList")
    private List<SelectItem> rspUsrList = null;

    @SerializedName("showPriority")
    private boolean showPriority;

    @SerializedName("relFreq")
    private List<SelectItem> relFreq = null;
    @SerializedName("availAdhocFreqOptions")
    private List<SelectItem> availAdhocFreqOptions = null;
    /**
     * The JSON key and the field name differ here and on the next three frequency fields. Gson
     * matches on the annotation string, so the key must stay exactly as written for these to
     * populate.
     */
    @SerializedName("adhocDailyFreqDefination")
    private DailyFrequency adhocDailyFreq;
    @SerializedName("adhocWeeklyFreqDefination")
    private WeeklyFrequency adhocWeeklyFreq;
    @SerializedName("adhocMonthlyFreqDefination")
    private MonthlyFrequency adhocMonthlyFreq;
    @SerializedName("adhocYearlyFreqDefination")
    private YearlyFrequency adhocYearlyFreq;
    @SerializedName("adhocOccurFieldName")
    private String adhocOccurFieldName;
    @SerializedName("endAfterOptions")
    private List<SelectItem> endAfterOptions = null;
    /**
     * Ranged field whose minimum, current and maximum come from the nested object. It stays null
     * when the key is absent.
     */
    @SerializedName("occurNumber")
    private OccurrenceRange occurNumber;

    @SerializedName("endAfterOptionsVal")
    private String endAfterOptionsVal;
    @SerializedName("selAvailAdhocFreq")
    private String selAvailAdhocFreq;
    @SerializedName("repeating")
    private boolean repeating;

    @SerializedName("assignUnitType")
    private List<SelectItem> assignUnitType;


    public boolean isShowPriority() {
        return showPriority;
    }

    public float getMaxAttachSize() {
        return maxAttachSize;
    }

    public long getMinValidDate() {
        return minValidDate;
    }

    public long getMaxValidDate() {
        return maxValidDate;
    }

    public String getDateFormat() {
        return dateFormat;
    }

    /**
     * AttachmentViewHolder turns the attach and camera buttons on or off from this flag on each
     * bind.
     */
    public boolean isShowAttach() {
        return showAttach;
    }

    public boolean isShowNotes() {
        return showNotes;
    }

    public int getAllowPeerUnit() {
        return allowPeerUnit;
    }

    public List<SelectItem> getAssignType() {
        return assignType;
    }

    public String getAsgToIndUsr() {
        return asgToIndUsr;
    }

    public boolean isShowDistribution() {
        return showDistribution;
    }

    public List<SelectItem> getAssocProfileDeptMap() {
        return assocProfileDeptMap;
    }

    public List<SelectItem> getRspUsrList() {
        return rspUsrList;
    }

    public List<KeyInfo> getPriorityList() {
        return priorityList;
    }

    public String getDefPriority() {
        return defPriority;
    }

    public boolean isMultiAssign() {
        return multiAssign;
    }

    public List<SelectItem> getRelFreq() {
        return relFreq;
    }

    public List<SelectItem> getAvailAdhocFreqOptions() {
        return availAdhocFreqOptions;
    }

    public DailyFrequency getAdhocDailyFreq() {
        return adhocDailyFreq;
    }

    public WeeklyFrequency getAdhocWeeklyFreq() {
        return adhocWeeklyFreq;
    }

    public MonthlyFrequency getAdhocMonthlyFreq() {
        return adhocMonthlyFreq;
    }

    public YearlyFrequency getAdhocYearlyFreq() {
        return adhocYearlyFreq;
    }

    public String getAdhocOccurFieldName() {
        return adhocOccurFieldName;
    }

    public List<SelectItem> getEndAfterOptions() {
        return endAfterOptions;
    }

    public OccurrenceRange getOccurNumber() {
        return occurNumber;
    }


    public boolean isRepeating() {
        return repeating;
    }

    public List<SelectItem> getAssignUnitType() {
        return assignUnitType;
    }

    /**
     * Replaces the list reference that Gson set. Readers of getAssignUnitType see the new list
     * from then on.
     */
    public void setAssignUnitType(List<SelectItem> assignUnitType) {
        this.assignUnitType = assignUnitType;
    }
}
