package com.valmeza.android.storepulse.model.response;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.storepulse.data.entity.FeedDetail;
import com.valmeza.android.storepulse.model.BaseResponse;

/**
 * Answer carrying one feed item under "response", filled by ContentItemDeserializer.
 */
public class ResultResponse extends BaseResponse {

    @SerializedName("response")
    private FeedDetail result;

    public FeedDetail getResult() {
        return result;
    }
}
