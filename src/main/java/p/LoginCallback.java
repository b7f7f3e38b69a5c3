/*
 * Maps the three server outcomes onto three abstract callbacks, and turns a successful response
 * into a LoginResultBean with Gson.
 */
package p;

import com.common.account.bean.LoginResultBean;
import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * The login server's answer to a login request, read into a LoginResultBean.
 */
public abstract class LoginCallback implements ServerResponseCallback {

    public abstract void onSuccess(LoginResultBean result);

    public abstract void onFail(String msg, String code);

    public abstract void offLine();

    @Override
    public void serverSuccess(JSONObject json, String bizType) {
        // The whole JSON object is serialised again and mapped by field name; Gson ignores keys
        // that have no matching bean field.
        onSuccess(new Gson().fromJson(json.toString(), LoginResultBean.class));
    }

    @Override
    public void serverFail(String msg, String code, String bizType) {
        onFail(msg, code);
    }

    @Override
    public void userOffLine(String bizType) {
        offLine();
    }
}
