package com.ads.adapters;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Columbus network, which serves Xiaomi (MIUI) devices only. Its ids are "appKey,appSecret,
 * placementId"; a bid for a placement carries this device's token, and the ad bought is loaded with
 * the bid's payload together with that token.
 */
public class ColumbusSdkManager extends BaseInitManager {
    private static ColumbusSdkManager instance;
    private final HashMap<String, String> tokens = new HashMap<>();

    private ColumbusSdkManager() {
        TAG = "ColumbusSdkManager ";
    }

    public static ColumbusSdkManager getInstance() {
        if (instance == null) {
            synchronized (ColumbusSdkManager.class) {
                if (instance == null) {
                    instance = new ColumbusSdkManager();
                }
            }
        }
        return instance;
    }

    public boolean isMiUIDevice() {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    @Override
    public void initPlatforSDK(Context context) {
        String[] ids = FIRSTID.split(",");
        if (ids.length < 2 || TextUtils.isEmpty(ids[0]) || TextUtils.isEmpty(ids[1])) {
            initErrorMsg = "no app key";
            OnInitFaile(initErrorMsg);
            return;
        }
        OnInitSuccess("");
    }

    /** This device's bidder token for a placement; empty before the network has started. */
    public synchronized String getBiderToken(Context context, String placementId) {
        if (!isInit() || TextUtils.isEmpty(placementId)) {
            return "";
        }
        String token = tokens.get(placementId);
        if (token == null) {
            token = UUID.randomUUID().toString();
            tokens.put(placementId, token);
        }
        return token;
    }

    /** What the ad loads with: the bid's payload and the token the bid carried; empty without a payload. */
    public String getRequestPayload(String payload, String token) {
        if (TextUtils.isEmpty(payload)) {
            return "";
        }
        try {
            return new JSONObject().put("payload", payload).put("token", token == null ? "" : token).toString();
        } catch (JSONException e) {
            return "";
        }
    }
}
