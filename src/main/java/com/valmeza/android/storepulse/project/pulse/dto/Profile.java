/*
 * Holds a profile's id, its name and its departments as Gson parses them; ProfileListResponse
 * builds its list of these from a DATA array.
 */
package com.valmeza.android.storepulse.project.pulse.dto;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.storepulse.util.AppUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class Profile implements Serializable {
  @SerializedName("profileId")
  private String profileId;

  @SerializedName("profileName")
  private String profileName;

  /**
   * Has no setter; it is filled from the deptList key and stays null when that key is absent.
   */
  @SerializedName("deptList")
  ArrayList<Department> deptList;

  public String getProfileId() {
    return profileId;
  }

  public void setProfileId(String profileId) {
    this.profileId = profileId;
  }

  /**
   * As with Department.getDeptName, the name goes through AppUtils.getDisplayText with false
   * before it is returned.
   */
  public String getProfileName() {
    return AppUtils.getDisplayText(this.profileName, false);
  }

  public void setProfileName(String profileName) {
    this.profileName = profileName;
  }

  public ArrayList<Department> getDeptList() {
    return deptList;
  }
}
