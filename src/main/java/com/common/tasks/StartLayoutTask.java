/*
 * Builds the splash screen on the interceptor activity. It sets the welcome layout and picks a
 * background drawable by orientation and channel, which pure mode may recolour. It then shows a
 * channel logo if a matching drawable exists, lays out the filing text and requests the notch
 * height. Every view comes from act_welcome, so setContentView must run before any findViewById.
 * Screen height and orientation are read once and reused for both the background choice and the
 * text margin.
 */
package com.common.tasks;

import app.bridge.BanhaoBridge;
import resource.ResourceHelper;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.common.ConfigConstantReader;
import com.common.common.OnlineConfig;
import com.common.common.UserApp;
import com.common.common.act.ActivityWrapper;
import com.common.common.act.v2.ActProxy;
import com.common.common.act.v2.template.ActivityTemplate;
import com.common.common.utils.AppCommonInfoConfig;
import com.common.common.utils.ChannelUtil2;
import com.common.common.utils.CommonUtil;
import com.common.common.utils.LogUtil;
import com.common.common.utils.NotchCallback;
import com.common.common.utils.NotchScreenUtils;
import com.common.pay.R;
import com.common.tasker.BaseTask;

/**
 * Splash初始化。包括背景图片显示、渠道码显示、备案等提示，以及刘海屏高度获取。
 */
public class StartLayoutTask extends BaseTask {

    private String TAG = "Launch-StartLayoutTask";

    @Override
    protected boolean getCanRunCondition() {
        return ActProxy.getInstance().getInterceptor() != null;
    }

    @Override
    protected void notifyNotRunConditionMakeEffect() {
        LogUtil.logInfo("TaskerDispatcher", "Meet condition of skip task，【" + mName + "】.");
    }

    @Override
    public void run() {
        // Read up front because it decides two things: whether pure-mode recolouring is tried,
        // and, when true, that the filing text is hidden.
        boolean showAppCommonInfo = AppCommonInfoConfig.isAppCommonInfoPageEnabled();
        ActivityTemplate activityWrapper = (ActivityWrapper) ActProxy.getInstance().getInterceptor();
        if (activityWrapper == null) {
            return;
        }

        // Must come first: welcome, img_channel and tx_beian below are all looked up in this
        // layout.
        activityWrapper.getAct().setContentView(R.layout.act_welcome);

        int mScreenHeight = OnlineConfig.getScreenHeight(activityWrapper.getAct());
        boolean isPortrait = OnlineConfig.isPortrait(activityWrapper.getAct());

        RelativeLayout welcome = (RelativeLayout) activityWrapper.getAct().findViewById(R.id.welcome);
        // A channel counts as overseas when its name contains google or foreign; overseas builds
        // use the centred drawable variants.
        boolean isForeign = UserApp.curApp().getAppChannel().contains("google") ||
                UserApp.curApp().getAppChannel().contains("foreign");
        int drawableId;
        // Four cases: portrait picks drawable_welcome or its centre variant, landscape the ones
        // ending in 2. For example, a landscape google channel gets drawable_welcome_center2.
        if (isPortrait) {
            // 海外渠道
            if (isForeign) {
                drawableId = R.drawable.drawable_welcome_center;
            } else {
                drawableId = R.drawable.drawable_welcome;
            }
        } else {
            // 海外渠道
            if (isForeign) {
                drawableId = R.drawable.drawable_welcome_center2;
            } else {
                drawableId = R.drawable.drawable_welcome2;
            }
        }

        Drawable backGroundResource = activityWrapper.getAct().getResources().getDrawable(drawableId);
        if (showAppCommonInfo) {
            boolean pureMode = ConfigConstantReader.getAdsBoolean("PureMode", false);
            int channelId = ChannelUtil2.getInstance().getChannelIdValue();
            LogUtil.logInfo(TAG, "pureMode:" + pureMode + ",channelId:" + channelId);
            if (pureMode) {
                // A negative channel id is clamped to 0 so it indexes the first colour.
                if (channelId < 0) {
                    channelId = 0;
                }
                String bgColor = ConfigConstantReader.getAdsString("PureBgColor", "");
                LogUtil.logInfo(TAG, "bgColor:" + bgColor);
                // PureBgColor holds colours separated by colons, and the channel id picks one; an
                // id past the end falls back to the first. For example, with three colours,
                // channel 1 takes the second and channel 5 the first.
                String[] colors = bgColor.split(":");
                int index = 0;
                if (channelId >= colors.length) {
                    index = 0;
                } else {
                    index = channelId;
                }
                String resultColor = colors[index];
                LogUtil.logInfo("resultColor:" + resultColor);

                // 背景图片
                LayerDrawable layerDrawable
                        = (LayerDrawable) activityWrapper.getAct().getResources().getDrawable(drawableId);
                // The picked string goes through Color.parseColor and replaces the layer with id
                // bg in a freshly loaded copy of the drawable. That copy is cast to LayerDrawable,
                // so the chosen background must be a layer list; its other layers stay as they
                // were.
                int mColor = Color.parseColor(resultColor);
                ColorDrawable color = new ColorDrawable(mColor);
                layerDrawable.setDrawableByLayerId(ResourceHelper.getIdentifier("id", "bg"), color);
                backGroundResource = layerDrawable;
            }
        }
        welcome.setBackground(backGroundResource);

        String mChannelName = UserApp.curApp().getUmengChannel();
        // Looks up a drawable named cl_ plus the lower-cased channel name. A result of 0 or less
        // means none, and the logo is then set to GONE so it takes no space.
        int resId = ResourceHelper.getResourceId("res://drawable/cl_" + mChannelName.toLowerCase());
        ImageView imgChannel = (ImageView) activityWrapper.getAct().findViewById(R.id.img_channel);
        if (resId > 0) {
            imgChannel.setImageResource(resId);
            imgChannel.setVisibility(View.VISIBLE);
        } else {
            imgChannel.setVisibility(View.GONE);
        }

        TextView tx_beian = (TextView) activityWrapper.getAct().findViewById(R.id.tx_beian);
        // The text shows only when AppLocation is 0, the common info page is off and
        // HiddenYouxiBeian is not set. Otherwise it is INVISIBLE, which still keeps its space in
        // the layout.
        if (ConfigConstantReader.getAdsInt("AppLocation", 0) == 0
                && showAppCommonInfo == false && !ConfigConstantReader.getAdsBoolean("HiddenYouxiBeian", false)) {
            tx_beian.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams beian = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            beian.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            beian.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            // The bottom margin is a share of screen height: 20% in portrait, 18% in landscape.
            // For example, a 2400 px screen gives 480 px in portrait and 432 px in landscape.
            if (isPortrait) {
                beian.bottomMargin = (int) (mScreenHeight * 0.2f);
            } else {
                beian.bottomMargin = (int) (mScreenHeight * 0.18f);
            }
            tx_beian.setLayoutParams(beian);
            // Converts 10 dp to pixels and then to sp, since setTextSize here takes sp.
            tx_beian.setTextSize(CommonUtil.pxToSp(activityWrapper.getAct(), CommonUtil.dpToPx(activityWrapper.getAct(), 10.0f)));
            // The base text comes from a string resource. The licence number and the hint from
            // getShiLingTiShi are each appended on a new line only when non-empty.
            tx_beian.setText(activityWrapper.getResources().getString(R.string.fangchengmi));
            String banhao = BanhaoBridge.getBanhaoInGame(activityWrapper.getAct());
            if (!TextUtils.isEmpty(banhao)) {
                tx_beian.setText(tx_beian.getText().toString() + "\n" + banhao);
            }
            String shilingName = getShiLingTiShi(isPortrait);
            if (!TextUtils.isEmpty(shilingName)) {
                tx_beian.setText(tx_beian.getText().toString() + "\n" + shilingName);
            }
        } else {
            tx_beian.setVisibility(View.INVISIBLE);
        }

        // 刘海屏
        NotchScreenUtils.getInstance(activityWrapper.getAct()).getNotchSize(activityWrapper.getAct(), new NotchCallback() {
            @Override
            public void onComplete(int height) {
                UserApp.LogD(TAG, "WelcomeAct获取刘海屏高度：" + height);
            }
        });
    }

    private String getShiLingTiShi(boolean isPortrait) {
        return "";
    }

}
