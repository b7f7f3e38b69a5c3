/*
 * Holds process-wide static settings: a mutable app type and debug flag, which UserAppHelper reads
 * and writes through setAppType, getAppType and isDebugMode, plus fixed tables of Android package
 * names and channel keywords. The class is abstract and has only static members, so it works as a
 * holder and is never instantiated.
 */
package com.common.common;

public abstract class AppConfig {
    /**
     * Mutable global. UserAppHelper.setAppType replaces it and getAppType returns its name field,
     * so every caller sees the latest assignment.
     */
    public static AppType appType = AppType.C_GAME_APP;

    /**
     * Read through UserAppHelper.isDebugMode. initialize copies it into DebugConfig.debugEnabled
     * at call time, while the store environment reads it again on each call.
     */
    public static boolean debugMode = false;

    /**
     * Holds 32 Android package names. The array is final, but its elements can still be
     * reassigned.
     */
    public static final String[] appStoreHosts = {
            "app.aligame.cn", "cn.goapk.market", "com.baidu.appsearch",
            "com.aspire.mm", "com.egame", "com.infinit.wostore.ui",
            "com.gionee.aora.market", "com.android.vending",
            "com.hiapk.marketpho", "com.huawei.appmarket", "com.qiyi.video",
            "com.lenovo.leos.appstore", "com.letv.app.appstore",
            "com.market2345", "com.qihoo.appstore", "com.m4399.gamecenter",
            "com.meizu.store", "com.mumayi.market.ui",
            "cn.ninegame.gamemanager.yz", "com.oppo.market",
            "com.sec.android.app.samsungapps", "com.sogou.androidtool",
            "com.tencent.android.qqdownloader", "com.bbk.appstore",
            "com.wandoujia.phoenix2", "com.xiaomi.market",
            "com.yingyonghui.market", "com.joinme.maindaemon",
            "com.amazon.venezia", "com.xmcy.hykb", "com.taptap",
            "com.hihonor.appmarket"};

    /**
     * Holds 32 lowercase keywords, the same count as appStoreHosts.
     */
    public static final String[] channelKeywords = {"ali", "anzhi", "baidu",
            "yidong", "tianyi", "liantong", "jinli", "google", "anzhuo",
            "huawei", "iqiyi", "lianxiang", "letv", "2345", "360", "4399",
            "meizu", "mumayi", "jiuyou", "oppo", "samsung", "sougou",
            "tencent", "vivo", "wandoujia", "xiaomi", "yingyonghui", "zte",
            "amazon", "hykb", "tap", "honor"};

    public static final String[] adChannels = {"oppo", "vivo", "xiaomi",
            "360", "ali", "9you", "uc", "wandoujia", "youku", "meizu", "4399",
            "amazon", "bilibili", "honor",
            "tencent",
            "gdt",
            "tencent_pay"};

    /**
     * hwt, hwdt and hwpps lack the substring huawei, so UserAppHelper.isHuaweiAdEnabled, which
     * tests channel.contains("huawei"), returns false for them.
     */
    public static final String[] huaweiChannels = {"huawei", "huaweicar",
            "huaweicarbm", "huaweicy", "hwt", "hwdt", "hwpps",
            "huawei_foreign"};
}
