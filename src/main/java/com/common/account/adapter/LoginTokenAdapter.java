package com.common.account.adapter;

import com.common.account.bean.LoginIconBean;
import com.common.account.utils.LoginFormat;
import com.common.account.utils.LoginNetUtils;

import java.util.HashMap;

/**
 * Logs in again with the token saved by an earlier login; it has no button of its own.
 */
public class LoginTokenAdapter extends AbstractLoginAdapter {
    @Override
    public LoginIconBean getIconBean() {
        return null;
    }

    @Override
    public LoginFormat getLoginFormat() {
        return LoginFormat.ATM;
    }

    /** token is the saved token; openId is not used. */
    @Override
    public void login(String openId, String token) {
        super.login(openId, token);
        showLoading(true);
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", getType());
        params.put("subType", getSubType());
        params.put("token", token);
        if (hasNetWork(loginServerResultTip)) {
            LoginNetUtils.getInstance().login(params, loginServerResultTip);
        }
    }
}
