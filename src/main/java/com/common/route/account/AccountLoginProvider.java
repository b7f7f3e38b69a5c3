/*
 * Declares the account module's operations in one interface extending LoginBaseType. These cover
 * setup at app start and after the first game scene, login in several forms, account switching and
 * clearing, and the user center. They also cover data upload and fetch keyed by a union code,
 * log-off, and forwarding of activity results. Three methods have empty defaults, so an
 * implementation may leave them out.
 */
package com.common.route.account;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import router.LoginBaseType;

/**
 * The account login service: login, user center, login data and log-off.
 */
public interface AccountLoginProvider extends LoginBaseType {
    void init(Application application);

    void initInGameFirstSceneLoadEnd(Context context);

    default void removeInterruptView() {
    }

    default void forceLogin() {
    }

    void loginComStatic(int loginType, String fromType);

    void serverLoginApp();

    void serverLoginAppOtherType(int loginType);

    void serverNoUiLoginApp(String thirdName, String thirdId, String unionName);

    default void serverLoginThirdSDK() {
    }

    void serverTouristBindThridLogin();

    void serverChangeLoginAccount();

    void serverClearUserData();

    void serverLoginClearInfoStatic();

    void serverLoginExit();

    void serverLoginShowUserCenter();

    /**
     * Returns the login state as an int; the meaning of each value rests with the implementation.
     */
    int serverLoginState();

    /**
     * The boolean argument changes which user info string comes back, as decided by the
     * implementation.
     */
    String serverLoginGetUserInfo(boolean flag);

    String serverLoginSupportItemInfo();

    void serverLoginGetUnionCode(String operationType, String callbackId);

    void serverLoginUploadData(String unionCode, String jsonData);

    void serverLoginGetData(String unionCode);

    void serverLoginUploadData1_5(String unionCode, String jsonData);

    void serverLoginGetData1_5(String unionCode);

    void doAccountLoginOff();

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
