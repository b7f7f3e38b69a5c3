/*
 * Moves per-user game data to and from the server for a logged-in account. Both calls first ask
 * AccountManager for the login state and fail through the callback at once unless it is 1.
 * Otherwise LoginNetUtils does the request, and its result goes to the matching UserDocCallback
 * method. Every callback path passes the caller's first argument back, so the caller can tell
 * which request finished.
 */
package app.account.login;

import com.common.account.utils.LoginNetUtils;
import com.common.account.utils.LoginUtils;

import callback.UserDocCallback;
import p.DataResponseCallback;

/**
 * 游戏信息处理器
 */
public class GameDocProcessor {


    private void logMessage(String msg) {
        LoginUtils.logAccount("GameDocProcessor ---" + msg);
    }

    /**
     * Holder idiom: the single instance is built on the first getInstance call.
     */
    private static class GameDocHolder {
        private static final GameDocProcessor instance = new GameDocProcessor();
    }

    public static GameDocProcessor getInstance() {
        return GameDocProcessor.GameDocHolder.instance;
    }

    private GameDocProcessor() {
    }

    /**
     * data is both the request sent to getUserData and the key handed back in every callback.
     */
    public void fetchGameInfo(String data, UserDocCallback callback) {
        logMessage(" 下拉游戏信息 " + data);
        int loginStatus = AccountManager.getInstance().getLoginState();
        // Anything other than state 1, including 2 where a token exists but info is not loaded,
        // fails at once.
        if (loginStatus != 1) {
            logMessage(" 用户未登录成功，信息获取失败");
            callback.onDownloadFailed(data);
            return;
        }
        LoginNetUtils.getInstance().getUserData(data, new DataResponseCallback() {
            @Override
            public void onSuccess(String msg) {
                // The server response body is passed on unchanged as msg.
                callback.onDownloadSuccess(data, msg);
            }

            @Override
            public void onFailed(String msg, String code) {
                logMessage(" 信息获取失败 code:" + code + " msg:" + msg);
                callback.onDownloadFailed(data);
            }
        });
    }

    public void uploadGameInfo(String data1, String data2,UserDocCallback callback) {
        logMessage(" 上传游戏信息");
        int loginStatus = AccountManager.getInstance().getLoginState();
        // When not logged in, the upload is skipped and reported as failed.
        if (loginStatus != 1) {
            logMessage(" 用户未登录成功,上传游戏信息失败");
            callback.onUploadFailed(data1);
            return;
        }
        // data1 and data2 both go to reportUserData. Only data1 comes back in the callbacks, and
        // the response message is dropped on success.
        LoginNetUtils.getInstance().reportUserData(data1, data2, new DataResponseCallback() {
            @Override
            public void onSuccess(String msg) {
                callback.onUploadSuccess(data1);
            }

            @Override
            public void onFailed(String msg, String code) {
                logMessage(" 上传游戏信息失败 code:" + code + " msg:" + msg);
                callback.onUploadFailed(data1);
            }
        });
    }




}
