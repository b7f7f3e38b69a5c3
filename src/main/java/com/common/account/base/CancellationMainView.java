/*
 * Builds and shows a modal account-cancellation notice as an overlay on the current Activity, then
 * either hands off to a separate check view or dismisses itself. showMessage calls
 * showCancellationView, which adds a touch-blocking mask and then this vertical layout on top of
 * it. The layout holds the notice text, a scrollable policy section, an agreement checkbox, a
 * cancel button and a continue button. Continue stays disabled until a 15-second CountDownTimer
 * finishes, and it proceeds only when the checkbox is ticked. The close icon, the cancel button
 * and the check view's dismiss all report to the CheckListener bound through onLoginResult, while
 * finish tears down the mask, the timer and any opened check view.
 */
package com.common.account.base;

import login.LoginView;
import login.LoginHelper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.common.account.adapter.AbstractLoginAdapter;
import com.common.account.utils.LoginUtils;
import com.common.account.view.LoginViewManager;
import com.common.common.OnlineConfig;
import com.common.common.UserAppHelper;
import com.common.common.utils.CommonUtil;

import listener.CheckListener;
import callback.DismissListener;
import resource.ResourceHelper;

/**
 * Subclasses must supply styleAgreement. Every other style hook defaults to a no-op, and each is
 * called after the defaults are applied but before the view is added, so an override can replace
 * both the view's settings and its layout params.
 */
public abstract class CancellationMainView extends LinearLayout implements LoginView {

    /**
     * Set only by onLoginResult. Every notify site checks it for null, so if nothing was bound,
     * the buttons just remove the dialog.
     */
    private CheckListener callback;
    /**
     * Seconds left before continue is enabled. Each tick decrements it, and onFinish restores it
     * to 15 so the next startCountDown runs for the full 15 seconds again.
     */
    private int countdown = 15;
    private TextView continueView;
    private CheckBox policyCheckBox;
    private CountDownTimer countDownTimer;
    /**
     * Set once the timer is torn down in removeFromParent. From then on onTick returns early, so a
     * tick already queued cannot rewrite the label of a removed view.
     */
    private boolean cancelled = false;
    /**
     * Holds the view returned by openCheck so that finish can close it too.
     */
    private LoginView checkView;
    /**
     * Full-screen dim layer added under the dialog. It is kept so removeFromParent can detach it
     * along with this view.
     */
    private RelativeLayout maskLayout;

    public CancellationMainView(Context context, String pageKey) {
        super(context);
        this.setPadding(0, 0, 0, 0);
        this.setOrientation(LinearLayout.VERTICAL);
        setTag(pageKey);
    }

    @Override
    public boolean isReady() {
        // Always reports not ready.
        return false;
    }

    //--------------------------------LoginView--------------------------------


    @Override
    public void onLoginResult(DismissListener callback) {
        // The bound listener must be a CheckListener. Any other DismissListener makes this cast
        // throw ClassCastException.
        CheckListener listener = (CheckListener) callback;
        this.callback = listener;
    }

    @Override
    public void setLoginAdapter(AbstractLoginAdapter adapter) {
        LoginHelper.bindLoginAdapter(this, adapter);
    }

    @Override
    public void finish() {
        log("finish");
        // Detaches the dialog and mask and stops the countdown before closing the check view, so
        // both screens go away together.
        removeFromParent();
        if (checkView != null) {
            checkView.finish();
        }
    }

    @Override
    public void dismiss() {
        LoginHelper.resetLogin(this);
    }

    @Override
    public void showMessage(String msg) {
        // The message text is ignored, and any call simply builds and shows the dialog.
        showCancellationView();
    }

    private void removeFromParent() {
        log(" 移除 view");
        // Both this view and the mask were added with addContentView, so each is removed from
        // whatever parent it ended up in. A null parent means it was never shown or is already
        // removed.
        ViewGroup parent = (ViewGroup) this.getParent();
        if (parent != null) {
            parent.removeView(this);
        }
        if (maskLayout != null) {
            ViewGroup parent1 = (ViewGroup) maskLayout.getParent();
            if (parent1 != null) {
                parent1.removeView(maskLayout);
            }
        }
        // onFinish runs first so continue is re-enabled and its label reset, then cancel stops
        // further ticks, and the flag blocks any tick that still arrives.
        if (countDownTimer != null) {
            countDownTimer.onFinish();
            countDownTimer.cancel();
            cancelled = true;
        }
    }

    private void log(String msg) {
        LoginUtils.logAccount("CancellationMainView ---" + msg);
    }

    private void startCountDown() {
        // Does nothing if the continue view has not been built, which happens when
        // showCancellationView returned early.
        if (continueView == null) {
            return;
        }
        continueView.setClickable(false);
        // A total of countdown*1000 ms with a 1000 ms interval, so the default is 15000 ms with a
        // tick about every second.
        countDownTimer = new CountDownTimer(countdown * 1000, 1000) {
            @Override
            public void onFinish() {
                if (continueView != null) {
                    continueView.setClickable(true);
                    continueView.setText(LoginUtils.getInstance().getStringResource("jh_zx_continue"));
                    countdown = 15;//复原
                }

            }

            @Override
            public void onTick(long millisUntilFinished) {
                if (cancelled) {
                    return;
                }
                // Decrementing before display means the first tick shows 14, then 13, and so on
                // down the label.
                countdown--;
                if (continueView != null) {
                    continueView.setText(LoginUtils.getInstance().getStringResource("jh_zx_continue") + "(" + countdown + ")" + "s");
                    continueView.setTextColor(Color.GRAY);
                }
            }
        };
        countDownTimer.start();
    }

    public LoginView openCheck() {

        // Opens the check view under its page tag and relays its confirm and dismiss events to
        // this dialog's own listener. The no-UI dismiss is swallowed.
        checkView = LoginViewManager.getInstance().showWithCallback("Cancellation_Check_tag", "", new CheckListener() {
            @Override
            public void onConfirm() {
                if (callback != null) {
                    callback.onConfirm();
                }
            }

            @Override
            public void onNoUiMiss() {

            }

            @Override
            public void onDisMiss() {
                if (callback != null) {
                    callback.onDisMiss();
                }
            }
        });
        return null;
    }

    private void addMask(Activity ac1) {
        maskLayout = new RelativeLayout(ac1);
        // Alpha 160 of 255 gives a semi-transparent black layer. The -1, -1 params are
        // MATCH_PARENT, so it covers the whole content area.
        maskLayout.setBackgroundColor(Color.argb(160, 0, 0, 0));
        maskLayout.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consuming every touch keeps taps from reaching the game or app views under the
                // dialog.
                return true;
            }
        });
        ac1.addContentView(maskLayout, new FrameLayout.LayoutParams(-1, -1));
    }

    public void showCancellationView() {
        log(" showCancellationView 注销主页面 view");
        Activity ac1 = (Activity) UserAppHelper.getInstance().getAppContext();
        // With no Activity, or one that is finishing, nothing is added and no countdown starts.
        if (ac1 == null || ac1.isFinishing()) {
            return;
        }
        // The mask is added first so that the dialog, added next, is drawn above it.
        addMask(ac1);

        this.setBackgroundResource(ResourceHelper.getResId("drawable", "login_shape_round_bg_white"));
        FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // Caps the dialog at 360 dp but keeps 20 px of slack on narrow screens. For example, if
        // 360 dp is 1080 px and the screen is 720 px wide, the width becomes min(1080, 700) = 700.
        params1.width = Math.min(CommonUtil.dpToPx(ac1, 360), CommonUtil.getScreenWidth(ac1) - 20);
        params1.gravity = Gravity.CENTER;
        customizeDialog(this, params1);
        ac1.addContentView(this, params1);

        // The close icon is added first, so it sits at the top of the vertical layout, above the
        // title.
        addCloseButton(ac1);
        // title
        TextView title = new TextView(ac1);
        title.setText(LoginUtils.getInstance().getStringResource("jh_zx_policy"));
        title.setId(100013);
        title.setTextColor(Color.BLACK);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, LoginUtils.getInstance().getDimenValue("jh_text_20"));
        title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        LayoutParams titleP = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleP.setMargins(0, 0, CommonUtil.dpToPx(ac1, 10), 0);
        titleP.gravity = Gravity.CENTER_HORIZONTAL;
        this.styleTitle(title, titleP);
        addView(title, titleP);
        // notice

        TextView loginText = new TextView(ac1);
        loginText.setText(LoginUtils.getInstance().getStringResource("jh_zx_policy_notice"));
        loginText.setId(100010);
        loginText.setTextColor(Color.parseColor("#FF3875F6"));
        loginText.setTextSize(TypedValue.COMPLEX_UNIT_SP, LoginUtils.getInstance().getDimenValue("jh_text_18"));
        loginText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        LayoutParams loginNumP = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The top margin shrinks in landscape: scaleForPortrait(20) gives 20 dp in portrait and 10
        // dp in landscape.
        loginNumP.setMargins(CommonUtil.dpToPx(ac1, 20), CommonUtil.dpToPx(ac1, scaleForPortrait(20)), CommonUtil.dpToPx(ac1, 10), 0);
        styleNotice(loginText, loginNumP);
        addView(loginText, loginNumP);
        // scrollView

        ScrollView scrollView = new ScrollView(ac1);
        scrollView.setId(100015);
        scrollView.setPadding(0, 0, 0, 0);
        LayoutParams scrollViewP = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        scrollViewP.width = CommonUtil.dpToPx(ac1, 320);
        scrollViewP.setMargins(CommonUtil.dpToPx(ac1, 20), CommonUtil.dpToPx(ac1, scaleForPortrait(16)), CommonUtil.dpToPx(ac1, 20), 0);
        styleScrollView(scrollView, scrollViewP);
        addView(scrollView, scrollViewP);
        // Holds the policy title, policy text and lower notice as the scroll view's single child,
        // since a ScrollView accepts only one.
        LinearLayout weightL = new LinearLayout(ac1);
        weightL.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams weightP = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        weightP.gravity = Gravity.CENTER_HORIZONTAL;
        scrollViewP.weight=1;
        scrollView.addView(weightL, weightP);
        // policy title
        TextView policy0Title = new TextView(ac1);
        policy0Title.setText(LoginUtils.getInstance().getStringResource("jh_zx_policy_bz"));
        policy0Title.setId(100014);
        policy0Title.setTextColor(Color.BLACK);
        policy0Title.setTextSize(TypedValue.COMPLEX_UNIT_SP, LoginUtils.getInstance().getDimenValue("jh_text_16"));
        policy0Title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        LayoutParams policy0P = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        policy0P.setMargins(0, CommonUtil.dpToPx(ac1, scaleForPortrait(10)), CommonUtil.dpToPx(ac1, 10), 0);
        this.styleNoticeTitle(policy0Title, policy0P);
        weightL.addView(policy0Title, policy0P);

        //policy
        this.addPolicyText(ac1, weightL);
        // notice down
        TextView line = new TextView(ac1);
        line.setTextSize(TypedValue.COMPLEX_UNIT_SP, LoginUtils.getInstance().getDimenValue("jh_text_14"));
        line.setBackgroundColor(Color.WHITE);
        line.setText(LoginUtils.getInstance().getStringResource("jh_zx_policy_notice_down"));
        line.setTextColor(Color.BLACK);
        LayoutParams lineP = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lineP.setMargins(0, CommonUtil.dpToPx(ac1, 10), 0, 0);
        this.styleNoticeDown(line, lineP);
        weightL.addView(line, lineP);

        // checkbox and policy text
        LinearLayout policyLayout=new LinearLayout(ac1);
        policyLayout.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams policyLayoutP= new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        policyLayoutP.setMargins(CommonUtil.dpToPx(ac1, 20), CommonUtil.dpToPx(ac1, scaleForPortrait(20)), CommonUtil.dpToPx(ac1, 20), 0);
        addView(policyLayout,policyLayoutP);

        policyCheckBox = new CheckBox(ac1);
        int btnId=ResourceHelper.getResId("drawable", "login_checkbox_selector");
        // Removing the button drawable and using a selector as the background makes the checked
        // state come only from that drawable, sized here to 18×18 dp.
        policyCheckBox.setButtonDrawable(null);
        policyCheckBox.setBackgroundResource(btnId);
        LayoutParams policyCheckBoxP = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        policyCheckBoxP.gravity = Gravity.CENTER_VERTICAL;
        policyCheckBoxP.width = CommonUtil.dpToPx(ac1, 18);
        policyCheckBoxP.height = CommonUtil.dpToPx(ac1, 18);
        policyCheckBoxP.setMargins(CommonUtil.dpToPx(ac1, 10), 0, CommonUtil.dpToPx(ac1, 6), 0);
        this.styleCheckBox(policyCheckBox, policyCheckBoxP);
        policyLayout.addView(policyCheckBox, policyCheckBoxP);

        TextView policy_tip0 = new TextView(ac1);
        policy_tip0.setTextSize(TypedValue.COMPLEX_UNIT_SP, LoginUtils.getInstance().getDimenValue("jh_text_14"));
        policy_tip0.setText(LoginUtils.getInstance().getStringResource("jh_zx_policy_xy1"));
        policy_tip0.setTextColor(Color.BLACK);
        LayoutParams policy_tip0P = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        policyCheckBoxP.gravity = Gravity.CENTER_VERTICAL;
        this.styleAgreementCheckText(policy_tip0, policy_tip0P);
        policyLayout.addView(policy_tip0, policy_tip0P);

        // The clickable span covers the whole middle string, so only that part of the agreement
        // sentence is tinted.
        SpannableString privacy = new SpannableString(LoginUtils.getInstance()
                .getStringResource("jh_zx_policy_xy2"));

        privacy.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint span) {
                super.updateDrawState(span);
                // The tint comes from getXySpanUpdateColor, so a subclass can recolor the link
                // without rebuilding the span.
                span.setColor(Color.parseColor(getXySpanUpdateColor()));
            }

            @Override
            public void onClick(View view) {
                // A tap only logs the whole TextView's text.
                TextView tv = (TextView) view;
                log(tv.getText().toString());

            }
        }, 0, privacy.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView would not deliver taps to the ClickableSpan.
        policy_tip0.setMovementMethod(LinkMovementMethod.getInstance());
        policy_tip0.append(privacy);

        SpannableString section = new SpannableString("" + LoginUtils.getInstance()
                .getStringResource("jh_zx_policy_xy3"));
        policy_tip0.append(section);
        // 取消
        Button closeBtn = new Button(ac1);
        closeBtn.setPadding(0, 0, 0, 0);
        int drawId = ResourceHelper.getResId("drawable", "login_shape_round_bg_blue");
        closeBtn.setBackgroundResource(drawId);
        // Cancel notifies the listener before removing the dialog, so the listener's dismiss
        // handler still runs while the dialog is attached.
        closeBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                log(" 点击取消");
                if (callback != null) {
                    callback.onDisMiss();
                }
                removeFromParent();
            }
        });
        closeBtn.setText(LoginUtils.getInstance().getStringResource("jh_zx_close"));
        closeBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, LoginUtils.getInstance().getDimenValue("jh_text_button"));
        closeBtn.setGravity(Gravity.CENTER);
        closeBtn.setTextColor(Color.WHITE);
        LayoutParams btnP = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        btnP.width = CommonUtil.dpToPx(ac1, 300);
        btnP.height = CommonUtil.dpToPx(ac1, 50);
        btnP.gravity = Gravity.CENTER_HORIZONTAL;
        btnP.setMargins(0, CommonUtil.dpToPx(ac1, scaleForPortrait(20)), 0, 0);
        this.styleCloseButton(closeBtn, btnP);
        addView(closeBtn, btnP);
        // 继续

        continueView = new TextView(ac1);
        continueView.setId(100017);
        continueView.setBackgroundColor(Color.WHITE);
        // Proceeding needs the checkbox ticked. openCheck runs before removeFromParent so
        // checkView is already set when the dialog goes away, and an unticked box only shows a
        // toast.
        continueView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                log(" 点击继续");
                if (policyCheckBox.isChecked()) {
                    openCheck();
                    removeFromParent();
                } else {
                    LoginUtils.getInstance().showToastText(LoginUtils.getInstance().getStringResource("jh_zx_policy_gx"));
                }
            }
        });
        continueView.setText(LoginUtils.getInstance().getStringResource("jh_zx_continue"));
        continueView.setTextSize(TypedValue.COMPLEX_UNIT_SP, LoginUtils.getInstance().getDimenValue("jh_text_button"));
        continueView.setGravity(Gravity.CENTER);
        // This must come after setOnClickListener, which makes a view clickable, or continue would
        // be usable before the countdown ends.
        continueView.setClickable(false);
        continueView.setTextColor(Color.parseColor("#FF898989"));
        LayoutParams conP = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        conP.gravity = Gravity.CENTER_HORIZONTAL;
        conP.height = CommonUtil.dpToPx(ac1, 46);
        conP.setMargins(0, CommonUtil.dpToPx(ac1, scaleForPortrait(8)), 0, CommonUtil.dpToPx(ac1, scaleForPortrait(8)));
        this.styleContinueButton(continueView, conP);
        addView(continueView, conP);

        // Starts last, after continueView exists, so the timer has a label to update.
        startCountDown();
    }

    private void addCloseButton(Activity ac) {
        // 关闭按钮
        RelativeLayout rl = new RelativeLayout(ac);
        LinearLayout.LayoutParams rlP = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rlP.gravity = Gravity.TOP | Gravity.RIGHT;
        addView(rl, rlP);

        ImageView closeImg = new ImageView(ac);
        closeImg.setClickable(false);
        closeImg.setFocusable(false);
        int imRes = ResourceHelper.getResId("drawable", "login_closebtn");
        closeImg.setBackgroundResource(imRes);
        RelativeLayout.LayoutParams imgLP = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        imgLP.width = CommonUtil.dpToPx(ac, 20);
        imgLP.height = CommonUtil.dpToPx(ac, 20);
        imgLP.setMargins(CommonUtil.dpToPx(ac, 20), CommonUtil.dpToPx(ac, 20),
                CommonUtil.dpToPx(ac, 20), 0);
        imgLP.addRule(RelativeLayout.CENTER_IN_PARENT);
        this.styleCloseIcon(closeImg, imgLP);
        rl.addView(closeImg, imgLP);

        // Behaves like the cancel button: notify dismissal, then remove the dialog and mask and
        // stop the timer.
        rl.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                log(" 关闭");
                if (callback != null) {
                    callback.onDisMiss();
                }
                removeFromParent();
            }
        });
    }

    /**
     * Halves a dp margin in landscape with integer division, for example 20 → 10, 8 → 4 and 5 → 2.
     * In portrait the value is returned unchanged.
     */
    protected int scaleForPortrait(int origin) {
        Activity sAc = (Activity) UserAppHelper.getInstance().getAppContext();
        if (OnlineConfig.isPortrait(sAc)) {
            return origin;
        }
        return origin / 2;

    }

    // 构建查看协议文字 内容 样式
    protected void addPolicyText(Activity activity, LinearLayout linearLayout) {
        TextView policyText = new TextView(activity);
        policyText.setTextSize(TypedValue.COMPLEX_UNIT_SP, LoginUtils.getInstance().getDimenValue("jh_text_16"));
        policyText.setBackgroundColor(Color.parseColor("#F5FAFE"));
        // Produces two numbered items separated by a blank line, with a trailing newline.
        policyText.setText("1." + LoginUtils.getInstance().getStringResource("jh_zx_policy_check") + "\n\n2."
                + LoginUtils.getInstance().getStringResource("jh_zx_policy_down") + "\n");
        policyText.setTextColor(Color.GRAY);
        // These padding values are raw pixels, not converted from dp.
        policyText.setPadding(20, 25, 10, 20);
        LayoutParams policyTextP = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        policyTextP.setMargins(0, CommonUtil.dpToPx(activity, 10), 0, 0);
        this.styleAgreement(policyText, policyTextP);
        linearLayout.addView(policyText, policyTextP);
    }

    // 构建查看协议文字 样式
    protected abstract void styleAgreement(TextView textView,
                                           LinearLayout.LayoutParams layoutParams);

    /*
     * 以下为对外提供的自定义方法
     */
    /**
     * 自定义 注销主页面布局
     */
    protected void customizeDialog(View dialogLayout,
                                   FrameLayout.LayoutParams layoutParams) {

    }

    /**
     * 自定义 注销导航页关闭按钮
     */
    protected void styleCloseIcon(ImageView closeIcon,
                                  RelativeLayout.LayoutParams layoutParams) {

    }

    /**
     * 自定义 标题栏
     */
    protected void styleTitle(TextView titleText,
                              LinearLayout.LayoutParams layoutParams) {
    }

    /**
     * 自定义 声明内容UI
     */
    protected void styleNotice(TextView noticeText,
                               LinearLayout.LayoutParams layoutParams) {
    }

    /**
     * 自定义 滑动布局
     */
    protected void styleScrollView(ScrollView scrollView,
                                   LinearLayout.LayoutParams layoutParams) {
    }

    /**
     * 自定义 滑动内容标题
     */
    protected void styleNoticeTitle(TextView noticeText,
                                    LinearLayout.LayoutParams layoutParams) {
    }

    /**
     * 自定义 获取审查条款
     */
    protected void styleNoticeDown(TextView noticeText,
                                   LinearLayout.LayoutParams layoutParams) {
    }

    /**
     * 自定义 选择框同意 样式
     */
    protected void styleCheckBox(CheckBox checkBox,
                                 LinearLayout.LayoutParams layoutParams) {
    }

    /**
     * 自定义 选择框同意文本1 样式
     */
    protected void styleAgreementCheckText(TextView noticeText,
                                           LinearLayout.LayoutParams layoutParams) {
    }

    /**
     * 自定义 取消按钮
     */
    protected void styleCloseButton(Button closeButton,
                                    LinearLayout.LayoutParams layoutParams) {
    }

    /**
     * 自定义 继续
     */
    protected void styleContinueButton(TextView continueButton,
                                       LinearLayout.LayoutParams layoutParams) {

    }

    /**
     * 自定义 同意跳转协议 颜色
     */
    protected String getXySpanUpdateColor() {
        // The returned string goes to Color.parseColor, so an override must return a parseable
        // color such as #RRGGBB or #AARRGGBB, or drawing the span throws.
        return "#FF2787F5";
    }
}
