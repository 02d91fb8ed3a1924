/*
 * Describes the delegation state of one function: whether it is delegated, at what level, and to
 * whom, all as plain values.
 */
package com.valmeza.android.rws.ess.model;

public class ESSMultipleDelegateData {

    private String function;
    /**
     * A Boolean rather than a boolean, so it is null until set, and using it directly in a
     * condition then throws NullPointerException.
     */
    private Boolean isDelegated;
    private String delegationLevel;
    private String delegatedTo;

    public String getFunction() {
        return function;
    }

    public void setFunction(String function) {
        this.function = function;
    }

    public Boolean getIsDelegated() {
        return isDelegated;
    }

    public void setIsDelegated(Boolean isDelegated) {
        this.isDelegated = isDelegated;
    }

    public String getDelegationLevel() {
        return delegationLevel;
    }

    public void setDelegationLevel(String delegationLevel) {
        this.delegationLevel = delegationLevel;
    }

    public String getDelegatedTo() {
        return delegatedTo;
    }

    public void setDelegatedTo(String delegatedTo) {
        this.delegatedTo = delegatedTo;
    }
}
