/*
 * Holds three values set once by the constructor: an update flag, a success message and an
 * inner-message flag. Only the update flag can be read here; the Gson annotations give the JSON
 * keys used when the object is serialized.
 */
package com.valmeza.android.rws.ess.advancetimecard.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SaveResult implements Serializable {

    @SerializedName("isUpdateData")
    private boolean isUpdateData;
    @SerializedName("successMessage")
    private String successMessage;
    @SerializedName("isInnerSuccessMessage")
    private boolean isInnerSuccessMessage;

    public SaveResult(boolean isUpdateData, String successMessage, boolean isInnerSuccessMessage) {
        this.isUpdateData = isUpdateData;
        this.successMessage = successMessage;
        this.isInnerSuccessMessage = isInnerSuccessMessage;
    }

    public boolean isUpdateData() {
        return isUpdateData;
    }
}
