package com.jh.configmanager;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jh.sdk.AdsSdkFacade;
import com.jh.utils.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import adconfig.AdConfig2;
import adconfig.AdConfigS2S;
import adconfig.AdPlatConfig;
import adconfig.AdPlatformConfig;
import adconfig.GameAdsConfig;
import adconfig.IconConfig;
import adconfig.NativeOverConfig;
import adconfig.SplashConfig;
import adconfig.VirIds;

/**
 * The ad config in effect: the one the config server sent last (kept in the app's files), else the
 * one that ships in the assets. Its slots are keyed by their code; the app's fields and the
 * networks' virtual ids go to the facade.
 */
public class DAULocalConfig {
    /** The manager of the exploratory slots: the in-house mediation. */
    public static int CUSTOM_ADZ_UNION_TYPE = 0;

    static final String FILE_NAME = "ad_config.json";
    private static final DAULocalConfig INSTANCE = new DAULocalConfig();
    private final Gson gson = new Gson();

    public static DAULocalConfig getInstance() {
        return INSTANCE;
    }

    /** The config the server sent, kept for the next launches. */
    static File savedFile(Context context) {
        return new File(context.getFilesDir(), FILE_NAME);
    }

    public Map<String, AdConfig2> loadConfig(Context context) {
        String text = currentText(context);
        return text == null ? new HashMap<>() : parse(text);
    }

    /** The text of the config in effect; null when there is none. */
    static String currentText(Context context) {
        try {
            File saved = savedFile(context);
            return saved.exists() ? read(new FileInputStream(saved)) : read(context.getAssets().open(FILE_NAME));
        } catch (IOException e) {
            LogUtil.LogDByDebug("no ad config: " + e);
            return null;
        }
    }

    Map<String, AdConfig2> parse(String text) {
        Map<String, AdConfig2> configs = new HashMap<>();
        try {
            JsonObject root = JsonParser.parseString(text).getAsJsonObject();
            JsonArray slots = root.has("adzConfigs") ? root.getAsJsonArray("adzConfigs") : new JsonArray();
            for (JsonElement element : slots) {
                JsonObject slot = element.getAsJsonObject();
                AdConfig2 config = gson.fromJson(slot, classOf(slot));
                configs.put(config.adzCode, config);
            }
            // A config without slots is refused, so it leaves the facade's fields as they are.
            if (configs.isEmpty()) {
                return configs;
            }
            AdsSdkFacade facade = AdsSdkFacade.getInstance();
            facade.appId = string(root, "appId");
            facade.cfgVer = string(root, "cfgVer");
            facade.chanl_TestAB = string(root, "chanl_TestAB");
            facade.storeUrl = string(root, "storeUrl");
            facade.category = string(root, "category");
            facade.adsUpMoreDtl = root.has("adsUpMoreDtl") ? string(root, "adsUpMoreDtl") : "0";
            facade.clearVirIds();
            if (root.has("virIds")) {
                for (Map.Entry<String, JsonElement> platform : root.getAsJsonObject("virIds").entrySet()) {
                    Map<String, VirIds> ids = new HashMap<>();
                    for (JsonElement element : platform.getValue().getAsJsonArray()) {
                        VirIds virIds = gson.fromJson(element, VirIds.class);
                        ids.put(virIds.virId, virIds);
                    }
                    facade.putVirIds(platform.getKey(), ids);
                }
            }
        } catch (RuntimeException e) {
            LogUtil.LogDByDebug("bad ad config: " + e);
            configs.clear();
        }
        return configs;
    }

    /** The slot's class by its type; the "NATIVE" entry holds the game's parameters. */
    private static Class<? extends AdConfig2> classOf(JsonObject slot) {
        if ("NATIVE".equals(string(slot, "adzCode"))) {
            return GameAdsConfig.class;
        }
        int adzType = slot.has("adzType") ? slot.get("adzType").getAsInt() : -1;
        switch (adzType) {
            case 0:
                return AdPlatformConfig.class;
            case 1:
                return AdPlatConfig.class;
            case 2:
                return SplashConfig.class;
            case 3:
                return NativeOverConfig.class;
            case 4:
                return AdConfigS2S.class;
            case 7:
                return IconConfig.class;
            default:
                return AdConfig2.class;
        }
    }

    private static String string(JsonObject json, String key) {
        return json.has(key) && !json.get(key).isJsonNull() ? json.get(key).getAsString() : "";
    }

    static String read(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = input.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toString(StandardCharsets.UTF_8.name());
        }
    }
}
