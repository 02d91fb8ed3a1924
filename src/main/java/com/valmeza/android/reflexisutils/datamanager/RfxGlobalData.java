package com.valmeza.android.reflexisutils.datamanager;

import androidx.annotation.NonNull;

/**
 * App-wide data shared between screens (for example a selection handed from one activity to the
 * next), stored through {@link RfxDataManager} in the "GLOBAL_DATA" preference set.
 */
public class RfxGlobalData extends RfxDataManager {

    private static RfxGlobalData instance;

    private RfxGlobalData(@NonNull String preferenceName) {
        super(preferenceName);
    }

    public static synchronized RfxGlobalData getInstance() {
        if (instance == null) {
            instance = new RfxGlobalData("GLOBAL_DATA");
        }
        return instance;
    }
}
