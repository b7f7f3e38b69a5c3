/*
 * Sends a one-time device performance report and starts the helper's timer, then completes the
 * step immediately without waiting on either.
 */
package app.game.scene;

import app.callback3.ResultRegistry;

import com.common.common.utils.DevicePerformanceHelper;

/**
 * Description: 设备检测 - 结果立即回调
 */
public class DevicePerformanceInterceptor implements ResultRegistry {
    private String logTag = "GameTask-DevicePerformanceInterceptor";

    @Override
    public void register(ResultCallback callback) {
        DevicePerformanceHelper.getInstance().reportOnce();
        DevicePerformanceHelper.getInstance().startTimer();
        callback.onComplete();
    }
}
