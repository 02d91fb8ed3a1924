package com.valmeza.android.storepulse.model.pulse.eventpanel;

import com.valmeza.android.storepulse.model.BaseResponse;

/**
 * The type Event panel response.
 */
/*
* Basically this class is the response handler for Event Panel Feed
* */
public class EventPanelResponse extends BaseResponse {

    /**
     * The Response.
     */
    @com.google.gson.annotations.SerializedName("response")
    private EventPanelFeed response;

    /**
     * Gets response.
     *
     * @return the response
     */
    public EventPanelFeed getResponse() {
        // Null when the JSON has no response object, so callers must check before reading the
        // panel list.
        return response;
    }

    /**
     * Sets response.
     *
     * @param response the response
     */
    public void setResponse(EventPanelFeed response) {
        this.response = response;
    }

}
