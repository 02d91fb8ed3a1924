/*
 * Gson wrapper that maps the JSON array under empHelpConfigs to a list of EmpHelpConfig objects.
 */
package com.valmeza.android.storepulse.model.help;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EmpHelpConfigs {
    @SerializedName("empHelpConfigs") private List<EmpHelpConfig> configs;

    public List<EmpHelpConfig> getConfigs() {
        return configs;
    }
}
