/*
 * One entry in a feed's thread: who acted, when, the result, a sequence value, and several flags
 * and parameter strings, all read from JSON. Only the result, user name, creation time and
 * sequence are exposed. The sequence is passed through AppUtils.cleanText with false on every read
 * rather than returned raw. The flags, parameters and attachments all stay as plain strings.
 */
package com.valmeza.android.storepulse.model.pulse.feed;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.storepulse.util.AppUtils;

public class FeedThread {

    @SerializedName("actionId")
    private String actionId;

    @SerializedName("actionSeq")
    private String actionSeq;

    @SerializedName("result")
    private String result;

    @SerializedName("userName")
    private String userName;

    @SerializedName("creationTime")
    private String creationTime;

    @SerializedName("formFlag")
    private String formFlag;

    @SerializedName("attachFlag")
    private String attachFlag;

    @SerializedName("commentFlag")
    private String commentFlag;

    /**
     * userLevel is an int, so it is 0 when the JSON omits it.
     */
    @SerializedName("userLevel")
    private int userLevel;

    @SerializedName("requestParams")
    private String requestParams;

    @SerializedName("formParams")
    private String formParams;

    @SerializedName("userId")
    private String userId;

    @SerializedName("paramParams")
    private String paramParams;

    @SerializedName("feedKey")
    private String feedKey;

    @SerializedName("contextParams")
    private String contextParams;

    /**
     * Attachments arrive as one string, not as a list of Attachment objects.
     */
    @SerializedName("attachments")
    private String attachments;

    public String getResult() {
        return result;
    }

    public String getActionSeq() {
        return AppUtils.cleanText(actionSeq, false);
    }

    public String getUserName() {
        return userName;
    }

    public String getCreationTime() {
        return creationTime;
    }
}
