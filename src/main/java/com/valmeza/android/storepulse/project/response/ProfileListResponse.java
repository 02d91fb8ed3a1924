/*
 * Carries a list of profiles, each an id and description, under the JSON key profileList. The
 * constructor stores the given list reference, and the getter returns that same list.
 */
package com.valmeza.android.storepulse.project.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ProfileListResponse implements Serializable {

    @SerializedName("profileList")
    private ArrayList<ProfileItem> profileList;

    /**
     * Non-static inner class, so each ProfileItem needs an enclosing ProfileListResponse.
     */
    public class ProfileItem implements Serializable{
        @SerializedName("profileId")
        private String profileId;

        @SerializedName("description")
        private String description;

        public String getProfileId() {
            return profileId;
        }

        public String getDescription() {
            return description;
        }
    }

    public ProfileListResponse(ArrayList<ProfileItem> profileList) {
        this.profileList = profileList;
    }

    public ArrayList<ProfileItem> getProfileList() {
        return profileList;
    }
}
