/*
 * Extends BaseResponse with a PanelRef read by Gson from the "response" key; getResponse returns
 * null if that key is absent.
 */
package com.valmeza.android.storepulse.model.pulse.panel;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.storepulse.model.BaseResponse;

public class PanelRefResponse extends BaseResponse {

    @SerializedName("response")
    private PanelRef response;


    public PanelRef getResponse() {
        return response;
    }
}
