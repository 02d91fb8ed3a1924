/*
 * Wraps TabListData under the response key, on top of whatever BaseResponse maps.
 */
package com.valmeza.android.storepulse.project.pulse.dto;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.storepulse.model.BaseResponse;

public class TabsResponse extends BaseResponse {
  @SerializedName("response")
  TabListData response;

  public TabListData getResponse() {
    return response;
  }
}
