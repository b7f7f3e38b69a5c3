/*
 * Supplies the icon names and TU login format for one login choice; login() runs the base step,
 * shows loading, then sends type and subType in an extra map through LoginNetUtils.
 */
package com.common.account.adapter;

import com.common.account.bean.LoginIconBean;
import com.common.account.utils.LoginFormat;
import com.common.account.utils.LoginNetUtils;

import java.util.HashMap;

/**
 * 游客登录适配器
 */
public class LoginTouristDefaultAdapter extends AbstractLoginAdapter {
    @Override
    public LoginIconBean getIconBean() {
        return new LoginIconBean("login_to", "login_to");
    }


    @Override
    public LoginFormat getLoginFormat() {
        return LoginFormat.TU;

    }

    @Override
    public void login(String userName, String pwd) {
        super.login(userName, pwd);
        showLoading(true);

        HashMap<String, Object> additional = new HashMap<String, Object>();
        additional.put("type", getType());
        additional.put("subType", getSubType());

        // No request is sent without a network; hasNetWork is given loginServerResultTip as well.
        if (hasNetWork(loginServerResultTip)) {
            LoginNetUtils.getInstance().loginWithUserIdFlag(false, additional, loginServerResultTip);
        }


    }

}
