// Stand-in for the AppsFlyer attribution SDK: the SDK's entry. It keeps the settings it is given,
// makes the install's AppsFlyer id, and takes events only once it was initialised with a dev key
// and started; it records and prints each event ("APPSFLYER> ...") and answers the listeners on
// the main thread. Nothing is sent anywhere.
package com.appsflyer;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.appsflyer.attribution.AppsFlyerRequestListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class AppsFlyerLib {
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();
    private static final List<String[]> events = Collections.synchronizedList(new ArrayList<>());

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, Object> settings = Collections.synchronizedMap(new HashMap<>());
    private volatile String devKey;
    private volatile boolean started;
    private volatile boolean waitForCustomerUserId;

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    /** The events taken so far: name and values. */
    public static List<String[]> loggedEvents() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }

    /**
     * conversionListener is ignored, so no conversion data is ever delivered; AppsFlyer passes the
     * install's attribution data to it after start.
     */
    public AppsFlyerLib init(String key, Object conversionListener, Context context) {
        devKey = key;
        return this;
    }

    public void start(Context context, String key, AppsFlyerRequestListener listener) {
        if (!TextUtils.isEmpty(key)) {
            devKey = key;
        }
        if (TextUtils.isEmpty(devKey)) {
            answer(listener, 41, "No dev key");
            return;
        }
        started = true;
        answer(listener, 0, null);
    }

    public String getAppsFlyerUID(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("appsflyer-data", Context.MODE_PRIVATE);
        String uid = prefs.getString("uid", null);
        if (uid == null) {
            uid = System.currentTimeMillis() + "-" + Math.abs(UUID.randomUUID().getMostSignificantBits());
            prefs.edit().putString("uid", uid).apply();
        }
        return uid;
    }

    public void logEvent(Context context, String eventName, Map<String, Object> values, AppsFlyerRequestListener listener) {
        if (!started) {
            answer(listener, 10, "SDK not started");
            return;
        }
        if (waitForCustomerUserId && settings.get("customerUserId") == null) {
            answer(listener, 11, "waiting for customer user id");
            return;
        }
        String text = values == null ? "{}" : values.toString();
        events.add(new String[]{eventName, text});
        System.out.println("APPSFLYER> " + eventName + " " + text);
        answer(listener, 0, null);
    }

    public void setCustomerUserId(String id) {
        settings.put("customerUserId", id);
    }

    /**
     * This only sets the id and ends the wait, and no session is logged; AppsFlyer's method also
     * sends the session it held back while waiting for the id.
     */
    public void setCustomerIdAndLogSession(String id, Context context) {
        setCustomerUserId(id);
        waitForCustomerUserId = false;
    }

    public void waitForCustomerUserId(boolean wait) {
        waitForCustomerUserId = wait;
    }

    public void setCollectIMEI(boolean collect) {
        settings.put("collectImei", collect);
    }

    public void setCollectAndroidID(boolean collect) {
        settings.put("collectAndroidId", collect);
    }

    public void setCollectOaid(boolean collect) {
        settings.put("collectOaid", collect);
    }

    public void setImeiData(String imei) {
        settings.put("imei", imei);
    }

    public void setAndroidIdData(String androidId) {
        settings.put("androidId", androidId);
    }

    public void enableTCFDataCollection(boolean enable) {
        settings.put("tcf", enable);
    }

    public void setConsentData(AppsFlyerConsent consent) {
        settings.put("consent", consent);
    }

    public void setHost(String prefix, String host) {
        settings.put("host", prefix + host);
    }

    public void setLogLevel(AFLogger.LogLevel level) {
        settings.put("logLevel", level);
    }

    public void setDebugLog(boolean debug) {
        settings.put("debugLog", debug);
    }

    public void updateServerUninstallToken(Context context, String token) {
        settings.put("uninstallToken", token);
    }

    private void answer(AppsFlyerRequestListener listener, int code, String message) {
        if (listener == null) {
            return;
        }
        mainHandler.post(() -> {
            if (code == 0) {
                listener.onSuccess();
            } else {
                listener.onError(code, message);
            }
        });
    }
}
