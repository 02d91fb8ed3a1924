/*
 * Extends BaseResponse with a single private string filled by Gson from the "serviceResponse" JSON
 * key.
 */
package com.valmeza.android.storepulse.model.pulse.panel;

import com.valmeza.android.storepulse.model.BaseResponse;

/**
 * The type Service response.
 */
public class ServiceResponse extends BaseResponse {

    @com.google.gson.annotations.SerializedName("serviceResponse")
    private String serviceResponse;
}
