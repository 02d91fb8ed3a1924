/*
 * Holds one feed item for three kinds of reader. Room stores it through the getter and setter
 * named after each field, Gson's reflection reads it by field name, and ContentItemDeserializer
 * and the list code use a second set of accessor names. Most of those second names read or write
 * the same fields under another name, so writing through an alias changes the stored column.
 * Fields marked @Ignore live only on the object, and the transient ones are skipped by Gson as
 * well, so they only ever hold what a setter puts there after parsing.
 */
package com.valmeza.android.storepulse.data.entity;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.TypeConverters;

import com.valmeza.android.storepulse.data.converter.PulseConverters;
import com.valmeza.android.storepulse.model.pulse.panel.PanelRef;
import com.valmeza.android.storepulse.util.AppUtils;

import java.util.ArrayList;

/**
 * One pulse feed item: a row of pulseFeeds, keyed by feedKey, feedSource and feedTabSource
 * together, and the element Gson reads from a feed list. Columns and JSON keys are the field
 * names.
 */
@Entity(tableName = "pulseFeeds", primaryKeys = {"feedKey", "feedSource", "feedTabSource"})
@TypeConverters(PulseConverters.class)
public class FeedDetail {
    // Room requires a reference-typed key column to be @NonNull, which makes the column NOT NULL;
    // the initializer keeps the key of a newly built item non-null until a real key is set.
    @NonNull
    private String feedKey = "";
    // Together with feedKey and feedTabSource it picks the row: key "A" with source 1 and tab 2,
    // and key "A" with source 1 and tab 3, are two separate rows.
    private int feedSource;
    private int feedTabSource;
    private long txnTime;
    private String clusterId;
    private String clusterChildId;
    private String parentClusterId;
    // getTitle and setTitle read and write this same field.
    private String feedTitle;
    private long txnDtm;
    private int showHowUrl;
    private String eventDate;
    private String eventEndDate;
    private int watchFlag;
    private boolean allowFutureQuickLinks;
    private boolean feedOwner;
    // A string column; getPriorityText is a second name for it, and nothing here turns it into a
    // number.
    private String priority;
    private String userId;
    private boolean futureFeed;
    private String userName;
    private boolean enableAction;
    private int follow;
    private int showWhyUrl;
    private String displayDate;
    // getStatusCode returns this same field.
    private String status;
    // LabelBuilder.buildTitle treats zero as not yet acknowledged; any non-zero value turns a bold
    // title back to "normal".
    private int acknowledgeFlag;
    // getListId returns this same field.
    private String feedAttachments;
    private String parentUnitId;
    private int showClaim;
    private String feedParams;
    private int lockStatus;
    private String endDateTime;
    private int flag;
    // getProjectTypeId returns this field; LabelBuilder.buildStyles tries it first as a style-map
    // key.
    private String feedTypeId;
    private String deptId;
    private String profileName;
    private String unitId;
    // LabelBuilder.buildTitle pairs it with acknowledgeFlag: showAcknowledge 1 with
    // acknowledgeFlag 0 gives "bold", while showAcknowledge 0, or any non-zero acknowledgeFlag,
    // gives "normal".
    private int showAcknowledge;
    private String startDateTime;
    private int actionTakenFlag;
    private int threadFlag;
    private boolean enableComment;
    // getFallbackTitle returns this same field.
    private String feedDescription;
    private String transactionKey;
    private String displayStartDate;
    private String profileId;
    private String createDtm;
    private double timeToAct;
    private String startDateUTC;
    // getDefaultType returns this same field.
    private String messageType;
    private String departmentName;
    // A plain string column, separate from the panelConfigs list; setting one leaves the other
    // unchanged.
    private String panelConfig;
    private int pin;
    private String lastUpdatedTime;
    private int taskCount;
    // getRawTypeName returns this field; LabelBuilder.buildStyles uses it as the style-map key
    // only when feedTypeId is null or not in the map.
    private String feedType;
    // getSubtitle returns this same field.
    private String displayEndDate;
    private int promoteToNoteFlag;
    private String imageUrl;
    private String assignedTo;
    private int attachmentCount;
    // setStyled writes it too; nothing in this class keeps it in step with whether titleCss is
    // empty.
    private boolean hasTitleCss;
    // The field behind getStyleText and setStyles. When it is non-empty, LabelBuilder.buildStyles
    // returns it before any map lookup, so after setStyles("color:red") that text wins over the
    // type's style.
    private String titleCss;
    // This field and the next two are also written by setColor, setFontStyle and setFontWeight,
    // and all three are stored columns.
    private String titleColor;
    private String titleFontStyle;
    private String titleFontWeight;
    // getProjectNumber returns this same field.
    private String projectType;
    private String postActionData;
    private String pulseDisplayDate;
    // A list column, so Room stores it through the PulseConverters named on the class; it is
    // independent of panelConfig.
    private ArrayList<PanelRef> panelConfigs;
    // Public and without accessors, so Room and Gson reach these two through the field itself.
    public String projectTypeDescription;
    public String projectAssignedRole;

    /** Tags the server gives the item; kept only in memory. */
    @Ignore
    private ArrayList<String> tags;
    /** Built by ContentItemDeserializer for display; not parsed, not stored. */
    @Ignore
    private transient String displayLabel;
    // Transient as well as @Ignore, so neither Gson nor Room touches it; it is null until
    // setSpanLabel is called.
    @Ignore
    private transient String spanLabel;
    // ItemSelector sets it. Because it is neither parsed nor stored, every parsed or reloaded copy
    // starts at false, so a selection does not survive a reload.
    @Ignore
    private transient boolean selected;
    /** Size of the item's list (ContentItemDeserializer); not the stored attachmentCount. */
    @Ignore
    private transient int itemCount;
    /** Sequence level the item is shown at (ContentItemDeserializer); not the stored priority. */
    @Ignore
    private transient String priorityLevel;

    // This is the only constructor, so Room and Gson's reflection both build items through it and
    // then fill in the fields; it adds nothing beyond the field initializers.
    public FeedDetail() {
    }

    @NonNull
    public String getFeedKey() {
        return feedKey;
    }

    public void setFeedKey(String feedKey) {
        // The parameter is not marked @NonNull, but the key column is NOT NULL, so a caller must
        // pass a non-null key before the item is stored.
        this.feedKey = feedKey;
    }

    public int getFeedSource() {
        return feedSource;
    }

    public void setFeedSource(int feedSource) {
        this.feedSource = feedSource;
    }

    public int getFeedTabSource() {
        return feedTabSource;
    }

    public void setFeedTabSource(int feedTabSource) {
        this.feedTabSource = feedTabSource;
    }

    public long getTxnTime() {
        return txnTime;
    }

    public void setTxnTime(long txnTime) {
        this.txnTime = txnTime;
    }

    public String getClusterId() {
        return clusterId;
    }

    public void setClusterId(String clusterId) {
        this.clusterId = clusterId;
    }

    public String getClusterChildId() {
        return clusterChildId;
    }

    public void setClusterChildId(String clusterChildId) {
        this.clusterChildId = clusterChildId;
    }

    public String getParentClusterId() {
        return parentClusterId;
    }

    public void setParentClusterId(String parentClusterId) {
        this.parentClusterId = parentClusterId;
    }

    public String getFeedTitle() {
        return feedTitle;
    }

    public void setFeedTitle(String feedTitle) {
        this.feedTitle = feedTitle;
    }

    public long getTxnDtm() {
        return txnDtm;
    }

    public void setTxnDtm(long txnDtm) {
        this.txnDtm = txnDtm;
    }

    public int getShowHowUrl() {
        return showHowUrl;
    }

    public void setShowHowUrl(int showHowUrl) {
        this.showHowUrl = showHowUrl;
    }

    public String getEventDate() {
        return eventDate;
    }

    public void setEventDate(String eventDate) {
        this.eventDate = eventDate;
    }

    public String getEventEndDate() {
        return eventEndDate;
    }

    public void setEventEndDate(String eventEndDate) {
        this.eventEndDate = eventEndDate;
    }

    public int getWatchFlag() {
        return watchFlag;
    }

    public void setWatchFlag(int watchFlag) {
        this.watchFlag = watchFlag;
    }

    public boolean isAllowFutureQuickLinks() {
        return allowFutureQuickLinks;
    }

    public void setAllowFutureQuickLinks(boolean allowFutureQuickLinks) {
        this.allowFutureQuickLinks = allowFutureQuickLinks;
    }

    public boolean isFeedOwner() {
        return feedOwner;
    }

    public void setFeedOwner(boolean feedOwner) {
        this.feedOwner = feedOwner;
    }

    public String getPriority() {
        return priority;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public boolean isFutureFeed() {
        return futureFeed;
    }

    public void setFutureFeed(boolean futureFeed) {
        this.futureFeed = futureFeed;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public boolean isEnableAction() {
        return enableAction;
    }

    public void setEnableAction(boolean enableAction) {
        this.enableAction = enableAction;
    }

    public int getFollow() {
        return follow;
    }

    public void setFollow(int follow) {
        this.follow = follow;
    }

    public int getShowWhyUrl() {
        return showWhyUrl;
    }

    public void setShowWhyUrl(int showWhyUrl) {
        this.showWhyUrl = showWhyUrl;
    }

    public String getDisplayDate() {
        return displayDate;
    }

    public void setDisplayDate(String displayDate) {
        this.displayDate = displayDate;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getAcknowledgeFlag() {
        return acknowledgeFlag;
    }

    public void setAcknowledgeFlag(int acknowledgeFlag) {
        this.acknowledgeFlag = acknowledgeFlag;
    }

    public String getFeedAttachments() {
        return feedAttachments;
    }

    public void setFeedAttachments(String feedAttachments) {
        this.feedAttachments = feedAttachments;
    }

    public String getParentUnitId() {
        return parentUnitId;
    }

    public void setParentUnitId(String parentUnitId) {
        this.parentUnitId = parentUnitId;
    }

    public int getShowClaim() {
        return showClaim;
    }

    public void setShowClaim(int showClaim) {
        this.showClaim = showClaim;
    }

    public String getFeedParams() {
        return feedParams;
    }

    public void setFeedParams(String feedParams) {
        this.feedParams = feedParams;
    }

    public int getLockStatus() {
        return lockStatus;
    }

    public void setLockStatus(int lockStatus) {
        this.lockStatus = lockStatus;
    }

    public String getEndDateTime() {
        return endDateTime;
    }

    public void setEndDateTime(String endDateTime) {
        this.endDateTime = endDateTime;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getFeedTypeId() {
        return feedTypeId;
    }

    public void setFeedTypeId(String feedTypeId) {
        this.feedTypeId = feedTypeId;
    }

    public String getDeptId() {
        return deptId;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public String getProfileName() {
        return profileName;
    }

    public void setProfileName(String profileName) {
        this.profileName = profileName;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public int getShowAcknowledge() {
        return showAcknowledge;
    }

    public void setShowAcknowledge(int showAcknowledge) {
        this.showAcknowledge = showAcknowledge;
    }

    public String getStartDateTime() {
        return startDateTime;
    }

    public void setStartDateTime(String startDateTime) {
        this.startDateTime = startDateTime;
    }

    public int getActionTakenFlag() {
        return actionTakenFlag;
    }

    public void setActionTakenFlag(int actionTakenFlag) {
        this.actionTakenFlag = actionTakenFlag;
    }

    public int getThreadFlag() {
        return threadFlag;
    }

    public void setThreadFlag(int threadFlag) {
        this.threadFlag = threadFlag;
    }

    public boolean isEnableComment() {
        return enableComment;
    }

    public void setEnableComment(boolean enableComment) {
        this.enableComment = enableComment;
    }

    public String getFeedDescription() {
        return feedDescription;
    }

    public void setFeedDescription(String feedDescription) {
        this.feedDescription = feedDescription;
    }

    public String getTransactionKey() {
        return transactionKey;
    }

    public void setTransactionKey(String transactionKey) {
        this.transactionKey = transactionKey;
    }

    public String getDisplayStartDate() {
        return displayStartDate;
    }

    public void setDisplayStartDate(String displayStartDate) {
        this.displayStartDate = displayStartDate;
    }

    public String getProfileId() {
        return profileId;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }

    public String getCreateDtm() {
        return createDtm;
    }

    public void setCreateDtm(String createDtm) {
        this.createDtm = createDtm;
    }

    public double getTimeToAct() {
        return timeToAct;
    }

    public void setTimeToAct(double timeToAct) {
        this.timeToAct = timeToAct;
    }

    public String getStartDateUTC() {
        return startDateUTC;
    }

    public void setStartDateUTC(String startDateUTC) {
        this.startDateUTC = startDateUTC;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public String getPanelConfig() {
        return panelConfig;
    }

    public void setPanelConfig(String panelConfig) {
        this.panelConfig = panelConfig;
    }

    public int getPin() {
        return pin;
    }

    public void setPin(int pin) {
        this.pin = pin;
    }

    public String getLastUpdatedTime() {
        return lastUpdatedTime;
    }

    public void setLastUpdatedTime(String lastUpdatedTime) {
        this.lastUpdatedTime = lastUpdatedTime;
    }

    public int getTaskCount() {
        return taskCount;
    }

    public void setTaskCount(int taskCount) {
        this.taskCount = taskCount;
    }

    public String getFeedType() {
        return feedType;
    }

    public void setFeedType(String feedType) {
        this.feedType = feedType;
    }

    public String getDisplayEndDate() {
        return displayEndDate;
    }

    public void setDisplayEndDate(String displayEndDate) {
        this.displayEndDate = displayEndDate;
    }

    public int getPromoteToNoteFlag() {
        return promoteToNoteFlag;
    }

    public void setPromoteToNoteFlag(int promoteToNoteFlag) {
        this.promoteToNoteFlag = promoteToNoteFlag;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getAssignedTo() {
        return assignedTo;
    }

    public void setAssignedTo(String assignedTo) {
        this.assignedTo = assignedTo;
    }

    public int getAttachmentCount() {
        return attachmentCount;
    }

    public void setAttachmentCount(int attachmentCount) {
        this.attachmentCount = attachmentCount;
    }

    public boolean isHasTitleCss() {
        return hasTitleCss;
    }

    public void setHasTitleCss(boolean hasTitleCss) {
        this.hasTitleCss = hasTitleCss;
    }

    public String getTitleCss() {
        return titleCss;
    }

    public void setTitleCss(String titleCss) {
        this.titleCss = titleCss;
    }

    public String getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(String titleColor) {
        this.titleColor = titleColor;
    }

    public String getTitleFontStyle() {
        return titleFontStyle;
    }

    public void setTitleFontStyle(String titleFontStyle) {
        this.titleFontStyle = titleFontStyle;
    }

    public String getTitleFontWeight() {
        return titleFontWeight;
    }

    public void setTitleFontWeight(String titleFontWeight) {
        this.titleFontWeight = titleFontWeight;
    }

    public String getProjectType() {
        return projectType;
    }

    public void setProjectType(String projectType) {
        this.projectType = projectType;
    }

    public String getPostActionData() {
        return postActionData;
    }

    public void setPostActionData(String postActionData) {
        this.postActionData = postActionData;
    }

    public String getPulseDisplayDate() {
        return pulseDisplayDate;
    }

    public void setPulseDisplayDate(String pulseDisplayDate) {
        this.pulseDisplayDate = pulseDisplayDate;
    }

    public ArrayList<PanelRef> getPanelConfigs() {
        return panelConfigs;
    }

    public void setPanelConfigs(ArrayList<PanelRef> panelConfigs) {
        this.panelConfigs = panelConfigs;
    }

    // Names ContentItemDeserializer reads and fills the item through.

    public String getTitle() {
        // This is the same field getFeedTitle returns, so the two names never differ.
        return feedTitle;
    }

    public void setTitle(String title) {
        // Overwrites the stored feedTitle column, not a separate display copy.
        this.feedTitle = title;
    }

    /** The title as shown, decoded. */
    public String getBaseTitle() {
        // Recomputed from feedTitle on every call with nothing cached, so a later setTitle shows
        // at once.
        return AppUtils.formatText(feedTitle);
    }

    /** The due date shown after the title. */
    public String getSubtitle() {
        // Reads displayEndDate, the column getDisplayEndDate also returns.
        return displayEndDate;
    }

    /** Shown as the title of an item without tags. */
    public String getFallbackTitle() {
        // Returns feedDescription unchanged; an empty description is not replaced here.
        return feedDescription;
    }

    public String getListId() {
        // Returns feedAttachments unchanged.
        return feedAttachments;
    }

    public int getItemCount() {
        // Neither parsed nor stored, so it stays 0 until setItemCount is called on this object; an
        // item loaded from the table starts at 0 whatever attachmentCount holds.
        return itemCount;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public ArrayList<String> getTags() {
        // Returns the list itself rather than a copy, so a caller's edits change the item. It is
        // null on an item loaded from the table, since the field is ignored by Room and no setter
        // exists.
        return tags;
    }

    public String getDisplayLabel() {
        // Null until setDisplayLabel is called on this object.
        return displayLabel;
    }

    public void setDisplayLabel(String displayLabel) {
        this.displayLabel = displayLabel;
    }

    public String getStyleText() {
        // The same field as getTitleCss.
        return titleCss;
    }

    public void setStyles(String styles) {
        // Writes the stored titleCss column, so once the item is saved the style outlasts this
        // object.
        this.titleCss = styles;
    }

    public void setStyled(boolean styled) {
        // Sets hasTitleCss only and leaves titleCss as it was.
        this.hasTitleCss = styled;
    }

    public void setColor(String color) {
        // Writes the stored titleColor column, the same as setTitleColor.
        this.titleColor = color;
    }

    public void setFontWeight(String fontWeight) {
        // The same field as setTitleFontWeight.
        this.titleFontWeight = fontWeight;
    }

    public void setFontStyle(String fontStyle) {
        // The same field as setTitleFontStyle.
        this.titleFontStyle = fontStyle;
    }

    public String getPriorityText() {
        // Returns priority unchanged; priorityLevel is a separate field.
        return priority;
    }

    public String getPriorityLevel() {
        // Null unless setPriorityLevel was called; it is never derived from priority.
        return priorityLevel;
    }

    public void setPriorityLevel(String priorityLevel) {
        this.priorityLevel = priorityLevel;
    }

    public String getSpanLabel() {
        return spanLabel;
    }

    public void setSpanLabel(String spanLabel) {
        this.spanLabel = spanLabel;
    }

    public String getProjectTypeId() {
        // Returns feedTypeId.
        return feedTypeId;
    }

    public String getRawTypeName() {
        // Returns feedType.
        return feedType;
    }

    public String getStatusCode() {
        // Returns status.
        return status;
    }

    public String getProjectNumber() {
        // Returns projectType.
        return projectType;
    }

    public String getDefaultType() {
        // Returns messageType.
        return messageType;
    }

    public boolean isSelected() {
        // False on every freshly parsed or reloaded item.
        return selected;
    }

    public void setSelected(boolean selected) {
        // ItemSelector calls this. The flag lives on this object only, so other copies of the same
        // row keep their own value.
        this.selected = selected;
    }
}
