/*
 * Fetches the ad config text from the config server, passing the app package, app id and config
 * version as query parameters. A response that is non-empty, parses to something and differs from
 * the config in effect is written to the saved-config file, and then the listener is called.
 * ReqRotaConfig sends one request at once and schedules timedRequest on a main-thread handler.
 * Each timed run reschedules itself through resetSpaceTime. onDestroy sets destroyed, which stops
 * new requests, stops rescheduling, and makes later responses return before the config is checked
 * or saved.
 */
package com.jh.configmanager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.common.common.HostConstants;
import com.jh.sdk.AdsSdkFacade;
import com.jh.utils.AdUtils;
import com.jh.utils.LogUtil;
import com.jh.utils.UpdateTimeHelper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Asks the config server for the ad config at the start and then every rate space time of the
 * config; a config that differs from the one in effect is kept for the next launches and the
 * listener is told.
 */
public class NetConfigManager {
    static final String CONFIG_URL = "https://dads.example/ads/config";

    public interface ConfigChangeListener {
        void onConfigChange();
    }

    private final Context context;
    private final RequestQueue requestQueue;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ConfigChangeListener listener;
    private boolean destroyed;

    private final Runnable timedRequest = new Runnable() {
        @Override
        public void run() {
            // When a privacy or age refresh has cleared the flag, this tick sends nothing but
            // still reschedules, so the timer keeps running.
            if (UpdateTimeHelper.getInstance().isUpdateTimeCount()) {
                startReqCfg();
            }
            resetSpaceTime();
        }
    };

    public NetConfigManager(Context context, RequestQueue requestQueue) {
        this.context = context;
        this.requestQueue = requestQueue;
    }

    public void setConfigChangeListener(ConfigChangeListener listener) {
        this.listener = listener;
    }

    /** The first request, and the timed ones after it. */
    public void ReqRotaConfig() {
        startReqCfg();
        resetSpaceTime();
    }

    /** The next timed request comes one rate space time from now. */
    public void resetSpaceTime() {
        // Removing the pending run first keeps a single timed request queued, so repeated calls do
        // not speed up the refresh.
        handler.removeCallbacks(timedRequest);
        if (!destroyed) {
            // The rate is in seconds: 600 gives a 600000 ms delay. Multiplying by 1000L makes the
            // product a long, so large rates do not overflow an int.
            handler.postDelayed(timedRequest, AdsSdkFacade.getInstance().getConfigRateSpaceTime() * 1000L);
        }
    }

    public void startReqCfg() {
        if (destroyed) {
            return;
        }
        AdsSdkFacade facade = AdsSdkFacade.getInstance();
        String url = CONFIG_URL + "?pkg=" + AdUtils.toURLEncoded(context.getPackageName())
                + "&appId=" + AdUtils.toURLEncoded(facade.appId)
                + "&cfgVer=" + AdUtils.toURLEncoded(facade.cfgVer);
        StringRequest request = new StringRequest(url, this::received,
                error -> LogUtil.LogDByDebug("ad config not received: " + error)) {
            @Override
            public String getBizName() {
                return HostConstants.DADS.getBizName();
            }
        };
        requestQueue.add(request);
    }

    private void received(String text) {
        // Any response, even an empty or unchanged one, turns the timed refresh back on.
        UpdateTimeHelper.getInstance().setUpdateTimeCount(true);
        // Empty text, or text whose parse yields nothing, leaves the current config in place.
        if (destroyed || TextUtils.isEmpty(text) || DAULocalConfig.getInstance().parse(text).isEmpty()) {
            return;
        }
        if (text.equals(DAULocalConfig.currentText(context))) {
            return;
        }
        try (FileOutputStream out = new FileOutputStream(DAULocalConfig.savedFile(context))) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            LogUtil.LogDByDebug("ad config not kept: " + e);
            // A failed write skips the listener, so it only hears of configs that were kept.
            return;
        }
        if (listener != null) {
            listener.onConfigChange();
        }
    }

    public void onDestroy() {
        destroyed = true;
        handler.removeCallbacks(timedRequest);
    }
}
