/*
 * Builds a modal confirmation dialog over the current Activity's content and reports the user's
 * choice to a CheckListener. showLogoutView first adds a full-screen, touch-absorbing mask. It
 * then attaches this RelativeLayout above the mask and fills it with an icon, two texts, a close
 * area and two buttons. Each widget gets default layout params and then passes through a protected
 * layout hook, which a subclass can override to adjust it before it is added. The close area and
 * the left button both report onDisMiss and remove the dialog and mask, while the right button
 * only reports onConfirm.
 */
package com.common.account.base;

import login.LoginHelper;
import login.LoginView;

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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.account.adapter.AbstractLoginAdapter;
import com.common.account.utils.LoginUtils;
import com.common.common.UserAppHelper;
import com.common.common.utils.CommonUtil;

import listener.CheckListener;
import callback.DismissListener;
import resource.ResourceHelper;

/**
 * 退出登录弹窗提示框
 * 返回的[CheckListener]表示是否点击
 */
public abstract class LogoutConfirmView extends RelativeLayout implements LoginView {

    /**
     * Stays null until showLogoutView adds the mask, and removeFromParent checks for that.
     */
    private RelativeLayout mask;
    /**
     * Set by onLoginResult. Each click handler checks it for null, so a tap made before it is set
     * only logs or closes the dialog.
     */
    private CheckListener listener;

    /**
     * methodName is kept as the view tag, readable through getTag(). No widgets are built here;
     * showLogoutView builds them.
     */
    public LogoutConfirmView(Context context, String methodName) {
        super(context);
        this.setTag(methodName);
    }


    /**
     * Prefixes each message with a fixed dialog label before handing it to LoginUtils.logAccount,
     * so this dialog's entries can be told apart in the account log.
     */
    private void logEvent(String content) {
        LoginUtils.logAccount("LogOutView ---" + content);
    }

    /**
     * Removes the dialog and its mask without notifying the listener, unlike the close and cancel
     * taps.
     */
    @Override
    public void finish() {
        removeFromParent();
    }

    /**
     * Detaches this view first and then the mask, and each step checks for a null parent. A
     * repeated call, or a call before showLogoutView, therefore does nothing.
     */
    private void removeFromParent() {
        ViewGroup viewGroup = (ViewGroup) LogoutConfirmView.this.getParent();
        if (viewGroup != null) {
            viewGroup.removeView(LogoutConfirmView.this);
        }

        if (mask != null) {
            ViewGroup vp = (ViewGroup) mask.getParent();
            if (vp != null) {
                vp.removeView(mask);
            }
        }

    }

    /**
     * Creates a new mask on every call and keeps only the newest one in the field, so only that
     * one is removed later. It is added to the content frame before the dialog, and a FrameLayout
     * draws later children on top, so the dialog sits above the dimmed layer. An alpha of 160 out
     * of 255 dims the screen without hiding it.
     */
    private void addMask(Activity activity) {
        mask = new RelativeLayout(activity);
        mask.setBackgroundColor(Color.argb(160, 0, 0, 0));
        // swallow touches so the content below the dialog is not reachable
        mask.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }

        });

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        activity.addContentView(mask, lp);

    }

    /**
     * The click target is the wrapper layout, not the icon. The icon is made non-clickable and
     * non-focusable, so taps on it reach the wrapper. The wrapper's wrap_content size includes the
     * icon's 20 dp margins, which gives a hit area larger than the 20x20 dp icon.
     */
    private void addCloseButton(Activity activity) {
        RelativeLayout temp = new RelativeLayout(activity);

        LayoutParams rl_close = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rl_close.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rl_close.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        this.addView(temp, rl_close);

        ImageView closeIcon = new ImageView(activity);
        closeIcon.setClickable(false);
        closeIcon.setFocusable(false);
        closeIcon.setBackgroundResource(ResourceHelper.getResourceId("drawable", "login_closebtn"));
        LayoutParams closeIcon_llp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        closeIcon_llp.width = CommonUtil.dpToPx(activity, 20);
        closeIcon_llp.height = CommonUtil.dpToPx(activity, 20);
        closeIcon_llp.setMargins(CommonUtil.dpToPx(activity, 20), CommonUtil.dpToPx(activity, 20), CommonUtil.dpToPx(activity, 20), 0);
        closeIcon_llp.addRule(RelativeLayout.CENTER_IN_PARENT);
        // The hook runs after the defaults are set and before addView, so an override can change
        // the size, margins or rules.
        layoutCloseIcon(closeIcon,closeIcon_llp);
        temp.addView(closeIcon, closeIcon_llp);
        temp.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (LogoutConfirmView.this.listener != null) {
                    LogoutConfirmView.this.listener.onDisMiss();
                }
                removeFromParent();
            }
        });


    }

    /**
     * The app context must be an Activity, because the cast throws ClassCastException otherwise; a
     * null or finishing Activity makes the method return with nothing shown. Run it at most once
     * per attachment, since addContentView throws IllegalStateException for a view that already
     * has a parent.
     */
    public void showLogoutView() {
        logEvent(" 展示退出登录页面");
        Activity activity = (Activity) UserAppHelper.getInstance().getAppContext();
        if (activity == null || activity.isFinishing()) {
            return;
        }

        addMask(activity);

        this.setBackgroundResource(ResourceHelper.getResourceId("drawable", "login_shape_round_bg_white"));

        addCloseButton(activity);



        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Caps the width so the dialog fits narrow screens. For example, if dpToPx(360) returns
        // 1080 and the screen is 720 px wide, the width is min(1080, 700) = 700. The 20 subtracted
        // here is in pixels, not dp.
        params.width = Math.min(CommonUtil.dpToPx(activity, 360),CommonUtil.getScreenWidth(activity)-20);
        params.height = CommonUtil.dpToPx(activity, 336);
        params.gravity = Gravity.CENTER;
        // Called before addContentView so an override can still change the params that the attach
        // uses.
        layoutContainer(this,params);
        activity.addContentView(this, params );

        ImageView modeIcon = new ImageView(activity);
        // Ids are needed because the title's BELOW rule refers to this icon and the notice's BELOW
        // rule refers to the title. The three ids in this layout must stay distinct.
        modeIcon.setId(10009);
        modeIcon.setBackgroundResource(ResourceHelper.getResourceId("drawable", "login_notice_blue"));
        LayoutParams icon_llp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        icon_llp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        icon_llp.setMargins(0, CommonUtil.dpToPx(activity, 48), 0, 0);
        layoutIcon(modeIcon,icon_llp);
        this.addView(modeIcon, icon_llp);

        TextView changeView = new TextView(activity);
        changeView.setId(10010);
        changeView.setText(LoginUtils.getInstance().getStringResource("jh_out_log"));
        changeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        changeView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        changeView.setTextColor(Color.parseColor("#000000"));

        LayoutParams changeView_llp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        changeView_llp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        changeView_llp.addRule(RelativeLayout.BELOW, modeIcon.getId());
        changeView_llp.setMargins(0, CommonUtil.dpToPx(activity, 24), 0, 0);
        layoutTitle(changeView,changeView_llp);
        this.addView(changeView, changeView_llp);


        TextView account_name = new TextView(activity);
        account_name.setId(10011);
        account_name.setGravity(Gravity.CENTER);
        // Centered gravity matters because this notice can wrap onto several lines inside its 20
        // dp side margins.
        account_name.setText(LoginUtils.getInstance().getStringResource("jh_logout_notice"));
        account_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        account_name.setTextColor(Color.parseColor("#808080"));
        LayoutParams account_name_llp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        account_name_llp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        account_name_llp.addRule(RelativeLayout.BELOW, changeView.getId());
        account_name_llp.setMargins(CommonUtil.dpToPx(activity, 20), CommonUtil.dpToPx(activity, 12), CommonUtil.dpToPx(activity, 20), 0);
        layoutNotice(account_name,account_name_llp);
        this.addView(account_name, account_name_llp);


        // Cancel and confirm share the bottom edge, each 150 dp wide with a 20 dp outer margin, so
        // together they take 340 dp of the container's width.
        Button cancelButton = new Button(activity);
        cancelButton.setPadding(0, 0, 0, 0);
        cancelButton.setBackgroundResource(ResourceHelper.getResourceId("drawable", "login_shape_round_bg_gray"));
        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                logEvent(" 点击取消");
                if (LogoutConfirmView.this.listener != null) {
                    LogoutConfirmView.this.listener.onDisMiss();
                }
                removeFromParent();
            }
        });

        cancelButton.setText(LoginUtils.getInstance().getStringResource("jh_zx_check_can"));
        cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        cancelButton.setGravity(Gravity.CENTER);
        cancelButton.setTextColor(Color.parseColor("#95979D"));
        cancelButton.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        LayoutParams cancel_llp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        cancel_llp.width = CommonUtil.dpToPx(activity, 150);
        cancel_llp.height = CommonUtil.dpToPx(activity, 46);
        cancel_llp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        cancel_llp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        cancel_llp.setMargins(CommonUtil.dpToPx(activity, 20), 0, 0, CommonUtil.dpToPx(activity, 33));
        layoutCancelButton(cancelButton,cancel_llp);
        this.addView(cancelButton, cancel_llp);

        Button understand = new Button(activity);
        understand.setPadding(0, 0, 0, 0);
        understand.setBackgroundResource(ResourceHelper.getResourceId("drawable", "login_shape_round_bg_blue"));
        // This tap only reports onConfirm and does not call removeFromParent. The dialog stays on
        // screen until finish() or some other removal.
        understand.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                logEvent(" 点击确定");
                if (LogoutConfirmView.this.listener != null) {
                    LogoutConfirmView.this.listener.onConfirm();

                }
            }
        });

        understand.setText(LoginUtils.getInstance().getStringResource("jh_out_log"));
        understand.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        understand.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        understand.setGravity(Gravity.CENTER);
        understand.setTextColor(Color.WHITE);
        LayoutParams understand_llp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        understand_llp.width = CommonUtil.dpToPx(activity, 150);
        understand_llp.height = CommonUtil.dpToPx(activity, 46);
        understand_llp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        understand_llp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        understand_llp.setMargins(0, 0, CommonUtil.dpToPx(activity, 20), CommonUtil.dpToPx(activity, 33));
        layoutConfirmButton(understand,understand_llp);
        this.addView(understand, understand_llp);

    }

    /**
     * These hooks are empty by default, so a subclass overrides only the widgets it wants to
     * restyle. The button hooks take TextView, which Button extends.
     */
    protected void layoutContainer(View view,FrameLayout.LayoutParams layoutParams) {

    }

    protected void layoutCloseIcon(ImageView imageView,RelativeLayout.LayoutParams layoutParams) {

    }
    protected void layoutIcon(ImageView imageView,RelativeLayout.LayoutParams layoutParams) {

    }
    protected void layoutTitle(TextView textView,RelativeLayout.LayoutParams layoutParams) {

    }
    protected void layoutNotice(TextView textView,RelativeLayout.LayoutParams layoutParams) {

    }
    protected void layoutCancelButton(TextView textView,RelativeLayout.LayoutParams layoutParams) {

    }
    protected void layoutConfirmButton(TextView textView, RelativeLayout.LayoutParams layoutParams) {

    }

    /**
     * The string argument is ignored, and any call shows the dialog.
     */
    @Override
    public void showMessage(String str) {
        showLogoutView();
    }

    /**
     * Always reports not ready.
     */
    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public void setLoginAdapter(AbstractLoginAdapter adapter) {
        LoginHelper.bindLoginAdapter(this, adapter);
    }

    @Override
    public void onLoginResult(DismissListener listener) {
        // The cast means the DismissListener must be a CheckListener or null. Any other type
        // throws ClassCastException, and null makes every tap skip the callback.
        this.listener = (CheckListener) listener;
    }

    /**
     * Only calls LoginHelper.resetLogin. It does not take the dialog or mask off the screen;
     * finish does that.
     */
    @Override
    public void dismiss() {
        LoginHelper.resetLogin(this);
    }
}
