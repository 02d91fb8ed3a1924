/*
 * Wraps the "response" object of a form call as a FormInfo, alongside the fields inherited from
 * BaseResponse.
 */
package com.valmeza.android.storepulse.model.pulse;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.storepulse.model.BaseResponse;

public class FormResponse extends BaseResponse {

    @SerializedName("response")
    private FormInfo form;

    public FormInfo getForm() {
        return form;
    }
}
