// Stand-in for the login server (LoginNetUtils): login (tourist, token, third-party, relogin),
// union-password login, logout, account deletion, and the game data kept per account. A request's
// fields come in ENCODE_DATA (the JSON in Base64, as the native-library stand-in gives it, in
// URL-safe Base64); the reply is encrypted with the key and IV that the app's LoginUtils names.
// Accounts live here while the server runs: a tourist's id is computed from the device id, a
// third-party account's from its openId. Tests may log an account in elsewhere (its tokens then get
// code -99), make logins fail, or start over with no accounts.
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AccountEndpoints {

    private static final class Account {
        final String userId;
        final boolean tourist;
        final String deviceId;
        /** "type:subType" → {openId, name} of each login bound to the account. */
        final Map<String, String[]> logins = new LinkedHashMap<>();
        final Map<String, String> data = new HashMap<>();

        Account(String userId, boolean tourist, String deviceId) {
            this.userId = userId;
            this.tourist = tourist;
            this.deviceId = deviceId;
        }
    }

    private static final Map<String, Account> accounts = new HashMap<>();
    /** token → userId; a token of an account logged in elsewhere maps to null. */
    private static final Map<String, String> tokens = new HashMap<>();
    private static int tokenCount;
    private static String[] failure;

    private AccountEndpoints() {
    }

    static void register(StubServer server) {
        server.on("/UserPropServ/ctrlztn/login/version/v3", call -> reply(login(request(call), false)));
        server.on("/UserPropServ/aggreLogin/unionPassword", call -> reply(login(request(call), true)));
        server.on("/UserPropServ/ctrlztn/logout/version/v3", call -> reply(logout(request(call))));
        server.on("/UserPropServ/ctrlztn/cancel/version/v3", call -> reply(cancel(request(call))));
        server.on("/UserPropServ/userdata/reportUserData", call -> reply(report(request(call))));
        server.on("/UserPropServ/userdata/getUserData", call -> reply(getData(request(call))));
    }

    /** Forgets every account and token, and lets logins pass. */
    public static synchronized void reset() {
        accounts.clear();
        tokens.clear();
        failure = null;
    }

    /** Logs the account in on another device: its tokens are refused from now on (code -99). */
    public static synchronized void loginElsewhere(String userId) {
        for (Map.Entry<String, String> e : tokens.entrySet()) {
            if (userId.equals(e.getValue())) {
                e.setValue(null);
            }
        }
    }

    /** Makes every later login fail with this code and message; a null code lets them pass. */
    public static synchronized void failLogins(String code, String msg) {
        failure = code == null ? null : new String[]{code, msg};
    }

    /** The account's id that holds this login, or null. */
    public static synchronized String userOf(int type, int subType, String openId) {
        for (Account a : accounts.values()) {
            String[] login = a.logins.get(type + ":" + subType);
            if (login != null && login[0].equals(openId)) {
                return a.userId;
            }
        }
        return null;
    }

    private static JSONObject request(StubServer.Call call) throws Exception {
        byte[] once = Base64.getUrlDecoder().decode(call.param("ENCODE_DATA"));
        return new JSONObject(new String(Base64.getDecoder().decode(new String(once, StandardCharsets.UTF_8)),
                StandardCharsets.UTF_8));
    }

    private static synchronized JSONObject login(JSONObject req, boolean unionPassword) throws Exception {
        if (failure != null) {
            return fail(failure[0], failure[1]);
        }
        int type = req.optInt("type");
        int subType = req.optInt("subType");
        Account account;
        if (type == 1) {
            account = byToken(req.optString("token"));
            if (account == null) {
                return fail("-99", "token invalid");
            }
        } else if (type == 5) {
            String deviceId = req.optString("deviceId");
            account = find("u" + hash(deviceId), true, deviceId);
            account.logins.put(type + ":" + subType, new String[]{deviceId, "Guest"});
        } else {
            String openId = req.optString("openId");
            if (openId.isEmpty() || unionPassword && req.optString("unionPassword").isEmpty()) {
                return fail("1001", "no openId or password");
            }
            String owner = userOf(type, subType, openId);
            String bindTo = req.optString("userId");
            if (!bindTo.isEmpty() && accounts.containsKey(bindTo)) {
                if (owner != null && !owner.equals(bindTo)) {
                    return fail("-98", "the login belongs to another account");
                }
                account = accounts.get(bindTo);
            } else {
                account = owner != null ? accounts.get(owner) : find("u" + hash(type + ":" + subType + ":" + openId), false, "");
            }
            account.logins.put(type + ":" + subType, new String[]{openId, req.optString("name", openId)});
        }
        String token = "t" + (++tokenCount) + "-" + account.userId;
        tokens.put(token, account.userId);
        return ok(describe(account, token, type, subType));
    }

    private static synchronized JSONObject logout(JSONObject req) throws Exception {
        Account account = byToken(req.optString("token"));
        if (account == null) {
            return fail("-99", "token invalid");
        }
        tokens.remove(req.optString("token"));
        return ok(new JSONObject().put("userId", account.userId));
    }

    private static synchronized JSONObject cancel(JSONObject req) throws Exception {
        Account account = byToken(req.optString("token"));
        if (account == null) {
            return fail("-99", "token invalid");
        }
        if (req.optInt("delStatus") != 1 || !account.userId.equals(req.optString("userId"))) {
            return fail("1002", "not this account");
        }
        accounts.remove(account.userId);
        tokens.values().removeIf(account.userId::equals);
        return ok(new JSONObject().put("userId", account.userId));
    }

    private static synchronized JSONObject report(JSONObject req) throws Exception {
        Account account = byToken(req.optString("token"));
        if (account == null) {
            return fail("-99", "token invalid");
        }
        JSONObject kv = new JSONObject(req.optString("kvmap", "{}"));
        for (java.util.Iterator<String> it = kv.keys(); it.hasNext(); ) {
            String key = it.next();
            account.data.put(key, kv.optString(key));
        }
        return ok(new JSONObject());
    }

    private static synchronized JSONObject getData(JSONObject req) throws Exception {
        Account account = byToken(req.optString("token"));
        if (account == null) {
            return fail("-99", "token invalid");
        }
        String value = account.data.get(req.optString("dataKey"));
        return value == null ? fail("1003", "no such data") : new JSONObject().put("code", "0").put("data", value);
    }

    private static Account find(String userId, boolean tourist, String deviceId) {
        return accounts.computeIfAbsent(userId, id -> new Account(id, tourist, deviceId));
    }

    private static Account byToken(String token) {
        String userId = tokens.get(token);
        return userId == null ? null : accounts.get(userId);
    }

    private static JSONObject describe(Account account, String token, int type, int subType) throws Exception {
        JSONArray accountInfo = new JSONArray();
        for (Map.Entry<String, String[]> e : account.logins.entrySet()) {
            String[] ts = e.getKey().split(":");
            accountInfo.put(new JSONObject().put("type", Integer.parseInt(ts[0])).put("subType", Integer.parseInt(ts[1]))
                    .put("openId", e.getValue()[0]).put("unionId", "").put("name", e.getValue()[1]));
        }
        String[] current = account.logins.get(type + ":" + subType);
        List<String> names = new ArrayList<>(account.logins.keySet());
        String[] first = current != null ? current : account.logins.get(names.get(0));
        JSONObject userInfo = new JSONObject().put("userName", first[1]).put("icon", "").put("openId", first[0])
                .put("userType", type == 2 ? String.valueOf(subType) : "").put("visitorFlag", account.tourist && account.logins.size() == 1)
                .put("deviceId", account.deviceId);
        return new JSONObject().put("status", "1").put("leaveDay", "0").put("token", token).put("userId", account.userId)
                .put("dbtUnionid", "").put("accountInfo", accountInfo).put("userInfo", userInfo);
    }

    private static JSONObject ok(JSONObject data) throws Exception {
        return new JSONObject().put("code", "0").put("msg", "ok").put("data", data);
    }

    private static JSONObject fail(String code, String msg) throws Exception {
        return new JSONObject().put("code", code).put("msg", msg);
    }

    private static String hash(String text) {
        return Integer.toHexString(text.hashCode());
    }

    /** The reply as the app reads it: AES/CBC with the app's key and IV (each 16 characters), in Base64. */
    private static StubServer.Reply reply(JSONObject json) throws Exception {
        Class<?> utils = Class.forName("com.common.account.utils.LoginUtils");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(sixteen(constant(utils, "RESPONSE_KEY")), "AES"),
                new IvParameterSpec(sixteen(constant(utils, "RESPONSE_IV"))));
        byte[] sealed = cipher.doFinal(json.toString().getBytes(StandardCharsets.UTF_8));
        return StubServer.Reply.text(Base64.getEncoder().encodeToString(sealed));
    }

    private static String constant(Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return (String) field.get(null);
    }

    /** The app pads a key or IV with '0' or cuts it to 16 characters. */
    private static byte[] sixteen(String text) {
        StringBuilder sb = new StringBuilder(text);
        while (sb.length() < 16) {
            sb.append('0');
        }
        sb.setLength(16);
        return sb.toString().getBytes(StandardCharsets.UTF_8);
    }
}
