/*
 * Holds one department's id and name as Gson reads them from JSON, and is Serializable so it can
 * travel inside a Profile's deptList.
 */
package com.valmeza.android.storepulse.project.pulse.dto;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.storepulse.util.AppUtils;

import java.io.Serializable;

public class Department implements Serializable {
  @SerializedName("deptId")
  private String deptId;

  @SerializedName("deptName")
  private String deptName;

  public String getDeptId() {
    return deptId;
  }

  public void setDeptId(String deptId) {
    this.deptId = deptId;
  }

  /**
   * The stored name is not returned raw: it is passed through AppUtils.getDisplayText with false
   * first.
   */
  public String getDeptName() {
    return AppUtils.getDisplayText(this.deptName, false);
  }

  public void setDeptName(String deptName) {
    this.deptName = deptName;
  }
}
