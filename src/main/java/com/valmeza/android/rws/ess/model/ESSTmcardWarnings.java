package com.valmeza.android.rws.ess.model;

import java.io.Serializable;

/**
 * One warning of a weekly timecard (ESSTmcardWeeklyData). Nothing reads its content.
 */
public class ESSTmcardWarnings implements Serializable {
}
