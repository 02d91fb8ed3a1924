/*
 * Reply whose "response" is a bare array of UserContact, unlike the distribution and permit
 * replies, which wrap their list in an object.
 */
package com.valmeza.android.storepulse.project.walk.response;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.storepulse.model.BaseResponse;

import java.util.ArrayList;

public class UserListResponse extends BaseResponse {
    @SerializedName("response")
    ArrayList<UserContact> response;

    public ArrayList<UserContact> getUsers() {
        return response;
    }
}
