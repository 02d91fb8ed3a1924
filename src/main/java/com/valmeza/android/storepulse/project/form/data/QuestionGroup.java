/*
 * Gson-mapped question group with id, name, status, description, model, sequence and creator
 * fields, of which only id, name and description are exposed. Equality and hashing use only
 * modelId and groupId, so two groups with the same pair count as one in sets or map keys even if
 * their names differ.
 */
package com.valmeza.android.storepulse.project.form.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class QuestionGroup implements Serializable {
  @SerializedName("groupId")
  private String groupId;
  @SerializedName("groupName")
  private String groupName;
  @SerializedName("status")
  private String status;
  @SerializedName("groupDescription")
  private String description;
  @SerializedName("domainId")
  private long domainId;
  @SerializedName("modelId")
  private String modelId;
  @SerializedName("sequenceNo")
  private int sequenceNo;
  @SerializedName("createdBy")
  private String createdBy;
  @SerializedName("creationTime")
  private String creationTime;

  public String getGroupId() {
    return groupId;
  }

  public String getGroupName() {
    return groupName;
  }

  public String getDescription() {
    return description;
  }

  @Override
  public boolean equals(final Object o) {
    if (this == o) return true;
    if (!(o instanceof QuestionGroup)) return false;
    final QuestionGroup that = (QuestionGroup) o;
    // Null-safe match: two null modelIds are equal, but a null and a non-null one are not; groupId
    // is compared the same way.
    return (modelId != null ? modelId.equals(that.modelId) : that.modelId == null) &&
        (groupId != null ? groupId.equals(that.groupId) : that.groupId == null);
  }

  @Override
  public int hashCode() {
    // Combines the same two keys as 31 * hash(modelId) + hash(groupId), with null hashing to 0, so
    // equal groups always get equal hashes.
    int result = modelId != null ? modelId.hashCode() : 0;
    result = 31 * result + (groupId != null ? groupId.hashCode() : 0);
    return result;
  }
}
