/*
 * An account security screen that fills in the base class's style hooks by drawable name and
 * color: a blue background for the logout button, a gray one for the Zx button, and a blue title
 * color. The login adapter goes through LoginHelper.
 */
package com.common.account.view;

import login.LoginHelper;

import android.content.Context;
import android.graphics.Color;

import com.common.account.adapter.AbstractLoginAdapter;

public class UserSecurityView extends com.common.account.base.AccountSecurityView{


    public UserSecurityView( Context context,String tag) {
        super(context, tag);
    }

    @Override
    protected String getLogoutBtnBgName() {
        return "login_shape_round_bg_blue";
    }

    @Override
    protected int getTitleColor() {
        return Color.parseColor("#2787F5");
    }

    @Override
    protected String getZxBtnBgName() {
        return "login_shape_round_bg_gray";
    }

    @Override
    public void setLoginAdapter(AbstractLoginAdapter listener) {
        LoginHelper.bindLoginAdapter(this, listener);
    }
}
