/*
 * Wraps a WalkCache under the response key on top of whatever BaseResponse maps; unlike the other
 * wrappers here it also has a setter, so the payload can be replaced.
 */
package com.valmeza.android.storepulse.project.pulse.dto;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.storepulse.model.BaseResponse;

public class WalkCacheResponse extends BaseResponse {
  @SerializedName("response")
  private WalkCache response;

  public void setResponse(WalkCache response) {
    this.response = response;
  }

  public WalkCache getResponse() {
    return response;
  }
}
