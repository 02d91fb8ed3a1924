package com.valmeza.android.storepulse.model.pulse.status.feed;

import com.valmeza.android.storepulse.model.BaseResponse;

/**
 * The type Status response.
 */
public class StatusResponse extends BaseResponse {
    @com.google.gson.annotations.SerializedName("response")
    private FeedStatusList response;

    /**
     * Gets response.
     *
     * @return the response
     */
    public FeedStatusList getResponse() {
        // Null when the JSON has no response object.
        return response;
    }
}
