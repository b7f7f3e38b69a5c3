/*
 * Shows a force-update dialog when online config turns it on. startCheck reads the ForceUpgrade
 * flag, and when it is "1" and an activity is given, it reads UpgradeAppID and posts an
 * UpdateDialogTask to the UI thread. That task fills the dialog field, which isShowing reads, and
 * the task's dismiss listener opens the store page.
 */
package app.prompt;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;

import com.common.common.OnlineConfig;
import com.common.common.utils.AnalyticsUtil;
import com.common.common.utils.LogUtil;
import com.common.common.utils.StringCodec;
import com.common.route.upgrade.ForceUpdateProvider;

import java.util.HashMap;

import ui.dialog.ForceUpdateDialog;

/**
 * 强制更新
 */
public class ForceUpdateChecker implements ForceUpdateProvider {

    static String TAG = "COM-ForceUpdateProvider";

    /**
     * Cached once it is non-empty, so later checks skip the config read; a null or empty result is
     * fetched again on the next check.
     */
    private String forceUpgradeFlag = null;
    /**
     * Refreshed on each enabled check and read by the dismiss listener.
     */
    String upgradeAppId = null;
    ForceUpdateDialog dialog;

    /**
     * Both events share the app_force_upgrade name; state "2" marks the store jump and "1" marks
     * the dialog show.
     */
    final void reportJumpEvent() {
        HashMap map = new HashMap<>();
        map.put("state", "2");
        AnalyticsUtil.trackEventMap("app_force_upgrade", map);
        LogUtil.log(TAG, "\u5f3a\u5236\u5347\u7ea7\u5f39\u7a97\u8df3\u8f6c\u4e8b\u4ef6\u4e0a\u62a5");
    }

    final void reportShowEvent() {
        HashMap map = new HashMap<>();
        map.put("state", "1");
        AnalyticsUtil.trackEventMap("app_force_upgrade", map);
        LogUtil.log(TAG, "\u5f3a\u5236\u5347\u7ea7\u5f39\u7a97\u5c55\u793a\u4e8b\u4ef6\u4e0a\u62a5");
    }

    @Override
    public boolean isShowing() {
        // Returns false before any dialog has been created.
        Dialog shown = dialog;
        if (shown != null) {
            return shown.isShowing();
        }
        return false;
    }

    @Override
    public void startCheck(Activity activity) {
        if (TextUtils.isEmpty(forceUpgradeFlag)) {
            forceUpgradeFlag = StringCodec.getString(OnlineConfig.getOnlineConfigParams("ForceUpgrade"), null);
        }
        if ("1".equals(forceUpgradeFlag) && activity != null) {
            upgradeAppId = StringCodec.getString(OnlineConfig.getOnlineConfigParams("UpgradeAppID"), null);
            activity.runOnUiThread(new UpdateDialogTask(this, activity));
        }
    }
}
