package com.valmeza.android.rws.ess.timecard.model;

import com.valmeza.android.rws.ess.advancetimecard.model.NoteAuditDetail;

import java.io.Serializable;
import java.util.List;

/**
 * A timecard note as the notes service sends it (read with Gson): a week note (type "W") or a day note
 * (type "D") on noteDate (yyyyMMdd), by authorId, last updated at lastUpdated (yyyyMMddHHmmss).
 */
public class NoteRecord implements Serializable {

	private String noteId;
	private String noteType;
	private Integer noteDate;
	private String noteText;
	private String authorId;
	private Long lastUpdated;
	/** The note's change history, newest last; null when the service sent none. */
	private List<NoteAuditDetail> auditDetails;

	public String getNoteId() {
		return noteId;
	}

	public void setNoteId(String noteId) {
		this.noteId = noteId;
	}

	public String getNoteType() {
		return noteType;
	}

	public void setNoteType(String noteType) {
		this.noteType = noteType;
	}

	public Integer getNoteDate() {
		return noteDate;
	}

	public void setNoteDate(Integer noteDate) {
		this.noteDate = noteDate;
	}

	public String getNoteText() {
		return noteText;
	}

	public void setNoteText(String noteText) {
		this.noteText = noteText;
	}

	public String getAuthorId() {
		return authorId;
	}

	public Long getLastUpdated() {
		return lastUpdated;
	}

	public List<NoteAuditDetail> getAuditDetails() {
		return auditDetails;
	}
}
