/*
 * Starts the real-name certification check on the host game activity and reports the step complete
 * at once, without waiting for the check's outcome. The check is skipped, but the step still
 * completes, when CERTIFICATION_BY_GAME is true and hands the timing to the game layer, or when
 * the host or its activity is missing or finishing.
 */
package app.game.scene;

import app.bridge.CertificationBridge;
import app.callback3.ResultRegistry;

import com.common.common.ConfigConstantReader;
import com.common.common.act.v2.ActProxy;
import com.common.common.utils.LogUtil;
import com.common.game.MainGameActivity;

/**
 * Description: 实名认证检测 - 结果立即回调
 */
public class CertificationCheckInterceptor implements ResultRegistry {

    @Override
    public void register(ResultCallback callback) {
        final boolean certTime = ConfigConstantReader.getAdsBoolean("CERTIFICATION_BY_GAME", false);
        if (certTime) {
            // 如果时机控制为游戏层，则直接回调流程完成
            LogUtil.log("GameTask-CertificationCheckInterceptor", "游戏自主控制显示实名时机，任务结果直接回调");
            callback.onComplete();
            return;
        }

        // 通用前置条件
        MainGameActivity act = (MainGameActivity) ActProxy.getInstance().getHost();
        if (act == null || act.getAct() == null || act.getAct().isFinishing()) {
            LogUtil.log("GameTask-CertificationCheckInterceptor", "实名认证前置条件不满足，任务结果直接回调");
            callback.onComplete();
            return;
        }

        // 开始检测实名认证
        CertificationBridge.startCheck(act.getAct());
        LogUtil.log("GameTask-CertificationCheckInterceptor", "开始检测实名认证结果回调");
        // Completion fires right after startCheck returns, so the next step can run while the
        // certification check is still in progress.
        callback.onComplete();
    }
}
