/*
 * BaseResponse subtype whose response member holds DateTimeFormats; callers reach the pairs
 * through getResponse().getDateTimeFormats().
 */
package com.valmeza.android.storepulse.model.session;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.storepulse.model.BaseResponse;

public class DateTimeFormatsResponse extends BaseResponse {
    @SerializedName("response") private DateTimeFormats response;

    public DateTimeFormats getResponse() {
        return response;
    }
}
