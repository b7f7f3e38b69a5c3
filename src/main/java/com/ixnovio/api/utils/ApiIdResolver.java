package com.ixnovio.api.utils;

import android.content.Context;

import com.common.base.VersionUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * The in-house API ad networks: a platform id of the ad config that names one resolves to
 * {platform id, API network id}, the API network id being the platform id less 500; the requests to
 * the API ad server carry the app's package and version.
 */
public class ApiIdResolver {
    private static final int[] API_PLATFORMS = {521, 528, 532};
    private static final Map<String, String> params = new HashMap<>();

    public static int[] getApiIds(int platId) {
        for (int api : API_PLATFORMS) {
            if (api == platId) {
                return new int[]{platId, platId - 500};
            }
        }
        return null;
    }

    public void initParams(Context context) {
        synchronized (params) {
            params.put("pkg", context.getPackageName());
            params.put("ver", VersionUtil.getVersionName(context));
        }
    }

    /** The app's part of an API request: "&pkg=...&ver=...". */
    public static String query() {
        StringBuilder query = new StringBuilder();
        synchronized (params) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                query.append('&').append(entry.getKey()).append('=').append(com.jh.utils.AdUtils.toURLEncoded(entry.getValue()));
            }
        }
        return query.toString();
    }
}
