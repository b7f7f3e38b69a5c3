/*
 * Runs the permission check on the host game activity and completes the step only when the
 * permission helper calls back, so the chain waits for that check to finish.
 */
package app.game.scene;

import app.callback3.ResultRegistry;

import com.common.common.act.v2.ActProxy;
import com.common.common.permission.PermissionCallback;
import com.common.common.permission.PermissionHelper;
import com.common.common.utils.LogUtil;
import com.common.game.MainGameActivity;

/**
 * Description: 权限检测 - 等待检测结果回调
 */
public class PermissionCheckInterceptor implements ResultRegistry {

    @Override
    public void register(ResultCallback callback) {
        // 通用前置条件
        MainGameActivity act = (MainGameActivity) ActProxy.getInstance().getHost();
        // Only a null host or a null activity short-circuits here; a finishing activity still goes
        // through the permission check.
        if (act == null || act.getAct() == null) {
            LogUtil.log("GameTask-PermissionCheckInterceptor", "权限检测前置条件不满足，任务结果直接回调");
            callback.onComplete();
            return;
        }

        PermissionHelper.check(act.getAct(), new PermissionCallback() {
            @Override
            public void onComplete() {
                LogUtil.log("GameTask-PermissionCheckInterceptor", "权限检测任务结果回调");
                // The outer callback is forwarded unchanged, so the helper's completion becomes
                // the step's completion.
                callback.onComplete();
            }
        });
    }
}
