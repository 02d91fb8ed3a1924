/*
 * BaseResponse subtype carrying HelpDetails in its response member; callers get the FeedDetail
 * list through getResponse().getHowDetails().
 */
package com.valmeza.android.storepulse.model.help;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.storepulse.model.BaseResponse;

public class HelpDetailsResponse extends BaseResponse {
    @SerializedName("response") private HelpDetails response;

    public HelpDetails getResponse() {
        return response;
    }
}
