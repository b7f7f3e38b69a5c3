/*
 * Sends a game status as a GET request to the game's push URL through the shared Volley queue. The
 * status, the ad id stored by setAdConfig and an extra value go in as URL-encoded query
 * parameters. Until setAdConfig runs, pid is empty. Responses and errors are only logged.
 */
package com.jh.utils;

import android.text.TextUtils;

import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.StringRequest;
import com.common.common.HostConstants;
import com.common.common.UserApp;

import adconfig.GameAdsConfig;

/** Reports the game's ad states to the address the game names, with the game's ad id. */
public class GameReporter {
    private static final GameReporter INSTANCE = new GameReporter();
    /**
     * Both fields are volatile, so a value set on one thread is seen by reportServer on another.
     */
    private volatile String pid = "";
    private volatile GameAdsConfig adConfig;

    public static GameReporter getInstance() {
        return INSTANCE;
    }

    public void setAdConfig(Object pid, GameAdsConfig config) {
        // A null id becomes an empty string rather than "null".
        this.pid = pid == null ? "" : String.valueOf(pid);
        this.adConfig = config;
    }

    public void reportServer(String status, String gamePushUrl, String extra) {
        // With a null or empty URL, nothing is sent.
        if (TextUtils.isEmpty(gamePushUrl)) {
            return;
        }
        // "host/push" gets "?status=…", while "host/push?a=1" gets "&status=…", so an existing
        // query is kept.
        String url = gamePushUrl + (gamePushUrl.contains("?") ? "&" : "?")
                + "status=" + AdUtils.toURLEncoded(status)
                + "&pid=" + AdUtils.toURLEncoded(pid)
                + "&extra=" + AdUtils.toURLEncoded(extra);
        StringRequest request = new StringRequest(url, response -> LogUtil.LogDByDebug("game status reported " + status),
                error -> LogUtil.LogDByDebug("game status not reported " + status)) {
            @Override
            public String getBizName() {
                return HostConstants.DADS.getBizName();
            }
        };
        VolleySingleton.getInstance(UserApp.curApp()).addToRequestQueue(request);
    }
}
