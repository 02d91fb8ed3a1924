/*
 * Gson-mapped review state of one audit entry, identified by audit id and sequence number; unlike
 * most of its sibling models, it is not Serializable, so it cannot be put into a Bundle as a
 * Serializable.
 */
package com.valmeza.android.rws.ess.advancetimecard.model;

import com.google.gson.annotations.SerializedName;

public class AuditReview {
    @SerializedName("auditId")
    private int auditId;

    @SerializedName("seqNo")
    private int seqNo;

    @SerializedName("eeReviewStatus")
    private String eeReviewStatus;

    public int getAuditId() {
        return auditId;
    }

    public void setAuditId(int auditId) {
        this.auditId = auditId;
    }

    public int getSeqNo() {
        return seqNo;
    }

    public void setSeqNo(int seqNo) {
        this.seqNo = seqNo;
    }

    public String getEeReviewStatus() {
        return eeReviewStatus;
    }

    public void setEeReviewStatus(String eeReviewStatus) {
        this.eeReviewStatus = eeReviewStatus;
    }
}
