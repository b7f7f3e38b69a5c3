/*
 * Builds the main login dialog: onContentInflated reads the configured login types and shows
 * phone, email and tourist entries, plus a grid of every remaining third-party type. Every login
 * click first passes ensureAgreed, then goes to the LoginActionListener stored by onLoginResult.
 * If onLoginResult has not been called, clicks do nothing after the check. The agreement row with
 * its checkbox and clickable links appears only when GameActHelper.getAppLocal() is 0. Subclasses
 * must implement setupOtherTypeLayout and may use the onPhoneLoginAdded, onEmailLoginAdded and
 * onOtherTypeGroupShown hooks.
 */
package com.common.account.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.common.account.adapter.AbstractLoginAdapter;
import com.common.account.adapter.LoginAdapterManager;
import com.common.account.utils.LoginFormat;
import com.common.account.utils.LoginUtils;
import com.common.account.view.adapter.LoginMainOtherTypeAdapter;
import com.common.account.view.BaseDialogView;
import com.common.common.UserAppHelper;
import com.common.common.utils.CommonUtil;
import com.common.game.GameActHelper;
import com.common.login.ui.R;

import java.util.ArrayList;
import java.util.List;

import app.account.login.AccountManager;
import login.LoginHelper;
import agreement.AgreementNavigator;
import callback.DismissListener;
import listener.LoginActionListener;
import resource.ResourceHelper;

public abstract class AbstractLoginMainView extends BaseDialogView {
    /**
     * Set in onContentInflated and read by getMaxWidth, so the width depends on inflation having
     * already run; it is true when neither phone nor email is configured.
     */
    private boolean onlyOtherTypes;//只有三方渠道
    /**
     * Null until onLoginResult runs; while null, every login click only logs and passes the
     * agreement check.
     */
    private LoginActionListener loginListener;
    private TextView touristView;
    /**
     * Assigned in onContentInflated before createOtherTypeAdapter runs, because that method sets
     * this list's layout manager.
     */
    protected RecyclerView otherTypeList;
    /**
     * Starts false and only the checkbox changes it, so where the agreement is required every
     * login is blocked until the user ticks the box.
     */
    private boolean agreementChecked = false;

    public AbstractLoginMainView(Context context, String methodName) {
        super(context, methodName, R.layout.login_main_view);
    }

    private void onAgreementChecked(CompoundButton buttonView, boolean isChecked) {
        agreementChecked = isChecked;
        logMessage(String.format("用户%s了用户协议", isChecked ? "勾选" : "取消"));
    }

    /**
     * Only the two link keys react; clicks on the plain-text segments fall through both branches
     * and do nothing.
     */
    private void onAgreementLinkClick(String key) {
        if ("jh_login_xy_login2".equals(key)) {
            logMessage("点击用户协议");
            AgreementNavigator.gotoTermsServiceStatic((Activity) UserAppHelper.getInstance().getAppContext());
        } else if ("jh_login_xy_login4".equals(key)) {
            logMessage("点击隐私协议");
            AgreementNavigator.gotoPrivacyPolicyStatic((Activity) UserAppHelper.getInstance().getAppContext());
        }
    }

    @Override
    public void onLoginResult(DismissListener listener) {
        // The cast throws ClassCastException if the listener is not a LoginActionListener.
        loginListener = (LoginActionListener) listener;
    }

    @Override
    public void onContentInflated(ViewGroup viewGroup) {
        super.onContentInflated(viewGroup);

        // Copied into a new list so the removals further down do not alter the list held by
        // LoginAdapterManager.
        List<String> loginType = new ArrayList<>(LoginAdapterManager.getInstance().getAppLoginType());

        //初始化手机登录
        boolean hasPhone = false;
        if (loginType.contains(LoginFormat.PHONE.getLoginType())) {
            hasPhone = true;
            final View phoneView = viewGroup.findViewById(R.id.login_phone_type);
            phoneView.setBackgroundResource(ResourceHelper.getResId("drawable", "login_phone_button"));

            ImageView phoneIV = viewGroup.findViewById(R.id.login_phone_iv);
            phoneIV.setImageResource(ResourceHelper.getResId("drawable", "login_phone"));

            phoneView.setVisibility(View.VISIBLE);
            phoneView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    logMessage(" 点击手机登录 ");
                    if (ensureAgreed() && loginListener != null) {
                        loginListener.startLogin(getContext(), LoginFormat.PHONE.getLoginType());
                    }
                }
            });
            // The subclass hook runs after the phone entry is visible and its click handler is
            // attached.
            onPhoneLoginAdded(viewGroup);
        }

        //初始化邮箱登录
        boolean hasEmail = false;
        if (loginType.contains(LoginFormat.EMAIL.getLoginType())) {
            hasEmail = true;
            final View emailView = viewGroup.findViewById(R.id.login_email_type);
            emailView.setBackgroundResource(ResourceHelper.getResId("drawable", "login_email_button"));
            emailView.setVisibility(View.VISIBLE);

            ImageView emailIV = viewGroup.findViewById(R.id.login_email_iv);
            emailIV.setImageResource(ResourceHelper.getResId("drawable", "login_email"));

            emailView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    logMessage(" 点击邮箱登录 ");
                    if (ensureAgreed() && loginListener != null) {
                        loginListener.startLogin(getContext(), LoginFormat.EMAIL.getLoginType());
                    }
                }
            });

            onEmailLoginAdded(viewGroup);
        }

        //初始化游客登陆
        if (loginType.contains(LoginFormat.TU.getLoginType()) && AccountManager.getInstance().getLoginState() != 1) {
            // Picks one of two tourist views depending on whether phone or email is shown; with
            // only tourist and third-party types configured, login_tourist1_type is used.
            touristView = viewGroup.findViewById(hasPhone || hasEmail ? R.id.login_tourist_type : R.id.login_tourist1_type);
            touristView.setVisibility(View.VISIBLE);
            touristView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            touristView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    logMessage(" 点击游客登录 ");
                    if (ensureAgreed() && loginListener != null) {
                        loginListener.startLogin(getContext(), LoginFormat.TU.getLoginType());
                    }
                }
            });
        }

        otherTypeList = viewGroup.findViewById(R.id.login_other_type_list);
        // Computed from the full list before the removals below, so it reflects the configured
        // types rather than the leftovers.
        onlyOtherTypes = !(loginType.contains(LoginFormat.PHONE.getLoginType()) || loginType.contains(LoginFormat.EMAIL.getLoginType()));
        // These removals leave only third-party types; for example, [phone, tourist, X] becomes
        // [X].
        loginType.remove(LoginFormat.TU.getLoginType());
        loginType.remove(LoginFormat.ATM.getLoginType());
        loginType.remove(LoginFormat.EMAIL.getLoginType());
        loginType.remove(LoginFormat.PHONE.getLoginType());
        //第三方登录
        if (!loginType.isEmpty()) {
            View otherTypeGroup = viewGroup.findViewById(R.id.login_other_type_group);
            // With no phone or email entry, the tips view is hidden and the subclass lays out the
            // third-party group itself.
            if (onlyOtherTypes) {
                viewGroup.findViewById(R.id.login_other_type_tips).setVisibility(View.GONE);

                setupOtherTypeLayout(viewGroup, otherTypeGroup, otherTypeList);
            }
            otherTypeGroup.setVisibility(View.VISIBLE);

            onOtherTypeGroupShown(viewGroup, otherTypeGroup);

            // Built from the reduced list, which is non-empty in this branch.
            LoginMainOtherTypeAdapter otherTypeAdapter = createOtherTypeAdapter(loginType, onlyOtherTypes);
            otherTypeAdapter.setOnItemClickListener(new LoginMainOtherTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView parent, View view, int position, String loginType) {
                    logMessage(" 点击三方登录登录 " + loginType);
                    if (ensureAgreed() && loginListener != null) {
                        loginListener.startLogin(getContext(), loginType);
                    }
                }
            });
            otherTypeList.setAdapter(otherTypeAdapter);
        } else {
            logMessage("没有配置三方类型");
        }

        // Locale 0 shows the agreement row and requires consent; any other value skips the row and
        // sets a 150dp minimum width instead.
        if (GameActHelper.getAppLocal() == 0) {
            //用户协议
            View agreementView = viewGroup.findViewById(R.id.login_user_agreement_group);
            agreementView.setVisibility(View.VISIBLE);

            ((CheckBox) viewGroup.findViewById(R.id.login_check_box))
                    .setOnCheckedChangeListener((buttonView, isChecked) -> AbstractLoginMainView.this.onAgreementChecked(buttonView, isChecked));

            TextView agreement = (TextView) viewGroup.findViewById(R.id.login_agreement);
            // The four segments are appended in order; segments 2 and 4 use the link color and are
            // the only ones that react to clicks.
            agreement.append(buildAgreementSpan("jh_login_xy_login1", R.color.login_privacy_text));
            agreement.append(buildAgreementSpan("jh_login_xy_login2", R.color.login_privacy_link));
            agreement.append(buildAgreementSpan("jh_login_xy_login3", R.color.login_privacy_text));
            agreement.append(buildAgreementSpan("jh_login_xy_login4", R.color.login_privacy_link));

            // LinkMovementMethod is what routes taps to the ClickableSpans; the transparent
            // highlight stops a tint appearing on press.
            agreement.setHighlightColor(Color.TRANSPARENT);
            agreement.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            this.setMinimumWidth(CommonUtil.dpToPx(getContext(), 150f));
        }
    }

    @Override
    public void onClose() {
        super.onClose();
        if (loginListener != null) {
            // Closing the dialog tells the listener it was dismissed.
            loginListener.onDisMiss();
        }
    }


    @Override
    public float getMaxWidth() {
        if (onlyOtherTypes && GameActHelper.getAppLocal() != 0) {
            // The count includes every configured type, not only third-party ones; for example, 2
            // configured types give 110 + 100 = 210 dp.
            return dpToPx(110 + (50 * LoginAdapterManager.getInstance().getAppLoginType().size()));
        }
        return super.getMaxWidth();
    }

    protected void onPhoneLoginAdded(View viewGroup) {
    }

    protected void onEmailLoginAdded(View viewGroup) {
    }

    protected LoginMainOtherTypeAdapter createOtherTypeAdapter(List<String> otherTypes, boolean onlyOtherTypes) {
        // The grid has one column per type, so 3 types give 3 columns; the list is non-empty here,
        // so the span count is at least 1.
        otherTypeList.setLayoutManager(new GridLayoutManager(getContext(), otherTypes.size()));
        return new LoginMainOtherTypeAdapter(getContext(), otherTypes);
    }

    protected abstract void setupOtherTypeLayout(View viewGroup, View otherTypeGroup, RecyclerView otherTypeList);

    protected void onOtherTypeGroupShown(View viewGroup, View otherTypeGroup) {

    }

    @Override
    public void setLoginAdapter(AbstractLoginAdapter adapter) {
        LoginHelper.bindLoginAdapter(this, adapter);
    }

    // 未勾选用户协议时提示并拦截登录
    private boolean ensureAgreed() {
        // Locale 1 always passes. Otherwise the checkbox must be ticked, and if it is not, a toast
        // is shown and false is returned.
        if (GameActHelper.getAppLocal() == 1) {
            return true;
        } else if (agreementChecked) {
            return true;
        } else {
            LoginUtils.getInstance().showToast(LoginUtils.getInstance().getStringResource("jh_login_yd_login"));
            return false;
        }
    }

    private void updateLinkStyle(String id, TextPaint textPaint) {
        // Only the two clickable agreement links are underlined; the plain segments explicitly
        // have underlining turned off.
        if (id.equals("jh_login_xy_login2") || id.equals("jh_login_xy_login4")) {
            textPaint.setUnderlineText(true);
        } else {
            textPaint.setUnderlineText(false);
        }
    }

    private SpannableString buildAgreementSpan(String agreementStrKey, int colorResId) {
        SpannableString sp = new SpannableString(LoginUtils.getInstance().getStringResource(agreementStrKey));

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                onAgreementLinkClick(agreementStrKey);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                updateLinkStyle(agreementStrKey, ds);
                // The color is set after super.updateDrawState so it replaces the default link
                // color.
                ds.setColor(getContext().getResources().getColor(colorResId));
            }
        };

        // The span covers the whole segment, so a tap anywhere on it triggers onAgreementLinkClick
        // with this key.
        sp.setSpan(clickableSpan, 0, sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sp;
    }
}
