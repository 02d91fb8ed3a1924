/*
 * Wraps a LinkedFormsData under the response key, on top of whatever BaseResponse maps.
 */
package com.valmeza.android.storepulse.project.pulse.dto;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.storepulse.model.BaseResponse;

public class LinkedFormsResponse extends BaseResponse {
  @SerializedName("response")
  private LinkedFormsData response;

  public LinkedFormsData getResponse() {
    return response;
  }
}
