/*
 * Extends BaseResponse and nests a ServiceResponse, filled by Gson from the "response" key, in a
 * package-private field.
 */
package com.valmeza.android.storepulse.model.pulse.panel;

import com.valmeza.android.storepulse.model.BaseResponse;

/**
 * The type Service wrapper.
 */
public class ServiceWrapper extends BaseResponse {

    @com.google.gson.annotations.SerializedName("response")
    ServiceResponse response;
}
