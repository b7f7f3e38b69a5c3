/*
 * Abstract game host activity. In onCreate it reads the launch intent, then initGameSettings
 * registers this as the ActProxy host, sets screen, notch and keyboard handling, and schedules a
 * background version check. Lifecycle, activity-result, permission, touch and configuration
 * callbacks are forwarded to the singleton ad and payment managers and to several bridges.
 * Home-key broadcasts and moving to the background lead to interstitial requests. A full-screen
 * welcome overlay can be added and later faded out. The exit flow chooses between the payment
 * manager's exit, an exit interstitial and an ExitDialog, and subclasses supply the frame layout
 * and two string callbacks.
 */
package com.common.game;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;

import com.common.ad.PayManagerTemplate;
import com.common.common.ConfigConstantReader;
import com.common.common.LifecycleListener;
import com.common.common.OnlineConfig;
import com.common.common.UserApp;
import com.common.common.UserAppHelper;
import com.common.common.act.v2.ActProxy;
import com.common.common.act.v2.template.ActivityTemplate;
import com.common.common.helper.AdsManagerHelper;
import com.common.common.permission.PermissionCallback;
import com.common.common.permission.PermissionChecker;
import com.common.common.permission.PermissionDispatcher;
import com.common.common.permission.PermissionHelper;
import com.common.common.statistic.FirebaseHelper;
import com.common.common.statistic.StatisticHelper;
import com.common.common.utils.ActivityLifecycleUtils;
import com.common.common.utils.CommonUtil;
import com.common.common.utils.DebugLog;
import com.common.common.utils.EventRecorder;
import com.common.common.utils.IntentHelper;
import com.common.common.utils.MarketUtils;
import com.common.common.utils.NotchCallback;
import com.common.common.utils.NotchScreenUtils;
import com.common.common.utils.OpenParamManager;
import com.common.common.utils.PermissionRequestHelper;
import com.common.common.utils.StringCodec;

import app.bridge.AccountLoginBridge;
import app.bridge.AnnouncementBridge;
import app.bridge.CertificationBridge;
import app.bridge.GoogleGameBridge;
import app.callback.BooleanCallback;
import activity.ActivityHost;
import dialog.DialogStateListener;
import dialog.ExitDialog;

import java.util.HashMap;
import java.util.List;

import ThreadUtil.BackgroundTask;
import ThreadUtil.ThreadPools;

public abstract class MainGameActivity extends ActivityTemplate implements ActivityHost {

    private static final String TAG = "COM-MainGameAct";
    public static boolean isGameManageBackKey = true; // 是否拦截返回按钮
    /**
     * Created only when checkCameraAlbumPermission must actually request; stays null until then,
     * which is why onRequestPermissionsResult null-checks it before forwarding.
     */
    private PermissionHelper albumPermissionHelper;
    /**
     * Wall-clock milliseconds stored each time addWelcomeImageView runs.
     */
    private long u3dStartDur;
    /**
     * Welcome overlay; non-null from addWelcomeImageView until removeWelcomeImageView detaches it
     * and resets the field to null.
     */
    private ImageView weclomeBgView;
    /**
     * Defaults to false; while true, dispatchKeyEvent consumes every back key event.
     */
    private boolean forbiddenBackPress; // 是否禁用返回按钮

    // 监听生命周期
    private LifecycleListener foreBackgroundCallback = new LifecycleListener() {
        // Registered in initGameSettings and removed in onDetachedFromActivity; onStart tells the
        // game SDK and statistics that the app came to the foreground.
        @Override
        public void onStart() {
            GameSdk.onAppEnterForeground();
            StatisticHelper.onAppForeground();
        }

        // Mirror of onStart: reports the move to the background, passing the application to the
        // statistics helper.
        @Override
        public void onStop() {
            GameSdk.onAppEnterBackground();
            StatisticHelper.onAppBackground(UserAppHelper.getApplication());
        }
    };
    /**
     * Created and given its layout listener in initGameSettings; onDestroy unregisters that
     * listener only if the helper exists.
     */
    private KeyboardHelper mKeyboardHelper;
    /**
     * Handles ACTION_CLOSE_SYSTEM_DIALOGS by its reason extra: homekey runs onHomeKeyEvent, assist
     * runs onLongHomeKeyEvent, and recentapps currently does nothing.
     */
    private final BroadcastReceiver mHomeKeyEventReceiver = new BroadcastReceiver() {
        String SYSTEM_REASON = "reason";
        String SYSTEM_HOME_KEY = "homekey";
        String SYSTEM_HOME_KEY_LONG = "assist";
        String SYSTEM_RECENT_APPS = "recentapps";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_REASON);
                // A missing or empty reason skips all handling, so such broadcasts are only
                // filtered by action.
                if (!TextUtils.isEmpty(reason)) {
                    UserApp.LogD(TAG, String.format("广播, action:%s, reason:%s", action, reason));

                    // compareToIgnoreCase returning 0 means equal apart from case, so HOMEKEY
                    // matches homekey too.
                    if (reason.compareToIgnoreCase(SYSTEM_HOME_KEY) == 0) {
                        // home键处理点
                        MainGameActivity.this.onHomeKeyEvent();
                    } else if (reason.compareToIgnoreCase(SYSTEM_HOME_KEY_LONG) == 0) {
                        // 长按home键处理点
                        MainGameActivity.this.onLongHomeKeyEvent();
                    } else if (reason.compareToIgnoreCase(SYSTEM_RECENT_APPS) == 0) {
                        // recent apps按钮处理点
                    }
                }
            }
        }
    };

    public static void initGame() {
        UserApp.LogD("init Game");
    }

    /**
     * The immediate in-app review path needs both switches at 1: the local CommentType (default 0)
     * and the online CommentType, parsed with 1 as fallback. Example: local 1 with online 1
     * launches the review and then always calls afterComment. Local 0 takes the else branch
     * whatever the online value, and afterComment then runs only if showComment returns true.
     */
    public static void showCommentForResult(Activity activity) {
        int commentType = ConfigConstantReader.getAdsInt("CommentType", 0);
        int commentTypeOnline = StringCodec.parseInt(OnlineConfig.getOnlineConfigParams("CommentType"), 1);
        UserApp.LogD(TAG, "commentType:" + commentType + ",commentTypeOnline:" + commentTypeOnline);
        if (commentType == 1 && commentTypeOnline == 1) {
            // 立即调用
            GameActHelper.inAppReviewStatic();
            GameSdk.afterComment();
        } else {
            boolean rs = OnlineConfig.showComment(activity);
            if (rs) {
                GameSdk.afterComment();
            }
        }


    }

    public static void showFeedback(Context context) {
        OnlineConfig.showFeedback(context);
    }

    public abstract FrameLayout getU3dFrameLayout();


    /**
     * After super, the new configuration is passed to the ad manager and the certification bridge;
     * the announcement bridge is only notified that a change happened.
     */
    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        AdsManagerHelper.getInstance().onConfigurationChanged(getAct(), configuration);
        CertificationBridge.onConfigurationChanged(getAct(), configuration);
        AnnouncementBridge.notifyConfigChanged();
    }

    /**
     * Releases the ad and payment managers; nothing in this override calls finish() on the
     * activity.
     */
    @Override
    public void finishAct() {
        AdsManagerHelper.getInstance().onDestory();
        PayManagerTemplate.getInstance().onDestroy();
    }

    /**
     * Each call builds a new SurfaceView on the host activity; no instance is kept.
     */
    public SurfaceView getJSSurfaceView() {
        return new SurfaceView(getAct());
    }

    public GLSurfaceView getGameGLSurfaceView() {
        return new GLSurfaceView(getAct());
    }

    /**
     * Ads are initialized only when the app was restored, while ad requests and payment-manager
     * init happen on every call.
     */
    protected void initCommonView() {
        if (UserAppHelper.getInstance().isRestored()) {
            AdsManagerHelper.getInstance().initAds(getAct());
        }
        AdsManagerHelper.getInstance().startRquestAds(getAct());

        PayManagerTemplate.getInstance().init(getAct());

    }

    /**
     * Ad and payment managers see the result before super, the game-service, account-login and
     * market handlers after it; each is handed every request code unfiltered.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        DebugLog.logD(TAG, "onActivityResult---requestCode:" + requestCode + ",resultCode:" + resultCode + ",data:" + data);
        AdsManagerHelper.getInstance().onActivityResult(requestCode, resultCode, data);
        PayManagerTemplate.getInstance().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);

        GoogleGameBridge.onActivityResult(requestCode, resultCode, data);
        AccountLoginBridge.onActivityResult(requestCode, resultCode, data);
        MarketUtils.handleMarketResult(requestCode, resultCode, data);
    }

    /**
     * Fans the result out to the album helper if one was created, the payment manager and two
     * permission dispatchers; each gets all codes, including 9911 from checkCameraAlbumPermission.
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (albumPermissionHelper != null) {
            albumPermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }


        PayManagerTemplate.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionRequestHelper.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionDispatcher.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Order: super first, then open parameters and FCM extras from the launch intent, then game
     * settings, and IntentHelper last with the same intent.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        handleIntentData();
        // 检查游戏一些基础设置
        initGameSettings();
        IntentHelper.handleIntent(getIntent());
    }

    private void handleIntentData() {
        OpenParamManager.getInstance().parseIntent(getIntent());
        FirebaseHelper.handleFcmMessage(getIntent().getExtras());
    }

    /**
     * Only the open parameters are re-read from a new intent; FCM extras and IntentHelper are not
     * run again, and getIntent() keeps returning the launch intent because setIntent is not
     * called.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        OpenParamManager.getInstance().parseIntent(intent);
    }


    /**
     * Runs once from onCreate; this activity becomes the ActProxy host before the app-start hook
     * and context attach run.
     */
    private void initGameSettings() {
        ActProxy.getInstance().setHost(this);
        UserApp.curApp().onAppStart(); // App启动的操作
        UserAppHelper.getInstance().attachContext(getAct());

        // 根据App版本号判断是首次安装还是更新
        GameActHelper.checkAndSaveFirstInstallVersion(getAct());

        OnlineConfig.setDisplayCutoutMode(getAct(), WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES);
        // Captured now, so the notch callback tests the orientation from onCreate time, not from
        // when the callback fires.
        final Configuration configuration = getResources().getConfiguration();
        // 获取刘海屏的高度
        NotchScreenUtils.getInstance(UserApp.curApp()).getNotchSize(getAct(),
                new NotchCallback() {
                    @Override
                    public void onComplete(int notchHeight) {
                        UserApp.LogD(TAG, "GameAct获取刘海屏高度：" + notchHeight);
                        // Full screen is dropped only on a notched device in portrait; notchless
                        // or landscape devices keep it.
                        if (NotchScreenUtils.getInstance(getAct()).hasNotch) {
                            if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                                // 处于竖屏状态
                                OnlineConfig.quitFullScreen(getAct());
                            }
                        }
                    }
                });
        // Keeps the display awake for as long as this activity's window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // 游戏中隐藏底部功能区
        OnlineConfig.hideVirtualNavigation(getAct());
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);//透明导航栏

        mKeyboardHelper = new KeyboardHelper(getAct());
        // 主动监听
        mKeyboardHelper.registerLayoutListener();
        mKeyboardHelper.setOnKeyboardStatusChangeListener(onKeyBoardStatusChangeListener);

        GoogleGameBridge.init(getAct());


        ActivityLifecycleUtils.getInstance(getAct().getApplicationContext()).addListener(foreBackgroundCallback);

        // The previous-version lookup runs on a pool thread so onCreate does not wait, and it is
        // submitted after checkAndSaveFirstInstallVersion has already run synchronously.
        ThreadPools.submit(new BackgroundTask("previous_version") {
            @Override
            protected void execute() {
                // 根据APP版本号比较
                GameActHelper.getPreviousVersion();
            }
        });
    }

    /**
     * Only the shown height is stored in GameActHelper; hiding just logs, so the stored value
     * stays at the last shown height.
     */
    private KeyboardHelper.KeyboardStatusListener onKeyBoardStatusChangeListener = new KeyboardHelper.KeyboardStatusListener() {
        @Override
        public void onKeyboardShown(int keyboardHeight) {
            UserApp.LogD("COM-KeyboardHelper", "虚拟按键显示了:" + keyboardHeight);
            GameActHelper.setKeyBoardHeight(keyboardHeight);
        }

        @Override
        public void onKeyboardHidden(int keyboardHeight) {
            UserApp.LogD("COM-KeyboardHelper", "虚拟按键隐藏了:" + keyboardHeight);
        }
    };


    /**
     * Removes the foreground/background listener added in initGameSettings so the lifecycle
     * utility no longer calls back into this instance.
     */
    @Override
    public void onDetachedFromActivity() {
        ActivityLifecycleUtils.getInstance(getAct().getApplicationContext()).removeListener(foreBackgroundCallback);
    }

    /**
     * super runs first, then keyboard listener removal, ad cleanup and the app-exit routine that
     * saves and clears data.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mKeyboardHelper != null) {
            mKeyboardHelper.unregisterLayoutListener();
        }
        AdsManagerHelper.getInstance().onGameActDestroy();
        DebugLog.log("退出App前保存数据和清除数据");
        UserApp.curApp().doAppExit();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Framework restore runs first, then the app info saved before the process was killed is
        // reloaded.
        super.onRestoreInstanceState(savedInstanceState);
        // 系统杀死游戏，保存下来的数据
        UserAppHelper.getInstance().restoreAppInfo();
    }

    /**
     * Marks the app inactive and pauses both managers before super.onPause, the reverse of
     * onResume, which calls super first.
     */
    @Override
    public void onPause() {
        UserAppHelper.getInstance().setActive(false);
        AdsManagerHelper.getInstance().onPause();
        PayManagerTemplate.getInstance().onPause();
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();
        UserAppHelper.getInstance().setActive(true);
        AdsManagerHelper.getInstance().onResume();
        PayManagerTemplate.getInstance().onResume();
        // 跨天后，重新计算时长
        OnlineConfig.onEventNextDayStart(getAct());

        GoogleGameBridge.onResume();
    }

    /**
     * Re-enables interstitials every time the activity becomes visible; onStop reads this flag.
     */
    @Override
    public void onStart() {
        super.onStart();
        UserApp.setAllowShowInter(true);
    }

    /**
     * Acts only when the whole app is in the background. If the allow flag was cleared after
     * onStart, nothing is shown; otherwise onHomeKeyEvent requests an interstitial. Example: the
     * user switches away, onStart had set true, isInBackground is true, so an interstitial is
     * requested.
     */
    @Override
    public void onStop() {
        super.onStop();
        PayManagerTemplate.getInstance().onStop();
        if (ActivityLifecycleUtils.getInstance(UserApp.curApp()).isInBackground()) {
            UserApp.LogD("HomeKey", "应用切入后台");
            if (!UserApp.isAllowShowInter()) {
                UserApp.LogD("HomeKey", "切入后台原因来自应用自身，不显示插屏广告");
            } else {
                UserApp.LogD("HomeKey", "即将显示插屏广告");
                onHomeKeyEvent();
            }
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        AdsManagerHelper.getInstance().onTrimMemory(level);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The app resume hook fires on every focus gain, including when a dialog over the activity
        // closes, not just on a real resume.
        if (hasFocus) {
            UserApp.curApp().onAppResume();
        }
    }

    /**
     * Home键处理点
     */
    public void onHomeKeyEvent() {
        // An interstitial is requested only when the ad manager does not report the no-play state;
        // the long-home and recent-apps handlers below use the same check.
        if (!AdsManagerHelper.getInstance().isNoPlayInterstitial()) {
            AdsManagerHelper.getInstance().willShowInterstitial();
        }
    }

    /**
     * 长按home键处理点
     */
    public void onLongHomeKeyEvent() {
        if (!AdsManagerHelper.getInstance().isNoPlayInterstitial()) {
            AdsManagerHelper.getInstance().willShowInterstitial();
        }
    }

    /**
     * recent apps按钮处理点
     */
    public void onRecentAppsKeyEvent() {
        if (!AdsManagerHelper.getInstance().isNoPlayInterstitial()) {
            AdsManagerHelper.getInstance().willShowInterstitial();
        }
    }

    /**
     * At most one overlay is kept; an earlier one is detached first if it still has a ViewGroup
     * parent, otherwise the reference is simply overwritten.
     */
    public void addWelcomeImageView() {
        if (weclomeBgView != null) {
            removeWelcomeImageView();
        }

        u3dStartDur = System.currentTimeMillis();
        UserApp.LogD(TAG, "addWeclomeBg");
        boolean isPositive = OnlineConfig.isPortrait(getAct());
        weclomeBgView = new ImageView(getAct());
// 拦截触摸事件
        weclomeBgView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // A channel containing google or foreign uses the centered drawables; portrait picks the
        // first of each pair. Example: a channel containing google in landscape gets
        // drawable_welcome_center2.
        if (UserApp.curApp().getAppChannel().contains("google")
                || UserApp.curApp().getAppChannel().contains("foreign")) {
            weclomeBgView.setBackgroundResource(isPositive ? R.drawable.drawable_welcome_center : R.drawable.drawable_welcome_center2);
        } else {
            weclomeBgView.setBackgroundResource(isPositive ? R.drawable.drawable_welcome : R.drawable.drawable_welcome2);
        }
        // Added over the existing content at full size; its touch listener returns true, so
        // touches never reach the game underneath.
        addContentView(weclomeBgView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * 移除加载界面
     */
    public void removeWeclomeBg() {
        UserApp.LogD(TAG, "removeWeclomeBg");
        // A call made before loading completes is dropped, not deferred, so the overlay stays
        // until a later call after completion.
        if (!OnlineConfig.getAppLoadingComplate()) {
            return;
        }
        if (weclomeBgView != null && weclomeBgView.getParent() != null && weclomeBgView.getParent() instanceof ViewGroup) {

            // 改变背景
            Context context = UserAppHelper.getInstance().getAppContext();
            // Clears the window background of the app context only when that context is an
            // Activity, so it no longer shows once the overlay is gone.
            if (context instanceof Activity) {
                ((Activity)context).getWindow().setBackgroundDrawable(null);
            }

            // Fades from opaque to transparent in 100 ms; fillAfter keeps it transparent, and the
            // removal posted at 150 ms comes after the fade has finished.
            Animation anim = new AlphaAnimation(1.0f, 0.0f);
            anim.setDuration(100); //设置动画时长
            anim.setFillAfter(true);
            weclomeBgView.startAnimation(anim);
            // new Handler() binds to the calling thread's Looper, so the delayed removal runs on
            // that same thread.
            new Handler().postDelayed(() -> removeWelcomeImageView(), 150);
        }

    }

    /**
     * The parent check makes repeated calls do nothing, because the first successful removal sets
     * the field to null.
     */
    private void removeWelcomeImageView() {
        if (weclomeBgView != null && weclomeBgView.getParent() != null && weclomeBgView.getParent() instanceof ViewGroup) {

            weclomeBgView.clearAnimation();
            ((ViewGroup) weclomeBgView.getParent()).removeView(weclomeBgView);
            // 尝试释放资源
            weclomeBgView.setBackground(null);
            weclomeBgView = null;
            UserApp.LogD(TAG, "removeWeclomeBg2");
        }
    }

    public void setWelcomeImageViewVisibility(int visible) {
        // Visibility changes only when GameActHelper.delayPlayInterstital() is true and an overlay
        // exists; otherwise the call has no effect.
        if (GameActHelper.delayPlayInterstital()) {
            if (weclomeBgView != null) {
                weclomeBgView.setVisibility(visible);
            }
        }
    }

    /**
     * Hook run from the exit dialog's confirm button, before the exit event is reported and
     * finishAct runs.
     */
    public void onExitGame() {

    }

    public void setMultipleTouchEnabled(boolean isEnable) {
    }

    /**
     * 延迟初始化第三方SDK
     */
    public void delayInitThirtySDK() {

    }

    /**
     * Hook run when the exit dialog stops; stopGame is its counterpart when the dialog starts.
     */
    public void startGame() {
    }

    public void stopGame() {
    }


    public abstract String commonCallbackByMap(String key, HashMap params);

    public abstract String commonCallbackByList(String key, List params);

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // While forbidden, both the down and the up back events are consumed here, so onKeyDown
        // and later handlers never see them.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (forbiddenBackPress) {
                DebugLog.logD(TAG, "游戏禁用返回按键");
                return true;// 阻断事件的分发。不再往下传递
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The payment manager sees every touch before normal dispatch, and its result has no
        // effect on whether the touch is consumed.
        PayManagerTemplate.getInstance().dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Sends one exit_dialog event with type common and the given result; both shown and click use
     * this path.
     */
    private void reportExitEvent(String eventStatus) {
        HashMap map = new HashMap();
        map.put("type", "common");
        map.put("result", eventStatus);
        StatisticHelper.trackEvent("exit_dialog", map, 1);
    }

    /**
     * Uses the first route that applies: nothing if already finishing, the payment manager's own
     * exit if supported, an exit interstitial when ShowExitInterstitialAd is true (default false),
     * otherwise the exit dialog.
     */
    public void showExitGame() {
        if (this.isFinishing()) {
            return;
        }
        if (PayManagerTemplate.getInstance().supportExit()) {
            PayManagerTemplate.getInstance().exit(getAct());
            return;
        }
        if (ConfigConstantReader.getAdsBoolean("ShowExitInterstitialAd",false)) {
            AdsManagerHelper.getInstance().exitInterstitial();
            return;
        }
        reportExitEvent("exit_dialog_show");
        ExitDialog dialog = new ExitDialog(getAct(), R.style.policy_dialog_style);
        // On confirm: the exit hook, the click event, then finishAct, and the dialog is dismissed
        // last.
        dialog.setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 退出后回调
                MainGameActivity.this.onExitGame();
                reportExitEvent("click_exit");
                MainGameActivity.this.finishAct();
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        // The game is stopped while the dialog is shown and started again when it stops.
        dialog.setStateListener(new DialogStateListener() {
            @Override
            public void onStart() {
                stopGame();
            }

            @Override
            public void onStop() {
                startGame();
            }
        });
        dialog.show();
    }

    /**
     * A null callback returns without any check. Only storage permission is checked; if it is
     * held, the callback gets true at once. Otherwise a new helper replaces any earlier one, and
     * the answer comes back through onRequestPermissionsResult with code 9911.
     */
    public void checkCameraAlbumPermission(BooleanCallback callback) {
        if (callback == null) {
            return;
        }
        boolean hasPermission = PermissionChecker.hasStoragePermission(getAct());
        if (!hasPermission) {
            albumPermissionHelper = new PermissionHelper(getAct(), new PermissionCallback() {
                private static void dismissDialog(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }

                private static void jumpToSettings(DialogInterface dialog, int which) {
                    CommonUtil.gotoAppSettings();
                }

                @Override
                public int getRequestCode() {
                    return 9911;
                }

                @Override
                public String[] getPermissions() {
                    return new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
                }

                @Override
                public void onPermissionsGranted() {
                    callback.onResult(true);
                }

                @Override
                public void onPermissionsDenied() {
                    DebugLog.logD(TAG, "requestPermissionsFail");
                    callback.onResult(false);
                    // false after a denial usually means do not ask again, so a dialog offers the
                    // app settings; the callback has already received false by then.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(getAct(), getPermissions()[0])) {
                        EventRecorder.getInstance().showAlertDialog(getAct(), UserApp.curApp().getString(com.common.common.interior.R.string.apply_permission),
                                UserApp.curApp().getString(com.common.common.interior.R.string.setting_camera_permission),
                                UserApp.curApp().getString(com.common.common.interior.R.string.to_setting),
                                (dialog, which) -> jumpToSettings(dialog, which),
                                (dialog, which) -> dismissDialog(dialog, which));
                    }
                }
            });
            albumPermissionHelper.requestPermissions();
        } else {
            callback.onResult(true);
        }
    }

    /**
     * 游戏禁用back键
     *
     * @param status true:拦截  false:开放
     */
    public void setForbiddenBackPress(boolean status) {
        this.forbiddenBackPress = status;
    }

    // 固定字体缩放为1
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        Configuration configuration = resources.getConfiguration();
        DisplayMetrics dm = resources.getDisplayMetrics();
        // When the system font scale is not 1, the configuration from super's resources is set to
        // 1, new resources come from a configuration context, and scaledDensity is set equal to
        // density. Example: scale 1.3 at density 3.0 gives scaledDensity 3.0 instead of 3.9.
        if (configuration.fontScale != 1) {
            configuration.fontScale = 1;
            resources = getAct().createConfigurationContext(configuration).getResources();
            dm.scaledDensity = dm.density * configuration.fontScale;
        }
        return resources;
    }


}
