/*
 * Shows a progress dialog whose body is a custom layout with an animated icon instead of the
 * standard ProgressDialog content. The view is built and the animation started in onCreate, which
 * runs when the dialog is first shown.
 */
package com.common.pay;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

public class PayProgressDialog extends ProgressDialog {

    private Context context;

    public PayProgressDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated with no parent and then set as the content view, which replaces
        // the default ProgressDialog content.
        View view = View.inflate(getContext(), R.layout.pay_custom_progress_dialog, null);
        ImageView imgView = (ImageView) view.findViewById(R.id.icon);
        imgView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.anim_pay_progress));
        setContentView(view);
    }

    @Override
    public void show() {
        super.show();
    }
}
