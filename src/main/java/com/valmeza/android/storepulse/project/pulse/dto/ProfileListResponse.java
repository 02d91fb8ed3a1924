/*
 * Keeps the response field as a raw JSON string and turns it into Profile objects only when
 * getProfiles first asks for them.
 */
package com.valmeza.android.storepulse.project.pulse.dto;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.valmeza.android.storepulse.model.BaseResponse;
import com.valmeza.android.storepulse.util.AppUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileListResponse extends BaseResponse {
  @SerializedName("response")
  private String responseJson;

  /**
   * Cache of the parsed list, null until a parse in getProfiles succeeds.
   */
  private ArrayList<Profile> profiles;

  public ArrayList<Profile> getProfiles() {
    // Parses once and returns the cached list afterwards. Null or empty text gives null. A
    // JSONException (bad JSON or no DATA array) is swallowed, leaving profiles null so the next
    // call tries again. For example {"DATA":[{"profileId":"7"}]} yields one Profile with id 7.
    if (profiles == null && !TextUtils.isEmpty(responseJson)) {
      try {
        JSONObject tempJSONObject = new JSONObject(responseJson);
        profiles = AppUtils.getGson().fromJson(tempJSONObject
            .getJSONArray("DATA")
            .toString(), new TypeToken<ArrayList<Profile>>() {}.getType());
      } catch (JSONException ignored) {
      }
    }
    return profiles;
  }
}
