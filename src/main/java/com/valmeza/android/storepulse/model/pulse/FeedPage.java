/*
 * One page of feed results: the FeedDetail list, plus a skipRecords count and a lastFetchTime
 * number.
 */
package com.valmeza.android.storepulse.model.pulse;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.storepulse.data.entity.FeedDetail;

import java.util.ArrayList;

public class FeedPage {

    /**
     * Any one of these three keys fills the list, so different feed endpoints can share this
     * class.
     */
    @SerializedName(
            value = "feedDetails",
            alternate = {"projectData", "clusterDetails"}
    )
    private ArrayList<FeedDetail> feeds;

    /**
     * Both numbers are primitives, so they stay 0 when the JSON omits them.
     */
    @SerializedName("skipRecords")
    private int skipRecords;

    @SerializedName("lastFetchTime")
    private long lastFetchTime;

    public long getLastFetchTime() {
        return lastFetchTime;
    }

    public ArrayList<FeedDetail> getFeeds() {
        return feeds;
    }

    public int getSkipRecords() {
        return skipRecords;
    }
}
