/*
 * Reads SDK constants from two sources: public fields of a constant class loaded by reflection,
 * and key-value pairs parsed from the sdk.config asset. init() must run first. It fills
 * constantCacheMap for getValue, and it switches ConstantclassName to com.sdk.common.Constant when
 * that class exists, otherwise leaving com.sdk.common.ConstantTest. The typed getters fall back to
 * the caller's default whenever the class, field or value type does not fit. Two string arrays
 * list store package names and short channel tags.
 */
package com.sdk.common;

import androidx.annotation.Keep;

import com.common.base.CMGsonInst;
import com.common.common.ConfigConstantReader;
import com.common.common.UserAppHelper;
import com.common.common.utils.LogUtil;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.Locale;
import java.util.Map;

@Keep
public class SdkConstantReader {
    private static final String TAG = "COM-ConstantReader";
    /**
     * Starts as the test class name and is reassigned by init(), so getters called before init()
     * read ConstantTest.
     */
    public static String ConstantclassName = "com.sdk.common.ConstantTest";
    static String ConstantClass = "com.sdk.common.Constant";
    static String ConstantClass_Test = "com.sdk.common.ConstantTest";
    public static final String SDK_VERSION = "2.0.7";

    /**
     * getField finds only public fields, and the object passed to get is ignored for static
     * fields. A missing class or field, or a value of another type that fails the cast, is logged
     * and answered with defaultValue.
     */
    public static boolean getAdsContantValueBool(String key, boolean defaultValue) {
        try {
            Class clsInfo = Class.forName(ConstantclassName);
            Field beanTypeField = clsInfo.getField(key);
            return (boolean) beanTypeField.get(clsInfo);
        } catch (Exception e) {
            UserAppHelper.log2(ConfigConstantReader.class.getName(),
                    String.format(Locale.ENGLISH,"COMConstant不存在%s变量", key));
        }
        return defaultValue;
    }

    /**
     * Same lookup as the boolean version; the cast unboxes an Integer, so a field of another type
     * throws and yields defaultValue.
     */
    public static int getAdsContantValueInt(String key, int defaultValue) {
        try {
            Class clsInfo = Class.forName(ConstantclassName);
            Field beanTypeField = clsInfo.getField(key);
            return (int) beanTypeField.get(clsInfo);
        } catch (Exception e) {
            UserAppHelper.log2(ConfigConstantReader.class.getName(),
                    String.format(Locale.ENGLISH,"COMConstant不存在%s变量", key));
        }
        return defaultValue;
    }

    /**
     * A field that exists but holds null returns null, not defaultValue, because no exception is
     * thrown.
     */
    public static String getAdsContantValueString(String key, String defaultValue) {
        try {
            Class clsInfo = Class.forName(ConstantclassName);
            Field beanTypeField = clsInfo.getField(key);
            return (String) beanTypeField.get(clsInfo);
        } catch (Exception e) {
            UserAppHelper.log2(ConfigConstantReader.class.getName(),
                    String.format(Locale.ENGLISH,"COMConstant不存在%s变量", key));
        }
        return defaultValue;
    }

    private static Map<String, Object> constantCacheMap;

    /**
     * Returns null when init() has not run or the asset failed to parse (also logging an error),
     * or when the key is absent or maps to null; any other value comes back through toString.
     */
    public static String getValue(String key) {
        if (constantCacheMap != null) {
            if (constantCacheMap.get(key) != null) {
                return (String) constantCacheMap.get(key).toString();
            }
        } else {
            LogUtil.e(TAG, "配置文件出错");
        }
        return null;
    }


    public static void init() {
        // The map is assigned even when parsing failed, so a failed parse leaves it null and
        // getValue keeps returning null.
        constantCacheMap = paresConstantJson();
        try {
            // Class.forName throws when Constant is absent, which keeps the test class selected.
            Class.forName(ConstantClass);
            ConstantclassName = ConstantClass;
            LogUtil.d(TAG, "COMConstant加载成功");
        } catch (Exception e) {
            ConstantclassName = ConstantClass_Test;
        }
    }

    /**
     * 解析config的json
     */
    private static Map<String, Object> paresConstantJson() {
        InputStream is = null;
        InputStreamReader isr = null;
        BufferedReader br = null;
        Map<String, Object> jsonMap = null;
        try {
            is = UserAppHelper.getApplication().getAssets().open("sdk.config");
            isr = new InputStreamReader(is);
            br = new BufferedReader(isr);
            StringBuffer content = new StringBuffer();
            String temp;
            while ((temp = br.readLine()) != null) {
                // readLine drops line breaks, so lines are joined directly; a JSON string value
                // split across lines would lose its break.
                content.append(temp);
            }
            Gson gson = CMGsonInst.gson;
            jsonMap = gson.fromJson(content.toString(), Map.class);
        } catch (Exception e) {
            LogUtil.d(TAG, "配置文件解析失败, 检查是否没有配置:" + e.getMessage());
        } finally {
            // Each close has its own try, so a failure closing one stream still lets the others
            // close.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (isr != null) {
                try {
                    isr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return jsonMap;
    }

    /**
     * 全流量渠道列表
     */
    public static final String[] PUB_CHANNEL_APPS = {
            "app.aligame.cn",
            "cn.goapk.market",
            "com.baidu.appsearch",
            "com.aspire.mm",
            "com.egame",
            "com.infinit.wostore.ui",
            "com.gionee.aora.market",
            "com.android.vending",
            "com.hiapk.marketpho",
            "com.huawei.appmarket",
            "com.qiyi.video",
            "com.lenovo.leos.appstore",
            "com.letv.app.appstore",
            "com.market2345",
            "com.qihoo.appstore",
            "com.m4399.gamecenter",
            "com.meizu.store",
            "com.mumayi.market.ui",
            "cn.ninegame.gamemanager.yz",
            "com.oppo.market",
            "com.sec.android.app.samsungapps",
            "com.sogou.androidtool",
            "com.tencent.android.qqdownloader",
            "com.bbk.appstore",
            "com.wandoujia.phoenix2",
            "com.xiaomi.market",
            "com.yingyonghui.market",
            "com.joinme.maindaemon",
            "com.amazon.venezia"};
    /**
     * Holds 29 entries, as PUB_CHANNEL_APPS does.
     */
    public static final String[] PUB_CHANNEL_TAGS = {
            "ali",
            "anzhi",
            "baidu",   //百度系渠道
            "yidong",
            "tianyi",
            "liantong", //联通应用商店
            "jinli",
            "google",
            "anzhuo",
            "huawei",    //华为商店
            "iqiyi",     //爱奇艺商店
            "lianxiang",
            "letv",
            "2345",
            "360",   //360系渠道都为360
            "4399",
            "meizu",
            "mumayi",
            "jiuyou",
            "oppo",
            "samsung",
            "sougou",
            "tencent",
            "vivo",
            "wandoujia",
            "xiaomi",
            "yingyonghui",
            "zte" , //中兴应用商店
            "amazon"

    };
}
