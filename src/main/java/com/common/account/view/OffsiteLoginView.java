/*
 * A notice for a login from somewhere else, built on the re-login notice base. Its buildContent
 * hook is empty, so it adds no content of its own.
 */
package com.common.account.view;

import login.LoginHelper;

import android.app.Activity;
import android.content.Context;

import com.common.account.adapter.AbstractLoginAdapter;

/**
 * 异地登录的提示框
 */
public class OffsiteLoginView extends com.common.account.base.ReLoginNoticeView {



    public OffsiteLoginView(Context context, String tag) {
        super(context, tag);
    }

    @Override
    protected void buildContent(Activity appActivity) {

    }

    @Override
    public void setLoginAdapter(AbstractLoginAdapter listener) {
        LoginHelper.bindLoginAdapter(this, listener);
    }
}
