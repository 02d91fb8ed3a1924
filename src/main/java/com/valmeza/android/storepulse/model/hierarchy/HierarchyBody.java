/*
 * Maps the "userHierarchy" key of a response body to a HierarchyEnvelope; it declares no accessor.
 */
package com.valmeza.android.storepulse.model.hierarchy;

import com.google.gson.annotations.SerializedName;

public class HierarchyBody {
    @SerializedName("userHierarchy")
    private HierarchyEnvelope hierarchy;
}
