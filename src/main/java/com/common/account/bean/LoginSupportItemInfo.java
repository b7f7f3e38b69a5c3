package com.common.account.bean;

import com.common.account.adapter.AbstractLoginAdapter;

/**
 * One login type the app offers, as the game reads it (JSON): its LoginFormat code and name. The
 * adapter stays out of the JSON.
 */
public class LoginSupportItemInfo {
    private final String loginType;
    private final String name;
    private final transient AbstractLoginAdapter adapter;

    public LoginSupportItemInfo(AbstractLoginAdapter adapter) {
        this.adapter = adapter;
        this.loginType = adapter.getLoginFormat().getLoginType();
        this.name = adapter.getLoginFormat().getLoginName();
    }

    public AbstractLoginAdapter getAdapter() {
        return adapter;
    }

    @Override
    public String toString() {
        return loginType + ":" + name;
    }
}
