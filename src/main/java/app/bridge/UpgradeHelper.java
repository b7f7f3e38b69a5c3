/*
 * Routes upgrade UI and configuration calls to two separate services. ForeignUpgradeProvider
 * handles the entrance check, the click dialog and the config dialog. UpgradeProvider handles the
 * download dialog and welcome config loading. Each method first logs its call under the
 * UpgradeHelper tag, then looks up its provider afresh and does nothing, or returns false, when it
 * is missing. Only showUpgradeDialog still reports back without a provider, by calling its
 * callback with 0.
 */
package app.bridge;

import android.content.Context;

import router.ServiceLocator;

import com.common.common.utils.LogUtil;
import com.common.route.upgrade.ForeignUpgradeProvider;
import com.common.route.upgrade.IUpgradeCallBack;
import com.common.route.upgrade.UpgradeProvider;

public abstract class UpgradeHelper {

    /**
     * Tag
     */
    private static String tag = "UpgradeHelper";

    /**
     * 是否显示升级按钮
     *
     * @return true显示,false不显示
     */
    public static boolean checkUpdateEntrance() {
        // The logged text names the provider method, checkShowUpdateEntrance, not this helper's
        // own method name.
        LogUtil.log(tag, "call checkShowUpdateEntrance method");

        ForeignUpgradeProvider foreignUpgradeProvider = ServiceLocator.getInstance().getService(ForeignUpgradeProvider.class);
        if (foreignUpgradeProvider != null) {
            return foreignUpgradeProvider.checkShowUpdateEntrance();
        }

        return false;
    }


    /**
     * 显示立即升级按钮
     */
    public static void showClickUpgradeDialog() {
        LogUtil.log(tag, "call showClickDialog method");

        ForeignUpgradeProvider foreignUpgradeProvider = ServiceLocator.getInstance().getService(ForeignUpgradeProvider.class);
        if (foreignUpgradeProvider != null) {
            foreignUpgradeProvider.showClickDialog();
        }
    }

    /**
     * 下载对话框
     */
    public static void showUpgradeDialog(IUpgradeCallBack upgradeCallBack) {
        LogUtil.log(tag, "call showUpgradeDialog method");

        UpgradeProvider upgradeProvider = ServiceLocator.getInstance().getService(UpgradeProvider.class);
        if (upgradeProvider != null) {
            upgradeProvider.showUpgradeDialog(upgradeCallBack);
        } else if (upgradeCallBack != null) {
            // Reporting 0 keeps the caller's dialog flow moving when no UpgradeProvider is
            // registered; with a null callback nothing is reported.
            upgradeCallBack.showDialogCallback(0);
        }
    }

    /**
     * 加载欢迎点控制升级配置
     */
    public static void loadWelcomeConfig() {
        LogUtil.log(tag, "call onWelcomeLoadConfig method");

        UpgradeProvider upgradeProvider = ServiceLocator.getInstance().getService(UpgradeProvider.class);
        if (upgradeProvider != null) {
            upgradeProvider.onWelcomeLoadConfig();
        }
    }

    /**
     * 展示配置对话框
     *
     * @param context activity
     */
    public static void showConfigDialog(Context context) {
        LogUtil.log(tag, "call showConfigDialog method");

        ForeignUpgradeProvider foreignUpgradeProvider = ServiceLocator.getInstance().getService(ForeignUpgradeProvider.class);
        if (foreignUpgradeProvider != null) {
            foreignUpgradeProvider.showConfigDialog(context);
        }
    }
}
