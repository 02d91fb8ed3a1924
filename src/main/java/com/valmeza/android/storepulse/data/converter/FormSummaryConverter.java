package com.valmeza.android.storepulse.data.converter;

import androidx.room.TypeConverter;

import com.valmeza.android.storepulse.project.walk.response.WalkDetails;
import com.valmeza.android.storepulse.util.AppUtils;

/**
 * Stores a form model's summary as JSON text; null stays null both ways.
 */
public class FormSummaryConverter {

    @TypeConverter
    public static String fromFormSummary(WalkDetails formSummary) {
        return formSummary == null ? null : AppUtils.getGson().toJson(formSummary);
    }

    @TypeConverter
    public static WalkDetails toFormSummary(String text) {
        return text == null ? null : AppUtils.getGson().fromJson(text, WalkDetails.class);
    }
}
