/*
 * Serializable Gson model for a permission reply, split into a META part and a DATA part; only
 * DATA is exposed, giving the permission text and whether it is granted.
 */
package com.valmeza.android.storepulse.model.session;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.storepulse.util.AppConstants;

import java.io.Serializable;

public class PermissionResponse implements Serializable {

    @SerializedName("META") private PermissionMeta meta;

    @SerializedName("DATA") private PermissionData data;

    public PermissionData getData() {
        return data;
    }

    public class PermissionData implements Serializable {
        @SerializedName("permissionText") public String permissionText;
        @SerializedName("isPermAllowed") public String isPermAllowed;

        public String getPermissionText() {
            return permissionText;
        }

        /**
         * True only when isPermAllowed matches AppConstants.YES ignoring case; a null or any other
         * value reads as not allowed.
         */
        public boolean isPermissionAllowed() {
            return AppConstants.YES.equalsIgnoreCase(isPermAllowed);
        }
    }

    public class PermissionMeta implements Serializable {
        @SerializedName("status") private String status;

        @SerializedName("message") private String message;
    }
}
