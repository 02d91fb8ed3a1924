/*
 * Top-level permit reply: the BaseResponse fields plus a "response" object holding the permit
 * list, reached as getResponse().getPermits().
 */
package com.valmeza.android.storepulse.project.walk.response;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.storepulse.model.BaseResponse;

public class WalkPermitResponse extends BaseResponse {
    @SerializedName("response")
    WalkPermitList response;

    public WalkPermitList getResponse() {
        return response;
    }
}
