/*
 * Gson-mapped settings for one form section: type, info message, numeric section id and group id.
 * The enabled field has no SerializedName, so Gson fills it from a JSON key named enabled.
 */
package com.valmeza.android.storepulse.project.form.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SectionData implements Serializable {
  private boolean enabled;
  @SerializedName("type")
  private String type;
  @SerializedName("infoMsg")
  private String infoMessage;
  @SerializedName("secId")
  private Integer sectionId;
  @SerializedName("groupId")
  private String groupId;

  public Integer getSectionId() {
    return sectionId;
  }

  public String getGroupId() {
    return groupId;
  }

  public String getType() {
    return type;
  }

  public String getInfoMessage() {
    return infoMessage;
  }

  public boolean isEnabled() {
    return enabled;
  }
}
