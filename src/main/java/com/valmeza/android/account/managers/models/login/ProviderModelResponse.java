/*
 * Gson model of a domain service's answer: "status" and "message" as strings and the "data" array
 * as the list of sign-in providers, read only through getters.
 */
package com.valmeza.android.account.managers.models.login;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A domain service's answer listing its sign-in providers.
 */
public class ProviderModelResponse implements Serializable {

    @SerializedName("status")
    private String status;

    @SerializedName("message")
    private String message;

    /**
     * Starts as an empty list, so an answer without a "data" key gives an empty list rather than
     * null.
     */
    @SerializedName("data")
    private ArrayList<ProviderModel> providers = new ArrayList<>(0);

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<ProviderModel> getProviders() {
        return providers;
    }
}
