/*
 * A feed's thread list with an accompanying info message; both getters return the parsed values,
 * and the list is null when the JSON lacks "feedThreads".
 */
package com.valmeza.android.storepulse.model.pulse.feed;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FeedThreads {

    @SerializedName("feedThreads")
    private List<FeedThread> threads;

    @SerializedName("infoMsg")
    private String infoMsg;

    public List<FeedThread> getThreads() {
        return threads;
    }

    public String getInfoMsg() {
        return infoMsg;
    }
}
