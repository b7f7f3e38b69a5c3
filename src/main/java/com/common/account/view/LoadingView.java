/*
 * A small spinning loading box, shown in the center of the current activity over a dim mask that
 * swallows touches. showRequestingView, also reached through showMessage, first clears any earlier
 * display, then adds a new mask, this 100dp box and a 60dp rotating icon. finish and
 * removeFromWindow take all three away again. The mask and animator are kept in fields so the next
 * show or finish can find them. isReady always returns false, and callbacks and adapters are
 * handed to LoginHelper.
 */
package com.common.account.view;

import login.LoginHelper;
import login.LoginView;

import callback.DismissListener;

import resource.ResourceHelper;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.common.account.adapter.AbstractLoginAdapter;
import com.common.account.utils.LoginUtils;
import com.common.common.UserAppHelper;
import com.common.common.utils.CommonUtil;

/**
 * 通用的loading 进度条默认视图
 */
public class LoadingView extends RelativeLayout implements LoginView {

    //背景遮罩
    private RelativeLayout maskView;

    /**
     * The icon's rotation animator, kept so removeFromWindow can cancel it.
     */
    private ObjectAnimator anim;

    public LoadingView( Context context,String tag) {
        super(context);
        setPadding(0,0,0,0);
        setTag(tag);

    }

    @Override
    public boolean isReady() {
        // The view never reports ready, so a refresh pass that dismisses views that are not ready
        // always dismisses this one.
        return false;
    }

    @Override
    public void onLoginResult(DismissListener listener) {
        LoginHelper.bindLoginCallback(this,listener);
    }

    /**
     * Each call first removes any earlier display, then adds the mask, this view and a new
     * spinning icon.
     */
    public LoadingView showRequestingView(){
        logStatus(" showRequestingView 展示登录小状态窗");
        //构建状态窗进行展示
        Activity appActivity = (Activity) UserAppHelper.getInstance().getAppContext();
        if ( appActivity ==null || appActivity.isFinishing()) {
            return this;
        }
        // This stops displays from stacking; otherwise a second call would leave the earlier mask,
        // icon and animator in the window.
        removeFromWindow();
        // addContentView appends, so the mask is added first to keep this box above it.
        addMaskView(appActivity);
        setBackgroundResource( ResourceHelper.getResourceId("drawable","login_shape_round_bg_white"));
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams( FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.width = CommonUtil.dpToPx(appActivity, 100);
        layoutParams.height = CommonUtil.dpToPx(appActivity, 100);
        layoutParams.gravity = Gravity.CENTER;
        appActivity.addContentView( this, layoutParams);
        ImageView logImg = new ImageView(appActivity);
        logImg.setId( 10006);
        logImg.setBackgroundResource( ResourceHelper.getResourceId("drawable","login_logging"));
        RelativeLayout.LayoutParams imgLayoutParams = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        imgLayoutParams.addRule( RelativeLayout.CENTER_IN_PARENT);
        imgLayoutParams.width = CommonUtil.dpToPx(appActivity, 60);
        imgLayoutParams.height = CommonUtil.dpToPx(appActivity, 60);

        this.addView( logImg, imgLayoutParams);
        // Each 2000ms cycle turns the icon from 0 to 306 degrees (360 × 0.85) and then restarts at
        // 0.
        anim = ObjectAnimator.ofFloat(logImg, "rotation", 0f, 360 * 0.85f);
        anim.setDuration(2000);
        // Runs until removeFromWindow cancels it along with dropping the icon.
        anim.setRepeatCount(ValueAnimator.INFINITE);
        anim.start();
        return this;
    }

    private void addMaskView(Activity appActivity) {
        // The old mask is detached before the field is replaced, so it is not left in the window
        // without a reference.
        if (maskView != null ){
            ViewGroup parent = (ViewGroup) maskView.getParent();
            if (parent != null) {
                parent.removeView(maskView);
            }
        }
        maskView = new RelativeLayout(appActivity);
        maskView.setBackgroundColor(Color.argb(160,0,0,0));
        maskView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every touch is consumed, which blocks the screen underneath while loading is
                // shown.
                return true;
            }
        });
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams( FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);
        appActivity.addContentView(maskView,layoutParams);
    }

    @Override
    public void finish() {
        this.logStatus(" finish");
        removeFromWindow();

    }

    private void logStatus( String msg) {
        LoginUtils.logAccount(" StatusView  ---" + msg);
    }

    //把自己从窗口移除
    private void removeFromWindow() {
        logStatus(" 移除小状态窗");
        if (anim != null) {
            anim.cancel();
            anim = null;
        }
        // The icon is dropped so the next show adds exactly one.
        this.removeAllViews();
        ViewGroup container = (ViewGroup) this.getParent();
        if (container != null) {
            container.removeView(this);
        }
        if (maskView != null ){
            ViewGroup parent = (ViewGroup) maskView.getParent();
            if (parent != null) {
                parent.removeView(maskView);
            }
        }
    }


    @Override
    public void showMessage(String content) {
        this.showRequestingView();
    }

    @Override
    public void setLoginAdapter(AbstractLoginAdapter listener) {
        LoginHelper.bindLoginAdapter(this, listener);
    }

    @Override
    public void dismiss() {
        LoginHelper.resetLogin(this);
    }
}
