/*
 * Relays the results of game user-data uploads and downloads to GameSdk, logging each through
 * LoginUtils first. A single lazily created instance is handed to GameDocProcessor by
 * LoginGameBridge. Status 1 marks success and 0 marks failure.
 */
package game.login;

import com.common.account.utils.LoginUtils;
import com.common.game.GameSdk;

import callback.GameDocListener;

/**
 * 游戏文档回调处理
 */
public class GameDocCallback implements GameDocListener {

    private GameDocCallback() {}

    /**
     * 获取单例实例
     */
    public static GameDocCallback getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public void onDownloadUserDataFail(String errorMsg) {
        logCallback("回调游戏： 下载用户数据失败 key:" + errorMsg);
        // On failure the error message fills the key slot and the data slot is an empty string.
        GameSdk.serverLoginGetDataCallBack(0, errorMsg, "");
    }

    @Override
    public void onUploadUserDataFail(String errorMsg) {
        logCallback("回调游戏： 上传用户数据失败 key:" + errorMsg);
        GameSdk.serverLoginUploadDataCallBack(0, errorMsg);
    }

    protected void logCallback(String msg) {
        LoginUtils.logAccount("V3GameDocCallback ---" + msg);
    }

    @Override
    public void onUploadUserDataSuccess(String successMsg) {
        logCallback("回调游戏： 上传用户数据成功 key:" + successMsg);
        GameSdk.serverLoginUploadDataCallBack(1, successMsg);
    }

    @Override
    public void onDownloadUserDataSuccess(String key, String data) {
        logCallback("回调游戏： 下载用户数据成功 key:" + key);
        GameSdk.serverLoginGetDataCallBack(1, key, data);
    }

    /**
     * The holder class is initialized on the first getInstance call, so the instance is created
     * once under JVM class-initialization rules.
     */
    private static abstract class InstanceHolder {
        private static final GameDocCallback INSTANCE = new GameDocCallback();
    }
}
