package com.common.account.base;

import login.LoginView;
import login.LoginHelper;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.account.adapter.AbstractLoginAdapter;
import com.common.account.utils.LoginUtils;
import com.common.common.UserAppHelper;
import com.common.common.utils.CommonUtil;

import callback.DismissListener;
import resource.ResourceHelper;

/**
 * Modal login status popup, 360x230dp and centred over a dimming mask, that shows loading, success
 * or failure. Each show call clears the previous state first, so only one state is visible at a
 * time.
 */
public abstract class LoginStatusView extends RelativeLayout implements LoginView {


    private DismissListener listener;
    private RelativeLayout mask;
    private Handler successHandler;

    public LoginStatusView(Context context, String tag) {
        super(context);
        setPadding(0, 0, 0, 0);
        setTag(tag);
    }

    /**
     * Any earlier mask is detached before a new one is made, so repeated show calls never stack
     * masks.
     */
    private void addMask(Activity activity) {
        if (mask != null) {
            ViewGroup parent = (ViewGroup) mask.getParent();
            if (parent != null) {
                parent.removeView(mask);
            }
        }
        mask = new RelativeLayout(activity);
        mask.setBackgroundColor(Color.argb(160, 0, 0, 0));
        // swallow all touches behind the dialog
        mask.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
        );
        activity.addContentView(mask, params);
    }

    private void addCloseButton(Activity activity) {
        RelativeLayout parentLayout = new RelativeLayout(activity);
        LayoutParams parentParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        parentParams.addRule(ALIGN_PARENT_RIGHT);
        parentParams.addRule(ALIGN_PARENT_TOP);
        addView(parentLayout, parentParams);

        ImageView close = new ImageView(activity);
        close.setClickable(false);
        close.setFocusable(false);
        close.setBackgroundResource(ResourceHelper.getResourceId("drawable", "login_closebtn"));
        LayoutParams lp = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.width = CommonUtil.dpToPx(activity, 20.0F);
        lp.height = CommonUtil.dpToPx(activity, 20.0F);
        lp.setMargins(CommonUtil.dpToPx(activity, 20.0F), CommonUtil.dpToPx(activity, 20.0F),
                CommonUtil.dpToPx(activity, 20.0F), 0);
        lp.addRule(CENTER_IN_PARENT);
        layoutCloseIcon(close, lp);
        parentLayout.addView(close, lp);
        parentLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDisMiss();
                    // The listener is cleared after the callback so a later close or the success
                    // timer cannot notify it twice.
                    listener = null;
                }
                removeFromParent();
            }
        });
    }


    @Override
    public boolean isReady() {
        return false;
    }


    private void logDebug(String message) {
        LoginUtils.logAccount("LoginStatusView ---" + message);
    }

    /**
     * Children are removed as well, so the next state starts from an empty layout. This also drops
     * the loading icon whose rotation animation is still running.
     */
    private void removeFromParent() {
        removeAllViews();
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
        if (mask != null) {
            ViewGroup parent1 = (ViewGroup) mask.getParent();
            if (parent1 != null) {
                parent1.removeView(mask);
            }
        }
    }


    /**
     * Clears any previous state before adding the mask and then this view, so the mask stays below
     * the popup.
     */
    private void showContainer(Activity activity) {
        if (successHandler != null) {
            successHandler.removeCallbacksAndMessages(null);
        }
        removeFromParent();
        addMask(activity);
        setBackgroundResource(ResourceHelper.getResourceId("drawable", "login_shape_round_bg_white"));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
        );
        // Default size is 360x230dp, centred. layoutContainer may change these params before the
        // view is attached.
        params.width = CommonUtil.dpToPx(activity, 360.0F);
        params.height = CommonUtil.dpToPx(activity, 230.0F);
        params.gravity = Gravity.CENTER;
        layoutContainer(this, params);
        activity.addContentView(this, params);
    }


    /**
     * Optional hooks with empty defaults. Subclasses override them to adjust a child or its params
     * before it is added.
     */
    protected void layoutContainer(View view, FrameLayout.LayoutParams params) {
    }


    protected void layoutLoadingIcon(ImageView icon, LayoutParams params) {
    }

    public void showLoading() {
        logDebug(" 展示登录中 view ...");
        Activity activity = (Activity) UserAppHelper.getInstance().getAppContext();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        showContainer(activity);
        ImageView iconView = new ImageView(activity);
        // Each state gives its icon a different fixed id. The text below it refers to that id
        // through the BELOW rule.
        iconView.setId(10006);
        iconView.setBackgroundResource(ResourceHelper.getResourceId("drawable", "login_logging"));
        LayoutParams iconViewParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        iconViewParams.addRule(CENTER_IN_PARENT);
        iconViewParams.width = CommonUtil.dpToPx(activity, 60.0F);
        iconViewParams.height = CommonUtil.dpToPx(activity, 60.0F);

        layoutLoadingIcon(iconView, iconViewParams);
        this.addView(iconView, iconViewParams);


        // Rotates 0 to 360 degrees every 2 seconds. A repeat count of -1 means it repeats forever;
        // it is never cancelled here and stops only with the view.
        ObjectAnimator animator = ObjectAnimator.ofFloat(iconView, "rotation", 0f, 360.0f);
        animator.setDuration(2000);
        animator.setRepeatCount(-1);
        animator.start();

        TextView successTextView = new TextView(activity);
        successTextView.setText(LoginUtils.getInstance().getStringResource("jh_login_connecting"));
        successTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        successTextView.setTextColor(Color.parseColor("#333333"));


        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        textParams.addRule(CENTER_HORIZONTAL);
        textParams.addRule(RelativeLayout.BELOW, iconView.getId());
        textParams.setMargins(0, CommonUtil.dpToPx(activity, 20.0F), 0, 0);
        this.addView(successTextView, textParams);
    }


    @Override
    public void onLoginResult(DismissListener dismissListener) {
        this.listener = dismissListener;
    }


    /**
     * Failure is the only state with a close button. It stays up until the user closes it or
     * finish() is called.
     */
    public void showFailure() {
        logDebug(" 展示失败 view ...");
        Activity activity = (Activity) UserAppHelper.getInstance().getAppContext();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        showContainer(activity);

        addCloseButton(activity);

        ImageView iconView = new ImageView(activity);
        iconView.setId(10008);
        iconView.setBackgroundResource(ResourceHelper.getResourceId("drawable", "login_fail"));
        LayoutParams iconViewParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        iconViewParams.addRule(CENTER_IN_PARENT);
        iconViewParams.setMargins(0, 0, CommonUtil.dpToPx(activity, 20.0F), 0);
        iconViewParams.width = CommonUtil.dpToPx(activity, 60.0F);
        iconViewParams.height = CommonUtil.dpToPx(activity, 60.0F);
        layoutFailIcon(iconView, iconViewParams);
        this.addView(iconView, iconViewParams);

        TextView tips = new TextView(activity);
        tips.setText(LoginUtils.getInstance().getStringResource("jh_dl_login_fail"));
        tips.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tips.setTextColor(Color.parseColor("#333333"));

        LayoutParams tipsParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        tipsParams.addRule(CENTER_HORIZONTAL);
        tipsParams.addRule(RelativeLayout.BELOW, iconView.getId());
        tipsParams.setMargins(0, CommonUtil.dpToPx(activity, 20.0F), 0, 0);
        layoutFailText(tips, tipsParams);
        this.addView(tips, tipsParams);
    }

    protected void layoutFailText(TextView tips, LayoutParams tipsParams) {
    }

    protected void layoutFailIcon(ImageView iconView, LayoutParams iconViewParams) {

    }


    protected void layoutCloseIcon(ImageView close, LayoutParams lp) {

    }


    @Override
    public void finish() {
        logDebug(" finish");
        removeFromParent();
    }

    public void showSuccess() {
        logDebug(" 展示登录成功 view ...");
        Activity activity = (Activity) UserAppHelper.getInstance().getAppContext();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        showContainer(activity);
        ImageView iconView = new ImageView(activity);
        iconView.setId(10007);
        iconView.setBackgroundResource(ResourceHelper.getResourceId("drawable", "login_success"));
        LayoutParams iconViewParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        iconViewParams.addRule(CENTER_IN_PARENT);
        iconViewParams.setMargins(0, 0, CommonUtil.dpToPx(activity, 20.0F), 0);
        iconViewParams.width = CommonUtil.dpToPx(activity, 60.0F);
        iconViewParams.height = CommonUtil.dpToPx(activity, 60.0F);

        layoutSuccessIcon(iconView, iconViewParams);
        this.addView(iconView, iconViewParams);
        TextView successTextView = new TextView(activity);
        successTextView.setText(LoginUtils.getInstance().getStringResource("jh_login_suc"));
        successTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        successTextView.setTextColor(Color.parseColor("#333333"));
        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        textParams.addRule(CENTER_HORIZONTAL);
        textParams.addRule(RelativeLayout.BELOW, iconView.getId());
        textParams.setMargins(0, CommonUtil.dpToPx(activity, 20.0F), 0, 0);
        layoutSuccessText(successTextView, textParams);
        this.addView(successTextView, textParams);
        // close the success view automatically after a short delay
        successHandler = new Handler();
        successHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onDisMiss();
                    listener = null;
                }
                removeFromParent();
            }
        }, 800);
    }


    protected void layoutSuccessText(TextView successTextView, LayoutParams ltextParams) {
    }


    protected void layoutSuccessIcon(ImageView iconView, LayoutParams iconViewParams) {

    }

    /**
     * The message selects the state: "1" shows success, "2" shows failure, and anything else,
     * including null, shows loading.
     */
    @Override
    public void showMessage(String message) {
        if ("1".equals(message)) {
            showSuccess();
        } else if ("2".equals(message)) {
            showFailure();
        } else {
            showLoading();
        }
    }


    @Override
    public void setLoginAdapter(AbstractLoginAdapter adaptee) {
        LoginHelper.bindLoginAdapter(this, adaptee);
    }


    @Override
    public void dismiss() {
        LoginHelper.resetLogin(this);
    }

}
