/*
 * Splits a hierarchy payload into a "META" part, parsed as ResponseMeta, and a "DATA" part, parsed
 * as LoggedUserData; it declares no getters.
 */
package com.valmeza.android.storepulse.model.hierarchy;

import com.google.gson.annotations.SerializedName;

public class HierarchyEnvelope {

    @SerializedName("META")
    private ResponseMeta meta;

    @SerializedName("DATA")
    private LoggedUserData data;


    public HierarchyEnvelope() {
    }

}
