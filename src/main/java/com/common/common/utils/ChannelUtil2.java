/*
 * Resolves and stores the app's distribution channel from a manifest meta-data value. When several
 * channels are listed, it picks one at random, either uniformly or by weight, then derives channel
 * ids, group, flag and locale from it. A lazily created singleton holds in-memory caches. Most
 * getters check the cache, then SharedPreferences, then compute and write back, so a choice made
 * on first run is kept on later launches. Preference access through the context field relies on
 * setContext; the group, flag, country and id-cache paths use UserAppHelper.getApplication()
 * instead.
 */
package com.common.common.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.common.base.AppInfoHelper;
import com.common.common.AppType;
import com.common.common.Channel;
import com.common.common.ConfigConstantReader;
import com.common.common.OnlineConfig;
import com.common.common.UserAppHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class ChannelUtil2 {
    /**
     * Set through double-checked locking in getInstance; volatile makes the fully built object
     * visible to other threads.
     */
    private static volatile ChannelUtil2 instance;

    /**
     * These static key names are reassigned by the constructor for the SDK app type, so their
     * values depend on getInstance having run.
     */
    private static String channelKey = "UMENG_CHANNEL";
    private static String channelIdKey = "UMENG_CHANNEL_ID";
    private static String channelAdIdKey = "UMENG_CHANNEL_AD_ID";
    private static String channel2Key = "DBT_CHANNEL2";


    /**
     * Is not reassigned by the constructor, so the group meta-data key is the same for every app
     * type.
     */
    private static String channelGroupKey = "CHANNEL_GROUP";


    //static正则表达式
    private static final Pattern channelPattern = Pattern.compile("([a-zA-Z0-9]+):([0-9]+)");

    private Context context;

    /**
     * An empty string means not loaded, so getChannelMeta tries the manifest read again while it
     * stays empty.
     */
    private String channelMetaCache = "";


    /**
     * null means not yet resolved. getChannel stores "" on failure, which stops further attempts
     * for the lifetime of the singleton.
     */
    private String channelCache;
    private String channel2Cache = "";

    private String appChannel2Cache = "";
    private String friendChannelCache = "";

    /**
     * Stays null until getChannelGroup runs and is never null afterwards.
     */
    private String groupCache;


    /**
     * These caches use null as "not loaded" and mirror the ND_CHNL_* preference entries.
     */
    private String channelFlagCache;
    private String countryCache;
    private String adChannelIdCache;

    private String abChannelIdCache;
    private String groupPrefCache;

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Only the app type decides which key set is used; channelGroupKey is left unchanged.
     */
    private ChannelUtil2() {
        if (AppType.SDK.equals(UserAppHelper.getAppType())) {
            channelKey = "DBT_CHANNEL";
            channel2Key = "DBT_CHANNEL2";
            channelIdKey = "DBT_CHANNEL_ID";
            channelAdIdKey = "DBT_CHANNEL_AD_ID";
        }
    }

    public static ChannelUtil2 getInstance() {
        if (instance == null) {
            synchronized (ChannelUtil2.class) {
                if (instance == null) {
                    instance = new ChannelUtil2();
                }
            }
        }

        return instance;
    }

    /**
     * 获取channel
     */
    public String getChannel() {
        if (channelCache != null) {
            return channelCache;
        }

        // A channel stored by saveChannel on an earlier run takes precedence, so the random pick
        // below only happens until a channel has been stored.
        String channel = SharedPreferencesUtil.getInstance().getString(context, channelKey, "");
        if (!TextUtils.isEmpty(channel)) {
            channelCache = channel;
            return channel;
        }

        try {
            String meta = getChannelMeta();
            //没有渠道号
            if (TextUtils.isEmpty(meta)) {
                LogUtil.logWarning("COM-ChannelUtil", "渠道(channel)为空");
                channelCache = "";
                return "";
            }

            // Handles a pipe-separated list without colons by picking uniformly. Example: "a|b|c"
            // gives three entries; if index 2 is drawn, "c" is saved with channel id 2 and ad id
            // -1. Only index 0 gets the extra coin flip t. t is saved as the ad id, and when it is
            // 1 the name goes through applyAbTest.
            if (meta.contains("|") && !meta.contains(":")) {
                LogUtil.logDebug("COM-ChannelUtil", "多渠道。没有比例" + meta);
                String[] channelArr = meta.split("\\|");
                //随机数 取随机渠道，index为0-length-1
                int index = CommonUtil.getRandomInt(0, channelArr.length - 1);
                //取完渠道
                channel = channelArr[index];

                if (index == 0) {
                    int t = CommonUtil.getRandomInt(0, 1);
                    if (t == 0) {
                        return saveChannel(channel, index, t);
                    }
                    return saveChannel(applyAbTest(channel), index, t);
                }

                return saveChannel(channel, index, -1);
            } else if (meta.contains("|") && meta.contains(":")) {
                LogUtil.logDebug("COM-ChannelUtil", "多渠道。有比例：" + meta);
                List<ChannelWeight> cwList = new ArrayList<>();
                String[] splits = meta.split("\\|");
                int allWeight = 0;
                int index = 0;
                for (String split : splits) {
                    String[] sss = split.split(":");
                    //渠道
                    String weightChannel = sss[0];
                    int w = Integer.parseInt(split.split(":")[1]);
                    //权重
                    allWeight += w;

                    ChannelWeight cw = new ChannelWeight(index, w, weightChannel);
                    cwList.add(cw);
                    index++;
                }

                // Guards the division below; all-zero weights are reported through the catch and
                // also yield "".
                if (allWeight == 0) {
                    throw new IllegalArgumentException("当前渠道配置有误，请检查渠道比例配置是否都为0");
                }

                //通过随机数随机到权重里的某一个
                double ran = Math.random();
                LogUtil.logDebug("COM-ChannelUtil", "渠道随机数：" + ran);
                int start = 0;
                // Turns cumulative weights into closed intervals. Example: "a:1|b:3" gives
                // allWeight 4, with a covering [0, 0.25] and b covering [0.25, 1.0]; ran 0.6 picks
                // b with id 1. Shared endpoints go to the earlier entry, so ran of exactly 0.25
                // picks a. The last end is 1.0 and Math.random is below 1, so with a positive
                // total some entry always matches.
                for (int i = 0; i < cwList.size(); i++) {
                    ChannelWeight cw = cwList.get(i);
                    cw.setStart(start * 1.0 / allWeight);

                    start += cw.getWeight();
                    cw.setEnd(start * 1.0 / allWeight);

                    // The start > 0 check skips leading zero-weight entries, whose interval is the
                    // single point 0.
                    if (start > 0 && ran >= cw.getStart() && ran <= cw.getEnd()) {
                        LogUtil.logDebug("COM-ChannelUtil", "渠道随机数匹配到的区间：" + cw.getStart() + "到" + cw.getEnd());
                        //匹配到的渠道序号
                        index = cw.getId();
                        LogUtil.logDebug("COM-ChannelUtil", "渠道随机数匹配到的id：" + index);

                        channel = cw.getName();
                        LogUtil.logDebug("COM-ChannelUtil", "渠道随机数匹配到的渠道：" + channel);

                        if (index == 0) {
                            int t = CommonUtil.getRandomInt(0, 1);
                            //A/B test
                            if (t == 0) {
                                return saveChannel(channel, index, t);
                            }
                            return saveChannel(applyAbTest(channel), index, t);
                        }

                        return saveChannel(channel, index, -1);
                    }
                }
            } else {
                // Without a pipe, meta is used as is with channel id -1, and the coin flip t is
                // still stored as the ad id.
                LogUtil.logDebug("COM-ChannelUtil", "只有单一渠道：" + meta);
                //随机决定是否做A/B test
                int t = CommonUtil.getRandomInt(0, 1);
                if (t == 0) {
                    return saveChannel(meta, -1, t);
                }
                return saveChannel(applyAbTest(meta), -1, t);
            }
        } catch (Exception e) {
            LogUtil.logDebug("COM-ChannelUtil", "渠道读取异常：" + e.getMessage());
            ErrorReporter.getInstance().report(context, "渠道读取异常:" + e.getMessage(), true);
        }
        // Reached after an exception has been reported. Caching "" makes later calls return ""
        // without reading again.
        channelCache = "";
        return "";
    }

    /**
     * 设置Abtest 的渠道
     */
    private String applyAbTest(String channel) {
        // Changes the name only when the online ads A/B flag is on. Example: "abc1" becomes "abc9"
        // and "abc2" becomes "abc29".
        if (OnlineConfig.isAdsABTest()) {
            //末尾为1
            if (channel.endsWith("1")) {
                channel = channel.substring(0, channel.length() - 1) + "9";
            } else {
                channel += "9";
            }
        }
        return channel;
    }

    /**
     * Appends "-" plus getLocale() when the name contains "google" or the channelEndWithLocal ads
     * flag is set, e.g. "google" becomes "google-us". Stores the final name, channelId and
     * adChannelId under the current keys and fills channelCache, so getChannel reads the same name
     * back on later launches.
     */
    public String saveChannel(String channel, int channelId, int adChannelId) {
        boolean channelEndWithLocal = ConfigConstantReader.getAdsBoolean("channelEndWithLocal", false);
        if (channel.contains("google") || channelEndWithLocal) {
            channel = channel + "-" + getLocale();
        }
        SharedPreferencesUtil.getInstance().setString(context, channelKey, channel);
        SharedPreferencesUtil.getInstance().setInt(context, channelIdKey, channelId);
        SharedPreferencesUtil.getInstance().setInt(context, channelAdIdKey, adChannelId);
        LogUtil.logDebug("COM-ChannelUtil", "渠道,channel=" + channel + ", channel id = " + channelId + ", 广告渠道 id = " + adChannelId);
        channelCache = channel;
        return channel;
    }

    //获取渠道标识
    public String getChannelTag() {
        // Takes the first pipe segment and drops any ":weight" part, e.g. "a:1|b:3" gives "a".
        // Returns "" when the meta is empty or reading fails. Unlike getFriendChannel, no locale
        // suffix is added.
        String channel_flag = "";

        try {
            String channelMeta = getInstance().getChannelMeta();
            if (channelMeta != null && channelMeta.isEmpty() == false) {
                channel_flag = channelMeta.split("\\|")[0];
                if (channel_flag.contains(":")) {
                    channel_flag = channel_flag.substring(0, channel_flag.indexOf(":"));
                }

                LogUtil.logInfo("渠道标识:" + channel_flag);
            } else {
                LogUtil.logInfo("渠道标识为空");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return channel_flag;
    }

    //获取友盟，meta值,原生的渠道
    public String getChannelMeta() {
        // Treats only a non-empty value as cached, so an empty or failed read is repeated on every
        // call.
        if (!TextUtils.isEmpty(channelMetaCache)) {
            return channelMetaCache;
        }
        try {
            ApplicationInfo appInfo = AppInfoHelper.getApplicationInfo(UserAppHelper.getApplication());
            // ApplicationInfo.metaData can be null; the resulting exception is printed and the
            // cache is left as it was.
            channelMetaCache = ReflectUtils.objectToString(appInfo.metaData.get(channelKey));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return channelMetaCache;
    }

    //获取本地保存的渠道ID
    public int getChannelIdValue() {
        // Returns -1 when nothing is stored. If reading an int throws, the entry is read again as
        // a String and parsed with -1 as the default, which covers a value stored in string form.
        int channelId = -1;
        try {
            channelId = SharedPreferencesUtil.getInstance().getInt(context, channelIdKey, -1);
        } catch (Exception e) {
            LogUtil.logError("获取渠道ID出错:" + e.getMessage());
            try {
                channelId = ReflectUtils.parseInt(SharedPreferencesUtil.getInstance().getString(context, channelIdKey, "-1"), -1);
            } catch (Exception e1) {
                LogUtil.logError("获取渠道ID出错2:" + e1.getMessage());
            }
        }

        return channelId;
    }

    //获取2级渠道号
    public String getChannel2() {
        // Follows the same non-empty caching rule as getChannelMeta, applied to channel2Key.
        if (!TextUtils.isEmpty(channel2Cache)) {
            return channel2Cache;
        }

        try {
            ApplicationInfo appInfo = AppInfoHelper.getApplicationInfo(UserAppHelper.getApplication());
            channel2Cache = ReflectUtils.objectToString(appInfo.metaData.get(channel2Key));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return channel2Cache;
    }

    //获取2级渠道，优先读取本地保存的值
    public String getAppChannel2() {
        // Checks the preference first, then the manifest. A non-empty manifest value is written to
        // preferences so later calls skip the manifest; when both are empty, "" is returned and
        // nothing is stored.
        String channel2 = SharedPreferencesUtil.getInstance().getString(context, channel2Key, "");
        if (!TextUtils.isEmpty(channel2)) {
            return channel2;
        }

        try {
            channel2 = getChannel2();
            LogUtil.logDebug("COM-ChannelUtil", "getAppChannel2---channel2:" + channel2);

            if (!TextUtils.isEmpty(channel2)) {
                SharedPreferencesUtil.getInstance().setString(context, channel2Key, channel2);
                return channel2;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        LogUtil.logDebug("COM-ChannelUtil", "二级渠道(dbt_channel2)为空");
        return "";
    }


    //获取渠道分组
    public String getChannelGroup() {
        // After the first call groupCache is non-null even on failure, so the manifest is read at
        // most once.
        if (groupCache != null) {
            return groupCache;
        }

        try {
            ApplicationInfo appInfo = AppInfoHelper.getApplicationInfo(UserAppHelper.getApplication());
            groupCache = ReflectUtils.objectToString(appInfo.metaData.get(channelGroupKey));
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (groupCache == null) {
            groupCache = "";
        }

        return groupCache;
    }

    //获取外服渠道
    public String getFriendChannel() {
        // Combines the first-segment rule of getChannelTag with the locale suffix rule of
        // saveChannel, e.g. "google:5|x:1" gives "google-" plus the locale. Only a non-empty
        // result is cached.
        if (!TextUtils.isEmpty(friendChannelCache)) {
            return friendChannelCache;
        }

        try {
            String meta = getChannelMeta();
            if (meta != null && meta.isEmpty() == false) {
                String channel = meta.split("\\|")[0];
                if (channel.contains(":")) {
                    channel = channel.substring(0, channel.indexOf(":"));
                }

                boolean channelEndWithLocal = ConfigConstantReader.getAdsBoolean("channelEndWithLocal", false);
                if (channel.contains("google") || channelEndWithLocal) {
                    channel = channel + "-" + getLocale();
                }
                friendChannelCache = channel;
            } else {
                LogUtil.logDebug("COM-ChannelUtil", "友盟渠道为空");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return friendChannelCache;
    }

    //是否为海外渠道
    public boolean isOverseasChannel() {
        // Compares the whole friend channel, including any locale suffix, with the three Channel
        // constants using equals.
        String friendChannel = getFriendChannel();
        if (Channel.GOOGLE.equals(friendChannel) || Channel.SAMSUNG.equals(friendChannel) || Channel.AMAZON.equals(friendChannel)) {
            return true;
        }
        return false;
    }

    //是否配置了多个渠道
    public boolean hasMultipleChannels() {
        // Counts any pipe, whether or not weights are given.
        String meta = getChannelMeta();
        if (meta != null) {
            return meta.contains("|");
        }
        return false;
    }

    /**
     * Holds one parsed entry: id is its position in the meta string, weight is its raw share, and
     * start and end are the fraction interval set during the draw.
     */
    static class ChannelWeight {
        private double start;
        private double end;
        private int id;
        private int weight;
        private String name;

        public ChannelWeight(int id, int weight, String name) {
            this.id = id;
            this.weight = weight;
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public double getStart() {
            return start;
        }

        public double getEnd() {
            return end;
        }

        public int getId() {
            return id;
        }

        public int getWeight() {
            return weight;
        }

        public void setStart(double start) {
            this.start = start;
        }

        public void setEnd(double end) {
            this.end = end;
        }
    }

    public String getLocale() {
        // A stored "APPLocal" value is returned directly, so the first computed locale is what
        // later calls get.
        String locale = SharedPreferencesUtil.getInstance().getString(context, "APPLocal", "");
        if (!TextUtils.isEmpty(locale)){
            LogUtil.logDebug("COM-ChannelUtil", "SP地区:" + locale);
            return locale;
        }

        // Language and time zone are only logged; the result depends only on this code and the
        // PublishLocal table.
        String countryCode = DevicesUtils.getSubscriberId(context);

        String language = LocaleUtils.getInstance().getLanguage(context);
        String timeZone = DevicesUtils.getTimeZoneName(context);

        // Holds country:locale pairs. A configured value is used only if it is non-empty and
        // contains a colon.
        String defaultLocal = "cn:cn,jp:ja,us:us,hk:tw,tw:tw,mo:tw";
        String local = ConfigConstantReader.getConfigValue("PublishLocal", defaultLocal);
        if (local == null || local.length() == 0) {
            local = defaultLocal;
        } else if (!local.contains(":")) {
            local = defaultLocal;
        }

        LogUtil.logDebug("COM-ChannelUtil", "语言:" + language + ",时区:" + timeZone + ",当前地区:" + countryCode + ", 所有地区:" + local);
        String otherLocal = "ot";

         // Tests every pair, so a later match overwrites an earlier one, and entries that do not
         // split into two parts are skipped. Example with the default table: a code ending in "hk"
         // gives "tw", while one that matches nothing stays "ot".
         String[] localArr = local.split(",");
        if (localArr != null && localArr.length > 0) {
            for (String value : localArr) {
                String[] countrys = value.split(":");
                if (countrys.length == 2 && countryCode.endsWith(countrys[0])) {
                    otherLocal = countrys[1];
                }
            }
        }


        LogUtil.logDebug("COM-ChannelUtil", "首次获取地区:" + otherLocal);

        SharedPreferencesUtil.getInstance().setString(context, "APPLocal", otherLocal);
        return otherLocal;
    }

    //获取渠道分组，结果保存在本地
    public String getGroup() {
        // Checks the memory cache, then the ND_CHNL_GROUP preference, then getChannelGroup, and
        // stores that result. The null default tells "never stored" apart from a stored "".
        if (groupPrefCache == null) {
            String group = SharedPreferencesUtil.getInstance().getString(UserAppHelper.getApplication(), "ND_CHNL_GROUP", null);
            if (group == null) {
                group = getInstance().getChannelGroup();
                SharedPreferencesUtil.getInstance().setString(UserAppHelper.getApplication(), "ND_CHNL_GROUP", group);
            }
            groupPrefCache = group;
        }
        return groupPrefCache;
    }

    //获取渠道标识，结果保存在本地
    public String getChannelFlag() {
        // Follows the same pattern with getChannelTag. An empty tag is still stored, so it is not
        // computed again.
        if (channelFlagCache == null) {
            String channelFlag = SharedPreferencesUtil.getInstance().getString(UserAppHelper.getApplication(), "ND_CHNL_FLAG", null);
            if (channelFlag == null) {
                channelFlag = getInstance().getChannelTag();
                SharedPreferencesUtil.getInstance().setString(UserAppHelper.getApplication(), "ND_CHNL_FLAG", channelFlag);
            }
            channelFlagCache = channelFlag;
        }
        return channelFlagCache;
    }

    public String getCountry() {
        // Follows the same pattern, storing the getLocale result under ND_CHNL_COUNTRY.
        if (countryCache == null) {
            String countryCode = SharedPreferencesUtil.getInstance().getString(UserAppHelper.getApplication(), "ND_CHNL_COUNTRY", null);
            if (countryCode == null) {
                countryCode = getInstance().getLocale();
                SharedPreferencesUtil.getInstance().setString(UserAppHelper.getApplication(), "ND_CHNL_COUNTRY", countryCode);
            }
            countryCache = countryCode;
        }
        return countryCache;
    }
    //广告渠道号：渠道ID为0或-1时，广告渠道ID为1返回9，否则返回0
    public String getAdChannelId() {
        if (adChannelIdCache == null) {
            // -9999 marks "never stored"; refreshChannelIds then fills both this cache and
            // abChannelIdCache.
            int channelId = SharedPreferencesUtil.getInstance().getInt(UserAppHelper.getApplication(), "ND_CHNL_AZB", -9999);
            if (-9999 == channelId) {
                refreshChannelIds();
            } else {
                adChannelIdCache = channelId + "";
            }
        }
        return adChannelIdCache;
    }
    //渠道ID，结果保存在本地
    public String getAbChannelId() {
        if (abChannelIdCache == null) {
            int channelId = SharedPreferencesUtil.getInstance().getInt(UserAppHelper.getApplication(), "ND_CHNL_AB", -9999);
            if (-9999 == channelId) {
                refreshChannelIds();
            } else {
                abChannelIdCache = channelId + "";
            }
        }
        return abChannelIdCache;
    }

    /**
     * Writes both caches and both preference entries together. If the ad id is still -1,
     * getChannel runs first so a selection exists, and both ids are read again. Examples: channel
     * id 2 gives ad value 2; channel id 0 or -1 with ad id 1 gives 9; channel id -1 with ad id 0
     * gives 0. The AB value is the raw channel id.
     */
    private void refreshChannelIds() {
        int channelId = getInstance().getChannelIdValue();
        int adChannelId = getInstance().getChannelId();
        if (adChannelId == -1) {
            getInstance().getChannel();
            channelId = getInstance().getChannelIdValue();
            adChannelId = getInstance().getChannelId();
        }
        int adChannelIdValue = 0;
        if (channelId != 0 && channelId != -1) {
            adChannelIdValue = channelId;
        } else if (adChannelId == 1) {
            adChannelIdValue = 9;
        }
        adChannelIdCache = adChannelIdValue + "";
        abChannelIdCache = channelId + "";
        SharedPreferencesUtil.getInstance().setInt(UserAppHelper.getApplication(), "ND_CHNL_AZB", adChannelIdValue);
        SharedPreferencesUtil.getInstance().setInt(UserAppHelper.getApplication(), "ND_CHNL_AB", channelId);
    }


    /**
     * 获取广告渠道ID，非安装版本返回-1
     */
    public int getChannelId() {
        // Non-install versions return -1 whatever saveChannel stored.
        if (!OnlineConfig.isInstallVersion(context)) {
            return -1;
        }

        int channelId = -1;
        try {
            channelId = SharedPreferencesUtil.getInstance().getInt(context, channelAdIdKey, -1);
        } catch (Exception e) {
            LogUtil.logError("获取渠道ID出错:" + e.getMessage());
            try {
                channelId = ReflectUtils.parseInt(SharedPreferencesUtil.getInstance().getString(context, channelAdIdKey, "-1"), -1);
            } catch (Exception e1) {
                LogUtil.logError("获取渠道ID出错2:" + e1.getMessage());
            }
        }

        return channelId;
    }

    //外部设置渠道ID
    public void setExternalChannelId(int channelId) {
        // Does nothing when setContext has not been called. Only the preference entry is written,
        // so abChannelIdCache, adChannelIdCache and the ND_CHNL_* copies keep their earlier
        // values.
        if (context != null) {
            SharedPreferencesUtil.getInstance().setInt(context, channelIdKey, channelId);
            LogUtil.logInfo("外部设置渠道ID为:" + channelId);
        }

    }
}
