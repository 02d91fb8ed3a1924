package com.valmeza.android.rws.ess.pass;

/**
 * The style of a pass: the pass.json key that holds its fields.
 */
public enum PassType {
    BOARDING_PASS("boardingPass"),
    COUPON("coupon"),
    EVENT("eventTicket"),
    GENERIC("generic"),
    STORE_CARD("storeCard");

    private final String key;

    PassType(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
