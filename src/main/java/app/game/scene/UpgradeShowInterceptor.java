/*
 * Shows the upgrade dialog through the upgrade helper and completes the step when its callback
 * returns. When isShow is 1, which the code logs as the upgrade config not being available yet,
 * and the registry callback also implements ConfigListener, a fresh UpgradeShowInterceptor is
 * handed back so that the dialog step can run again.
 */
package app.game.scene;

import app.bridge.UpgradeHelper;
import app.callback3.ResultRegistry;

import com.common.common.utils.LogUtil;
import com.common.route.upgrade.IUpgradeCallBack;

import chain.ConfigListener;

/**
 * Description: 升级弹窗 - 等待升级配置结果回调，执行完成
 */
public class UpgradeShowInterceptor implements ResultRegistry {
    private String logTag = "GameTask-UpgradeShowInterceptor";

    @Override
    public void register(ResultCallback callback) {
        UpgradeHelper.showUpgradeDialog(new IUpgradeCallBack() {
            @Override
            public void showDialogCallback(int isShow) {
                LogUtil.log(logTag, "升级弹窗任务结果回调");
                if (isShow == 1) {
                    LogUtil.log(logTag, "升级配置结果未获取到");
                    // 配置未获取到时，追加一个新的升级弹窗任务
                    if (callback instanceof ConfigListener) {
                        ((ConfigListener) callback).onConfigNotFound(new UpgradeShowInterceptor());
                    }
                }
                // Completion is signalled after any retry has been handed over. It is also
                // signalled when the callback is not a ConfigListener, in which case no retry is
                // requested.
                callback.onComplete();
            }
        });
    }
}
