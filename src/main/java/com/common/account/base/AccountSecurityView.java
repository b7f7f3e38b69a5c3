/*
 * Builds an account-security panel in code and adds it, over a translucent touch-blocking mask, to
 * the current activity's content. showMessage gathers one binding bean per supported login type
 * that has an icon, placing types with a saved account first, and passes the beans and their match
 * count to show(), which lays out a header, the account list, and logout and delete buttons.
 * Button taps and list status taps go to the SecurityViewListener given through onLoginResult, and
 * dismiss() shows the panel again with reloaded data. The dismissed flag, set on removal and
 * cleared by show(), gates setViewVisible and is what isReady reports.
 */
package com.common.account.base;

import login.LoginHelper;
import login.LoginView;
import ui.SecurityAccountAdapter;
import callback.DismissListener;
import listener.SecurityViewListener;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.account.adapter.AbstractLoginAdapter;
import com.common.account.adapter.LoginAdapterManager;
import com.common.account.bean.AccountBindBean;
import com.common.account.bean.LoginAccountInfo;
import com.common.account.bean.LoginIconBean;
import com.common.account.bean.LoginSupportItemInfo;
import com.common.account.utils.LoginFormat;
import com.common.account.utils.LoginUtils;
import com.common.common.OnlineConfig;
import com.common.common.UserAppHelper;
import com.common.common.utils.CommonUtil;
import com.common.common.utils.StringCodec;
import app.account.login.AccountManager;

import java.util.ArrayList;
import java.util.List;
import resource.ResourceHelper;

/**
 * 账户安全界面
 */
public abstract class AccountSecurityView extends LinearLayout implements LoginView {
    /**
     * True after removeFromParent; show() clears it, and while it is true setViewVisible does
     * nothing.
     */
    protected boolean dismissed = false;
    /**
     * Number of login types matched to a saved account; getUserBean resets it and
     * fillBeanFromAccount raises it, so it must be read only after getUserBean returns.
     */
    private int visibleCount = 0;
    /**
     * Full-screen dimming layer added to the activity just before the panel and removed together
     * with it.
     */
    protected RelativeLayout maskLayout;
    protected ListView listView;
    protected SecurityAccountAdapter adapter;
    /**
     * Beans behind the list; onAccountItemClick looks rows up here by the position in the tapped
     * view's tag.
     */
    protected ArrayList userBeans;
    protected Button logoutButton;
    protected SecurityViewListener eventListener;

    public AccountSecurityView(Context context, String tag) {
        super(context);
        setPadding(0, 0, 0, 0);
        setTag(tag);
    }

    private void logMessage(String msg) {
        LoginUtils.logAccount("login ActSecurityView ---" + msg);
    }

    /**
     * Detaches the panel and then the mask, each only if it has a parent, so repeated calls do
     * nothing more; dismissed is set either way.
     */
    private void removeFromParent() {

        ViewGroup parent = (ViewGroup) AccountSecurityView.this.getParent();
        if (parent != null) {
            parent.removeView(AccountSecurityView.this);
        }

        if (maskLayout != null) {
            ViewGroup parent2 = (ViewGroup) maskLayout.getParent();
            if (parent2 != null) {
                parent2.removeView(maskLayout);
            }
        }
        dismissed = true;

    }

    /**
     * 获取各登录方式的账号绑定信息，已绑定的排在前面
     *
     * @return 账号绑定信息列表
     */
    private ArrayList<AccountBindBean> getUserBean() {
        // Reset here because fillBeanFromAccount only ever counts up.
        visibleCount = 0;
        ArrayList<AccountBindBean> user = new ArrayList<>();
        List<LoginSupportItemInfo> types = LoginAdapterManager.getInstance()
                .getAppSupportLoginType();
        logMessage("getUserBean types : " + types);
        for (LoginSupportItemInfo item : types) {
            // Login types whose adapter gives no icon get no row.
            LoginIconBean iconBean = item.getAdapter().getIconBean();
            if (iconBean == null) {
                continue;
            }
            LoginFormat format = item.getAdapter().getLoginFormat();
            logMessage(" 创建 " + format.getLoginName() + " 视图");
            AccountBindBean bean = new AccountBindBean();

            int iconId = ResourceHelper.getResId("drawable", iconBean.getNoBgIconName());
            bean.setIconId(iconId);
            // Flag set when the format's type number is 2; AccountBindListAdapter colours bound
            // rows carrying this flag red.
            bean.setSf(format.getType() == 2);
            bean.setType(format.getLoginType());
            // Also fills in the name, status and bind state, and counts a match in visibleCount.
            boolean usable = fillBeanFromAccount(format.getType(), format.getSubType(), bean);
            // Matched beans go to the front, so later matches sit ahead of earlier ones: types A,
            // B, C with A and C saved give [C, A, B].
            if (usable) {
                user.add(0, bean);
            } else {
                user.add(bean);
            }
        }

        return user;
    }

    /*列表项按钮点击，游客账号时通知绑定*/
    private void onAccountItemClick(View v) {

        // The tapped view's tag is read as the row position into userBeans.
        int position = StringCodec.toInt(v.getTag());
        logMessage("position: " + position);
        if (eventListener == null) {
            return;
        }
        // Only TU rows lead to a bind request; taps on any other row are ignored.
        if (TextUtils.equals(LoginFormat.TU.getLoginType(), ((AccountBindBean) userBeans.get
                (position)).getType())) {
            eventListener.onBindClick();
        }

    }

    /*从已保存账号中查找对应类型的账号并填充绑定信息*/
    private boolean fillBeanFromAccount(int type, int subType, AccountBindBean bean) {

        // The first saved account whose type and subType both match wins; null entries are
        // skipped.
        List<LoginAccountInfo> all = AccountManager.getInstance().getAccountList();
        for (int i = 0; i < all.size(); i++) {

            if (all.get(i) == null) {
                continue;
            }
            int type2 = all.get(i).getType();
            int subType2 = all.get(i).getSubType();
            if (type == type2 && subType == subType2) {

                bean.setOpenId(all.get(i).getOpenId());
                bean.setUnionId(all.get(i).getUnionId());
                // Phone and email names are masked before display and get the jh_dl_gh status;
                // other types keep the raw name, and only TU also sets a status, leaving it unset
                // for the rest.
                if (type2 == LoginFormat.PHONE.getType() || type2 == LoginFormat
                        .EMAIL.getType()) {
                    bean.setName(LoginUtils.getInstance().maskAccount(all.get(i).getName()));
                    bean.setStatus(LoginUtils.getInstance().getStringResource("jh_dl_gh"));
                } else {
                    bean.setName(all.get(i).getName());
                    if (type == LoginFormat.TU.getType()) {
                        bean.setStatus(LoginUtils.getInstance().getStringResource("jh_bind"));
                    }
                }

                bean.setBind(true);
                visibleCount++;

                return true;
            }
        }
        // No saved account of this type: the bean shows the unbound name with a bind status and
        // does not count toward visibleCount.
        bean.setName(LoginUtils.getInstance().getStringResource("jh_unbind"));
        bean.setStatus(LoginUtils.getInstance().getStringResource("jh_bind"));
        bean.setBind(false);
        return false;
    }

    @Override
    public boolean isReady() {
        return dismissed;
    }

    @Override
    public void onLoginResult(DismissListener listener) {

        // The listener must be a SecurityViewListener, or the cast throws ClassCastException.
        eventListener = (SecurityViewListener) listener;
    }

    /**
     * 重新设置账号列表数据
     *
     * @param object
     */
    public void setUserBeans(ArrayList object, int count) {
        this.userBeans = object;
        if (adapter != null) {
            adapter.updateData(object, count);
        }
        // An empty list returns before touching logoutButton, leaving its visibility as it was.
        if (object.isEmpty()) {
            return;
        }
        // Logout is hidden when the first bean is TU and shown for any other type; logoutButton
        // must already exist from show().
        logoutButton.setVisibility(((AccountBindBean) object.get(0)).getType
                ().equals(LoginFormat.TU.getLoginType()) ? View.GONE : View.VISIBLE);
    }

    protected int adjustForOrientation(final int base) {

        // Portrait keeps the base value and landscape takes off 10, so 20dp margins become 10dp;
        // the app context must be an Activity for this cast.
        return OnlineConfig.isPortrait((Activity) UserAppHelper.getInstance().getAppContext())
                ? base : base - 10;
    }

    protected void addCloseButton(Activity act) {
        RelativeLayout closeLayout = new RelativeLayout(act);
        LinearLayout.LayoutParams lpLl = new LinearLayout.LayoutParams(LayoutParams
                .WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Right and top gravity places the close area at the panel's right end, as the first child
        // above the header.
        lpLl.gravity = Gravity.RIGHT | Gravity.TOP;

        addView(closeLayout, lpLl);

        ImageView closeImg = new ImageView(act);

        // The image takes no clicks, so taps fall through to closeLayout, whose listener handles
        // them.
        closeImg.setClickable(false);
        closeImg.setFocusable(false);
        closeImg.setBackgroundResource(ResourceHelper.getResId("drawable", "login_closebtn"));
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.width = CommonUtil.dpToPx(act, 20);
        lp.height = CommonUtil.dpToPx(act, 20);
        lp.setMargins(CommonUtil.dpToPx(act, 20), CommonUtil.dpToPx(act, adjustForOrientation(20)),
                CommonUtil.dpToPx(act, adjustForOrientation(20)), 0);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);

        closeLayout.addView(closeImg, lp);
        closeLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (eventListener != null) {
                    // The listener is told before the panel and mask are removed.
                    eventListener.onDisMiss();
                }
                removeFromParent();
            }
        });


    }

    abstract protected String getLogoutBtnBgName();

    abstract protected String getZxBtnBgName();

    abstract protected int getTitleColor();

    @Override
    public void finish() {
        // Removes the panel and mask; only a later show() lets setViewVisible work again.
        removeFromParent();
    }

    /**
     * 加载账号数据并显示界面
     *
     * @param message
     */
    @Override
    public void showMessage(String message) {

        // Java evaluates arguments left to right, so getUserBean has already recounted
        // visibleCount when it is read; the message is ignored.
        show(getUserBean(), visibleCount);
    }

    protected void initAdapter(Activity act, ArrayList userBeans, int visibleCount) {
        adapter = new SecurityAccountAdapter(act, userBeans, visibleCount);
        // Status taps from the list are routed to onAccountItemClick.
        adapter.setOnButtonClick(v -> onAccountItemClick(v));
    }

    @Override
    public void setLoginAdapter(AbstractLoginAdapter adapter) {
        LoginHelper.bindLoginAdapter(AccountSecurityView.this, adapter);
    }

    /**
     * 未关闭时设置界面的可见性
     *
     * @param v
     */
    public void setViewVisible(final int v) {
        // Once dismissed, visibility changes are ignored; the mask follows the panel whenever it
        // exists.
        if (!dismissed) {
            AccountSecurityView.this.setVisibility(v);
            if (maskLayout != null) {
                maskLayout.setVisibility(v);
            }
        }
    }

    /**
     * 显示账户管理界面
     *
     * @param b
     * @param visibleCount
     */
    public void show(ArrayList b, int visibleCount) {

        // Any earlier panel and mask are detached and all children dropped, so a repeat call
        // rebuilds the panel instead of stacking views.
        removeFromParent();
        removeAllViews();
        // Cleared on every show, so setViewVisible works again after an earlier removeFromParent.
        dismissed = false;
        userBeans = b;
        Activity act = (Activity) UserAppHelper.getInstance().getAppContext();

        // With no activity, or one that is finishing, nothing is built, yet dismissed stays false.
        if (act != null && !act.isFinishing()) {

            // The mask is added first, so the panel added next lies on top of it.
            addMask(act);

            setBackgroundResource(ResourceHelper.getResId("drawable", "login_shape_round_bg_white"));
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            // Width is 370dp, capped at the screen width less 20 so the panel fits narrow screens.
            lp.width = Math.min(CommonUtil.dpToPx(act, 370), CommonUtil.getScreenWidth(act) - 20);
            lp.gravity = Gravity.CENTER;
            setOrientation(VERTICAL);

            act.addContentView(AccountSecurityView.this, lp);

            addCloseButton(act);
            RelativeLayout headLayout = new RelativeLayout(act);
            LinearLayout.LayoutParams lpLl = new LinearLayout.LayoutParams(LayoutParams
                    .WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lpLl.setMargins(CommonUtil.dpToPx(act, 28), 0, 0, 0);
            addView(headLayout, lpLl);

            //icon head
            ImageView iconView = new ImageView(act);
            // A fixed id lets the title be placed RIGHT_OF the icon.
            iconView.setId(1004);

            int srcId = ResourceHelper.getResId("drawable", "login_sercurity");
            Drawable drawable = getResources().getDrawable(srcId);
            // SRC_ATOP tints the icon's opaque pixels with #2787F5 and leaves transparent pixels
            // untouched.
            drawable.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#2787F5"),
                    PorterDuff.Mode.SRC_ATOP));
            iconView.setImageDrawable(drawable);

            RelativeLayout.LayoutParams lpIcon = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams
                    .WRAP_CONTENT);

            headLayout.addView(iconView, lpIcon);
            TextView titleView = new TextView(act);
            titleView.setText(LoginUtils.getInstance().getStringResource("jh_act_sec"));
            titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            titleView.setTextColor(getTitleColor());
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            RelativeLayout.LayoutParams lpTitle = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams
                    .WRAP_CONTENT);
            lpTitle.addRule(RelativeLayout.RIGHT_OF, iconView.getId());
            lpTitle.setMargins(CommonUtil.dpToPx(act, 2), 0, 0, 0);
            headLayout.addView(titleView, lpTitle);

            // show account list
            listView = new ListView(act);
            // 加上 data 数据
            initAdapter(act, userBeans, visibleCount);
            listView.setAdapter(adapter);
            listView.setDivider(null);

            int selectRes = ResourceHelper.getResId("drawable", "login_shape_round_bg_trans");

            listView.setSelector(selectRes);
            listView.setBackgroundColor(Color.WHITE);
            listView.setVerticalScrollBarEnabled(false);
            listView.setSmoothScrollbarEnabled(false);
            listView.setScrollbarFadingEnabled(false);
            LinearLayout.LayoutParams lpListview = new LinearLayout.LayoutParams(LayoutParams
                    .MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            lpListview.gravity = Gravity.CENTER_HORIZONTAL;
            // Weight 1 lets the list take the panel height left over by the header and buttons.
            lpListview.weight = 1.0f;
            lpListview.width = CommonUtil.dpToPx(act, 300);
            lpListview.setMargins(0, CommonUtil.dpToPx(act, adjustForOrientation(20)), 0, 0);
            addView(listView, lpListview);

            logoutButton = new Button(act);
            logoutButton.setPadding(0, 0, 0, 0);
            int drawableId = ResourceHelper.getResId("drawable", getLogoutBtnBgName());
            logoutButton.setBackgroundResource(drawableId);
            logoutButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (eventListener != null) {
                        eventListener.onLogout();
                    }
                    // Logout hides the panel and mask rather than removing them, so dismiss() can
                    // show them again.
                    setViewVisible(View.GONE);
                }
            });

            logoutButton.setText(LoginUtils.getInstance().getStringResource("jh_out_log"));
            logoutButton.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            logoutButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            logoutButton.setGravity(Gravity.CENTER);
            logoutButton.setTextColor(Color.WHITE);
            LinearLayout.LayoutParams lpLogout = new LinearLayout.LayoutParams(LayoutParams
                    .WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lpLogout.width = CommonUtil.dpToPx(act, 300);
            lpLogout.height = CommonUtil.dpToPx(act, 50);
            lpLogout.gravity = Gravity.CENTER_HORIZONTAL;
            lpLogout.setMargins(CommonUtil.dpToPx(act, 30), CommonUtil.dpToPx(act,
                    adjustForOrientation(20)), CommonUtil.dpToPx(act, 30), 0);
            addView(logoutButton, lpLogout);

            // b must hold at least one bean: its first entry decides whether logout is hidden, and
            // an empty list throws here.
            if (((AccountBindBean) userBeans.get(0)).getType().equals
                    (LoginFormat.TU.getLoginType())) {
                logoutButton.setVisibility(View.GONE);
            }

            final Button delButton = new Button(act);
            delButton.setPadding(0, 0, 0, 0);
            int delBackId = ResourceHelper.getResId("drawable", getZxBtnBgName());
            delButton.setBackgroundResource(delBackId);
            delButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (eventListener != null) {
                        eventListener.onDeleteAccount();
                    }
                    setViewVisible(View.GONE);
                }
            });


            delButton.setText(LoginUtils.getInstance().getStringResource("jh_deletion_act"));
            delButton.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            delButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            delButton.setGravity(Gravity.CENTER);
            delButton.setTextColor(Color.parseColor("#FF898989"));
            LinearLayout.LayoutParams lpLDel = new LinearLayout.LayoutParams(LayoutParams
                    .WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lpLDel.width = CommonUtil.dpToPx(act, 300);
            lpLDel.height = CommonUtil.dpToPx(act, 50);
            lpLDel.gravity = Gravity.CENTER_HORIZONTAL;
            lpLDel.setMargins(CommonUtil.dpToPx(act, 30), CommonUtil.dpToPx
                    (act, 10), CommonUtil.dpToPx(act, 30), CommonUtil.dpToPx(act,
                    adjustForOrientation(20)));
            addView(delButton, lpLDel);

        }
    }

    /**
     * 重新显示账户管理界面并刷新数据
     */
    @Override
    public void dismiss() {
        // Visibility is restored only if the panel was not removed; the data is then rebuilt so
        // binding changes show up.
        setViewVisible(View.VISIBLE);
        /* 重新加载 data 数据*/
        ArrayList use = getUserBean();
        // visibleCount is read on this line, after getUserBean above has recounted it.
        setUserBeans(use, visibleCount);
    }

    protected void addMask(Activity act) {

        maskLayout = new RelativeLayout(act);
        // Black at alpha 160 of 255 dims the screen behind the panel.
        maskLayout.setBackgroundColor(Color.argb(160, 0, 0, 0));
        maskLayout.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Consuming every touch stops taps from reaching views under the mask; touches on
                // the mask do not close the panel.
                return true;
            }
        });

        FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        act.addContentView(maskLayout, lp2);

    }
}
