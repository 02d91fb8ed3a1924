/*
 * Extends ESSResponseData with a single list of EssAbsenceCalendar entries; the getter returns
 * that same list object.
 */
package com.valmeza.android.rws.ess.model;

import java.util.ArrayList;

public class EssAbsenceMonthList extends ESSResponseData {

    private ArrayList<EssAbsenceCalendar> EssAbsenceMonthList;

    public ArrayList<EssAbsenceCalendar> getEssAbsenceMonthList() {
        return EssAbsenceMonthList;
    }

    public void setEssAbsenceMonthList(ArrayList<EssAbsenceCalendar> essAbsenceMonthList) {
        EssAbsenceMonthList = essAbsenceMonthList;
    }
}
