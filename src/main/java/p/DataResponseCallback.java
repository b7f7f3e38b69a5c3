/*
 * Reduces the three server outcomes to two. Success passes on the response's "data" string, while
 * failure and offline both go to onFailed.
 */
package p;

import org.json.JSONObject;

/**
 * The login server's answer to a game-data request: its "data" text.
 */
public abstract class DataResponseCallback implements ServerResponseCallback {

    public abstract void onSuccess(String data);

    public abstract void onFailed(String msg, String code);

    @Override
    public void serverSuccess(JSONObject json, String bizType) {
        // optString gives an empty string when "data" is absent.
        onSuccess(json.optString("data"));
    }

    @Override
    public void serverFail(String msg, String code, String bizType) {
        onFailed(msg, code);
    }

    @Override
    public void userOffLine(String bizType) {
        onFailed("user offline", "-99");
    }
}
