package com.valmeza.android.rws.ess.timecard.model;

import java.io.Serializable;

/**
 * The audit (id and sequence number) that changed a punch.
 */
public class AuditEntry implements Serializable {

	private int auditId;
	private int seqNo;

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
}
