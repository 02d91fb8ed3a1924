/*
 * Pairs a mobile carrier name with an email string for it; the fields are package-private, so
 * classes in this package can read them directly, bypassing the accessors.
 */
package com.valmeza.android.rws.ess.model;

public class ESSMobile_Carrier {

    String mobileCarrier;
    String mobileCarrierEmail;

    public String getMobileCarrier() {
        return mobileCarrier;
    }

    public void setMobileCarrier(String mobileCarrier) {
        this.mobileCarrier = mobileCarrier;
    }

    public String getMobileCarrierEmail() {
        return mobileCarrierEmail;
    }

    public void setMobileCarrierEmail(String mobileCarrierEmail) {
        this.mobileCarrierEmail = mobileCarrierEmail;
    }
}
