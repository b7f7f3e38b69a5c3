/*
 * The cancellation main screen with its own agreement styling and span color; the login adapter is
 * bound through LoginHelper.
 */
package com.common.account.view;

import login.LoginHelper;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.account.adapter.AbstractLoginAdapter;
import com.common.account.utils.LoginUtils;

public class CancellationOutView extends com.common.account.base.CancellationMainView {


    public CancellationOutView(Context context, String tag) {
        super(context, tag);
    }

    @Override
    protected void styleAgreement(TextView agreementView, LinearLayout.LayoutParams layoutParams) {
        // The agreement box gets a light ARGB fill and its text from a string resource looked up
        // by name, and its padding is cleared.
        agreementView.setBackgroundColor(Color.parseColor("#FFF1F5FF"));
        agreementView.setText(LoginUtils.getInstance().getStringResource("jh_zx_policy_down"));
        agreementView.setPadding(0,0,0,0);
        // Wrap-content lets the agreement text set the box width instead of filling the row.
        layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
    }

    @Override
    protected String getXySpanUpdateColor() {
        // The span color hook gets red, as a hex string.
        return "#FF0000";
    }

    @Override
    public void setLoginAdapter(AbstractLoginAdapter listener) {
        LoginHelper.bindLoginAdapter(this, listener);
    }
}
