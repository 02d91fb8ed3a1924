package com.valmeza.android.storepulse.model.pulse.panel;

import com.valmeza.android.storepulse.model.BaseResponse;

import java.io.Serializable;

/**
 * The type Button response.
 */

public class ButtonResponse extends BaseResponse implements Serializable {

    /**
     * The Response.
     */
    @com.google.gson.annotations.SerializedName("response")
    private ButtonList response;
    /**
     * The Response string.
     */
    @com.google.gson.annotations.SerializedName("responseString")
    private String responseString = "";

    /**
     * Gets response string.
     *
     * @return the response string
     */
    public String getResponseString() {
        // Empty string rather than null when the JSON omits responseString; setResponseString can
        // still store null.
        return responseString;
    }

    /**
     * Sets response string.
     *
     * @param responseString the response string
     */
    public void setResponseString(String responseString) {
        this.responseString = responseString;
    }

    /**
     * Gets response.
     *
     * @return the response
     */
    public ButtonList getResponse() {
        // Null when the JSON has no response object.
        return response;
    }
}
