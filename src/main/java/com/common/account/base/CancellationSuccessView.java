/*
 * Shows a modal "cancellation succeeded" dialog whose only action ends the process. showMessage
 * calls showSuccessView, which adds a touch-blocking dim mask and then this fixed-size
 * RelativeLayout, centered on the current Activity. Title, notice and lower text are chained top
 * to bottom with BELOW rules, and the exit button is pinned to the bottom. Style hooks run before
 * each view is added so a subclass can adjust both the view and its params.
 */
package com.common.account.base;

import login.LoginView;
import login.LoginHelper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.account.adapter.AbstractLoginAdapter;
import com.common.account.utils.LoginUtils;
import com.common.common.UserAppHelper;
import com.common.common.utils.CommonUtil;

import callback.DismissListener;
import resource.ResourceHelper;

public abstract class CancellationSuccessView extends RelativeLayout implements LoginView {
    private RelativeLayout maskLayout;

    public CancellationSuccessView(Context context, String pageKey) {
        super(context);
        this.setPadding(0, 0, 0, 0);
        setTag(pageKey);
    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public void onLoginResult(DismissListener callback) {
        // Unlike the main cancellation view, the listener is handed to LoginHelper rather than
        // kept here, and no button in this class calls it.
        LoginHelper.bindLoginCallback(this, callback);
    }



    @Override
    public void setLoginAdapter(AbstractLoginAdapter adapter) {
        LoginHelper.bindLoginAdapter(this, adapter);
    }

    @Override
    public void finish() {
        // Detaches the dialog and its mask.
        removeFromParent();
    }

    @Override
    public void dismiss() {
        LoginHelper.resetLogin(this);
    }

    @Override
    public void showMessage(String msg) {
        showSuccessView();
    }

    private void removeFromParent() {
        ViewGroup parent = (ViewGroup) this.getParent();
        // Each view was added with addContentView, so each is removed from its own parent. A null
        // parent means it is not currently attached.
        if (parent != null) {
            parent.removeView(this);
        }
        if (maskLayout != null) {
            ViewGroup parent1 = (ViewGroup) maskLayout.getParent();
            if (parent1 != null) {
                parent1.removeView(maskLayout);
            }
        }
    }

    private void log(String msg) {
        LoginUtils.logAccount("CancellationSuccessView ---" + msg);
    }

    public void showSuccessView() {
        log(" showCancellationView 展示注销成功页面");
        Activity ac1 = (Activity) UserAppHelper.getInstance().getAppContext();
        // With no usable Activity, neither the mask nor the dialog is added.
        if (ac1 == null || ac1.isFinishing()) {
            return;
        }addMask(ac1);
        this.setBackgroundResource(ResourceHelper.getResId("drawable", "login_shape_round_bg_white"));
        FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // A fixed 332×305 dp box with no screen-width cap. The exit button's ALIGN_PARENT_BOTTOM
        // rule depends on this fixed height.
        params1.width = CommonUtil.dpToPx(ac1, 332);
        params1.height = CommonUtil.dpToPx(ac1, 305);
        params1.gravity = Gravity.CENTER;
        customizeDialog(this, params1);
        ac1.addContentView(this, params1);

        // title
        TextView title = new TextView(ac1);
        title.setText(LoginUtils.getInstance().getStringResource("jh_zx_account"));
        // The ids matter here because the BELOW rules of the next views refer to them. Changing an
        // id without updating those rules breaks the vertical chain.
        title.setId(10022);
        title.setTextColor(Color.parseColor("#515359"));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        LayoutParams titleP = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleP.setMargins(CommonUtil.dpToPx(ac1, 10), CommonUtil.dpToPx(ac1, 24), CommonUtil.dpToPx(ac1, 10), 0);
        titleP.addRule(CENTER_HORIZONTAL);
        this.styleTitle(title, titleP);
        addView(title, titleP);
        // notice
        TextView noticeText = new TextView(ac1);
        noticeText.setText(LoginUtils.getInstance().getStringResource("jh_zx_suc_notice"));
        noticeText.setId(100014);
        noticeText.setTextColor(Color.parseColor("#357AF6"));
        noticeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        noticeText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        LayoutParams noticeTextP = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        noticeTextP.addRule(BELOW, title.getId());
        noticeTextP.setMargins(CommonUtil.dpToPx(ac1, 20), CommonUtil.dpToPx(ac1, 13), CommonUtil.dpToPx(ac1, 20), 0);
        this.styleNoticeText(noticeText, noticeTextP);
        addView(noticeText, noticeTextP);
        // notice down
        TextView noticeDownText = new TextView(ac1);
        noticeDownText.setText(LoginUtils.getInstance().getStringResource("jh_zx_suc_down"));
        noticeDownText.setId(100023);
        noticeDownText.setTextColor(Color.parseColor("#868789"));
        noticeDownText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        noticeDownText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        LayoutParams noticeDownTextP = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        noticeDownTextP.addRule(BELOW, noticeText.getId());
        noticeDownTextP.setMargins(CommonUtil.dpToPx(ac1, 20), CommonUtil.dpToPx(ac1, 13), CommonUtil.dpToPx(ac1, 20), 0);
        this.styleDownText(noticeDownText, noticeDownTextP);
        addView(noticeDownText, noticeDownTextP);

        // closeButton
        Button closeBtn = new Button(ac1);
        closeBtn.setPadding(0, 0, 0, 0);
        int btnId = ResourceHelper.getResId("drawable", "login_shape_round_bg_blue");
        closeBtn.setBackgroundResource(btnId);
        closeBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the overlay and then terminates the whole process with status 0. No
                // listener is notified first.
                log(" 确认退出游戏");
                removeFromParent();
                System.exit(0);
            }
        });
        closeBtn.setText(LoginUtils.getInstance().getStringResource("jh_zx_suc_exit"));
        closeBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        closeBtn.setGravity(Gravity.CENTER);
        closeBtn.setTextColor(Color.WHITE);
        closeBtn.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        LayoutParams closeBtnP = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        closeBtnP.width = CommonUtil.dpToPx(ac1, 288);
        closeBtnP.height = CommonUtil.dpToPx(ac1, 46);
        closeBtnP.addRule(ALIGN_PARENT_BOTTOM);
        closeBtnP.addRule(CENTER_HORIZONTAL);
        closeBtnP.setMargins(0, 0, 0, CommonUtil.dpToPx(ac1, 20));
        this.styleExitButton(closeBtn, closeBtnP);
        addView(closeBtn, closeBtnP);
    }

    private void addMask(Activity ac1) {
        maskLayout = new RelativeLayout(ac1);
        // Alpha 160 black at MATCH_PARENT. Returning true from the touch listener swallows every
        // touch, so nothing under the dialog responds.
        maskLayout.setBackgroundColor(Color.argb(160, 0, 0, 0));
        maskLayout.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        ac1.addContentView(maskLayout, new FrameLayout.LayoutParams(-1, -1));
    }

    /**
     * 自定义 注销成功布局
     */
    protected void customizeDialog(View dialogLayout,
                                   FrameLayout.LayoutParams layoutParams) {
    }

    /**
     * 自定义 注销成功布局
     */
    protected void styleTitle(TextView titleText,
                              RelativeLayout.LayoutParams layoutParams) {
    }

    /**
     * 自定义 注销成功布局
     */
    protected void styleNoticeText(TextView noticeText,
                                   RelativeLayout.LayoutParams layoutParams) {
    }

    /**
     * 自定义 注销成功布局
     */
    protected void styleDownText(TextView downText,
                                 RelativeLayout.LayoutParams layoutParams) {
    }

    /**
     * 自定义 注销成功布局
     */
    protected void styleExitButton(Button exitButton,
                                   RelativeLayout.LayoutParams layoutParams) {
    }
}
