/*
 * Forwards the results of user-data uploads and downloads to GameSdk as one shared instance,
 * passing status 1 for success and 0 for failure.
 */
package game;

import callback.UserDocCallback;

import com.common.account.utils.LoginUtils;
import com.common.game.GameSdk;

public class GameDocCallback implements UserDocCallback {

    /**
     * The holder class is initialised only on the first getInstance call, and JVM class
     * initialisation makes the creation happen once.
     */
    private static class DocCallbackHolder {
        private static final GameDocCallback INSTANCE = new GameDocCallback();
    }

    public static GameDocCallback getInstance() {
        return DocCallbackHolder.INSTANCE;
    }

    @Override
    public void onDownloadSuccess(String key, String value) {
        logMessage("回调游戏： 下载用户数据成功 key:" + key);
        GameSdk.serverLoginGetDataCallBack(1, key, value);
    }

    @Override
    public void onUploadSuccess(String key) {
        logMessage("回调游戏： 上传用户数据成功 key:" + key);
        GameSdk.serverLoginUploadDataCallBack(1, key);
    }

    @Override
    public void onUploadFailed(String key) {
        logMessage("回调游戏： 上传用户数据失败 key:" + key);
        GameSdk.serverLoginUploadDataCallBack(0, key);
    }

    @Override
    public void onDownloadFailed(String key) {
        logMessage("回调游戏： 下载用户数据失败 key:" + key);
        // A failed download still passes a value, the empty string, so the game gets the same
        // three-argument callback on both paths.
        GameSdk.serverLoginGetDataCallBack(0, key, "");
    }

    protected void logMessage(String msg) {
        LoginUtils.logAccount("V3GameDocCallback ---" + msg);
    }

    private GameDocCallback() {
    }
}
