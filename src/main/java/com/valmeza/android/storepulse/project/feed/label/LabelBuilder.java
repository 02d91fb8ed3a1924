package com.valmeza.android.storepulse.project.feed.label;

import android.text.TextUtils;

import com.valmeza.android.storepulse.data.entity.FeedDetail;

import java.util.HashMap;

/**
 * Title styling of feed items.
 */
public final class LabelBuilder {

    private LabelBuilder() {
    }

    /**
     * The item's style text ("name:value;..."): its own title style when the server sent one,
     * else the style set for its project type, else for its raw type name; "" when none. The
     * account, project code and label map are not needed to pick it.
     */
    public static String buildStyles(FeedDetail detail, String accountId, String projectCode,
                                     HashMap<String, String> labelMap, HashMap<String, String> styleFontMap) {
        if (!TextUtils.isEmpty(detail.getStyleText())) {
            return detail.getStyleText();
        }
        if (styleFontMap != null) {
            if (detail.getProjectTypeId() != null && styleFontMap.containsKey(detail.getProjectTypeId())) {
                return styleFontMap.get(detail.getProjectTypeId());
            }
            if (detail.getRawTypeName() != null && styleFontMap.containsKey(detail.getRawTypeName())) {
                return styleFontMap.get(detail.getRawTypeName());
            }
        }
        return "";
    }

    /** Font weight of the title: bold while the item waits for the user's acknowledgement. */
    public static String buildTitle(FeedDetail detail) {
        return detail.getShowAcknowledge() != 0 && detail.getAcknowledgeFlag() == 0 ? "bold" : "normal";
    }
}
