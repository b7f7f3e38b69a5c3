/*
 * Implements the AccountLoginProvider routing interface without state of its own: each method
 * forwards its arguments to a singleton or static helper. Most calls go to LoginGameBridge. Plain
 * login, one user info source and the 1_5 data calls go to GameLoginManager. Cancel, refresh and
 * forced logout call static AccountLoginHelper methods that receive this provider as argument, and
 * changing account goes to GameSdkManager.
 */
package app.login;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import accountlogin.AccountLoginHelper;

import app.game.GameSdkManager;

import com.common.route.account.AccountLoginProvider;

import game.login.LoginGameBridge;

import game.login2.GameLoginManager;

public class LoginProviderImpl implements AccountLoginProvider {
    @Override
    public void init(Application application) {
        LoginGameBridge.getInstance().initLogin(application);
    }

    @Override
    public void removeInterruptView() {
        AccountLoginHelper.cancelLogin(this);
    }

    @Override
    public void loginComStatic(int loginType, String message) {
        GameLoginManager.getInstance().login(loginType, message);
    }

    @Override
    public void initInGameFirstSceneLoadEnd(Context context) {
        LoginGameBridge.getInstance().openLoginPage(context);
    }

    @Override
    public void serverTouristBindThridLogin() {
        LoginGameBridge.getInstance().bindVisitorAccount();
    }

    @Override
    public void serverLoginThirdSDK() {
        AccountLoginHelper.refresh(this);
    }


    @Override
    public void serverNoUiLoginApp(String s, String s1, String s2) {
        LoginGameBridge.getInstance().loginNoUiWithPassword(s, s1, s2);
    }

    /**
     * Clears login info through releaseLogin, the same bridge call that serverClearUserData makes.
     */
    @Override
    public void serverLoginClearInfoStatic() {
        LoginGameBridge.getInstance().releaseLogin();
    }

    @Override
    public void serverLoginAppOtherType(int i) {
        LoginGameBridge.getInstance().loginNoUi(i);
    }


    @Override
    public String serverLoginGetUserInfo(boolean z) {
        if (z) {
            return LoginGameBridge.getInstance().getUserInfo();
        }
        return GameLoginManager.getInstance().getUserInfo();
    }

    @Override
    public void serverLoginUploadData(String s, String s1) {
        LoginGameBridge.getInstance().uploadUserData(s, s1);
    }

    @Override
    public void serverLoginGetData(String s) {
        LoginGameBridge.getInstance().uploadUserDataKey(s);
    }

    @Override
    public void serverLoginShowUserCenter() {
        LoginGameBridge.getInstance().showUserCenter();
    }

    @Override
    public void serverClearUserData() {
        LoginGameBridge.getInstance().releaseLogin();
    }

    @Override
    public void serverLoginApp() {
        LoginGameBridge.getInstance().unregisterLogin();
    }

    @Override
    public void serverLoginExit() {
        LoginGameBridge.getInstance().logoutLogin();
    }

    @Override
    public String serverLoginSupportItemInfo() {
        return LoginGameBridge.getInstance().getSupportLoginTypes();
    }

    @Override
    public int serverLoginState() {
        return LoginGameBridge.getInstance().getLoginState();
    }

    @Override
    public void serverChangeLoginAccount() {
        GameSdkManager.getInstance().startLogin();
    }


    /**
     * The 1_5 variants use GameLoginManager instead of the bridge; the get variant downloads the
     * value for the given key.
     */
    @Override
    public void serverLoginUploadData1_5(String s, String s1) {
        GameLoginManager.getInstance().uploadUserData(s, s1);
    }

    @Override
    public void serverLoginGetData1_5(String s) {
        GameLoginManager.getInstance().downloadUserData(s);
    }

    @Override
    public void serverLoginGetUnionCode(String s, String s1) {
        LoginGameBridge.getInstance().loginWithThirdParty(s, s1);
    }

    @Override
    public void doAccountLoginOff() {
        LoginGameBridge.getInstance().logoutCallback();
    }

    /**
     * Forcing a login is done by calling the helper's logout with this provider.
     */
    @Override
    public void forceLogin() {
        AccountLoginHelper.logout(this);
    }

    @Override
    public void onActivityResult(int i, int i1, Intent intent) {
        LoginGameBridge.getInstance().onActivityResult(i, i1, intent);
    }
}
