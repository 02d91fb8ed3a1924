/*
 * Represents one walk as Gson parses it: its tab code, ids, timestamps and status, the permission
 * flags sent with it, and a local set of tag names. Identity is formTraceId together with modelId.
 * equals and hashCode use only these two, so both must be set before a walk is compared, hashed or
 * put into a set or map. The tag helpers create the set lazily, so tags can be null until one of
 * them runs.
 */
package com.valmeza.android.storepulse.project.pulse.dto;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.storepulse.util.AppConstants;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class Walk implements Serializable {
  /**
   * Has no SerializedName, so Gson maps it under its field name. It is null until addTag,
   * removeTag or getTagCount creates it, or setTags assigns one.
   */
  protected Set<String> tags;
  /**
   * NonNull is a lint hint only; nothing in this class checks it at runtime.
   */
  @NonNull @SerializedName("tabCode")
  protected String tabCode;
  /**
   * Set to System.nanoTime() at construction, a monotonic reading not tied to wall-clock time; a
   * txnTime key in the JSON or setTxnTime replaces it.
   */
  @SerializedName("txnTime")
  protected long txnTime = System.nanoTime();
  @SerializedName("startTime")
  protected String startTime;
  @SerializedName("userId")
  protected String userId;
  @SerializedName("domainId")
  protected long domainId;
  @SerializedName("creationTime")
  protected String creationTime;
  /**
   * One of the two identity fields. equals and hashCode call methods on it, so a null here throws
   * once the walk is compared or hashed.
   */
  @NonNull @SerializedName("formTraceId")
  protected String formTraceId;
  @SerializedName("status")
  protected String status;
  @SerializedName("categoryId")
  protected String categoryId;
  @NonNull @SerializedName("modelId")
  protected String modelId;
  @SerializedName("lastUpdatedTime")
  protected String lastUpdatedTime;
  /**
   * This and the other boolean flags default to false when their keys are missing; the class only
   * stores them and draws no rule from them.
   */
  @SerializedName("commentFlag")
  protected boolean commentFlag;
  @SerializedName("discardFlag")
  protected boolean discardFlag;
  @SerializedName("editFlag")
  protected boolean editFlag;
  @SerializedName("viewFlag")
  protected boolean viewFlag;
  @SerializedName("withdrawFlag")
  protected boolean withdrawFlag;
  @SerializedName("recallFlag")
  protected boolean recallFlag;
  @SerializedName("approveFlag")
  protected boolean approveFlag;
  @SerializedName("rejectFlag")
  protected boolean rejectFlag;
  @SerializedName("escalateFlag")
  protected boolean escalateFlag;
  @SerializedName("previewFlag")
  protected boolean previewFlag;
  @SerializedName("reScheduleFlag")
  protected boolean reScheduleFlag;
  @SerializedName("recordResponse")
  protected boolean recordResponse;
  @SerializedName("historyFlag")
  protected boolean historyFlag;
  @SerializedName("isOwner")
  protected boolean isOwner;
  /**
   * Read from the key isProfileBasedWalk but stored without the is prefix.
   */
  @SerializedName("isProfileBasedWalk")
  protected boolean profileBasedWalk;

  /**
   * A string, not a boolean; isOverdue compares it to AppConstants.OVERDUE_FLAG_VALUE, ignoring
   * case.
   */
  @SerializedName("overdueFlag")
  protected String overdueFlag;

  @SerializedName("showCommentBox")
  protected String showCommentBox;
  @SerializedName("clusterChildId")
  protected int clusterChildId;
  @SerializedName("detailsFlag")
  protected boolean detailsFlag;
  @SerializedName("offlineFlag")
  protected String offlineFlag;
  @SerializedName("offlineClaim")
  protected String offlineClaim;
  @SerializedName("reassignFlag")
  protected boolean reassignFlag;

  /**
   * Creates an empty set on first use, so the result is 0 instead of a null dereference, and
   * returns it boxed. For example addTag(a), addTag(a), addTag(b) gives 2, because the set drops
   * the duplicate.
   */
  public Integer getTagCount() {
    if (tags == null) tags = new HashSet<>();
    return tags.size();
  }

  /**
   * With no set yet there is nothing to remove, so it only creates an empty one. Otherwise it
   * removes the name, doing nothing if the name is absent.
   */
  public void removeTag(String tagName) {
    if (tags == null) {
      tags = new HashSet<>();
    } else {
      tags.remove(tagName);
    }
  }

  /**
   * Unlike the other tag helpers, it leaves a null set null.
   */
  public void clearTags() {
    if (tags == null) return;
    tags.clear();
  }

  /**
   * Adding a name that is already present changes nothing.
   */
  public void addTag(String tagName) {
    if (tags == null) tags = new HashSet<>();
    tags.add(tagName);
  }

  /**
   * Can return null if no tag helper or setTags has run; the set returned is the live field, so
   * editing it edits this walk.
   */
  public Set<String> getTags() {
    return tags;
  }

  /**
   * Stores the given set itself, so later changes by the caller show up here; null puts tags back
   * into the not-yet-created state.
   */
  public void setTags(Set<String> tags) {
    this.tags = tags;
  }

  public String getTabCode() {
    return tabCode;
  }

  public void setTabCode(String tabCode) {
    this.tabCode = tabCode;
  }

  public long getTxnTime() {
    return txnTime;
  }

  public void setTxnTime(long txnTime) {
    this.txnTime = txnTime;
  }

  public String getStartTime() {
    return startTime;
  }

  public void setStartTime(String startTime) {
    this.startTime = startTime;
  }

  public String getUserId() {
    return userId;
  }

  public void setUserId(String userId) {
    this.userId = userId;
  }

  public long getDomainId() {
    return domainId;
  }

  public void setDomainId(long domainId) {
    this.domainId = domainId;
  }

  public String getCreationTime() {
    return creationTime;
  }

  public void setCreationTime(String creationTime) {
    this.creationTime = creationTime;
  }

  public String getFormTraceId() {
    return formTraceId;
  }

  public void setFormTraceId(String formTraceId) {
    this.formTraceId = formTraceId;
  }

  public String getStatus() {
    return status;
  }

  public void setStatus(String status) {
    this.status = status;
  }

  public String getCategoryId() {
    return categoryId;
  }

  public void setCategoryId(String categoryId) {
    this.categoryId = categoryId;
  }

  public String getModelId() {
    return modelId;
  }

  public void setModelId(String modelId) {
    this.modelId = modelId;
  }

  public String getLastUpdatedTime() {
    return lastUpdatedTime;
  }

  public void setLastUpdatedTime(String lastUpdatedTime) {
    this.lastUpdatedTime = lastUpdatedTime;
  }

  public boolean isCommentFlag() {
    return commentFlag;
  }

  public void setCommentFlag(boolean commentFlag) {
    this.commentFlag = commentFlag;
  }

  public boolean isDiscardFlag() {
    return discardFlag;
  }

  public void setDiscardFlag(boolean discardFlag) {
    this.discardFlag = discardFlag;
  }

  public boolean isEditFlag() {
    return editFlag;
  }

  public void setEditFlag(boolean editFlag) {
    this.editFlag = editFlag;
  }

  public boolean isViewFlag() {
    return viewFlag;
  }

  public void setViewFlag(boolean viewFlag) {
    this.viewFlag = viewFlag;
  }

  public boolean isWithdrawFlag() {
    return withdrawFlag;
  }

  public void setWithdrawFlag(boolean withdrawFlag) {
    this.withdrawFlag = withdrawFlag;
  }

  public boolean isRecallFlag() {
    return recallFlag;
  }

  public void setRecallFlag(boolean recallFlag) {
    this.recallFlag = recallFlag;
  }

  public boolean isApproveFlag() {
    return approveFlag;
  }

  public void setApproveFlag(boolean approveFlag) {
    this.approveFlag = approveFlag;
  }

  public boolean isRejectFlag() {
    return rejectFlag;
  }

  public void setRejectFlag(boolean rejectFlag) {
    this.rejectFlag = rejectFlag;
  }

  public boolean isEscalateFlag() {
    return escalateFlag;
  }

  public void setEscalateFlag(boolean escalateFlag) {
    this.escalateFlag = escalateFlag;
  }

  public boolean isPreviewFlag() {
    return previewFlag;
  }

  public void setPreviewFlag(boolean previewFlag) {
    this.previewFlag = previewFlag;
  }

  public boolean isReScheduleFlag() {
    return reScheduleFlag;
  }

  public void setReScheduleFlag(boolean reScheduleFlag) {
    this.reScheduleFlag = reScheduleFlag;
  }

  public boolean isRecordResponse() {
    return recordResponse;
  }

  public void setRecordResponse(boolean recordResponse) {
    this.recordResponse = recordResponse;
  }

  public boolean isHistoryFlag() {
    return historyFlag;
  }

  public void setHistoryFlag(boolean historyFlag) {
    this.historyFlag = historyFlag;
  }

  public boolean isOwner() {
    return isOwner;
  }

  public void setOwner(boolean owner) {
    isOwner = owner;
  }

  public boolean isProfileBasedWalk() {
    return profileBasedWalk;
  }

  public void setProfileBasedWalk(boolean profileBasedWalk) {
    this.profileBasedWalk = profileBasedWalk;
  }

  public String getOverdueFlag() {
    return overdueFlag;
  }

  public void setOverdueFlag(String overdueFlag) {
    this.overdueFlag = overdueFlag;
  }

  public String getShowCommentBox() {
    return showCommentBox;
  }

  public void setShowCommentBox(String showCommentBox) {
    this.showCommentBox = showCommentBox;
  }

  public int getClusterChildId() {
    return clusterChildId;
  }

  public void setClusterChildId(int clusterChildId) {
    this.clusterChildId = clusterChildId;
  }

  /**
   * The emptiness check through AppUtils.isEmptyText runs first, so the case-insensitive
   * comparison only happens when a flag value is present.
   */
  @SuppressWarnings("unused") public boolean isOverdue() {
    return !com.valmeza.android.storepulse.util.AppUtils.isEmptyText(overdueFlag)
        && overdueFlag.equalsIgnoreCase(AppConstants.OVERDUE_FLAG_VALUE);
  }

  public boolean isDetailsFlag() {
    return detailsFlag;
  }

  public String getOfflineFlag() {
    return offlineFlag;
  }

  public String getOfflineClaim() {
    return offlineClaim;
  }

  public void setDetailsFlag(boolean detailsFlag) {
    this.detailsFlag = detailsFlag;
  }

  public void setOfflineFlag(String offlineFlag) {
    this.offlineFlag = offlineFlag;
  }

  public void setOfflineClaim(String offlineClaim) {
    this.offlineClaim = offlineClaim;
  }

  public boolean isReassignFlag() {
    return reassignFlag;
  }

  public void setReassignFlag(boolean reassignFlag) {
    this.reassignFlag = reassignFlag;
  }

  /**
   * Requires the exact same class, so a subclass instance never equals a plain Walk even with the
   * same ids. this.formTraceId, and this.modelId when the trace ids match, must be non-null.
   */
  @Override public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }

    Walk walk = (Walk) o;

    return formTraceId.equals(walk.formTraceId) && modelId.equals(walk.modelId);
  }

  /**
   * Mixes the same two ids as equals: 31 * formTraceId.hashCode() + modelId.hashCode(). Changing
   * either id while the walk sits in a HashSet, or serves as a HashMap key, leaves it in the wrong
   * bucket.
   */
  @Override public int hashCode() {
    int result = formTraceId.hashCode();
    result = 31 * result + modelId.hashCode();
    return result;
  }
}
