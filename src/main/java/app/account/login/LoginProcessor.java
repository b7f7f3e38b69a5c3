/*
 * Coordinates the login flows. It picks a platform adapter from LoginAdapterManager by login type,
 * hands it the game's callback and runs the adapter's login on the main thread. A loggingIn flag
 * blocks a second login until the adapter reports back through onLoginDone or the user is knocked
 * offline. Entries that show the login choice screen are also limited to one per second. When
 * AccountManager holds a cached token, token logins use the ATM login type with the token as
 * second parameter. Logout and account cancellation call LoginNetUtils directly and clear
 * AccountManager only on success.
 */
package app.account.login;

import android.content.Intent;
import android.text.TextUtils;

import com.common.account.adapter.AbstractLoginAdapter;
import com.common.account.adapter.LoginAdapterManager;
import com.common.account.bean.LoginAccountInfo;
import com.common.account.bean.LoginDateBean;
import com.common.account.bean.LoginResultBean;
import com.common.account.utils.LoginFormat;
import com.common.account.utils.LoginNetUtils;
import com.common.account.utils.LoginStatistics;
import com.common.account.utils.LoginUtils;
import com.common.account.view.LoginViewHelper;

import listener.GameCallback;
import p.LoginCallback;

/**
 * 总控制处理器
 */
public class LoginProcessor {

    private static class LoginHolder {
        private static final LoginProcessor instance = new LoginProcessor();
    }

    /**
     * True from the moment an adapter is started until onLoginDone or onOffline resets it. While
     * it is true, doLogin drops new requests without calling the game back.
     */
    private boolean loggingIn = false;
    /**
     * Last adapter started by doLogin. It is kept after the login ends, so activity results,
     * offline handling and cancelLogin still reach it.
     */
    private AbstractLoginAdapter currentAdapter;
    private final AccountManager accountManager;
    /**
     * Time of the last accepted choice-screen login in milliseconds. At 0 the first check passes.
     */
    private long lastLoginTime = 0;


    /**
     * When no adapter matches the type, only a log line is written: loggingIn stays false and the
     * game callback is not called.
     */
    private void doLogin(String loginType, String param1, String param2, GameCallback gameCallback) {
        if(loggingIn){
            //正在登录中 拦截下一次登录请求
            logMessage("正在登录中，本次登录请求取消");
            return;
        }

        AbstractLoginAdapter adapter = findAdapter(loginType);
        logMessage("调用登录 loginType:" + loginType + " login adapter:" + adapter);
        if (adapter != null) {
            loggingIn = true;
            currentAdapter = adapter; // 记录当前登录的adapter

            adapter.setGameCallback(gameCallback);
            adapter.setLoginDoneCallback(this::onLoginDone); //设置回调 目的是刷新当前的登录状态

            // The adapter is stored and flagged before the main-thread post, so a second call made
            // before the post runs is already rejected.
            LoginUtils.runOnMainThread(() -> performLogin(adapter, param1, param2));
        } else {
            logMessage("不支持的登录类型：" + loginType);
        }
    }

    private void loginWithCallback(GameCallback gameCallback){

        // A request refused by the one-second limit shows nothing and does not notify the caller.
        if(canLoginNow()){
            LoginViewHelper.showLoginChoice(gameCallback);
        }
    }

    /**
     * 判断当前是否允许登录
     * @return true 可以进行登录 false 取消登录
     */
    private boolean  canLoginNow(){

        // Example: a call 400 ms after the last accepted one gets time 400, is refused and leaves
        // lastLoginTime unchanged. A call at 1200 ms passes and restarts the clock.
        long time = (System.currentTimeMillis() - lastLoginTime);
        if(time < 1000){
            logMessage("doLogin diffTime 小于1秒，不发起登录:" + time);
            return  false;
        }
        lastLoginTime = System.currentTimeMillis();
        return  true;
    }


    /**
     * param1 is the platform's first parameter, such as the openId, not the login type.
     */
    private static void performLogin(AbstractLoginAdapter adapter, String param1, String param2) {
        adapter.login(param1, param2);
    }

    private void logMessage(String msg){
        LoginUtils.logAccount("LoginProcessor ---" + msg);
    }

    /**
     * Returns null for an unknown type, which every caller here checks.
     */
    private AbstractLoginAdapter  findAdapter(String loginType){


        return LoginAdapterManager.getInstance().getAdapter(loginType);
    }
    private LoginProcessor() {
        this.currentAdapter = null;
        this.loggingIn = false;
        this.accountManager = AccountManager.getInstance();
    }

    public static LoginProcessor getInstance() {
        return LoginHolder.instance;
    }
    
    /**
     * 获取取消UI 登录
     */
    public void login(String loginType, String param1, String param2, GameCallback gameCallback) {

        doLogin(loginType ,param1 ,param2, gameCallback);
    }


    /**
     * 转接
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 使用当前adapter处理返回结果
        if (currentAdapter != null) {
            currentAdapter.doActivityResult(requestCode, resultCode, data);
        }
    }


    /**
     * 用户在其他设备登录被挤下线
     */
    public void onOffline() {
        // 重置登录状态
        loggingIn = false;
        // Stored login data is cleared first, even when no adapter exists to tell the game.
        accountManager.clearLoginInfo();

        if(currentAdapter == null){
            logMessage(" 登录adapter不存在, 不处理离线问题失败");
            return;
        }
        // 通过回调通知游戏用户被挤下线
        currentAdapter.getGameCallback().onLoginOffline();
        //展示用户切回的UI
        LoginViewHelper.showOfflineDialog(currentAdapter.getGameCallback());
        //上报数据
        LoginStatistics.reportEvent("dbt_jh_login_offsite");
    }

    public void loginWithUi(GameCallback gameCallback) {

        logMessage("调用有UI登录主页面");
        String token = accountManager.getToken();
        if(TextUtils.isEmpty(token)){
            loginWithCallback(gameCallback);
        }else {
            // With a cached token the choice screen is skipped and the token logs in directly.
            // This path is not subject to the one-second limit.
            doLogin(LoginFormat.ATM.getLoginType(),"",  token, gameCallback);
        }
    }


    /**
     * 用户取消或者未进行登录
     */
    public void cancelLogin() {

        if(currentAdapter == null){
            logMessage(" 登录adapter不存在，直接登录取消");
            return;
        }
        // Hands the adapter's stored server result tip to reLogin.
        LoginNetUtils.getInstance().reLogin(currentAdapter.loginServerResultTip);
    }


    /**
     * 登陆 默认有UI登录界面 展示用户信息
     * @param
     */
    public void loginByType(String loginType , GameCallback gameCallback) {
        // Empty openId and password let loginWithParams substitute a cached token when the saved
        // account has this login type.
        loginWithParams(loginType, "", "", gameCallback);
    }


    /**
     * 退出当前登录的账号信息
     */
    public void  logout(GameCallback gameCallback){

        logMessage(" 发起登出请求");
        // Saved login data is cleared only in onSuccess; offLine and onFail leave it in place and
        // report false.
        LoginNetUtils.getInstance().logout(new LoginCallback() {
            @Override
            public void offLine() {
                logMessage("用户离线");
                gameCallback.dispatchResult(false);
            }

            @Override
            public void onFail(String msg, String code) {
                logMessage("登出失败");
                gameCallback.dispatchResult(false);
                LoginUtils.getInstance().showToast(LoginUtils.getInstance().getStringResource("jh_dl_fail"));
                LoginStatistics.reportEvent("dbt_jh_login_out_failed");
            }

            @Override
            public void onSuccess(LoginResultBean dataBean) {
                logMessage("登出成功");
                accountManager.clearLoginInfo();
                gameCallback.dispatchResult(true);
                gameCallback.onLogout();
                LoginStatistics.reportEvent("dbt_jh_login_out_success");
            }

        });
    }


    /**
     * 用户登录服务器失败重试
     */
    public void retryLogin(GameCallback gameCallback) {

        // Shares the one-second limit with the choice screen shown by loginWithUi.
        loginWithCallback(gameCallback);
    }


    /**
     * 注销当前账号
     */
    public void unregister(GameCallback gameCallback) {
        logMessage(" 发起注销请求");
        // onAccountCancelled gets 1 on success and 0 on either failure, in each case before
        // dispatchResult.
        LoginNetUtils.getInstance().cancelAccount(new LoginCallback() {
            @Override
            public void offLine() {
                logMessage(" 注销请求失败： token 失效 ");
                gameCallback.onAccountCancelled(0);
                gameCallback.dispatchResult(false);
            }

            @Override
            public void onFail(String msg, String code) {
                logMessage(" 注销请求失败 ： code " + code +  " msg : " + msg);
                gameCallback.onAccountCancelled(0);
                gameCallback.dispatchResult(false);
                LoginUtils.getInstance().showToast(LoginUtils.getInstance().getStringResource("jh_dl_fail"));
            }

            @Override
            public void onSuccess(LoginResultBean dataBean) {
                logMessage(" 注销请求成功");
                accountManager.clearLoginInfo();
                gameCallback.onAccountCancelled(1);
                gameCallback.dispatchResult(true);
            }

        } );
    }

    /**
     * 按参数登录 有缓存token时使用token登录
     * @param loginType
     * @param openId
     * @param unionPassword
     * @param gameCallback
     */
    public void loginWithParams(String loginType, String openId, String unionPassword, GameCallback gameCallback) {
        // The password is logged only as *** when present.
        logMessage("调用登录：loginType:" + loginType + " openId:" + openId + " unionPassword:" + (TextUtils.isEmpty(unionPassword) ? "" : "***") + " needUI:" + gameCallback.isUiMode());
        // Example: cached token t, empty openId and a loginType found among the saved account's
        // entries give doLogin with the ATM type, "" and t. An empty token or a non-empty openId
        // sends the caller's own values instead.
        String cacheToken = accountManager.getToken();
        // The cached token stands in only for a login of the saved account's own kind that names no
        // account; a chosen platform or an openId logs that login in.
        if(TextUtils.isEmpty(cacheToken) || !TextUtils.isEmpty(openId) || !savedAccountHas(loginType)){
            //没有缓存token
            doLogin(loginType , openId ,unionPassword, gameCallback);
        }else {
            // 调用登录
            doLogin(LoginFormat.ATM.getLoginType(),openId, cacheToken, gameCallback);
        }
    }

    /**
     * 使用默认参数登录
     * @param loginType
     * @param gameCallback
     */
    public void loginWithType(String loginType, GameCallback gameCallback) {

        // Goes straight to login, so a cached token is never substituted here.
        login(loginType,"","" , gameCallback);
    }

    /**
     * 获取验证码
     * @param loginType 登录类型
     * @param param 验证码请求参数
     * @param gameCallback 回调
     */
    public void requestVerifyCode(String loginType, String param, GameCallback gameCallback) {
        // Only sets the callback and asks for a code; loggingIn and currentAdapter are left
        // untouched.
        AbstractLoginAdapter adapter = findAdapter(loginType);
        if (adapter != null) {
            adapter.setGameCallback(gameCallback);
            adapter.getVerifyCode(param);
        } else {
            logMessage("不支持的登录类型：" + loginType);
        }
    }

    /**
     * Whether the saved account holds a login of this type.
     */
    private boolean savedAccountHas(String loginType) {
        // A match needs both type and subtype equal. Without a token, getUserInfoBean returns
        // null, so the result is false.
        AbstractLoginAdapter adapter = findAdapter(loginType);
        LoginDateBean saved = accountManager.getUserInfoBean();
        if (adapter == null || saved == null || saved.getAccountInfo() == null) {
            return false;
        }
        for (LoginAccountInfo info : saved.getAccountInfo()) {
            if (info.getType() == adapter.getType() && info.getSubType() == adapter.getSubType()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 登录流程结束的回调
     * @param loginSuccess
     */
    private void onLoginDone(boolean loginSuccess) {
        // The success flag is ignored; resetting loggingIn only unblocks the next doLogin.
        loggingIn = false;
    }
}
