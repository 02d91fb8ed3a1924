/*
 * Gson-mapped record for one help configuration entry, with module, store, profile, message and
 * action fields; only the handler, message text, module id and config id have getters. Equality
 * and hashing depend on moduleId alone.
 */
package com.valmeza.android.storepulse.model.help;

import com.google.gson.annotations.SerializedName;

public class EmpHelpConfig {

    @SerializedName("moduleId") private String moduleId;
    @SerializedName("productId") private String productId;
    @SerializedName("configId") private String configId;
    @SerializedName("storeId") private String storeId;
    @SerializedName("profileId") private String profileId;
    @SerializedName("messageType") private String messageType;
    @SerializedName("messageText") private String messageText;
    @SerializedName("messageParams") private String messageParams;
    @SerializedName("matrixId") private String matrixId;
    @SerializedName("actionType") private String actionType;
    @SerializedName("redirectUrl") private String redirectUrl;
    @SerializedName("mobilityHandler") private String mobilityHandler;
    @SerializedName("seqNo") private int seqNo;

    public String getMobilityHandler() {
        return mobilityHandler;
    }

    public String getMessageText() {
        return messageText;
    }

    public String getModuleId() {
        return moduleId;
    }

    public String getConfigId() {
        return configId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        // Two configs are equal whenever their moduleId strings match, even if every other field
        // differs, so sets and list lookups treat entries sharing a module as one.
        return (o instanceof EmpHelpConfig) && moduleId.equals(((EmpHelpConfig) o).moduleId);
    }

    /**
     * Hashes the same single field that equals compares, so configs that are equal land in the
     * same hash bucket.
     */
    @Override
    public int hashCode() {
        return moduleId.hashCode();
    }
}
