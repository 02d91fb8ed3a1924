package com.valmeza.android.storepulse.project.taskform;

/**
 * Monthly repeat definition parsed by Gson under "adhocMonthlyFreqDefination". Nothing reads its
 * content.
 */
public class MonthlyFrequency {
}
