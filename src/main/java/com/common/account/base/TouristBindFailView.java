/*
 * Shows a modal dialog with a message, a close area and two buttons over the current Activity, and
 * reports which one was tapped to a BindDialogListener. showBindFailView adds a touch-absorbing
 * mask, attaches this RelativeLayout above it, then adds the close area, the message and the
 * buttons. Every tap calls its listener method (onDisMiss, onDirectLogin or onBindOther) first and
 * then removes the dialog and mask. finish removes them without reporting anything. Only the two
 * buttons pass through overridable layout hooks.
 */
package com.common.account.base;

import login.LoginHelper;
import login.LoginView;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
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

import listener.BindDialogListener;
import callback.DismissListener;
import resource.ResourceHelper;

public abstract class TouristBindFailView  extends RelativeLayout implements LoginView {

    /**
     * Set by onLoginResult. Each tap handler checks it for null before reporting.
     */
    private BindDialogListener listener;


    /**
     * Padding is zeroed so children are placed from the container's edges. methodName is kept as
     * the view tag.
     */
    public TouristBindFailView(Context context, String methodName) {
        super(context);
        setPadding(0,0,0,0);
        this.setTag(methodName);
    }

    /**
     * Logs, then removes the dialog and mask without notifying the listener.
     */
    @Override
    public void finish() {
        logEvent(" finish");
        removeFromParent();
    }

    /**
     * Detaches this view and then the mask, checking each parent for null, so a repeated call or a
     * call before showBindFailView does nothing.
     */
    private void removeFromParent(){
        logEvent(" view 移除");
        ViewGroup viewGroup = (ViewGroup)TouristBindFailView.this.getParent();
        if(viewGroup != null){
            viewGroup.removeView(TouristBindFailView.this);
        }

        if (mask != null) {
            ViewGroup vp = (ViewGroup) mask.getParent();
            if (vp != null) {
                vp.removeView(mask);
            }
        }

    }

    /**
     * Null until showBindFailView runs, and removeFromParent skips it while null. Each addMask
     * call replaces it, so only the newest mask is tracked.
     */
    private RelativeLayout mask;
    /**
     * Added to the content frame before the dialog, and a FrameLayout draws later children on top,
     * so the dialog appears above this dimmed layer.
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
     * Called with each button's default params just before the button is added, and empty by
     * default. There is no such hook for the container, the close icon or the message.
     */
    protected  void layoutLoginButton(Button button,
                                      RelativeLayout.LayoutParams layoutParams) {

    }
    protected void layoutOtherButton(Button button,
                                 RelativeLayout.LayoutParams layoutParams) {

    }

    /**
     * Taps on the icon pass through to the wrapper because the icon is not clickable. The wrapper
     * is sized to include the icon's 20 dp margins, so it offers a larger hit area; it reports
     * onDisMiss and then removes the dialog.
     */
    private void addCloseButton(Activity activity){


        RelativeLayout temp = new RelativeLayout(activity);

        LayoutParams rl_close
                = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        rl_close.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rl_close.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        this.addView(temp,rl_close);

        ImageView closeIcon = new ImageView(activity);
        closeIcon.setClickable(false);
        closeIcon.setFocusable(false);
        closeIcon.setBackgroundResource(ResourceHelper.getResourceId("drawable","login_closebtn"));
        LayoutParams closeIcon_llp=new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        closeIcon_llp.width=CommonUtil.dpToPx(activity,20);
        closeIcon_llp.height= CommonUtil.dpToPx(activity,20);
        closeIcon_llp.setMargins(CommonUtil.dpToPx(activity,20),CommonUtil.dpToPx(activity,20),CommonUtil.dpToPx(activity,20),0);
        closeIcon_llp.addRule(RelativeLayout.CENTER_IN_PARENT);
        temp.addView(closeIcon,closeIcon_llp);
        temp.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                logEvent(" 关闭");
                if(listener!=null){
                    listener.onDisMiss();
                }
                removeFromParent();
            }
        });


    }
    private void logEvent(String content){
        LoginUtils.logAccount("LoginTouristBindFailView ---"+content);
    }
    /**
     * Requires the app context to be an Activity, since the cast throws otherwise; a null or
     * finishing Activity ends the call with nothing shown. Run it at most once per attachment,
     * because addContentView throws IllegalStateException for a view that already has a parent.
     */
    public void showBindFailView() {
        logEvent(" showBindFailView 绑定已存在的账号失败弹窗");
        Activity activity = (Activity)UserAppHelper.getInstance().getAppContext();
        if (activity == null || activity.isFinishing()) {
            return ;
        }
        addMask(activity);

        this.setBackgroundResource(ResourceHelper.getResourceId("drawable","login_shape_round_bg_white"));

        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The size is a fixed 340x260 dp with no cap against the screen width.
        flp.width = CommonUtil.dpToPx(activity,340);
        flp.height = CommonUtil.dpToPx(activity,260);
        flp.gravity = Gravity.CENTER;
        activity.addContentView(this, flp);

        // Runs after the container is attached, so the close area becomes its first child.
        addCloseButton(activity);

        TextView tourist_bind_fail_content = new TextView(activity);
        tourist_bind_fail_content.setText(LoginUtils.getInstance().getStringResource("jh_dl_bind_exist"));
        tourist_bind_fail_content.setId(100014);
        tourist_bind_fail_content.setTextColor(Color.BLACK);
        tourist_bind_fail_content.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);

        // There are no alignment rules, so the message sits at the top-left. It is pushed 72 dp
        // down, below the close area, with 20 dp side margins.
        LayoutParams modeBt_llp= new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        modeBt_llp.setMargins(CommonUtil.dpToPx(activity,20),CommonUtil.dpToPx(activity,72),CommonUtil.dpToPx(activity,20),0);
        this.addView(tourist_bind_fail_content, modeBt_llp);

        Button changeAccount = new Button(activity);
        changeAccount.setPadding(0,0,0,0);
        changeAccount.setBackgroundResource(ResourceHelper.getResourceId("drawable","login_shape_round_bg_gray"));
        // The listener runs while the dialog is still attached. Removal follows right after.
        changeAccount.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                logEvent(" 直接登录");
                if(listener!=null){
                    listener.onDirectLogin();
                }
                removeFromParent();
            }
        });
        changeAccount.setText(LoginUtils.getInstance().getStringResource("jh_dl_bind_login"));
        changeAccount.setTextSize(TypedValue.COMPLEX_UNIT_SP,LoginUtils.getInstance().getDimenValue("jh_text_button"));
        changeAccount.setGravity(Gravity.CENTER);
        changeAccount.setTextColor(Color.parseColor("#3875F6"));
        LayoutParams change_llp=new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Two 138 dp buttons with 20 dp outer margins use 316 dp of the 340 dp width, leaving 24
        // dp between them.
        change_llp.width= CommonUtil.dpToPx(activity,138);
        change_llp.height=CommonUtil.dpToPx(activity,45);
        change_llp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        change_llp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        change_llp.setMargins(CommonUtil.dpToPx(activity,20),0,0,CommonUtil.dpToPx(activity,28));
        layoutLoginButton(changeAccount,change_llp);
        this.addView(changeAccount, change_llp);


        Button unifyAccount = new Button(activity);
        unifyAccount.setPadding(0,0,0,0);
        unifyAccount.setBackgroundResource(ResourceHelper.getResourceId("drawable","login_shape_round_bg_blue"));
        unifyAccount.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                logEvent(" 绑定其它账号");
                if(listener!=null){
                    listener.onBindOther();

                }
                removeFromParent();
            }
        });
        unifyAccount.setText(LoginUtils.getInstance().getStringResource("jh_dl_bind_other"));
        unifyAccount.setTextSize(TypedValue.COMPLEX_UNIT_SP,LoginUtils.getInstance().getDimenValue("jh_text_button"));
        unifyAccount.setGravity(Gravity.CENTER);
        unifyAccount.setTextColor(Color.WHITE);
        LayoutParams unify_llp=new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        unify_llp.width=CommonUtil.dpToPx(activity,138);
        unify_llp.height=CommonUtil.dpToPx(activity,45);
        unify_llp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        unify_llp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        unify_llp.setMargins(0,0,CommonUtil.dpToPx(activity,20),CommonUtil.dpToPx(activity,28));
        layoutOtherButton(unifyAccount,unify_llp);
        this.addView(unifyAccount, unify_llp);

    }

    /**
     * The string argument is ignored, and any call shows the dialog.
     */
    @Override
    public void showMessage(String str) {
        showBindFailView();
    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public void setLoginAdapter(AbstractLoginAdapter adapter) {
        LoginHelper.bindLoginAdapter(this, adapter);
    }

    /**
     * The listener must be a BindDialogListener or null. Any other DismissListener type throws
     * ClassCastException.
     */
    @Override
    public void onLoginResult(DismissListener listener) {
        this.listener = (BindDialogListener) listener;
    }

    /**
     * Delegates to LoginHelper.resetLogin and leaves the views on screen; finish is what removes
     * them.
     */
    @Override
    public void dismiss() {
        LoginHelper.resetLogin(this);

    }
}
