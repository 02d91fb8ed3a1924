/*
 * Describes a tab by key, description, resource key and applicable tabs, and adds static helpers
 * that classify tab code strings. Two tabs are equal when their keys match, so lookups treat a tab
 * by key alone. loadTabs restores a stored list through GlobalData. The code helpers map codes,
 * some also in their REFRESH_ prefixed form, to booleans, to the R or C letters that TabListData
 * uses as keys, or to a sort rank.
 */
package com.valmeza.android.storepulse.project.pulse.dto;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.valmeza.android.storepulse.data.GlobalData;
import com.valmeza.android.storepulse.util.AppUtils;

import java.util.ArrayList;

public class Tab {
  @SerializedName("applicableTabs")
  private ArrayList<String> applicableTabs;
  /**
   * Accepts any of desc, description or defaultText as the JSON key.
   */
  @SerializedName(value = "desc", alternate = {"description", "defaultText"})
  private String description;
  @SerializedName("resourceKey")
  private String resourceKey;
  @SerializedName("key")
  private String key;

  public Tab() {
  }

  /**
   * Builds a key-only tab, which is enough for equals and hashCode, for example to find a key in a
   * list.
   */
  public Tab(String key) {
    this.key = key;
  }

  public String getDescription() {
    return description;
  }

  public String getKey() {
    return key;
  }

  @Override public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }

    Tab tab = (Tab) o;

    // Only the key is compared; two tabs with null keys are equal too.
    return key != null ? key.equals(tab.key) : tab.key == null;
  }

  @Override public int hashCode() {
    return key != null ? key.hashCode() : 0;
  }

  /**
   * Returns a new mutable list every time, empty when nothing is stored under prefsKey, so callers
   * can add to it without changing the list GlobalData returned.
   */
  public static ArrayList<Tab> loadTabs(String prefsKey) {
    ArrayList<Tab> tabs = new ArrayList<>();

    ArrayList<Tab> storedTabs =
        GlobalData.getInstance().get(prefsKey, new TypeToken<ArrayList<Tab>>() {
        }.getType());
    if (!AppUtils.isEmptyList(storedTabs)) tabs.addAll(storedTabs);

    return tabs;
  }

  public static boolean isActCreateOrSubmitTab(String tabCode) {
    return "tab-form-act-create-on".equals(tabCode)
        || "tab-form-act-submit-on".equals(tabCode);
  }

  /**
   * True for any code other than the conduct and schedule codes, plain or REFRESH_ prefixed; null
   * also gives true.
   */
  public static boolean isNotConductOrScheduleTab(String tabCode) {
    return !"tab-sw-conduct".equals(tabCode)
        && !"tab-sw-schedule".equals(tabCode)
        && !"REFRESH_tab-sw-conduct".equals(tabCode)
        && !"REFRESH_tab-sw-schedule".equals(tabCode);
  }

  public static boolean isScheduleTab(String tabCode) {
    return
        "tab-sw-schedule".equals(tabCode) || "REFRESH_tab-sw-schedule".equals(tabCode);
  }

  /**
   * Gives C only for the act-on-template code, plain or REFRESH_ prefixed, and R for everything
   * else; these letters match the R and C keys in TabListData.
   */
  public static String actOnTabCode(String tab) {
    return !"tab-sw-act-on-template".equals(tab)
        && !"REFRESH_tab-sw-act-on-template".equals(tab) ? "R" : "C";
  }

  /**
   * C for tab-form-created and tab-form-act-create-on, R otherwise; REFRESH_ prefixed forms are
   * not matched here.
   */
  public static String formTabCode(String tab) {
    return !"tab-form-created".equals(tab)
        && !"tab-form-act-create-on".equals(tab) ? "R" : "C";
  }

  /**
   * Matches just the four plain sw codes; REFRESH_ prefixed codes give false.
   */
  public static boolean isSwTab(String tabCode) {
    return "tab-sw-conduct".equals(tabCode)
        || "tab-sw-schedule".equals(tabCode)
        || "tab-sw-act-on".equals(tabCode)
        || "tab-sw-act-on-template".equals(tabCode);
  }

  /**
   * Sort rank: tab-form-submitted 1, tab-form-created 2, tab-form-act-submit-on 3, any other key
   * 4, so ascending order puts those three form tabs first.
   */
  public static int tabOrdinal(String key) {
    switch (key) {
      case "tab-form-submitted":
        return 1;
      case "tab-form-created":
        return 2;
      case "tab-form-act-submit-on":
        return 3;
      default:
        return 4;
    }
  }
}
