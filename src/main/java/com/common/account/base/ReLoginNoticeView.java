/*
 * Shows a modal notice over the current Activity and reports a tap on its single button to a
 * ReLoginCallback. showReLoginNotice adds a touch-absorbing mask and attaches this RelativeLayout
 * above it. It then lets the subclass add its own children through the abstract buildContent, and
 * finally adds an icon, a message, a subtitle and the button. Each default widget passes through
 * an overridable layout hook before it is added. The button tap calls onReLogin and then removes
 * both the dialog and the mask.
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

import callback.DismissListener;
import listener.ReLoginCallback;
import resource.ResourceHelper;

/**
 * 重新登录弹窗提示框
 * 返回的[ReLoginCallback]表示是否点击
 */
public abstract class ReLoginNoticeView extends RelativeLayout implements LoginView {


    private RelativeLayout mask;
    /**
     * Set by onLoginResult. The button handler checks it for null before reporting.
     */
    private ReLoginCallback listener;

    /**
     * Padding is zeroed so children are placed from the container's edges. methodName is kept as
     * the view tag.
     */
    public ReLoginNoticeView(Context context, String methodName) {
        super(context);
        this.setPadding(0, 0, 0, 0);
        this.setTag(methodName);
    }


    /**
     * Does nothing, so the dialog and mask are removed only by the button tap.
     */
    @Override
    public void finish() {

    }

    /**
     * Removes this view and then the mask, checking each parent for null, so repeated calls do
     * nothing further.
     */
    private void removeFromParent() {
        ViewGroup viewGroup = (ViewGroup) ReLoginNoticeView.this.getParent();
        if (viewGroup != null) {
            viewGroup.removeView(ReLoginNoticeView.this);
        }

        if (mask != null) {
            ViewGroup vp = (ViewGroup) mask.getParent();
            if (vp != null) {
                vp.removeView(mask);
            }
        }

    }

    /**
     * Added to the content frame before the dialog, so the dialog, added later, draws above it.
     * Each call replaces the field, so only the newest mask is tracked for removal.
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
     * Requires the app context to be an Activity, since the cast throws otherwise; a null or
     * finishing Activity ends the call with nothing shown. The container is attached before any
     * child is added, so buildContent and the default widgets all go into a view that is already
     * on screen.
     */
    public void showReLoginNotice() {


        Activity activity = (Activity) UserAppHelper.getInstance().getAppContext();
        if (activity == null || activity.isFinishing()) {
            return;
        }

        addMask(activity);


        this.setBackgroundResource(ResourceHelper.getResourceId("drawable", "login_shape_round_bg_white"));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // For example, if dpToPx(370) gives 1110 and the screen is 1080 px wide, the width is
        // min(1110, 1060) = 1060. The 20 here is in pixels.
        params.width = Math.min(CommonUtil.dpToPx(activity, 370), CommonUtil.getScreenWidth(activity) - 20);
        params.height = CommonUtil.dpToPx(activity, 330);
        params.gravity = Gravity.CENTER;
        layoutContainer(this, params);
        activity.addContentView(this, params);
        // Subclass children are added before the defaults, so they come earlier in child order and
        // are drawn beneath them.
        buildContent(activity);

        ImageView modeIcon = new ImageView(activity);
        // The message is placed BELOW this id and the subtitle BELOW the message's id. Reusing
        // either id inside buildContent would clash with those rules.
        modeIcon.setId(10009);
        modeIcon.setBackgroundResource(ResourceHelper.getResourceId("drawable", "login_notice_blue"));
        LayoutParams icon_llp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        icon_llp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        icon_llp.setMargins(0, CommonUtil.dpToPx(activity, 48), 0, 0);
        layoutIcon(modeIcon, icon_llp);
        this.addView(modeIcon, icon_llp);

        TextView changeView = new TextView(activity);
        changeView.setId(10010);
        changeView.setText(LoginUtils.getInstance().getStringResource("jh_login_other"));
        // The size comes from LoginUtils.getDimenValue and is applied in sp units.
        changeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, LoginUtils.getInstance().getDimenValue("jh_text_16"));
        changeView.setTextColor(Color.parseColor("#54545a"));

        LayoutParams changeView_llp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        changeView_llp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        changeView_llp.addRule(RelativeLayout.BELOW, modeIcon.getId());
        changeView_llp.setMargins(CommonUtil.dpToPx(activity, 40), CommonUtil.dpToPx(activity, 14), CommonUtil.dpToPx(activity, 40), 0);
        layoutMessage(changeView, changeView_llp);
        this.addView(changeView, changeView_llp);


        TextView account_name = new TextView(activity);
        account_name.setId(10011);
        account_name.setGravity(Gravity.CENTER);
        account_name.setText(LoginUtils.getInstance().getStringResource("jh_login_other_notice"));
        account_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, LoginUtils.getInstance().getDimenValue("jh_text_16"));
        account_name.setTextColor(Color.parseColor("#909190"));
        LayoutParams account_name_llp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // This view has no CENTER_HORIZONTAL rule, so it sits at its left margin;
        // setGravity(CENTER) only centers lines within the view's own width.
        account_name_llp.addRule(RelativeLayout.BELOW, changeView.getId());
        account_name_llp.setMargins(CommonUtil.dpToPx(activity, 20), CommonUtil.dpToPx(activity, 14), CommonUtil.dpToPx(activity, 20), 0);
        layoutSubtitle(account_name, account_name_llp);
        this.addView(account_name, account_name_llp);


        Button understand = new Button(activity);
        understand.setPadding(0, 0, 0, 0);
        understand.setBackgroundResource(ResourceHelper.getResourceId("drawable", "login_shape_round_bg_blue"));
        understand.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ReLoginNoticeView.this.listener != null) {
                    // The callback runs before removal, so the dialog is still attached while
                    // onReLogin executes.
                    ReLoginNoticeView.this.listener.onReLogin();

                }

                ReLoginNoticeView.this.removeFromParent();
            }
        });

        understand.setText(LoginUtils.getInstance().getStringResource("jh_re_login"));
        understand.setTextSize(TypedValue.COMPLEX_UNIT_SP, LoginUtils.getInstance().getDimenValue("jh_text_button"));
        understand.setGravity(Gravity.CENTER);
        understand.setTextColor(Color.WHITE);
        understand.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        LayoutParams understand_llp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A single 322 dp button is centered at the bottom. At the full 370 dp container width,
        // this leaves 24 dp on each side.
        understand_llp.width = CommonUtil.dpToPx(activity, 322);
        understand_llp.height = CommonUtil.dpToPx(activity, 46);
        understand_llp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        understand_llp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        understand_llp.setMargins(0, 0, 0, CommonUtil.dpToPx(activity, 23));
        layoutButton(understand, understand_llp);
        this.addView(understand, understand_llp);

    }


    protected void layoutContainer(View view, FrameLayout.LayoutParams llp) {
    }


    /**
     * Every subclass must supply this. It runs once per showReLoginNotice call, after the
     * container is attached and before the default widgets are added.
     */
    protected abstract void buildContent(Activity activity);

    protected void layoutIcon(ImageView imageView, RelativeLayout.LayoutParams llp) {

    }

    protected void layoutMessage(TextView textView, RelativeLayout.LayoutParams llp) {
    }

    protected void layoutSubtitle(TextView textView, RelativeLayout.LayoutParams llp) {
    }

    protected void layoutButton(TextView textView, RelativeLayout.LayoutParams llp) {
    }

    @Override
    public void showMessage(String str) {
        showReLoginNotice();
    }

    @Override
    public void onLoginResult(DismissListener listener) {
        // The listener must be a ReLoginCallback or null. Any other DismissListener type throws
        // ClassCastException.
        this.listener = (ReLoginCallback) listener;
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
     * Only resets state through LoginHelper and takes nothing off the screen.
     */
    @Override
    public void dismiss() {
        LoginHelper.resetLogin(this);

    }
}
