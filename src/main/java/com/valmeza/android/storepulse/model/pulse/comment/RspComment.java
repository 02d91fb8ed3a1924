/*
 * Represents one comment record that serves both as a Gson model for server JSON and as a Room row
 * in table rspComment. Nearly every field maps to a JSON key and a column of the same name; parent
 * and from are left out of the table. A row is identified by feedKey, msgId and formTraceId
 * together, while equals and hashCode compare msgId alone. Beyond plain accessors, getFrom derives
 * a sender value from the keyDescription JSON, getComment returns formatted text, and
 * isAssignedElsewhere tests status and owner.
 */
package com.valmeza.android.storepulse.model.pulse.comment;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.storepulse.util.AppUtils;
import com.valmeza.android.storepulse.util.Logger;

import java.io.Serializable;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The composite key lets one msgId be stored once for each distinct feedKey and formTraceId pair;
 * only a row matching all three values collides with an existing one.
 */
@Entity(tableName = "rspComment", primaryKeys = {"feedKey", "msgId", "formTraceId"})
public class RspComment implements Serializable {
    // First of the three primary-key columns, and the only field that equals and hashCode use.
    @SerializedName("msgId")
    @ColumnInfo(name = "msgId")
    private int msgId;

    // Non-null String fields start as an empty string and @NonNull makes Room declare their
    // columns NOT NULL; the defaults keep that true for objects built from JSON that omits those
    // keys.
    @SerializedName("clusterId")
    @NonNull
    @ColumnInfo(name = "clusterId")
    private String clusterId = "";

    @SerializedName("userId")
    @NonNull
    @ColumnInfo(name = "userId")
    private String userId = "";

    @SerializedName("feedKey")
    @ColumnInfo(name = "feedKey")
    private int feedKey;

    @SerializedName("link")
    @NonNull
    @ColumnInfo(name = "link")
    private String link = "";

    @SerializedName("domainId")
    @ColumnInfo(name = "domainId")
    private int domainId;

    @SerializedName("msgParentId")
    @ColumnInfo(name = "msgParentId")
    private int msgParentId;

    @SerializedName("creationTime")
    @ColumnInfo(name = "creationTime")
    private long creationTime;

    @SerializedName("lastUpdateTime")
    @ColumnInfo(name = "lastUpdateTime")
    private long lastUpdateTime;

    @SerializedName("reasonCode")
    @NonNull
    @ColumnInfo(name = "reasonCode")
    private String reasonCode = "";

    @SerializedName("messageStatus")
    @NonNull
    @ColumnInfo(name = "messageStatus")
    private String messageStatus = "";

    @SerializedName("assignUser")
    @NonNull
    @ColumnInfo(name = "assignUser")
    private String assignUser = "";

    @SerializedName("assignDept")
    @NonNull
    @ColumnInfo(name = "assignDept")
    private String assignDept = "";

    @SerializedName("assignProfile")
    @NonNull
    @ColumnInfo(name = "assignProfile")
    private String assignProfile = "";

    @SerializedName("assignStore")
    @NonNull
    @ColumnInfo(name = "assignStore")
    private String assignStore = "";

    @SerializedName("reasonText")
    @NonNull
    @ColumnInfo(name = "reasonText")
    private String reasonText = "";

    @SerializedName("msgMainId")
    @ColumnInfo(name = "msgMainId")
    private int msgMainId;

    @SerializedName("messageType")
    @NonNull
    @ColumnInfo(name = "messageType")
    private String messageType = "";

    @SerializedName("deptId")
    @NonNull
    @ColumnInfo(name = "deptId")
    private String deptId = "";

    @SerializedName("creatorId")
    @NonNull
    @ColumnInfo(name = "creatorId")
    private String creatorId = "";

    @SerializedName("profileId")
    @NonNull
    @ColumnInfo(name = "profileId")
    private String profileId = "";

    @SerializedName("displayDate")
    @NonNull
    @ColumnInfo(name = "displayDate")
    private String displayDate = "";

    @SerializedName("storeId")
    @NonNull
    @ColumnInfo(name = "storeId")
    private String storeId = "";

    @SerializedName("attachmentNames")
    @NonNull
    @ColumnInfo(name = "attachmentNames")
    private String attachmentNames = "";

    // Third primary-key column, held as a long while msgId and feedKey are ints.
    @SerializedName("formTraceId")
    @ColumnInfo(name = "formTraceId")
    private long formTraceId;

    @SerializedName("internal")
    @NonNull
    @ColumnInfo(name = "internal")
    private String internal = "";

    @SerializedName("comment")
    @NonNull
    @ColumnInfo(name = "comment")
    private String comment = "";

    @SerializedName("keyDescription")
    @NonNull
    @ColumnInfo(name = "keyDescription")
    private String keyDescription = "";

    @SerializedName("plainComment")
    @NonNull
    @ColumnInfo(name = "plainComment")
    private String plainComment = "";

    // Set from System.nanoTime() when the object is constructed; that is a monotonic counter, not
    // wall-clock time, so values only order instances made in the same process run, and a JSON
    // "insertionTime" or a stored column value replaces it.
    @ColumnInfo(name = "insertionTime")
    @SerializedName("insertionTime")
    private long insertionTime = System.nanoTime();

    @SerializedName("showUnread")
    @ColumnInfo(name = "showUnread")
    private boolean showUnread;

    @SerializedName("showReply")
    @ColumnInfo(name = "showReply")
    private boolean showReply;

    @SerializedName("enableComment")
    @ColumnInfo(name = "enableComment")
    private boolean enableComment;

    // Not stored by Room; Gson and Java serialization still handle it under its field name, so
    // serializing a comment also serializes its chain of parents.
    @Ignore
    private RspComment parent;

    // Cache for getFrom; not stored by Room, so a comment loaded from the database starts with it
    // null and parses keyDescription on first use.
    @Ignore
    private String from;

    public RspComment getParent() {
        return parent;
    }

    @NonNull
    public String getCreatorId() {
        return creatorId;
    }

    public void setCreatorId(@NonNull String creatorId) {
        this.creatorId = creatorId;
    }

    public boolean isEnableComment() {
        return enableComment;
    }

    public void setEnableComment(boolean enableComment) {
        this.enableComment = enableComment;
    }

    public boolean isShowUnread() {
        return showUnread;
    }

    public void setShowUnread(boolean showUnread) {
        this.showUnread = showUnread;
    }

    public boolean isShowReply() {
        return showReply;
    }

    public void setShowReply(boolean showReply) {
        this.showReply = showReply;
    }

    public long getFormTraceId() {
        return formTraceId;
    }

    // Takes a boxed Long and unboxes it into the primitive field, so passing null throws
    // NullPointerException.
    public void setFormTraceId(Long formTraceId) {
        this.formTraceId = formTraceId;
    }

    // True only when the status is "N" in either case and userId differs from currentUser.
    // Example: status "n", userId "u1", currentUser "u2" gives true; status "Y" gives false
    // whatever the users. A null currentUser never equals userId, so then only the status decides.
    public boolean isAssignedElsewhere(String currentUser) {
        return "N".equalsIgnoreCase(getMessageStatus()) && !getUserId().equals(currentUser);
    }

    // Lazily reads the "From" entry of the keyDescription JSON
    public String getFrom() {
        // Parses only while from is null or empty; a non-empty result is cached, but a missing or
        // empty "From" value makes the next call parse again.
        if (TextUtils.isEmpty(from)) {
            try {
                // keyDescription defaults to an empty string, which is not a JSON object, so for
                // such rows the constructor throws and the exception is only logged.
                JSONObject jsonObject = new JSONObject(keyDescription);
                if (jsonObject.has("From")) {
                    from = jsonObject.getString("From");
                }
            } catch (JSONException e) {
                Logger.error("RSPComment", e);
            }
        }

        // When parsing fails or finds no "From" entry the field is left unchanged, so its prior
        // value is returned, which is null for a freshly built or freshly loaded object.
        return from;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    @NonNull
    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getReasonCode() {
        return reasonCode;
    }

    public void setReasonCode(String reasonCode) {
        this.reasonCode = reasonCode;
    }

    public String getAssignUser() {
        return assignUser;
    }

    public void setAssignUser(String assignUser) {
        this.assignUser = assignUser;
    }

    public int getMsgMainId() {
        return msgMainId;
    }

    public void setMsgMainId(int msgMainId) {
        this.msgMainId = msgMainId;
    }

    public String getProfileId() {
        return profileId;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getDomainId() {
        return domainId;
    }

    public void setDomainId(int domainId) {
        this.domainId = domainId;
    }

    public String getAssignProfile() {
        return assignProfile;
    }

    public void setAssignProfile(String assignProfile) {
        this.assignProfile = assignProfile;
    }

    public int getMsgId() {
        return msgId;
    }

    public void setMsgId(int msgId) {
        this.msgId = msgId;
    }

    public long getCreationTime() {
        return creationTime;
    }

    public void setCreationTime(long creationTime) {
        this.creationTime = creationTime;
    }

    public String getReasonText() {
        return reasonText;
    }

    public void setReasonText(String reasonText) {
        this.reasonText = reasonText;
    }

    public String getMessageStatus() {
        return messageStatus;
    }

    public void setMessageStatus(String messageStatus) {
        this.messageStatus = messageStatus;
    }

    public String getInternal() {
        return internal;
    }

    public void setInternal(String internal) {
        this.internal = internal;
    }

    public String getDisplayDate() {
        return displayDate;
    }

    public void setDisplayDate(String displayDate) {
        this.displayDate = displayDate;
    }

    public int getMsgParentId() {
        return msgParentId;
    }

    public void setMsgParentId(int msgParentId) {
        this.msgParentId = msgParentId;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public String getAssignDept() {
        return assignDept;
    }

    public void setAssignDept(String assignDept) {
        this.assignDept = assignDept;
    }

    public String getPlainComment() {
        return plainComment;
    }

    public void setPlainComment(String plainComment) {
        this.plainComment = plainComment;
    }

    public String getAttachmentNames() {
        return attachmentNames;
    }

    public void setAttachmentNames(String attachmentNames) {
        this.attachmentNames = attachmentNames;
    }

    public String getAssignStore() {
        return assignStore;
    }

    public void setAssignStore(String assignStore) {
        this.assignStore = assignStore;
    }

    public String getKeyDescription() {
        return keyDescription;
    }

    public void setKeyDescription(String keyDescription) {
        this.keyDescription = keyDescription;
    }

    public String getClusterId() {
        return clusterId;
    }

    public void setClusterId(String clusterId) {
        this.clusterId = clusterId;
    }

    // Returns the stored text after passing it through AppUtils.formatText with false as the
    // second argument, not the raw field, so the result need not equal what setComment stored;
    // plainComment is a separate field.
    public String getComment() {
        return AppUtils.formatText(comment, false);
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getDeptId() {
        return deptId;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public int getFeedKey() {
        return feedKey;
    }

    public void setFeedKey(int feedKey) {
        this.feedKey = feedKey;
    }

    public long getInsertionTime() {
        return insertionTime;
    }

    public void setInsertionTime(long insertionTime) {
        this.insertionTime = insertionTime;
    }

    // Compares msgId only, so two rows that differ in feedKey or formTraceId are equal here even
    // though Room stores them as separate rows, and a HashSet of such comments keeps just one.
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        RspComment that = (RspComment) o;
        return msgId == that.msgId;
    }

    // Hashes msgId alone so that objects equal under equals share a hash code.
    @Override
    public int hashCode() {
        return Objects.hash(msgId);
    }
}
