/*
 * Room calls this pair for a feed's panelConfigs column, turning the PanelRef list into JSON text
 * with AppUtils' shared Gson and back.
 */
package com.valmeza.android.storepulse.data.converter;

import androidx.room.TypeConverter;

import com.google.gson.reflect.TypeToken;
import com.valmeza.android.storepulse.model.pulse.panel.PanelRef;
import com.valmeza.android.storepulse.util.AppUtils;

import java.util.ArrayList;

/**
 * Stores a feed's panel list as JSON text; null stays null both ways.
 */
public class PulseConverters {

    @TypeConverter
    public static String panelConfigsToString(ArrayList<PanelRef> panelConfigs) {
        return panelConfigs == null ? null : AppUtils.getGson().toJson(panelConfigs);
    }

    @TypeConverter
    public static ArrayList<PanelRef> stringToPanelConfigs(String text) {
        // Without the TypeToken, Gson would return plain maps in place of PanelRef entries.
        return text == null ? null : AppUtils.getGson().<ArrayList<PanelRef>>fromJson(text,
                new TypeToken<ArrayList<PanelRef>>() {}.getType());
    }
}
