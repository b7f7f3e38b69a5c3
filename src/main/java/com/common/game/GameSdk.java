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
    public static void onAppEnterBackground() {
        game().onAppEnterBackground();
    }

    /** The app came back to the foreground. */
    public static void onAppEnterForeground() {
        game().onAppEnterForeground();
    }

    /** The user was asked to rate the app. */
    public static void afterComment() {
        game().afterComment();
    }

    /** The ad config's parameters for the game. */
    public static void setGameAdsConfig(HashMap<String, Object> params) {
        game().setGameAdsConfig(params);
    }

    /**
     * Whether the user is in the EEA (or the place is unknown). The start screen's GDPR step tells
     * it before the game screen exists; there is no game to tell then.
     */
    public static void isRequestLocationInEeaOrUnknownCallback(boolean inEea) {
        if (ActProxy.getInstance().getHost() == null) {
            LogUtil.logWarn("COM-GameSdk", "no game screen yet for the EEA answer: " + inEea);
            return;
        }
        game().isRequestLocationInEeaOrUnknownCallback(inEea);
    }

    /** Login result of the login screens: type 1 success, 0 failure. */
    public static void serverLoginResultCallBack(int type) {
        game().serverLoginResultCallBack(type, "");
    }

    /** Login error of the login screens, with the server's code. */
    public static void serverLoginResultCallBack(int type, String serverCode) {
        game().serverLoginResultCallBack(type, serverCode);
    }

    /** Login result of a login without screens. */
    public static void serverNoUiLoginCallBack(String state) {
        game().serverNoUiLoginCallBack(state, "");
    }

    /** Login error of a login without screens, with the server's code. */
    public static void serverNoUiLoginCallBack(String state, String serverCode) {
        game().serverNoUiLoginCallBack(state, serverCode);
    }

    /** The login went invalid (logged in elsewhere). */
    public static void serverLoginStateInvalidCallBack() {
        game().serverLoginStateInvalidCallBack();
    }

    /** The token of a login without screens went invalid. */
    public static void serverNoUiLoginTokenInvalidCallBack() {
        game().serverNoUiLoginTokenInvalidCallBack();
    }

    /** The user logged out. */
    public static void serverLoginStateExitCallBack() {
        game().serverLoginStateExitCallBack();
    }

    /** The user logged out of a login without screens. */
    public static void serverNoUiLoginAccountExitCallBack() {
        game().serverNoUiLoginAccountExitCallBack();
    }

    /** The account was deleted. */
    public static void serverLoginUserOverCallBack() {
        game().serverLoginUserOverCallBack();
    }

    /** The user center closed. */
    public static void serverLoginUserCenterCloseCallBack() {
        game().serverLoginUserCenterCloseCallBack();
    }

    /** Game data downloaded: code 1 success, 0 failure. */
    public static void serverLoginGetDataCallBack(int code, String key, String value) {
        game().serverLoginGetDataCallBack(code, key, value);
    }

    /** Game data uploaded: code 1 success, 0 failure. */
    public static void serverLoginUploadDataCallBack(int code, String key) {
        game().serverLoginUploadDataCallBack(code, key);
    }

    /** Result of a login by type. */
    public static void loginCallback(int code, String userInfo) {
        game().loginCallback(code, userInfo);
    }

    /** User data downloaded after a login by type. */
    public static void loginGetUserDataCallback(int code, String key, String info) {
        game().loginGetUserDataCallback(code, key, info);
    }

    /** User data uploaded after a login by type. */
    public static void loginUploadUserDataCallback(int code, String key) {
        game().loginUploadUserDataCallback(code, key);
    }
}
