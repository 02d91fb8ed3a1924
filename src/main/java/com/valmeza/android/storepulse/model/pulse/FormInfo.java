/*
 * Form details returned by the server: a trace id and three link fields, along with the fields
 * inherited from BaseResponse. All values are read through getters only.
 */
package com.valmeza.android.storepulse.model.pulse;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.storepulse.model.BaseResponse;

import java.io.Serializable;

public class FormInfo
        extends BaseResponse
        implements Serializable {

    @SerializedName("formTraceId")
    private String formTraceId;

    @SerializedName("attr_howUrl")
    private String howUrl;

    @SerializedName("attr_whyUrl")
    private String whyUrl;

    /**
     * Gson builds this object through the no-arg constructor, so infoUrl is "" when the JSON omits
     * it, whereas howUrl and whyUrl stay null.
     */
    @SerializedName("attr_infoUrl")
    private String infoUrl = "";

    public FormInfo() {
    }


    public String getHowUrl() {
        return howUrl;
    }

    public String getWhyUrl() {
        return whyUrl;
    }

    public String getInfoUrl() {
        return infoUrl;
    }

    public String getFormTraceId() {
        return formTraceId;
    }
}
