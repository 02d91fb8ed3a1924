/*
 * Gson-mapped accrual record in which only the type and the name have getters; description and
 * unitUsage are filled by Gson but cannot be read through this class.
 */
package com.valmeza.android.rws.ess.advancetimecard.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AccrualBalance implements Serializable {

    @SerializedName("accrualType")
    String accrualType;

    @SerializedName("accrualName")
    String accrualName;

    @SerializedName("description")
    String description;

    @SerializedName("unitUsage")
    String unitUsage;

    public String getAccrualType() {
        return accrualType;
    }

    public String getAccrualName() {
        return accrualName;
    }
}
