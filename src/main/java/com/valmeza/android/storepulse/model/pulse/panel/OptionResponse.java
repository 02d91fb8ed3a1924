package com.valmeza.android.storepulse.model.pulse.panel;

import com.valmeza.android.storepulse.model.BaseResponse;

/**
 * The type Option response.
 */
public class OptionResponse extends BaseResponse {

    @com.google.gson.annotations.SerializedName("response")
    private FormFieldList response;

    /**
     * Gets response.
     *
     * @return the response
     */
    public FormFieldList getResponse() {
        // Options arrive as a formArray of FormField entries; null when response is absent.
        return response;
    }
}
