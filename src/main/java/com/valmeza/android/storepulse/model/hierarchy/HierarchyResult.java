/*
 * Top-level hierarchy response: the inherited BaseResponse fields plus the "response" object,
 * parsed as a HierarchyBody that holds the META/DATA envelope.
 */
package com.valmeza.android.storepulse.model.hierarchy;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.storepulse.model.BaseResponse;

public class HierarchyResult extends BaseResponse {

    @SerializedName("response")
    private HierarchyBody body;

    public HierarchyResult() {
    }
}
