/*
 * Implements AccountLoginProvider by forwarding each call, without added logic, to a singleton
 * manager fetched through getInstance() on every call. No state is kept here, so results depend
 * only on the managers. game.GameLoginManager is imported and takes most calls.
 * app.game.GameLoginManager shares its simple name, so it is written fully qualified. Setup is
 * split: init hands the Application to initLoginAdapter, and initInGameFirstSceneLoadEnd later
 * hands a Context to initAccountUtils.
 */
package app.login;

import game.GameLoginManager;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.common.route.account.AccountLoginProvider;

import app.game.GameSdkManager;

/**
 * Routes each account call to one of three managers. The 1_5 methods and loginComStatic use
 * the version-1 app.game.GameLoginManager, changeAccount uses GameSdkManager, and the rest use
 * game.GameLoginManager.
 */
public class AccountLoginProviderImpl implements AccountLoginProvider {

    /**
     * Passes the Application through unchanged so the manager can set up its login adapter.
     */
    @Override
    public void init(Application application) {
        GameLoginManager.getInstance().initLoginAdapter(application);
    }

    /**
     * Runs separately from init and gives the manager a Context for its account utilities.
     */
    @Override
    public void initInGameFirstSceneLoadEnd(Context context) {
        GameLoginManager.getInstance().initAccountUtils(context);
    }

    /**
     * Fully qualified because the imported GameLoginManager has the same simple name; loginType
     * and fromType are passed unchanged.
     */
    @Override
    public void loginComStatic(int loginType, String fromType) {
        app.game.GameLoginManager.getInstance().loginWithType(loginType, fromType);
    }

    /**
     * The one call that goes to GameSdkManager, starting its login flow instead of one in
     * GameLoginManager.
     */
    @Override
    public void serverChangeLoginAccount() {
        GameSdkManager.getInstance().startLogin();
    }

    /**
     * Same manager call as serverLoginClearInfoStatic, so both entry points clear the same login
     * info.
     */
    @Override
    public void serverClearUserData() {
        GameLoginManager.getInstance().clearLoginInfo();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        GameLoginManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * True reads the user info from GameLoginManager; false reads the JSON form from
     * the version-1 app.game.GameLoginManager.
     */
    @Override
    public String serverLoginGetUserInfo(boolean b) {
        if (b) {
            return GameLoginManager.getInstance().getUserInfo();
        } else {
            return app.game.GameLoginManager.getInstance().getUserInfoJson();
        }
    }

    @Override
    public void serverLoginShowUserCenter() {
        GameLoginManager.getInstance().showUserCenter();
    }

    @Override
    public void serverLoginApp() {
        GameLoginManager.getInstance().loginWithUi();
    }

    @Override
    public int serverLoginState() {
        return GameLoginManager.getInstance().getLoginStatus();
    }

    /**
     * Calls the interface's default method, so behaviour is the same as not overriding it.
     */
    @Override
    public void forceLogin() {
        AccountLoginProvider.super.forceLogin();
    }

    @Override
    public void serverLoginUploadData(String unionCode, String jsonData) {
        GameLoginManager.getInstance().uploadUserData(unionCode, jsonData);
    }

    @Override
    public void serverLoginGetData(String unionCode) {
        GameLoginManager.getInstance().downloadUserData(unionCode);
    }

    /**
     * logoutIfLoggedIn is called, so the login-state check is made by the manager, not here.
     */
    @Override
    public void doAccountLoginOff() {
        GameLoginManager.getInstance().logoutIfLoggedIn();
    }

    @Override
    public void serverLoginExit() {
        GameLoginManager.getInstance().exitLogin();
    }

    @Override
    public void serverTouristBindThridLogin() {
        GameLoginManager.getInstance().bindVisitorAccount();
    }

    @Override
    public void serverNoUiLoginApp(String thirdName, String thirdId, String unionName) {
        // The three identifiers pass through in the same order, giving a login with no UI shown.
        GameLoginManager.getInstance().loginNoUiWithOpenId(thirdName, thirdId, unionName);
    }

    @Override
    public String serverLoginSupportItemInfo() {
        return GameLoginManager.getInstance().getSupportedLoginTypes();
    }

    @Override
    public void serverLoginThirdSDK() {
        AccountLoginProvider.super.serverLoginThirdSDK();
    }

    /**
     * Returns nothing, so no union code is delivered through this method; callbackId is handed on
     * with operationType.
     */
    @Override
    public void serverLoginGetUnionCode(String operationType, String callbackId) {
        GameLoginManager.getInstance().loginWithCredentials(operationType, callbackId);
    }

    /**
     * The int login type goes straight to the no-UI login; no range check is made here.
     */
    @Override
    public void serverLoginAppOtherType(int loginTypeStatic) {
        GameLoginManager.getInstance().loginNoUiByType(loginTypeStatic);
    }

    @Override
    public void serverLoginClearInfoStatic() {
        GameLoginManager.getInstance().clearLoginInfo();
    }

    /**
     * Unlike serverLoginGetData, this reads through the version-1 app.game.GameLoginManager.
     */
    @Override
    public void serverLoginGetData1_5(String unionCode) {
        app.game.GameLoginManager.getInstance().downloadUserData(unionCode);
    }

    /**
     * Unlike serverLoginUploadData, this writes through the version-1 app.game.GameLoginManager.
     */
    @Override
    public void serverLoginUploadData1_5(String unionCode, String jsonData) {
        app.game.GameLoginManager.getInstance().uploadUserData(unionCode, jsonData);
    }

    /**
     * Defers to the interface's default method, as forceLogin and serverLoginThirdSDK do.
     */
    @Override
    public void removeInterruptView() {
        AccountLoginProvider.super.removeInterruptView();
    }

}
