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
 * Modal confirmation dialog built in code and added straight onto the current activity's content
 * view, above a dimming mask. Subclasses position each child through the abstract layout hooks,
 * which run just before each child is added.
 */
public abstract class CancellationCheckView extends RelativeLayout implements LoginView {


    private CheckListener listener;
    private RelativeLayout mask;

    /**
     * The tag is kept so other code can find this view by tag.
     */
    public CancellationCheckView(Context context, String tag) {
        super(context);
        setPadding(0, 0, 0, 0);
        setTag(tag);
    }

    /**
     * Detaches both the dialog and its mask. Each parent is checked for null, so repeated calls
     * (close, cancel, finish) do nothing once the view is already gone.
     */
    private void removeFromParent() {
        logDebug(" view 移除");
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



    @Override
    public boolean isReady() {
        return false;
    }


    private void logDebug(String message) {
        LoginUtils.logAccount("CancellationCheckView ---" + message);
    }

    /**
     * show() detaches the dialog and its earlier mask first, so calling it twice never stacks two
     * masks.
     */
    private void addMask(Activity activity) {
        mask = new RelativeLayout(activity);
        // Alpha 160 of 255 dims the screen to about 63 percent black.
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
        // The click target is this wrapper layout, not the icon. The icon is made non-clickable
        // and non-focusable so taps fall through to the wrapper, and its 20dp margins widen the
        // touch area.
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
        // Close and cancel behave the same way: they notify the listener, then tear down the
        // dialog.
        parentLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                logDebug(" 关闭");
                if (listener != null) {
                    listener.onDisMiss();
                }
                removeFromParent();
            }
        });
    }

    protected abstract void layoutCloseIcon(ImageView imageView, LayoutParams lp);


    @Override
    public void onLoginResult(DismissListener dismissListener) {
        // The cast throws ClassCastException unless the caller passes a CheckListener, so a plain
        // DismissListener is not accepted here.
        listener = (CheckListener) dismissListener;
    }


    /**
     * Builds and shows the dialog. The order matters: the mask is added before this view so it
     * sits underneath, and this view is attached before children are added. Nothing is shown when
     * the app context is not a live activity.
     */
    public void show() {
        logDebug(" showCancellationCheckView 注销确认页面");

        // Throws ClassCastException if the app context is not an Activity. A null context passes
        // the cast and is handled by the check below.
        Activity activity = (Activity) UserAppHelper.getInstance().getAppContext();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        removeFromParent();
        removeAllViews();
        addMask(activity);

        setBackgroundResource(ResourceHelper.getResourceId("drawable", "login_shape_round_bg_white"));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
        );
        // The root starts as wrap-content with no gravity, so its size and position come entirely
        // from the subclass's layoutRoot.
        layoutRoot(this, params);
        activity.addContentView(this, params);

        addCloseButton(activity);
        TextView title = new TextView(activity);
        title.setText(LoginUtils.getInstance().getStringResource("jh_zx_check_title"));
        title.setTextColor(Color.parseColor("#515359"));
        title.setTextSize(LoginUtils.getInstance().getDimenValue("jh_text_22"));
        title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.setMargins(0, CommonUtil.dpToPx(activity, 28.0F), 0, 0);
        titleParams.addRule(CENTER_HORIZONTAL);
        layoutTitle(title, titleParams);
        this.addView(title, titleParams);


        TextView notice = new TextView(activity);
        notice.setText(LoginUtils.getInstance().getStringResource("jh_zx_check_notice"));
        // The fixed id lets desc be placed BELOW notice. Ids must stay unique among this layout's
        // children.
        notice.setId(100014);
        notice.setTextColor(Color.parseColor("#3875F6"));
        notice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        LayoutParams noticeParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        noticeParams.setMargins(CommonUtil.dpToPx(activity, 20.0F), CommonUtil.dpToPx(activity, 72.0F),
                CommonUtil.dpToPx(activity, 20.0F), 0);
        layoutNotice(notice, noticeParams);
        this.addView(notice, noticeParams);


        TextView desc = new TextView(activity);
        desc.setText(LoginUtils.getInstance().getStringResource("jh_zx_check_desc"));
        desc.setId(100022);
        desc.setTextColor(Color.parseColor("#4c4e55"));
        desc.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        LayoutParams descParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Relies on notice having been given its id above.
        descParams.addRule(RelativeLayout.BELOW, notice.getId());
        descParams.setMargins(CommonUtil.dpToPx(activity, 20.0F), CommonUtil.dpToPx(activity, 27.0F),
                CommonUtil.dpToPx(activity, 20.0F), 0);
        layoutDesc(desc, descParams);
        this.addView(desc, descParams);


        // Cancel sits bottom-left and confirm bottom-right, each 138x45dp with a 20dp side margin
        // and a 28dp bottom margin.
        Button cancel = new Button(activity);
        cancel.setPadding(0, 0, 0, 0);
        cancel.setBackgroundResource(ResourceHelper.getResourceId("drawable", "login_shape_round_bg_gray"));
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                logDebug(" 取消");
                if (listener != null) {
                    listener.onDisMiss();
                }
                removeFromParent();
            }
        });
        cancel.setText(LoginUtils.getInstance().getStringResource("jh_zx_check_can"));
        cancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, LoginUtils.getInstance().getDimenValue("jh_text_button"));
        cancel.setGravity(Gravity.CENTER);
        cancel.setTextColor(Color.parseColor("#3875F6"));
        LayoutParams cancelParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        cancelParams.width = CommonUtil.dpToPx(activity, 138.0F);
        cancelParams.height = CommonUtil.dpToPx(activity, 45.0F);
        cancelParams.addRule(ALIGN_PARENT_LEFT);
        cancelParams.addRule(ALIGN_PARENT_BOTTOM);
        cancelParams.setMargins(CommonUtil.dpToPx(activity, 20.0F), 0, 0, CommonUtil.dpToPx(activity, 28.0F));
        layoutCancelButton(cancel, cancelParams);
        this.addView(cancel, cancelParams);


        Button ok = new Button(activity);
        ok.setPadding(0, 0, 0, 0);
        ok.setBackgroundResource(ResourceHelper.getResourceId("drawable", "login_shape_round_bg_blue"));
        // Confirm only notifies the listener and does not remove the dialog. Closing is left to
        // the listener, for example through finish().
        ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
        ok.setText(LoginUtils.getInstance().getStringResource("jh_zx_check_conf"));
        ok.setTextSize(TypedValue.COMPLEX_UNIT_SP, LoginUtils.getInstance().getDimenValue("jh_text_button"));
        ok.setGravity(Gravity.CENTER);
        ok.setTextColor(Color.WHITE);
        LayoutParams okParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        okParams.width = CommonUtil.dpToPx(activity, 138.0F);
        okParams.height = CommonUtil.dpToPx(activity, 45.0F);
        okParams.addRule(ALIGN_PARENT_BOTTOM);
        okParams.addRule(ALIGN_PARENT_RIGHT);
        okParams.setMargins(0, 0, CommonUtil.dpToPx(activity, 20.0F), CommonUtil.dpToPx(activity, 28.0F));
        layoutConfirmButton(ok, okParams);
        this.addView(ok, okParams);

    }

    protected abstract void layoutConfirmButton(Button confirm, LayoutParams lp);

    protected abstract void layoutCancelButton(Button cancel, LayoutParams lp);

    protected abstract void layoutDesc(TextView desc, LayoutParams lp);

    protected abstract void layoutNotice(TextView title2, LayoutParams lp);

    protected abstract void layoutTitle(TextView title1, LayoutParams lp);

    protected abstract void layoutRoot(View view, FrameLayout.LayoutParams lp);


    @Override
    public void finish() {
        logDebug(" finish");
        removeFromParent();
    }


    /**
     * The message text is ignored; any call just shows the dialog.
     */
    @Override
    public void showMessage(String message) {
        show();
    }


    /**
     * Converts dp to pixels for subclasses, using this view's own context.
     */
    protected int dp(int i) {
        return CommonUtil.dpToPx(getContext(), i);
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
