/*
 * Relays the results of user-data downloads and uploads to the game through GameSdk, logging each
 * result with its key under a fixed prefix. Success is reported as code 1 and failure as code 0. A
 * private constructor and the holder class make getInstance hand out one shared instance, created
 * when the holder is first used.
 */
package app.game;

import callback.UserDocCallback;

import com.common.account.utils.LoginUtils;
import com.common.game.GameSdk;

/**
 * 回调游戏接口类
 *
 */
public class GameDocCallback implements UserDocCallback {

    public static GameDocCallback getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public void onDownloadSuccess(String key, String doc) {
        log("回调游戏： 下载用户数据成功 key:" + key);
        GameSdk.loginGetUserDataCallback(1, key, doc);
    }

    @Override
    public void onDownloadFailed(String key) {
        log("回调游戏： 下载用户数据失败 key:" + key);
        // A failed download uses the same GameSdk entry point as a success, with code 0 and an
        // empty string in place of the document.
        GameSdk.loginGetUserDataCallback(0, key, "");
    }

    @Override
    public void onUploadSuccess(String key) {
        log("回调游戏： 上传用户数据成功 key:" + key);
        GameSdk.loginUploadUserDataCallback(1, key);
    }

    @Override
    public void onUploadFailed(String key) {
        log("回调游戏： 上传用户数据失败 key:" + key);
        GameSdk.loginUploadUserDataCallback(0, key);
    }

    // ================================InstanceHolder====================================

    /**
     * 静态内部类实现单例模式
     */
    private static class InstanceHolder {
        /**
         * The JVM initialises the holder class on the first getInstance call, so the instance is
         * built lazily and exactly once.
         */
        private static final GameDocCallback INSTANCE = new GameDocCallback();
    }

    private GameDocCallback() {
    }

    // ------------------------------------------------------------------
    // Log
    // ------------------------------------------------------------------

    protected void log(String msg) {
        LoginUtils.logAccount("V1GameDocCallback ---" + msg);
    }
}
