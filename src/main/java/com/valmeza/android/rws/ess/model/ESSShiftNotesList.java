/*
 * Wraps a list of ESSShiftNotes as a serializable response object; the list is null until
 * setShiftNotesList runs.
 */
package com.valmeza.android.rws.ess.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * This class represents ESSShiftNotesList class 
 */
public class ESSShiftNotesList extends ESSResponseData implements Serializable{

	/**
	 * The field has package access, so other classes in this package can read or replace it
	 * without going through the accessors.
	 */
	ArrayList<ESSShiftNotes> shiftNotesList;

	public ArrayList<ESSShiftNotes> getShiftNotesList() {
		return shiftNotesList;
	}

	public void setShiftNotesList(ArrayList<ESSShiftNotes> shiftNotesList) {
		this.shiftNotesList = shiftNotesList;
	}
	
}
