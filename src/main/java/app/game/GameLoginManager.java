package app.game;

import app.base.BaseGameApi;
import app.callback.LoginCallback;
import app.user.GdprManager;
import app.user.UserDataManager;

import android.text.TextUtils;

import com.common.account.utils.LoginFormat;
import com.common.account.utils.UserInfoManager;
import com.common.common.UserApp;

/**
 * 游戏接口类
 */
public class GameLoginManager extends BaseGameApi {

    public static GameLoginManager getInstance() {
        return LoginManagerHolder.INSTANCE;
    }

    /**
     * A value of "0" for fbLoginMobile overrides specify and forces non-specified TU login.
     * Otherwise specify 1 relogs in and 0 auto-logs in, both flagged specified. Any other value
     * goes to platform login.
     */
    public void loginWithType(int specify, String fbLoginMobile) {
        LoginCallback callBack = new GameLoginCallback();
        if (TextUtils.equals("0", fbLoginMobile)) {
            callBack.setSpecified(false);
            accountManager.loginByType(LoginFormat.TU.getLoginType(), callBack);
        } else if (specify == 1) {
            callBack.setSpecified(true);
            accountManager.relogin(callBack);
        } else if (specify == 0) {
            callBack.setSpecified(true);
            accountManager.autoLogin(callBack);
        } else { // 指定登陆
            callBack.setSpecified(false);
            loginSpecified(specify, callBack);
        }
    }

    /**
     * Maps 107, 108 and 111 to platform login types. Any other code fails at once through the
     * callback, with an empty error code.
     */
    private void loginSpecified(int specify, LoginCallback callBack) {
        log("调用指定登录 specify = " + specify);
        String type = "";
        if (specify == 107) {
            type = LoginFormat.FB.getLoginType();
        } else if (specify == 108) {
            type = LoginFormat.GOOGLE.getLoginType();
        } else if (specify == 111) {
            type = LoginFormat.GOOGLE_GAME_SERVICE.getLoginType();
        }
        if (TextUtils.isEmpty(type)) {
            log("不支持的登录类型");
            callBack.onLoginFail("","不支持的登录类型");
        } else {
            // A GDPR state of 1 goes through loginWithGdpr. Any other value logs in directly.
            int intCurrGDPR = GdprManager.getInstance().getCurrentGdpr();
            if (intCurrGDPR == 1) {
                accountManager.loginWithGdpr(type, callBack);
            } else {
                accountManager.loginByType(type, callBack);
            }
        }
    }

    /**
     * 获取userInfo信息
     */

    public String getUserInfoJson() {
        // GameLoginCallback treats an empty result here as a failed login.
        return UserInfoManager.getInstance().getUserInfo().toString(UserApp.curApp());

    }

    /**
     * 游戏接口，用于下载用户数据
     */

    public void downloadUserData(String key) {
        log("游戏调用： 下载用户数据 key:" + key);
        UserDataManager.getInstance().download(key, GameDocCallback.getInstance());
    }



    /**
     * 游戏接口，用于上传用户数据
     */
    public void uploadUserData(String key, String value) {
        // The full uploaded value is written to the log, not only the key.
        log("游戏调用： 上传用户数据 key:" + key + " value:" + value);
        UserDataManager.getInstance().upload(key, value, GameDocCallback.getInstance());
    }
    // ================================InstanceHolder====================================

    /**
     * 静态内部类实现单例模式
     */
    private static class LoginManagerHolder {
        private static final GameLoginManager INSTANCE = new GameLoginManager();
    }

    private GameLoginManager() {
    }
}
