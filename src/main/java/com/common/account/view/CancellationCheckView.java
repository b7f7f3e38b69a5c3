/*
 * A cancellation check dialog that leaves every child layout hook empty, so the title, texts,
 * buttons and close icon keep the layout params the base class gives them. Only the root is sized,
 * and the login adapter goes through LoginHelper.
 */
package com.common.account.view;

import login.LoginHelper;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.account.adapter.AbstractLoginAdapter;

public class CancellationCheckView extends com.common.account.base.CancellationCheckView {
    public CancellationCheckView(Context context, String tag) {
        super(context, tag);
    }

    @Override
    protected void layoutConfirmButton(Button confirmButton, RelativeLayout.LayoutParams layoutParams) {

    }

    @Override
    protected void layoutNotice(TextView secondaryMessageView, RelativeLayout.LayoutParams layoutParams) {

    }

    @Override
    protected void layoutDesc(TextView mainMessageView, RelativeLayout.LayoutParams layoutParams) {

    }

    @Override
    protected void layoutCloseIcon(ImageView closeIcon, RelativeLayout.LayoutParams layoutParams) {

    }

    @Override
    protected void layoutCancelButton(Button cancelButton, RelativeLayout.LayoutParams layoutParams) {

    }

    @Override
    protected void layoutTitle(TextView titleView, RelativeLayout.LayoutParams layoutParams) {

    }


    @Override
    protected void layoutRoot(View centerView, FrameLayout.LayoutParams layoutParams) {
        // The root box is fixed at 340 by 305dp and centered in its FrameLayout parent.
        layoutParams.width = dp(340);
        layoutParams.height = dp(305);
        layoutParams.gravity = Gravity.CENTER;
    }

    @Override
    public void setLoginAdapter(AbstractLoginAdapter listener) {
        LoginHelper.bindLoginAdapter(this, listener);
    }
}
