/*
 * Singleton listener that forwards the outcome of each user-data upload and download to GameSdk,
 * logging it first. Success passes status 1 and failure passes 0. A failed download sends an empty
 * string as the data, while a successful one sends the fetched result.
 */
package game.login2;

import com.common.account.utils.LoginUtils;
import com.common.game.GameSdk;

import gamecallback.GameDocListener;

public class GameDocCallback implements GameDocListener {

    public static GameDocCallback getInstance() {
        // The instance is created only when the Holder class is first loaded, which happens on the
        // first call here, and JVM class initialisation makes sure it is created once.
        return Holder.INSTANCE;
    }

    private static class Holder{
        private static final GameDocCallback INSTANCE = new GameDocCallback();
    }

    private GameDocCallback(){}

    @Override
    public void onDownloadUserDataFailed(String key) {
        logMessage("回调游戏： 下载用户数据失败 key:" + key);
        GameSdk.loginGetUserDataCallback(0, key, "");
    }

    @Override
    public void onUploadUserDataFailed(String key) {
        logMessage("回调游戏： 上传用户数据失败 key:" + key);
        GameSdk.loginUploadUserDataCallback(0, key);
    }

    protected void logMessage(String msg) {
        LoginUtils.logAccount("V1GameDocCallback ---" + msg);
    }

    @Override
    public void onUploadUserDataSuccess(String key) {
        logMessage("回调游戏： 上传用户数据成功 key:" + key);
        GameSdk.loginUploadUserDataCallback(1, key);
    }

    @Override
    public void onDownloadUserDataSuccess(String key, String result) {
        logMessage("回调游戏： 下载用户数据成功 key:" + key);
        GameSdk.loginGetUserDataCallback(1, key, result);
    }
}
