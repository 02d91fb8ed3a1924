/*
 * Wraps one request status name in a mutable holder whose field is package-private, so classes in
 * this package can read it directly.
 */
package com.valmeza.android.rws.ess.model;

public class ESS_REQ_STATUS {
    String ESS_REQ_STATUS_NAME;

    public ESS_REQ_STATUS(String name) {
        ESS_REQ_STATUS_NAME = name;
    }

    public String getESS_REQ_STATUS_NAME() {
        return ESS_REQ_STATUS_NAME;
    }

    public void setESS_REQ_STATUS_NAME(String ESS_REQ_STATUS_NAME) {
        this.ESS_REQ_STATUS_NAME = ESS_REQ_STATUS_NAME;
    }
}
