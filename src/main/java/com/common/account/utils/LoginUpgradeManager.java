/*
 * Moves a user left by an older login version onto the current login server. checkFirstUpgrade is
 * the entry point: when no newer login is found, it reads the stored encrypted UserInfo and sends
 * it as a login through LoginNetUtils, storing a successful reply with AccountManager.
 * getUserInfoMap loads and caches the legacy sync map that clearCache empties, and
 * buildUserInfoFromLogin converts the current account data back into the older UserInfo shape.
 */
package com.common.account.utils;

import android.text.TextUtils;

import com.common.account.adapter.LoginAdapterManager;
import com.common.account.bean.LoginAccountInfo;
import com.common.account.bean.LoginDateBean;
import com.common.account.bean.LoginResultBean;
import com.common.account.bean.LoginUserInfo;
import com.common.common.UserApp;
import com.common.common.login.UserInfo;
import com.common.common.utils.AesUtils;
import com.common.common.utils.SharedPreferencesUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.account.login.AccountManager;
import p.LoginCallback;

/**
 * Handles migration of local user data to the new login server.
 */
public class LoginUpgradeManager {

    private static volatile LoginUpgradeManager instance;

    /**
     * Null until getUserInfoMap first runs and never null afterwards; clearCache empties it in
     * place, so later calls return the empty map without reading preferences again.
     */
    private Map userInfoCache;

    private LoginUpgradeManager() {
    }
    
    /**
     * 升级当前登录用户
     * 从 SharedPreferences 读取当前用户信息并上报到服务器
     * @return true 如果有用户信息需要升级
     */
    private boolean upgradeCurrentUser() {
        // 从 SharedPreferences 读取当前用户信息
        UserInfo userInfo = readCurrentUserInfo();
        
        // Null also covers a stored tourist whose channel no longer offers tourist login, as
        // filtered by readCurrentUserInfo.
        if (userInfo == null) {
            return false; // 本地无用户信息
        }
        
        if (userInfo.type == UserInfo.UserType.TOURIST) {
            // 游客用户：上报游客登录，成功后使用旧的 UserId 作为 openId
            HashMap params = new HashMap<>();
            params.put("type", LoginFormat.TU.getType());
            params.put("subType", LoginFormat.TU.getSubType());
            
            // The old userId is not put in params; requestUpgradeLogin writes it into the reply's
            // openId after a success.
            String oldUserId = userInfo.userId;
            
            // 通过登录接口上报，传入旧的 UserId
            requestUpgradeLogin(params, oldUserId);
        } else {
            // 第三方用户：根据 type 映射到对应的登录格式并上报
            upgradeFromUserInfo(userInfo);
        }
        
        // True only means a request was queued; its result arrives later through the callback.
        return true;     // 有用户信息并已处理
    }
    
    /**
     * 从 UserInfo 对象生成登录参数并上报
     * @param userInfo 用户信息
     */
    private void upgradeFromUserInfo(UserInfo userInfo) {
        int subType;
        UserInfo.UserType type = userInfo.type;
        // Each legacy type takes the subType of the matching LoginFormat constant, e.g. QQ gives
        // 2; APP takes the literal 6 and any other type 0.
        if (type == UserInfo.UserType.WECHAT) {
            subType = LoginFormat.WT.getSubType();
        } else if (type == UserInfo.UserType.QQ) {
            subType = LoginFormat.QQ.getSubType();
        } else if (type == UserInfo.UserType.FACEBOOK) {
            subType = LoginFormat.FB.getSubType();
        } else if (type == UserInfo.UserType.LINE) {
            subType = LoginFormat.LINE.getSubType();
        } else if (type == UserInfo.UserType.APP) {
            subType = 6;
        } else if (type == UserInfo.UserType.GOOGLE) {
            subType = LoginFormat.GOOGLE.getSubType();
        } else if (type == UserInfo.UserType.GOOGLE_GAME_SERVICE) {
            subType = LoginFormat.GOOGLE_GAME_SERVICE.getSubType();
        } else {
            subType = 0;
        }
        
        // 根据旧版本的类型推断登录格式
        HashMap params = new HashMap(8);
        // Every non-tourist is sent with FB's type, which is 2 like every LoginFormat constant
        // from QQ on.
        params.put("type", LoginFormat.FB.getType());
        params.put("subType", subType);
        params.put("openId", userInfo.openId);
        params.put("name", userInfo.userName);
        params.put("icon", userInfo.icon);
        // A null field, such as a missing unionId, is dropped when LoginNetUtils serializes the
        // map with a default Gson.
        params.put("unionId", userInfo.unionId);

        logInfo(" name :" + userInfo.userName);
        logInfo(" icon :" + userInfo.icon);
        logInfo(" openId :" + userInfo.openId);
        // 上报到服务器
        requestUpgradeLogin(params,"");
    }

    /**
     * deviceId carries the old tourist userId, or "" for other users. The flag false keeps the
     * current userId out, yet the map still becomes pendingLoginParams, so a later reLogin would
     * resend it.
     */
    private void requestUpgradeLogin(HashMap params, String deviceId) {
        // 通过登录接口上报，登录成功后若传入了旧的 UserId 则将其写为 openId
        LoginNetUtils.getInstance().loginWithUserIdFlag(false, params, new LoginCallback() {
            @Override
            public void onSuccess(LoginResultBean response) {
                logInfo("升级首次登录成功");
                // openId is replaced on the reply before updateUserInfo stores it, so the saved
                // account keeps the old tourist id.
                if (!TextUtils.isEmpty(deviceId)){
                    LoginDateBean data = response.getData();
                    if (data != null){
                        LoginUserInfo userInfo = data.getUserInfo();
                        if (userInfo != null) {
                            userInfo.setOpenId(deviceId);
                        }
                    }
                }
                AccountManager.getInstance().updateUserInfo(response);
            }
            
            @Override
            public void onFail(String msg, String code) {
                logInfo("升级首次登录失败 code" + code + " msg " + msg);
            }

            @Override
            public void offLine(){
                logInfo("升级首次登录token失效");
            }
        });
    }
    
    /**
     * 从 SharedPreferences 读取当前用户信息
     * @return UserInfo 对象，如果不存在则返回 null
     */
    private UserInfo readCurrentUserInfo() {
        // Reads the current record first and the older key second; both hold AES-encrypted JSON.
        // Any exception while reading, decrypting or parsing is swallowed.
        UserInfo userInfo = null;
        try {
            SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance();
            
            // 优先读取 login_user_info_current
            String userInfoEncrypt = sp.getString("login_user_info_current", "");
            if (TextUtils.isEmpty(userInfoEncrypt)) {
                // 兼容旧版本，尝试读取 login_user_info
                userInfoEncrypt = sp.getString("login_user_info", "");
            }
            
            if (!userInfoEncrypt.equals("")) {
                String userInfoJson = AesUtils.decryptString(userInfoEncrypt, "USER_INFO_KEY_PLACEHOLDER", "0000000000000000");
                logInfo("getUserInfo1_0: " + userInfoJson);
                userInfo = new Gson().fromJson(userInfoJson, UserInfo.class);
            }
            
            // 渠道游客登录升级
            if (userInfo != null) {
                if (userInfo.type == UserInfo.UserType.TOURIST) {
                    // 渠道不支持游客登录了 升级不做处理
                    if (!LoginAdapterManager.getInstance().getAppLoginType().contains("0")){
                        userInfo = null;
                    }
                }
            }
            return userInfo;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return userInfo;
    }
    
    private void logInfo(String log){
        LoginUtils.logAccount("LoginLaunchAtomicUtil: " + log);
    }

    public static LoginUpgradeManager getInstance() {
        if (instance == null) {
            synchronized (LoginUpgradeManager.class) {
                if (instance == null) {
                    instance = new LoginUpgradeManager();
                }
            }
        }
        return instance;
    }


    private boolean hasCachedUserInfo() {
        // Loads the legacy map through getUserInfoMap, which also fills the cache.
        return !getUserInfoMap().isEmpty();
    }

    /** 清空内存缓存 */
    public void clearCache() {
        if (userInfoCache != null) {
            userInfoCache.clear();
        }
    }

    /**
     * 首次升级时对 2.0、1.5 和 1.0 的旧用户处理
     */
    public void checkFirstUpgrade() {
        SharedPreferencesUtil spUtil = SharedPreferencesUtil.getInstance();
        boolean loginValue = spUtil.getBoolean("account_login3_success", false);
        // Checks run from newest to oldest: a completed 3.0 login, then a stored token, then a
        // non-empty legacy sync map; only when all three are absent is the stored record upgraded.
        if (loginValue) {
            logInfo("登录3.0");
            return;//用户已经登录成功过了
        }
        String token = AccountManager.getInstance().getToken();
        if (!TextUtils.isEmpty(token)) {
            logInfo("首次升级,旧版本2.0");
            return;//token 在，说明已经登录成功过 2.0 版本了
        }

        boolean hasOldData = hasCachedUserInfo();
        if (hasOldData) {
            logInfo("首次升级,旧版本1.5");
            return;//登录成功过
        }

        boolean processed = upgradeCurrentUser();
        if (processed) {
            logInfo("首次升级,旧版本1.0");
        }
    }

    /**
     * 根据当前登录状态构建 UserInfo 对象
     * @return UserInfo 对象，如果未登录则返回 null
     */
    public UserInfo buildUserInfoFromLogin() {
        // Returns null only without account data; with data but no LoginUserInfo it returns a
        // UserInfo whose fields keep their defaults.
        LoginDateBean userData = AccountManager.getInstance().getUserInfoBean();
        if (userData ==null){
            return null;
        }
        LoginUserInfo loginUserInfo = userData.getUserInfo();
        List<LoginAccountInfo> accountInfo = userData.getAccountInfo();

        UserInfo userInfo = new UserInfo();
        if (loginUserInfo != null) {
            userInfo.nickName = loginUserInfo.getUserName();
            userInfo.userName = loginUserInfo.getUserName();
            userInfo.icon = loginUserInfo.getIcon();
            userInfo.openId = loginUserInfo.getOpenId();
            // userId is filled from the openId, not from the server's user id.
            userInfo.userId = loginUserInfo.getOpenId();
            // The type is set only when the account list and userType are both non-empty; the
            // codes match LoginFormat subType values, e.g. "1" is WT's subType and maps to WECHAT,
            // and unknown codes map to SDK.
            if (accountInfo != null && !accountInfo.isEmpty() && !TextUtils.isEmpty(loginUserInfo.getUserType())) {
                String userType = loginUserInfo.getUserType();
                switch (userType) {
                    case "1":
                        userInfo.type = UserInfo.UserType.WECHAT;
                        break;
                    case "2":
                        userInfo.type = UserInfo.UserType.QQ;
                        break;
                    case "3":
                        userInfo.type = UserInfo.UserType.FACEBOOK;
                        break;
                    case "7":
                        userInfo.type = UserInfo.UserType.GOOGLE;
                        break;
                    case "8":
                        userInfo.type = UserInfo.UserType.GOOGLE_GAME_SERVICE;
                        break;
                    case "5":
                        userInfo.type = UserInfo.UserType.LINE;
                        break;
                    default:
                        userInfo.type = UserInfo.UserType.SDK;
                        break;
                }
            }
            boolean visitorFlag = loginUserInfo.isVisitorFlag();
            // A visitor overrides any type with TOURIST and falls back to the deviceId when the
            // openId is empty.
            if (visitorFlag) {
                if (TextUtils.isEmpty(userInfo.userId)){
                    userInfo.userId = loginUserInfo.getDeviceId();
                }
                userInfo.type = UserInfo.UserType.TOURIST;
            }
        }

        return userInfo;
    }

    /**
     * 获取用户信息Map
     * @return 用户信息Map
     */
    public Map getUserInfoMap() {
        if (userInfoCache == null) {
            // Once a 3.0 login has succeeded, the legacy preference is not read and the cache
            // becomes an empty map.
            if (SharedPreferencesUtil.getInstance().getBoolean("account_login3_success", false)) {
                userInfoCache = new HashMap<>();
            } else {
                logInfo("getUserInfo");
                String userInfo = UserApp.getSharePrefParamValue(UserApp.curApp(), "syncinfo_userinfo", "");
                userInfo = AesUtils.decryptString(userInfo, "USER_INFO_KEY_PLACEHOLDER", "0000000000000000");
                logInfo("userInfo:" + userInfo);
                // An empty decryption result or JSON that Gson cannot parse both give an empty
                // map.
                if (TextUtils.isEmpty(userInfo)) {
                    userInfoCache = new HashMap<>();
                } else {
                    try {
                        userInfoCache = new Gson().fromJson(userInfo, Map.class);
                    } catch (Exception e) {
                        userInfoCache = new HashMap<>();
                    }
                }
                logInfo("syncInfoUserInfo:" + userInfoCache.toString());
            }
        }
        return userInfoCache;
    }

}
