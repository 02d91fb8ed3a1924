package com.valmeza.android.storepulse.project.taskform;

/**
 * Weekly repeat definition parsed by Gson under "adhocWeeklyFreqDefination". Nothing reads its
 * content.
 */
public class WeeklyFrequency {
}
