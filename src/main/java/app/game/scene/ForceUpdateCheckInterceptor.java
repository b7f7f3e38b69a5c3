/*
 * Runs the force-update check on the host game activity and keeps the step open until the upgrade
 * callback reports back. With no host or no underlying activity, the step completes at once.
 * Unlike some sibling steps, it does not skip a finishing activity.
 */
package app.game.scene;

import app.bridge.ForceUpdateBridge;
import app.callback3.ResultRegistry;

import com.common.common.act.v2.ActProxy;
import com.common.common.utils.LogUtil;
import com.common.game.MainGameActivity;
import com.common.route.upgrade.IUpgradeCallBack;

/**
 * Description: 强制升级检测 - 等待检测结果回调
 */
public class ForceUpdateCheckInterceptor implements ResultRegistry {

    @Override
    public void register(ResultCallback callback) {
        // 通用前置条件
        MainGameActivity act = (MainGameActivity) ActProxy.getInstance().getHost();
        if (act == null || act.getAct() == null) {
            LogUtil.log("GameTask-ForceUpdateCheckInterceptor", "强制升级检测前置条件不满足，任务结果直接回调");
            callback.onComplete();
            return;
        }

        ForceUpdateBridge.checkForceUpdate(act.getAct(), new IUpgradeCallBack() {
            @Override
            public void showDialogCallback(int isShow) {
                // Completion fires for any isShow value, so the dialog outcome never changes the
                // flow; until this callback runs, the step stays pending.
                callback.onComplete();
            }
        });
    }
}
