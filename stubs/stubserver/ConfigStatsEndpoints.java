// Stand-in for the app's config and statistics servers: the remote config (parameters and A/B
// callbacks), the fallback hosts, the event upload, the user-info upload and the country lookup.
// Each handler reads the request the way the server would (the request's framework encryption
// with its random key, ENCODE_DATA in the plain form of the native-library stand-in, the sign),
// prints what it got ("SERVER> ...") and answers in the shape the app parses; the config server's
// replies are encrypted with the key that the app's config client names.
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class ConfigStatsEndpoints {
    /** The online parameters that the config server holds for the app; a test may change them. */
    public static final Map<String, String> CONFIG = new ConcurrentHashMap<>();
    /** The A/B values the config server hands out with the parameters; a test may change them. */
    public static final Map<String, String> AB_VALUES = new ConcurrentHashMap<>();
    /** The country that the lookup service finds for the caller's address. */
    public static volatile String area = "US";

    private static final List<JSONObject> events = Collections.synchronizedList(new ArrayList<>());
    private static final List<JSONObject> userInfos = Collections.synchronizedList(new ArrayList<>());

    static {
        resetConfig();
    }

    private ConfigStatsEndpoints() {
    }

    public static void register(StubServer server) {
        server.on("/DbtRemoteConfig/getParameter/obtain", ConfigStatsEndpoints::obtainConfig);
        server.on("/DbtRemoteConfig/getParameter/callback", ConfigStatsEndpoints::abCallback);
        server.on("/dr/drcfg", ConfigStatsEndpoints::fallbackHosts);
        server.on("/EventStatServ/reportByBody.do", ConfigStatsEndpoints::reportEvents);
        server.on("/UserStatServ/reportV2", ConfigStatsEndpoints::reportUserInfo);
        server.on("/dbt/getMyArea.do", call -> StubServer.Reply.json(new JSONObject().put("isoCode", area).toString()));
    }

    /** Puts back the config server's own settings: events of the launch go out at once. */
    public static void resetConfig() {
        CONFIG.clear();
        AB_VALUES.clear();
        CONFIG.put("dbt_flush_events", "app_open,app_background");
    }

    /** The events the event endpoint got, oldest first: each with _event, _time and props. */
    public static List<JSONObject> events() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }

    /** The user information the user-info endpoint got, oldest first. */
    public static List<JSONObject> userInfos() {
        synchronized (userInfos) {
            return new ArrayList<>(userInfos);
        }
    }

    // ---- remote config ----

    private static StubServer.Reply obtainConfig(StubServer.Call call) throws Exception {
        JSONObject request = readEncoded(call.param("ENCODE_DATA"), call.param("sign"));
        if (request == null) {
            return configReply(new JSONObject().put("code", "1003").put("msg", "bad ENCODE_DATA or sign"));
        }
        Map<String, String> params = new TreeMap<>(CONFIG);
        String hash = md5(new JSONObject(params).toString());
        JSONObject values = new JSONObject();
        if (hash.equals(request.optString("cache_code"))) {
            values.put("resultCache", "same");
        } else {
            for (Map.Entry<String, String> e : params.entrySet()) {
                values.put(e.getKey(), e.getValue());
            }
        }
        System.out.println("SERVER> remote config for app " + request.optString("_dbt_id") + " (" + request.optString("_chnl")
                + ", version " + request.optString("_app_version") + "): " + values);
        JSONObject reply = new JSONObject()
                .put("code", "0000")
                .put("unixTimeStamp", System.currentTimeMillis())
                .put("zoneTime", "GMT+08:00")
                .put("resultHashCode", hash)
                .put("abValueMap", new JSONObject(new TreeMap<>(AB_VALUES)))
                .put("paramValueMap", values);
        return configReply(reply);
    }

    private static StubServer.Reply abCallback(StubServer.Call call) throws Exception {
        String data = decodeNative(call.param("ENCODE_DATA"));
        boolean ok = data != null && md5(data).equals(call.param("sign"));
        System.out.println("SERVER> A/B callback: " + data);
        return configReply(new JSONObject().put("code", ok ? "0000" : "1003"));
    }

    private static StubServer.Reply configReply(JSONObject reply) throws Exception {
        Class<?> client = Class.forName("app.config.OnlineConfigManager");
        String key = (String) constant(client, "RESPONSE_KEY");
        String iv = (String) constant(client, "RESPONSE_IV");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(sixteen(key), "AES"), new IvParameterSpec(sixteen(iv)));
        byte[] sealed = cipher.doFinal(reply.toString().getBytes(StandardCharsets.UTF_8));
        return StubServer.Reply.text(Base64.getEncoder().encodeToString(sealed));
    }

    // ---- fallback hosts ----

    private static StubServer.Reply fallbackHosts(StubServer.Call call) throws JSONException {
        String app = call.param("id");
        if (app == null || app.isEmpty()) {
            return StubServer.Reply.status(400);
        }
        JSONObject hosts = new JSONObject().put("sdk", "backup-sdk.example").put("game", "backup-game.example");
        System.out.println("SERVER> fallback hosts for app " + app + ": " + hosts);
        return StubServer.Reply.json(hosts.toString());
    }

    // ---- statistics ----

    private static StubServer.Reply reportEvents(StubServer.Call call) throws Exception {
        String body = call.body;
        String key = call.headers.get("x-random-key");
        if (key != null) {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            body = new String(cipher.doFinal(Base64.getDecoder().decode(body.trim())), StandardCharsets.UTF_8);
        }
        JSONObject form = new JSONObject(body);
        JSONObject pack = readEncoded(form.optString("ENCODE_DATA", null), form.optString("sign", null));
        if (pack == null) {
            return StubServer.Reply.json("{\"code\":\"4\",\"msg\":\"bad ENCODE_DATA or sign\"}");
        }
        JSONArray list = pack.optJSONArray("events");
        int count = list == null ? 0 : list.length();
        for (int i = 0; i < count; i++) {
            JSONObject event = list.getJSONObject(i);
            if (pack.has("_producer_domain")) {
                event.put("_producer_domain", pack.getString("_producer_domain"));
            }
            events.add(event);
            System.out.println("SERVER> event " + event.optString("_event") + " " + event.optJSONObject("props"));
        }
        System.out.println("SERVER> " + count + " events (apiVer " + form.optString("apiVer") + ")");
        return StubServer.Reply.json("{\"code\":\"0\",\"msg\":\"\"}");
    }

    private static StubServer.Reply reportUserInfo(StubServer.Call call) throws Exception {
        JSONObject info = readEncoded(call.param("ENCODE_DATA"), call.param("sign"));
        if (info == null) {
            return StubServer.Reply.json("{\"code\":\"1001\",\"msg\":\"bad ENCODE_DATA or sign\"}");
        }
        userInfos.add(info);
        System.out.println("SERVER> user info " + info);
        return StubServer.Reply.json("{\"code\":\"0000\",\"msg\":\"\"}");
    }

    // ---- the request's encoding ----

    /** ENCODE_DATA decoded and checked against its sign; null when either is wrong. */
    private static JSONObject readEncoded(String encodeData, String sign) throws Exception {
        String json = decodeNative(encodeData);
        if (json == null || sign == null || !md5(json).equals(sign)) {
            return null;
        }
        return new JSONObject(json);
    }

    /** ENCODE_DATA is the native library's output (in the stand-in's plain form) in URL-safe Base64. */
    private static String decodeNative(String encodeData) {
        if (encodeData == null) {
            return null;
        }
        try {
            String nativeOutput = new String(Base64.getUrlDecoder().decode(encodeData), StandardCharsets.UTF_8);
            return new String(Base64.getDecoder().decode(nativeOutput), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            hex.append(String.format(Locale.ENGLISH, "%02X", b & 0xFF));
        }
        return hex.toString();
    }

    private static Object constant(Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    /** A key or IV as the app's AES helper makes it: the text right-padded with '0' or cut to 16. */
    private static byte[] sixteen(String text) {
        StringBuilder s = new StringBuilder(text == null ? "" : text);
        while (s.length() < 16) {
            s.append('0');
        }
        s.setLength(16);
        return s.toString().getBytes(StandardCharsets.UTF_8);
    }
}
