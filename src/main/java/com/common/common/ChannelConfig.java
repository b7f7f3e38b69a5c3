/*
 * Holds process-wide channel settings: a writable app type and debug flag, plus constant tables of
 * app-store package names, matching channel names, ad channel names and Huawei channel variants.
 */
package com.common.common;

public class ChannelConfig {
    /**
     * Public and not final, so this is shared state that any code in the process can reassign.
     */
    public static AppType appType = AppType.C_GAME_APP;
    public static boolean debugMode = false;

    /**
     * All 32 entries line up with channelNames by position, e.g. index 7 "com.android.vending"
     * pairs with "google", so add or remove entries at the same index in both arrays.
     */
    public static final String marketPackages[] = {
            "app.aligame.cn", "cn.goapk.market", "com.baidu.appsearch", "com.aspire.mm", "com.egame", "com.infinit.wostore.ui",
            "com.gionee.aora.market", "com.android.vending", "com.hiapk.marketpho", "com.huawei.appmarket", "com.qiyi.video",//11
            "com.lenovo.leos.appstore", "com.letv.app.appstore", "com.market2345", "com.qihoo.appstore", "com.m4399.gamecenter",//5
            "com.meizu.store", "com.mumayi.market.ui", "cn.ninegame.gamemanager.yz", "com.oppo.market", "com.sec.android.app.samsungapps",//5
            "com.sogou.androidtool", "com.tencent.android.qqdownloader", "com.bbk.appstore", "com.wandoujia.phoenix2", "com.xiaomi.market",//5
            "com.yingyonghui.market", "com.joinme.maindaemon", //2
            "com.amazon.venezia", //1
            "com.xmcy.hykb", "com.taptap", //2
            "com.hihonor.appmarket", //1
    };
    /**
     * 渠道名，与 marketPackages 按下标一一对应
     */
    public static final String[] channelNames = {
            "ali", "anzhi", "baidu", "yidong", "tianyi", "liantong", "jinli", "google", "anzhuo", "huawei", "iqiyi",//11
            "lianxiang", "letv", "2345", "360", "4399", "meizu", "mumayi", "jiuyou", "oppo", "samsung",//10
            "sougou", "tencent", "vivo", "wandoujia", "xiaomi", "yingyonghui", "zte",//7
            "amazon", //1
            "hykb", "tap", //2
            "honor", //1
    };

    /**
     * Not tied to marketPackages by index; some names such as "oppo" also appear in channelNames,
     * while others like "gdt" do not.
     */
    public static final String[] adChannelNames = {
            "oppo", "vivo", "xiaomi", "360", "ali", "9you", "uc", "wandoujia", "youku", "meizu", "4399", "amazon", "bilibili", "honor", "tencent","gdt","tencent_pay"
    };
    /**
     * Of these names, only "huawei" also appears in channelNames.
     */
    public static final String[] huaweiChannels = {"huawei", "huaweicar", "huaweicarbm", "huaweicy", "hwt", "hwdt", "hwpps", "huawei_foreign"};
}
