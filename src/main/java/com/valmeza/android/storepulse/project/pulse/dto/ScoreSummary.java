/*
 * Holds points scored and total points as floats read from pointScored and totalPoint; both stay 0
 * when their keys are absent.
 */
package com.valmeza.android.storepulse.project.pulse.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ScoreSummary implements Serializable {
  @SerializedName("pointScored")
  private float pointScored;

  @SerializedName("totalPoint")
  private float totalPoint;

  public float getTotalPoint() {
    return totalPoint;
  }

  public float getPointScored() {
    return pointScored;
  }
}
