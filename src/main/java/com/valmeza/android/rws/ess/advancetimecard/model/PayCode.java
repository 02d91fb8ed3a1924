/*
 * Gson-mapped pay code with its category, type, accrual bank, usage unit, precision and daily and
 * weekly usage limits. Only the code, description, category, unit usage and permissions have
 * getters; the limits and precision are filled by Gson but have no accessor here.
 */
package com.valmeza.android.rws.ess.advancetimecard.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PayCode implements Serializable {

    @SerializedName("payCode")
    private String payCode;

    @SerializedName("description")
    private String description;

    @SerializedName("payCodeCat")
    private String payCodeCat;

    @SerializedName("payCodeType")
    private String payCodeType;

    @SerializedName("accrualBank")
    private String accrualBank;

    @SerializedName("unitUsage")
    private String unitUsage;

    /**
     * Unlike the other limits, this field is a primitive, so a missing or null JSON value leaves
     * it at 0.0 rather than null.
     */
    @SerializedName("minDailyUsage")
    private double minDailyUsage;

    @SerializedName("unit")
    private Double unit;

    @SerializedName("maxDailyUsage")
    private Double maxDailyUsage;

    @SerializedName("minWeeklyUsage")
    private Double minWeeklyUsage;

    @SerializedName("maxWeeklyUsage")
    private Double maxWeeklyUsage;

    @SerializedName("incrementUsage")
    private Double incrementUsage;

    @SerializedName("maxDayNegUsage")
    private Double maxDayNegUsage;

    @SerializedName("maxWkNegUsage")
    private Double maxWkNegUsage;

    @SerializedName("precision")
    private Integer precision;

    /**
     * Declared as Object, so the Java type depends on the JSON value, for example a map for a JSON
     * object, and callers must check it before use.
     */
    @SerializedName("profilePermissions")
    private Object profilePermissions;

    @SerializedName("unitsUsed")
    private Double unitsUsed;

    @SerializedName("ruleType")
    private String ruleType;

    public String getPayCode() {
        return payCode;
    }

    public String getDescription() {
        return description;
    }

    public String getPayCodeCat() {
        return payCodeCat;
    }

    public String getUnitUsage() {
        return unitUsage;
    }

    public Object getProfilePermissions() {
        return profilePermissions;
    }
}
