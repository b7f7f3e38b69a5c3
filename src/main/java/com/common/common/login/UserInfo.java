/*
 * Holds a logged-in user's profile as public fields with non-null defaults. toString(Context)
 * copies every field into a HashMap and adds the app version, the package name, a fixed plat value
 * and the device id. It returns HashMap.toString(), which gives {key=value, ...} text in no fixed
 * key order.
 */
package com.common.common.login;

import android.content.Context;

import androidx.annotation.Keep;

import com.common.common.utils.AppInfoHelper;
import com.common.common.utils.CommonUtil;
import com.common.common.utils.DevicesUtils;

import java.util.HashMap;
import java.util.Map;

@Keep
public class UserInfo  {
    public enum UserType{
        TOURIST,//游客
        QQ,
        WECHAT,
        SINA,
        SDK,
        PHONE,//手机登录  手机账号
        APP,//第三方或者其他
        FACEBOOK,
        GOOGLE,
        LINE,
        ALIPAY,
        GOOGLE_GAME_SERVICE,
        EMAIL,//邮箱登录
    }

    /**
     * 用户ID
     */
    public String userId = "";
    /**
     * 用户名字
     */
    public String userName = "";
    public String password = "";
    /**
     * 游戏内昵称
     */
    public String nickName = "";
    /**
     * 头像地址
     */
    public String icon = "";
    /**
     * 手机号
     */
    public String phone = "";

    public String email ="";
    //年龄
    public int age = 0;
    //  性别
    public int gender = 0;
    /**
     * 客户端登录的类型
     */
    public UserType type = UserType.QQ;
    /**
     * 区别不同用户的ID
     */
    public String openId = "";
    /**
     * unionId
     */
    public String unionId = "";
    /*
     * vip等级 qq特有 默认为0
     */
    public int qq_vipLevel = 0;
    /*
     * 黄钻等级 qq特有 默认为0
     */
    public int qq_yellowVipLevel = 0;

    public String city = "";
    public String province = "";
    public String country = "CN";
    public Double lon = 0.0;
    public Double lat = 0.0;

    // 扩展字段
    public String ext = "";

    public String toString (Context context) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("userId", userId);
        map.put("userName", userName);
        map.put("password", password);
        map.put("nickName", nickName);
        map.put("icon", icon);
        map.put("phone", phone);
        map.put("age", age);
        map.put("gender", gender);

        map.put("email", email);
        // type is written as its ordinal, so reordering or inserting constants changes the number
        // emitted for existing values.
        map.put("type", type.ordinal());
        map.put("openId", openId);
        map.put("unionId", unionId);
        map.put("qq_vipLevel", qq_vipLevel);
        map.put("qq_yellowVipLevel", qq_yellowVipLevel);

        map.put("city", city);
        map.put("province", province);
        map.put("country", country);
        map.put("lon", lon);
        map.put("lat", lat);
        map.put("app_version", AppInfoHelper.getInstance().getAppVersion(context));
        map.put("app_name", "");
        map.put("pkg_name", com.common.common.utils.CommonUtil.getPackageName(context));
        map.put("plat", "A");
        map.put("ext",ext);
        String androidID = DevicesUtils.getDeviceId(false);
        // A null device id becomes an empty string, so the deviceId key is present in every
        // output.
        map.put("deviceId", androidID == null ? "" : androidID);
        return map.toString();
    }
}
