/*
 * Wraps the "response" object of a thread call as FeedThreads, alongside the fields inherited from
 * BaseResponse.
 */
package com.valmeza.android.storepulse.model.pulse.feed;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.storepulse.model.BaseResponse;

public class ThreadResponse extends BaseResponse {

    @SerializedName("response")
    private FeedThreads feed;

    public FeedThreads getFeed() {
        return feed;
    }
}
