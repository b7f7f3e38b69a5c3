package p;

import org.json.JSONObject;

/**
 * The login server's answer to one request: code "0" success, "-99" logged in elsewhere, any other
 * code a failure. bizType names the request (the data key of a game-data request, else empty).
 */
public interface ServerResponseCallback {
    void serverSuccess(JSONObject json, String bizType);

    void serverFail(String msg, String code, String bizType);

    void userOffLine(String bizType);
}
