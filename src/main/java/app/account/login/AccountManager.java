/*
 * Keeps the signed-in account's token, user id and profile for the process, backed by shared
 * preferences so they survive a restart, with a further fallback to the map held by
 * LoginUpgradeManager. getToken looks in memory, then preferences, then the upgrade map. getUserId
 * takes the id from the stored profile and lets the upgrade map override it. updateUserInfo writes
 * a new login result to memory and preferences and clears the upgrade cache, and clearLoginInfo
 * wipes all three sources. getLoginState needs both a token and the in-memory profile, so it
 * reports full login only after updateUserInfo has run in this process.
 */
package app.account.login;

import android.text.TextUtils;

import com.common.account.bean.LoginDateBean;
import com.common.account.bean.LoginResultBean;
import com.common.account.utils.LoginUpgradeManager;
import com.common.account.utils.LoginUtils;
import com.common.common.utils.SharedPreferencesUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 账号管理类 缓存账号信息
 */
public class AccountManager {

    /**
     * Holder idiom: the instance is created on the first getInstance call, and class
     * initialisation makes that creation happen once.
     */
    private static class AccountHolder {
        private static final AccountManager instance = new AccountManager();
    }

    /**
     * Profile from the latest updateUserInfo. Nothing here loads it from preferences, so it stays
     * null after a restart until a new login result arrives.
     */
    private  LoginDateBean userInfo;
    /**
     * Cached token. Once non-empty it is returned as is until clearLoginInfo nulls it.
     */
    private  String  token;
    private  String  userId;
    /**
     * Set by updateUserInfo: true when the new profile's user id matches the id known before the
     * update.
     */
    private  boolean currentUser = false;

    private AccountManager() {
    }


    public static AccountManager getInstance() {
        return AccountHolder.instance;
    }


    private void logMessage(String msg){
        LoginUtils.logAccount("AccountProcessor ---" + msg);
    }

    /**
     * 清除账号登录信息
     */
    public void  clearLoginInfo(){

        logMessage("清除登录信息");
        SharedPreferencesUtil.getInstance().removeSharePrefParam("login_user_info_current");
        SharedPreferencesUtil.getInstance().setString("dbt_login_userInfo", "");

        // Nulling the fields makes the next getToken and getUserId read the stores again, which is
        // why the stored token is also emptied below.
        userInfo = null;
        token  = null;
        userId = null;
        LoginUpgradeManager.getInstance().clearCache();
        //清除旧的缓存
        SharedPreferencesUtil.getInstance().setString("dbt_login_token" , "");
    }


    /**
     * 获取当前账号的 userId
     * @return
     */
    public String  getUserId(){
        if(TextUtils.isEmpty(userId)){
            LoginDateBean dataBean = getUserInfoBean();
            if(dataBean != null){
                userId = dataBean.getUserId();
            }
            //从升级信息中填充一下
            Map upgradeInfo = LoginUpgradeManager.getInstance().getUserInfoMap();
            // A non-null id in the upgrade map overrides the one taken from the stored profile.
            Object userIdObj = upgradeInfo.get("userId");
            if(userIdObj != null){
                userId = userIdObj.toString();
            }
        }
        return  userId;
    }


    public  String getUserInfo(){

        logMessage("getUsrInfo : " + userInfo);

        if(TextUtils.isEmpty(getToken())){
            return "";
        }

        if(userInfo != null){
            String json = userInfo.getLoginBeanJson();
            return  json;
        }
        // With no profile in memory, fall back to the JSON saved by updateUserInfo, or an empty
        // string.
        return SharedPreferencesUtil.getInstance().getString("dbt_login_userInfo", "");
    }


    /**
     * 获取当前账号的登录状态
     * @return 没有登录账号token为空 返回未登录状态 验证账号 token 存在return 验证状态 验证完成 返回 登陆状态
     */
    public int getLoginState() {

        String token = getToken();

        // Example: after a restart the token is read back from preferences but userInfo is still
        // null, so the result is 2 rather than 1.
        if(!TextUtils.isEmpty(token) && userInfo != null){
            //登录成功
            return  1;
        }
        if(!TextUtils.isEmpty(token)){
            return  2;
        }
        return  0;
    }

    public LoginDateBean getUserInfoBean() {

        logMessage("getUsrInfoDataBean : " + userInfo);

        if(TextUtils.isEmpty(getToken())){
            return null;
        }

        if(userInfo != null){
            return  userInfo;
        }
        String json = SharedPreferencesUtil.getInstance().getString("dbt_login_userInfo", "");
        if(!TextUtils.isEmpty(json)){
            // Parsed again on each call and not kept in userInfo, so it never changes
            // getLoginState.
            return new Gson().fromJson(json,LoginDateBean.class);
        }
        return null;
    }

    public  List getAccountList(){

        // Only the in-memory profile counts; without it a new empty list is returned.
        if(userInfo != null){
            return  userInfo.getAccountInfo();
        }
        return new ArrayList();
    }

    public  String  getToken(){

        if(TextUtils.isEmpty(token)){
            token = SharedPreferencesUtil.getInstance().getString("dbt_login_token", "");
            //如果登录token不存在 先从升级token里面获取一下
            if(TextUtils.isEmpty(token)){
                Map map =  LoginUpgradeManager.getInstance().getUserInfoMap();
                Object token_obj = map.get("token");
                if(token_obj != null){
                    token = token_obj.toString();
                }
            }
        }
        return token;
    }

    /**
     * 更新用户登陆信息
     * @param loginResultBean
     */
    public  void  updateUserInfo(LoginResultBean loginResultBean){

        String previousUserId = getUserId();
        userInfo = loginResultBean.getData();

        logMessage(" 更新用户信息: " + userInfo);

        // getUserId is read before userInfo is replaced above, so it compares the old stored id
        // with the new one.
        currentUser = userInfo != null && TextUtils.equals(previousUserId, userInfo.getUserId());

        // The token and id are replaced only when the result carries a non-empty token; the
        // profile JSON is saved either way.
        if(userInfo != null){
            //更新值
            if(!TextUtils.isEmpty(userInfo.getToken())) {
                token = userInfo.getToken();
                userId = userInfo.getUserId();
                SharedPreferencesUtil.getInstance().setString("dbt_login_token" , userInfo.getToken());
            }
            //更新 shared
            SharedPreferencesUtil.getInstance().setString("dbt_login_userInfo", userInfo.getLoginBeanJson());
        }
        // This flag and the upgrade cache clear run even when the result has no data.
        SharedPreferencesUtil.getInstance().setBoolean("account_login3_success", true);
        LoginUpgradeManager.getInstance().clearCache();
    }


    public boolean  isCurrentUser(){
        return currentUser;
    }

}
