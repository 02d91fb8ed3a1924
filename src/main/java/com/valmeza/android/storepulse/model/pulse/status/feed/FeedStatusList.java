package com.valmeza.android.storepulse.model.pulse.status.feed;

import java.util.List;

/**
 * The type Feed status list.
 */
public class FeedStatusList {
    /**
     * The Feed status.
     */
    @com.google.gson.annotations.SerializedName("FEED_STATUS")
    private List<StatusEntry> feedStatus;

    /**
     * Gets feed status.
     *
     * @return the feed status
     */
    public List<StatusEntry> getFeedStatus() {
        // Read from the upper-case FEED_STATUS key; null when that key is absent.
        return feedStatus;
    }
}
