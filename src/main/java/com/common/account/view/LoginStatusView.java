/*
 * A login status view that uses the inherited layout unchanged and only routes its login adapter
 * through LoginHelper.
 */
package com.common.account.view;

import login.LoginHelper;

import android.content.Context;

import com.common.account.adapter.AbstractLoginAdapter;

public class LoginStatusView extends  com.common.account.base.LoginStatusView {
    public LoginStatusView( Context context,String tag) {
        super(context,tag);
    }

    @Override
    public void setLoginAdapter(AbstractLoginAdapter listener) {
        LoginHelper.bindLoginAdapter(this, listener);
    }
}
