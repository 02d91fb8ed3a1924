/*
 * Top-level distribution reply: the BaseResponse fields plus a "response" object read as
 * DistributionList, so the entries sit under response.distributionList.
 */
package com.valmeza.android.storepulse.project.walk.response;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.storepulse.model.BaseResponse;

public class DistributionResponse extends BaseResponse {

    @SerializedName("response")
    DistributionList response;

    public DistributionList getDistributionList() {
        return response;
    }
}
