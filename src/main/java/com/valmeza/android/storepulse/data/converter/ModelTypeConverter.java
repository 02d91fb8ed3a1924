package com.valmeza.android.storepulse.data.converter;

import androidx.room.TypeConverter;

import com.google.gson.reflect.TypeToken;
import com.valmeza.android.storepulse.util.AppUtils;

import java.util.Set;

/**
 * Stores a form model's tag set as JSON text; null stays null both ways.
 */
public class ModelTypeConverter {

    @TypeConverter
    public static String fromTags(Set<String> tags) {
        return tags == null ? null : AppUtils.getGson().toJson(tags);
    }

    @TypeConverter
    public static Set<String> toTags(String text) {
        return text == null ? null : AppUtils.getGson().<Set<String>>fromJson(text,
                new TypeToken<Set<String>>() {}.getType());
    }
}
