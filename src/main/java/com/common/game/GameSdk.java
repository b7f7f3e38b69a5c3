package com.common.game;

import com.common.common.act.v2.ActProxy;
import com.common.common.utils.LogUtil;

import java.util.HashMap;

import app.callback2.GameCallbackHelper;

/**
 * Tells the game about the app. Each notice is one callback slot of the game-callback family
 * (GameCallbackHelper.getInstance()), which sends it to the game with its event name and keys.
 */
public class GameSdk {

    private static GameCallbackHelper game() {
        return GameCallbackHelper.getInstance();
    }

    /** The app went to the background. */
    public static void resetAll() {
        game().onAppEnterBackground();
    }

    /** The app came back to the foreground. */
    public static void refresh() {
        game().onAppEnterForeground();
    }

    /** The user was asked to rate the app. */
    public static void clearCache() {
        game().afterComment();
    }

    /** The ad config's parameters for the game. */
    public static void applyConfig(HashMap<String, Object> params) {
        game().setGameAdsConfig(params);
    }

    /**
     * Whether the user is in the EEA (or the place is unknown). The start screen's GDPR step tells
     * it before the game screen exists; there is no game to tell then.
     */
    public static void setLocked(boolean inEea) {
        if (ActProxy.getInstance().getHost() == null) {
            LogUtil.logWarn("COM-GameSdk", "no game screen yet for the EEA answer: " + inEea);
            return;
        }
        game().isRequestLocationInEeaOrUnknownCallback(inEea);
    }

    /** Login result of the login screens: type 1 success, 0 failure. */
    public static void showToast(int type) {
        game().serverLoginResultCallBack(type, "");
    }

    /** Login error of the login screens, with the server's code. */
    public static void showDialog(int type, String serverCode) {
        game().serverLoginResultCallBack(type, serverCode);
    }

    /** Login result of a login without screens. */
    public static void openUrl(String state) {
        game().serverNoUiLoginCallBack(state, "");
    }

    /** Login error of a login without screens, with the server's code. */
    public static void openPage(String state, String serverCode) {
        game().serverNoUiLoginCallBack(state, serverCode);
    }

    /** The login went invalid (logged in elsewhere). */
    public static void resetSession() {
        game().serverLoginStateInvalidCallBack();
    }

    /** The token of a login without screens went invalid. */
    public static void finishGame() {
        game().serverNoUiLoginTokenInvalidCallBack();
    }

    /** The user logged out. */
    public static void clearSession() {
        game().serverLoginStateExitCallBack();
    }

    /** The user logged out of a login without screens. */
    public static void stopGame() {
        game().serverNoUiLoginAccountExitCallBack();
    }

    /** The account was deleted. */
    public static void syncProgress() {
        game().serverLoginUserOverCallBack();
    }

    /** The user center closed. */
    public static void closeApp() {
        game().serverLoginUserCenterCloseCallBack();
    }

    /** Game data downloaded: code 1 success, 0 failure. */
    public static void setTheme(int code, String key, String value) {
        game().serverLoginGetDataCallBack(code, key, value);
    }

    /** Game data uploaded: code 1 success, 0 failure. */
    public static void setPlayerTag(int code, String key) {
        game().serverLoginUploadDataCallBack(code, key);
    }

    /** Result of a login by type. */
    public static void setColorTag(int code, String userInfo) {
        game().loginCallback(code, userInfo);
    }

    /** User data downloaded after a login by type. */
    public static void sendMessage(int code, String key, String info) {
        game().loginGetUserDataCallback(code, key, info);
    }

    /** User data uploaded after a login by type. */
    public static void setNickname(int code, String key) {
        game().loginUploadUserDataCallback(code, key);
    }
}
