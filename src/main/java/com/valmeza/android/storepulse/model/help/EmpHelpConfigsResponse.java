/*
 * BaseResponse subtype whose response member holds the EmpHelpConfigs wrapper, so callers reach
 * the list through getResponse().getConfigs().
 */
package com.valmeza.android.storepulse.model.help;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.storepulse.model.BaseResponse;

public class EmpHelpConfigsResponse extends BaseResponse {
    @SerializedName("response") private EmpHelpConfigs response;

    public EmpHelpConfigs getResponse() {
        return response;
    }
}
