/*
 * Wraps the "response" object as a FeedPage, so callers reach the feed items, skip count and fetch
 * time through getPage().
 */
package com.valmeza.android.storepulse.model.pulse;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.storepulse.model.BaseResponse;

public class PageResponse extends BaseResponse {

    @SerializedName("response")
    private FeedPage page;

    public FeedPage getPage() {
        return page;
    }
}
