/*
 * Tells the payment manager that the game's first scene has finished loading, then completes the
 * step immediately. When the host activity is absent or finishing, the notification is skipped but
 * the step still completes, so this step never holds up the chain.
 */
package app.game.scene;

import app.callback3.ResultRegistry;

import com.common.ad.PayManagerTemplate;
import com.common.common.act.v2.ActProxy;
import com.common.common.utils.LogUtil;
import com.common.game.MainGameActivity;

/**
 * Description: 游戏首次显示时通知支付
 */
public class PayGameFirstSceneInterceptor implements ResultRegistry {
    @Override
    public void register(ResultCallback callback) {
        // 通用前置条件
        MainGameActivity act = (MainGameActivity) ActProxy.getInstance().getHost();
        if (act == null || act.getAct() == null || act.getAct().isFinishing()) {
            LogUtil.log("GameTask-PayGameFirstSceneInterceptor", "支付第一帧前置条件不满足,结果直接回调");
            callback.onComplete();
            return;
        }

        // 通知支付
        PayManagerTemplate.getInstance().initInGameFirstSceneLoadEnd(act.getAct());
        LogUtil.log("GameTask-PayGameFirstSceneInterceptor", "游戏第一帧调用，通知支付");
        callback.onComplete();
    }
}
