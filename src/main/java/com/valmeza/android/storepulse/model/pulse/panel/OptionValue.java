package com.valmeza.android.storepulse.model.pulse.panel;

import com.google.gson.annotations.SerializedName;

/**
 * The type Option value.
 */
public class OptionValue {
    /**
     * optCd maps to code and optVal to value.
     */
    @SerializedName("optCd")
    private String code;
    @SerializedName("optVal")
    private String value;

    /**
     * Instantiates a new Option value.
     */
    public OptionValue() {
    }

    /**
     * Instantiates a new Option value.
     *
     * @param value the value
     */
    public OptionValue(String value) {
        // Leaves code null, so an instance built this way is equal to no other option.
        this.value = value;
    }

    /**
     * Gets value.
     *
     * @return the value
     */
    public String getValue() {
        return value;
    }

    /**
     * Sets value.
     *
     * @param value the value
     */
    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Gets code.
     *
     * @return the code
     */
    public String getCode() {
        return code;
    }

    /**
     * Sets code.
     *
     * @param code the code
     */
    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Equals boolean.
     *
     * @param obj the obj
     * @return the boolean
     */
    @Override
    public boolean equals(Object obj) {
        // Equality is the option code alone, ignoring case and value; e.g. codes "a" and "A"
        // match. A null code on either side gives false.
        return obj instanceof OptionValue && getCode() != null
                && getCode().equalsIgnoreCase(((OptionValue) obj).getCode());
    }
}
