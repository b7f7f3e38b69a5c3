/*
 * Runs when the game reaches its first frame. It builds a ConfigListener scene chain from six
 * interceptors and starts it at once. They are added in the order device performance, upgrade
 * prompt, permission check, force update, certification and payment.
 */
package com.common.tasks;

import chain.ConfigListener;
import app.game.scene.CertificationCheckInterceptor;
import app.game.scene.DevicePerformanceInterceptor;
import app.game.scene.ForceUpdateCheckInterceptor;
import app.game.scene.PayGameFirstSceneInterceptor;
import app.game.scene.PermissionCheckInterceptor;
import app.game.scene.UpgradeShowInterceptor;

import com.common.common.utils.LogUtil;
import com.common.tasker.BaseTask;

public class GameFirstSceneTask extends BaseTask {

    private String TAG = "GameTask-GameFirstSceneTask";

    @Override
    public void run() {
        LogUtil.logInfo(TAG, "游戏第一帧任务执行");
        new ConfigListener.SceneChainBuilder()
                .add(new DevicePerformanceInterceptor())
                .add(new UpgradeShowInterceptor())
                .add(new PermissionCheckInterceptor())
                .add(new ForceUpdateCheckInterceptor())
                .add(new CertificationCheckInterceptor())
                .add(new PayGameFirstSceneInterceptor())
                .build()
                .start();
    }
}
