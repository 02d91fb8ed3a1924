/*
 * Wraps one request type name in a mutable holder; unlike the status holder, its field is private.
 */
package com.valmeza.android.rws.ess.model;

public class ESS_REQ_TYPE {
    private String ESS_REQ_TYPE_NAME;

    public ESS_REQ_TYPE(String name) {
        ESS_REQ_TYPE_NAME = name;
    }

    public String getESS_REQ_TYPE_NAME() {
        return ESS_REQ_TYPE_NAME;
    }

    public void setESS_REQ_TYPE_NAME(String ESS_REQ_TYPE_NAME) {
        this.ESS_REQ_TYPE_NAME = ESS_REQ_TYPE_NAME;
    }
}
