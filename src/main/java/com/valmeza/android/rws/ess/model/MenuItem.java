/*
 * The Gson target for menu data: the JSON object under menuList becomes a map from string key to
 * ESSMenuListData.
 */
package com.valmeza.android.rws.ess.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Map;

/**
 * This class is to Deserialize Menu data
 */
public class MenuItem implements Serializable {

    @SerializedName("menuList")
    Map<String, ESSMenuListData> menuList;

    public Map<String, ESSMenuListData> getMenuList() {
        return menuList;
    }

    public void setMenuList(Map<String, ESSMenuListData> menuList) {
        this.menuList = menuList;
    }
}
