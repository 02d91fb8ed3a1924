/*
 * Holds one row of walk record data as Gson parses it. This covers the role and user, status,
 * claim details, dates, units and ids, plus value and enable flags for view, edit, reject and
 * unlock. Getters expose only part of it: role, user, claim date, status, cluster child id, lock
 * flag and those permission flags. The other fields are filled during parsing but not readable
 * through this class.
 */
package com.valmeza.android.storepulse.project.pulse.dto;

import com.google.gson.annotations.SerializedName;

public class WalkRecord {
  @SerializedName("rowId")
  private String rowId;
  /**
   * role, user and claimDate start as empty strings rather than null, so they stay non-null when
   * their keys are absent.
   */
  @SerializedName("role")
  private String role = "";
  @SerializedName("status")
  private String status;
  @SerializedName("user")
  private String user = "";
  @SerializedName("claimDate")
  private String claimDate = "";
  @SerializedName("claimFlag")
  private String claimFlag;
  @SerializedName("lastUpdatedTime")
  private String lastUpdatedTime;
  @SerializedName("displayDate")
  private String displayDate;
  @SerializedName("assignUnit")
  private String assignUnit;
  @SerializedName("walkStartDate")
  private String walkStartDate;
  @SerializedName("assignUnitTimeZone")
  private String assignUnitTimeZone;
  @SerializedName("walkEndDate")
  private String walkEndDate;
  @SerializedName("walkTypeStatus")
  private String walkTypeStatus;
  @SerializedName("creatorUnit")
  private String creatorUnit;
  @SerializedName("createdBy")
  private String createdBy;
  @SerializedName("unitId")
  private String unitId;
  @SerializedName("userId")
  private String userId;
  /**
   * formTraceId and referenceKey are numbers here, while Walk keeps formTraceId as a String.
   */
  @SerializedName("formTraceId")
  private long formTraceId;
  @SerializedName("referenceKey")
  private long referenceKey;
  @SerializedName("editFlag")
  private boolean editFlag;
  @SerializedName("rejectFlag")
  private boolean rejectFlag;
  @SerializedName("viewFlag")
  private boolean viewFlag;
  /**
   * View, edit and reject each have a value flag and a separate Enable flag; both come straight
   * from the JSON and the class does not combine them.
   */
  @SerializedName("viewFlagEnable")
  private boolean viewFlagEnable;
  @SerializedName("editFlagEnable")
  private boolean editFlagEnable;
  @SerializedName("rejectFlagEnable")
  private boolean rejectFlagEnable;
  /**
   * The field keeps the is prefix of its JSON key isUnlockEnable.
   */
  @SerializedName("isUnlockEnable")
  private boolean isUnlockEnable;
  /**
   * An int, not a boolean; getLockFlag returns it as is, and it is 0 when the key is absent.
   */
  @SerializedName("lockFlag")
  private int lockFlag;
  @SerializedName("announcedVisit")
  private String announcedVisit;
  @SerializedName("creationTime")
  private String creationTime;
  @SerializedName("clusterId")
  private int clusterId;
  @SerializedName("clusterChildId")
  private int clusterChildId;
  @SerializedName("domainId")
  private int domainId;
  @SerializedName("profileId")
  private String profileId;
  @SerializedName("departmentId")
  private String departmentId;
  /**
   * Filled from JSON but with no getter here, like profileId and departmentId.
   */
  @SerializedName("isSelfOnly")
  private boolean isSelfOnly;

  public int getClusterChildId() {
    return clusterChildId;
  }

  public boolean isEditFlag() {
    return editFlag;
  }

  public String getRole() {
    return role;
  }

  public String getClaimDate() {
    return claimDate;
  }

  public String getStatus() {
    return status;
  }

  public boolean isViewFlagEnable() {
    return viewFlagEnable;
  }

  public boolean isEditFlagEnable() {
    return editFlagEnable;
  }

  public boolean isRejectFlagEnable() {
    return rejectFlagEnable;
  }

  public boolean isViewFlag() {
    return viewFlag;
  }

  public boolean isUnlockEnable() {
    return isUnlockEnable;
  }

  public int getLockFlag() {
    return lockFlag;
  }

  public String getUser() {
    return user;
  }

  public boolean isRejectFlag() {
    return rejectFlag;
  }
}
