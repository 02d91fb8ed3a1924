package com.valmeza.android.rws.ess.util;

import android.content.Context;

import com.google.gson.Gson;
import com.valmeza.android.common.StringUtils;
import com.valmeza.android.rws.ess.advancetimecard.model.ResponseStatus;
import com.valmeza.android.rws.ess.commons.EssLogger;

import java.util.List;

/**
 * Service paths for RwsHttpUtil: the path string resource with its parameters filled in. The n-th parameter
 * replaces "{n}" in the path; a parameter the path has no placeholder for is appended as "/value", in order.
 */
public class UrlBuilder {

    private static final String logTag = UrlBuilder.class.getSimpleName();

    public static String buildUrl(Context context, int pathId) {
        return buildUrl(context, pathId, null);
    }

    public static String buildUrl(Context context, int pathId, List<String> params) {
        String url = context.getString(pathId);
        if (params != null) {
            for (int i = 0; i < params.size(); i++) {
                String placeholder = "{" + i + "}";
                if (url.contains(placeholder))
                    url = url.replace(placeholder, String.valueOf(params.get(i)));
                else
                    url += "/" + params.get(i);
            }
        }
        return url;
    }

    public static String build(Context context, int pathId, List<String> params) {
        return buildUrl(context, pathId, params);
    }

    public static String buildUrlWithParams(Context context, int pathId, List<String> params) {
        return buildUrl(context, pathId, params);
    }

    /** The {statusCode, message} reply of a save, or null when the reply is empty or not that JSON. */
    public static ResponseStatus parseResponse(Context context, String response) {
        if (StringUtils.isEmpty(response))
            return null;
        try {
            return new Gson().fromJson(response, ResponseStatus.class);
        } catch (RuntimeException e) {
            EssLogger.logWarning(logTag, e);
            return null;
        }
    }
}
