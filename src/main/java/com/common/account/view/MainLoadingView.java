/*
 * The main login loading screen, built on the abstract login main view, with a transparent top
 * bar; the login adapter goes through LoginHelper.
 */
package com.common.account.view;

import login.LoginHelper;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.common.account.adapter.AbstractLoginAdapter;

public class MainLoadingView extends com.common.account.base.AbstractLoginMainView {
    public MainLoadingView(Context context, String tag) {
        super(context, tag);
    }

    @Override
    protected void setupOtherTypeLayout(View centerView, View topLayout, RecyclerView centerRcyView) {

        // Only the top layout is changed, so whatever lies behind shows through; centerView and
        // centerRcyView stay as the base built them.
        topLayout.setBackgroundColor(Color.TRANSPARENT);
    }


    @Override
    public void setLoginAdapter(AbstractLoginAdapter listener) {
        LoginHelper.bindLoginAdapter(this, listener);
    }
}
