/*
 * Room calls this pair for a search record's childList column, writing the list as JSON through
 * AppUtils' shared Gson and reading it back.
 */
package com.valmeza.android.storepulse.data.converter;

import androidx.room.TypeConverter;

import com.google.gson.reflect.TypeToken;
import com.valmeza.android.storepulse.project.search.model.SearchData;
import com.valmeza.android.storepulse.util.AppUtils;

import java.util.ArrayList;

/**
 * Stores a search record's child list as JSON text; null stays null both ways.
 */
public class ListConverters {

    @TypeConverter
    public static String fromList(ArrayList<SearchData> list) {
        return list == null ? null : AppUtils.getGson().toJson(list);
    }

    @TypeConverter
    public static ArrayList<SearchData> toList(String text) {
        // The TypeToken keeps the element type, so entries come back as SearchData, not Gson's
        // generic maps.
        return text == null ? null : AppUtils.getGson().<ArrayList<SearchData>>fromJson(text,
                new TypeToken<ArrayList<SearchData>>() {}.getType());
    }
}
