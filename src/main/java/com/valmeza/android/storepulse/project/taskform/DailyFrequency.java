package com.valmeza.android.storepulse.project.taskform;

/**
 * Daily repeat definition parsed by Gson under "adhocDailyFreqDefination". Nothing reads its
 * content.
 */
public class DailyFrequency {
}
