/*
 * Turns one ad impression's revenue into an "ads_revenue" analytics event, with one entry point
 * per ad source. Each entry point first passes the revenue to a MetaProvider if the ServiceLocator
 * has one. It then fills a map from a PurchaseInfo plus per-placement game parameters and sends it
 * through StatisticHelper. Accepted revenue is also forwarded, cast to float, to
 * ReportPurchaseBridge and to the game through AsyncTaskUtil; rejected revenue is sent as 0, with
 * the real amount under "outlier". Admob decides acceptance itself, adv and max take the decision
 * from the caller, and irs and tradplus always accept.
 */
package com.jh.utils;

import app.bridge.ReportPurchaseBridge;

import android.text.TextUtils;

import adconfig.AdzRevenueConfig;
import router.ServiceLocator;

import com.common.common.statistic.StatisticFilter;
import com.common.common.statistic.StatisticHelper;
import com.common.route.statistic.meta.MetaProvider;
import com.jh.sdk.AdsSdkFacade;

import java.util.HashMap;
import java.util.Map;

/**
 * Used as a lazily created singleton that keeps no per-call state, so each method works only from
 * its arguments and shared helpers.
 */
public class AdRevenueReporter {
    static AdRevenueReporter instance;
    /**
     * Every entry point tracks its event under this one name; the paths differ only in which keys
     * they put in the map.
     */
    private static String EVENT_ID = "ads_revenue";

    /**
     * Checks for null again inside the class lock, so two threads that both pass the first check
     * still construct only one instance.
     */
    public static AdRevenueReporter getInstance() {
        if (instance == null) {
            synchronized (AdRevenueReporter.class) {
                if (instance == null) {
                    instance = new AdRevenueReporter();
                }
            }
        }
        return instance;
    }


    /**
     * Field names of the tracked event; changing a value here changes the key in every event that
     * uses it.
     */
    private static String KEY_PLATID = "platId";
    private static String KEY_ADZCODE = "adzCode";
    private static String KEY_CLASSNAME = "ad_class_name";
    private static String KEY_REVENUT = "revenue";
    private static String KEY_OUTLIER = "outlier";
    private static String KEY_IS_INVALID_REVENUE = "is_invalid_revenue";
    private static String KEY_PRECISION = "precision_type";
    private static String KEY_CREATIVEID = "creative_id";
    private static String KEY_CREATIVEID_THIRD = "creative_id_third";
    private static String KEY_SETID = "setId";
    private static String KEY_FLOWGROUPID = "flowGroupId";
    private static String KEY_ROTAID = "rotaId";
    private static final String KEY_INT_TO_VIDEO = "int_video";
    private static final String KEY_INT_TO_VIDEO_BEST_PRICE = "special_video_price";
    private static final String KEY_SHOW_TYPE = "show_type";

    /**
     * The max path matches these constants and the tradplus path matches the same literals written
     * inline, each mapping them to precision codes 0 to 3.
     */
    private static final String TYPE_DEFINED = "publisher_defined";
    private static final String TYPE_ESTIMATED = "estimated";
    private static final String TYPE_EXACT = "exact";
    private static final String TYPE_UNDEFINED = "undefined";

    private void log(String msg) {
    }
    // admob价格点上报
    public boolean canReportAdmobPurchase(PurchaseInfo info, HashMap<String, AdzRevenueConfig> admobRevenueAdsName) {
        // Returns whether the revenue was accepted, and tracks one event either way. When
        // admobRevenueAdsName is empty every amount is accepted; otherwise PriceUtils decides.
        String className = "";
        MetaProvider metaProvider = ServiceLocator.getInstance().getService(MetaProvider.class);
        if (metaProvider != null) {
            metaProvider.logEvent(info.revenue);
        }
        // Keeps only the text after the last dot, e.g. "com.ads.AdmobVideoAdapter" gives
        // "AdmobVideoAdapter"; a name without dots is kept whole. This short name is both reported
        // and used for the platform lookup.
        String[] splits = info.className.split("\\.");
        className = splits[splits.length - 1];

        double value = info.revenue;
        boolean canReport = false;
        if (admobRevenueAdsName.isEmpty()) {
            // admob未配置广告位的情况下不管是多少都上报
            canReport = true;
        } else {
            // The platform passed to the check is resolved from the short class name, not taken
            // from info.platId.
            canReport = PriceUtils.canReportPurchase(info.revenue, PriceUtils.getAdzPlatByName(className), admobRevenueAdsName);
        }

        HashMap<String, Object> map = new HashMap<>();
        map.put(KEY_PLATID, info.platId);
        map.put(KEY_ADZCODE, info.adzCode);
        map.put(KEY_CLASSNAME, className);
        map.put(KEY_PRECISION, info.precisionType);
        map.put(KEY_CREATIVEID, info.creativeId);
        map.put(KEY_CREATIVEID_THIRD, info.creativeIdThird);
        // rotaId、setId、flowGroupId
        map.put(KEY_SETID, info.setId);
        map.put(KEY_FLOWGROUPID, info.flowGroupId);
        map.put(KEY_ROTAID, info.rotaId);
        // 游戏参数
        Map<String, String> gameValueParam = com.jh.sdk.GameValueHelper.getInstance().getGameValueParam(info.adzCode);
        // Game parameters are merged after the fixed keys, so one with the same name replaces
        // them. Revenue, outlier and is_invalid_revenue are put later and always keep their own
        // values.
        map.putAll(gameValueParam);

        if (canReport) {
            // 可上报,写入REVENUT字段
            map.put(KEY_REVENUT, value);
            // The bridge receives a float, so a double such as 0.000123456789 loses digits there,
            // while the event map keeps the full double.
            ReportPurchaseBridge.getInstance().reportAdsRevenue((float) value, info.platId, info.adzCode, info.className, info.precisionType);
            // 收益上报给游戏
            AsyncTaskUtil.getInstance().reportAdsRevenueToGame(info.adzCode, value);
        } else {
            // 不可上报,收益记为0并增加OUTLIER字段
            map.put(KEY_REVENUT, 0);
            // Rejected revenue reaches neither the bridge nor the game and survives only under
            // outlier, e.g. revenue 5.0 is sent as revenue 0 with outlier 5.0.
            map.put(KEY_OUTLIER, value);
        }
        map.put(KEY_IS_INVALID_REVENUE, info.invalidRevenue);
        // The video name is read fresh for each event and is attached only when the placement code
        // contains "VIDEO" in any letter case.
        String videoName = StatisticFilter.getInstance().getVideoName();
        // 视频类广告位附带video_name参数
        if (!TextUtils.isEmpty(videoName) && AdUtils.isVideoPromotionPosition(info.adzCode)) {
            map.put("video_name", videoName);
        }
        // 上报 int_video
        if (info.intVideo != -1) {
            // The four-argument constructor leaves intVideo at -1, so events built from it carry
            // no int_video key.
            map.put(KEY_INT_TO_VIDEO, info.intVideo);
        }
        // int_video 为 1 时附带视频最优价格
        if (info.intVideo == 1) {
            map.put(KEY_INT_TO_VIDEO_BEST_PRICE, AdsSdkFacade.getInstance().getVideoBestPrice());
        }
        StatisticHelper.trackEvent(EVENT_ID, map, 1);
        return canReport;
    }

    // adv广告价格点上报
    public void reportAdvAppPurchaseIfCan(PurchaseInfo purchaseInfo, boolean canReport) {
        // Unlike admob, no class name is sent: the bridge gets an empty string instead. The event
        // adds the rate and a fixed "USD" currency, and the accept decision comes from the caller.
        MetaProvider metaProvider = ServiceLocator.getInstance().getService(MetaProvider.class);
        if (metaProvider != null) {
            metaProvider.logEvent(purchaseInfo.revenue);
        }

        // Uses the numeric precisionType field as given; precisionTypeStr is not read on this
        // path.
        int precisionType = purchaseInfo.precisionType;
        HashMap<String, Object> map = new HashMap<>();
        map.put(KEY_PLATID, purchaseInfo.platId);
        map.put(KEY_ADZCODE, purchaseInfo.adzCode);
        map.put(KEY_PRECISION, precisionType);
        map.put(KEY_CREATIVEID, purchaseInfo.creativeId);
        map.put(KEY_CREATIVEID_THIRD, purchaseInfo.creativeIdThird);

        // rotaId、setId、flowGroupId
        map.put(KEY_SETID, purchaseInfo.setId);
        map.put(KEY_FLOWGROUPID, purchaseInfo.flowGroupId);
        map.put(KEY_ROTAID, purchaseInfo.rotaId);

        map.put("rate", purchaseInfo.rate);
        map.put("currency", "USD");

        // 游戏参数
        Map<String, String> gameValueParam = com.jh.sdk.GameValueHelper.getInstance().getGameValueParam(purchaseInfo.adzCode);
        map.putAll(gameValueParam);
        if (canReport) {
            map.put(KEY_REVENUT, purchaseInfo.revenue);
            ReportPurchaseBridge.getInstance().reportAdsRevenue((float) purchaseInfo.revenue, purchaseInfo.platId, purchaseInfo.adzCode, "", precisionType);
            // 收益上报给游戏
            AsyncTaskUtil.getInstance().reportAdsRevenueToGame(purchaseInfo.adzCode, purchaseInfo.revenue);
        } else {
            // 不可上报,收益记为0并增加OUTLIER字段
            map.put(KEY_REVENUT, 0);
            map.put(KEY_OUTLIER, purchaseInfo.revenue);
        }
        String videoName = StatisticFilter.getInstance().getVideoName();
        // 视频类广告位附带video_name参数
        if (!TextUtils.isEmpty(videoName) && AdUtils.isVideoPromotionPosition(purchaseInfo.adzCode)) {
            map.put("video_name", videoName);
        }
        // 上报 int_video
        if (purchaseInfo.intVideo != -1) {
            map.put(KEY_INT_TO_VIDEO, purchaseInfo.intVideo);
        }
        // int_video 为 1 时附带视频最优价格
        if (purchaseInfo.intVideo == 1) {
            map.put(KEY_INT_TO_VIDEO_BEST_PRICE, AdsSdkFacade.getInstance().getVideoBestPrice());
        }
        map.put(KEY_IS_INVALID_REVENUE, purchaseInfo.invalidRevenue);
        StatisticHelper.trackEvent(EVENT_ID, map, 1);
    }
    // irs广告价格点上报
    public void reportIrsAppPurchase(PurchaseInfo purchaseInfo) {
        // Always accepts: the event, the bridge and the game all receive the full revenue. There
        // is no outlier branch, and no creative ids are sent.
        MetaProvider metaProvider = ServiceLocator.getInstance().getService(MetaProvider.class);
        if (metaProvider != null) {
            metaProvider.logEvent(purchaseInfo.revenue);
        }

        double value = purchaseInfo.revenue;
        String isMedia = purchaseInfo.precisionTypeStr;
        int precisionType = 2;
        // precisionTypeStr must be set beforehand, because a switch on a null String throws
        // NullPointerException. Only "BID" maps to 3; every other string maps to 2.
        switch (isMedia) {
            case "BID":
                precisionType = 3;
                break;
            default:
                precisionType = 2;
                break;
        }

        HashMap<String, Object> map = new HashMap<>();
        map.put(KEY_REVENUT, value);
        map.put(KEY_PLATID, purchaseInfo.platId);
        map.put(KEY_ADZCODE, purchaseInfo.adzCode);
        map.put(KEY_CLASSNAME, purchaseInfo.className);
        map.put(KEY_PRECISION, precisionType);
        // rotaId、setId、flowGroupId
        map.put(KEY_SETID, purchaseInfo.setId);
        map.put(KEY_FLOWGROUPID, purchaseInfo.flowGroupId);
        map.put(KEY_ROTAID, purchaseInfo.rotaId);

        // 游戏参数
        Map<String, String> gameValueParam = com.jh.sdk.GameValueHelper.getInstance().getGameValueParam(purchaseInfo.adzCode);
        map.putAll(gameValueParam);
        String videoName = StatisticFilter.getInstance().getVideoName();
        // 视频类广告位附带video_name参数
        if (!TextUtils.isEmpty(videoName) && AdUtils.isVideoPromotionPosition(purchaseInfo.adzCode)) {
            map.put("video_name", videoName);
        }
        // 上报 int_video
        if (purchaseInfo.intVideo != -1) {
            map.put(KEY_INT_TO_VIDEO, purchaseInfo.intVideo);
        }
        // int_video 为 1 时附带视频最优价格
        if (purchaseInfo.intVideo == 1) {
            map.put(KEY_INT_TO_VIDEO_BEST_PRICE, AdsSdkFacade.getInstance().getVideoBestPrice());
        }
        map.put(KEY_IS_INVALID_REVENUE, purchaseInfo.invalidRevenue);
        StatisticHelper.trackEvent(EVENT_ID, map, 1);
        // The event is tracked before forwarding, so an exception in the bridge or game call
        // cannot stop the event from being sent.
        ReportPurchaseBridge.getInstance().reportAdsRevenue((float) value, purchaseInfo.platId, purchaseInfo.adzCode, purchaseInfo.className, precisionType);
        // 收益上报给游戏
        AsyncTaskUtil.getInstance().reportAdsRevenueToGame(purchaseInfo.adzCode, value);
    }

    // max广告价格点上报
    public void reportMaxAppPurchase(PurchaseInfo purchaseInfo, boolean canReport) {
        // Follows the admob shape, but the caller supplies the accept decision and the precision
        // comes from precisionTypeStr. The class name is sent unshortened, and show_type is added
        // when set.
        MetaProvider metaProvider = ServiceLocator.getInstance().getService(MetaProvider.class);
        if (metaProvider != null) {
            metaProvider.logEvent(purchaseInfo.revenue);
        }
        double value = purchaseInfo.revenue;
        String isMedia = purchaseInfo.precisionTypeStr;
        int precisionType = 2;
        // "exact" maps to 3, "publisher_defined" to 2 and "estimated" to 1; any other string,
        // including "undefined", gives 0. A null precisionTypeStr throws here.
        switch (isMedia) {
            // 预估
            case TYPE_ESTIMATED:
                precisionType = 1;
                break;
            // 指定计费
            case TYPE_DEFINED:
                precisionType = 2;
                break;
            // 精准
            case TYPE_EXACT:
                precisionType = 3;
                break;
            default:    //未指定
                precisionType = 0;
                break;
        }

        HashMap<String, Object> map = new HashMap<>();
        // This early revenue entry is overwritten by the accept branch below, which puts either
        // the same value or 0.
        map.put(KEY_REVENUT, value);
        map.put(KEY_PLATID, purchaseInfo.platId);
        map.put(KEY_ADZCODE, purchaseInfo.adzCode);
        map.put(KEY_CLASSNAME, purchaseInfo.className);
        map.put(KEY_CREATIVEID, purchaseInfo.creativeId);
        map.put(KEY_CREATIVEID_THIRD, purchaseInfo.creativeIdThird);
        map.put(KEY_PRECISION, precisionType);
        // rotaId、setId、flowGroupId
        map.put(KEY_SETID, purchaseInfo.setId);
        map.put(KEY_FLOWGROUPID, purchaseInfo.flowGroupId);
        map.put(KEY_ROTAID, purchaseInfo.rotaId);
        // 设置了展示类型时才上报
        if (purchaseInfo.showType != -1) {
            map.put(KEY_SHOW_TYPE, purchaseInfo.showType);
        }
        // 游戏参数
        Map<String, String> gameValueParam = com.jh.sdk.GameValueHelper.getInstance().getGameValueParam(purchaseInfo.adzCode);
        map.putAll(gameValueParam);

        if (canReport) {
            map.put(KEY_REVENUT, value);
            ReportPurchaseBridge.getInstance().reportAdsRevenue((float) value, purchaseInfo.platId, purchaseInfo.adzCode, purchaseInfo.className, precisionType);
            // 收益上报给游戏
            AsyncTaskUtil.getInstance().reportAdsRevenueToGame(purchaseInfo.adzCode, value);
        } else {
            // 不可上报,收益记为0并增加OUTLIER字段
            map.put(KEY_REVENUT, 0);
            map.put(KEY_OUTLIER, value);
        }
        String videoName = StatisticFilter.getInstance().getVideoName();
        // 视频类广告位附带video_name参数
        if (!TextUtils.isEmpty(videoName) && AdUtils.isVideoPromotionPosition(purchaseInfo.adzCode)) {
            map.put("video_name", videoName);
        }
        // 上报 int_video
        if (purchaseInfo.intVideo != -1) {
            map.put(KEY_INT_TO_VIDEO, purchaseInfo.intVideo);
        }
        // int_video 为 1 时附带视频最优价格
        if (purchaseInfo.intVideo == 1) {
            map.put(KEY_INT_TO_VIDEO_BEST_PRICE, AdsSdkFacade.getInstance().getVideoBestPrice());
        }
        map.put(KEY_IS_INVALID_REVENUE, purchaseInfo.invalidRevenue);
        StatisticHelper.trackEvent(EVENT_ID, map, 1);
    }

    // tradplus广告价格点上报
    public void reportTradplusAppPurchase(PurchaseInfo purchaseInfo) {
        // Always accepts like the irs path. It adds no video_name, int_video, show_type or
        // creative ids, and puts is_invalid_revenue before the game parameters, so a game
        // parameter of that name would replace it.
        MetaProvider metaProvider = ServiceLocator.getInstance().getService(MetaProvider.class);
        if (metaProvider != null) {
            metaProvider.logEvent(purchaseInfo.revenue);
        }
        double value = purchaseInfo.revenue;
        String isMedia = purchaseInfo.precisionTypeStr;
        int precisionType = 2;
        // "undefined" and any unmatched string both give 0, e.g. "estimated" gives 1 and "exact"
        // gives 3; a null string throws.
        switch (isMedia) {
            case "undefined":
                precisionType = 0;
                break;
            // 预估
            case "estimated":
                precisionType = 1;
                break;
            // 指定计费
            case "publisher_defined":
                precisionType = 2;
                break;
            // 精准
            case "exact":
                precisionType = 3;
                break;
            default:    //未指定
                precisionType = 0;
                break;
        }
        HashMap<String, Object> map = new HashMap<>();

        map.put(KEY_REVENUT, value);
        map.put(KEY_PLATID, purchaseInfo.platId);
        map.put(KEY_ADZCODE, purchaseInfo.adzCode);
        map.put(KEY_CLASSNAME, purchaseInfo.className);
        map.put(KEY_PRECISION, precisionType);
        map.put(KEY_IS_INVALID_REVENUE, purchaseInfo.invalidRevenue);
        // rotaId、setId、flowGroupId
        map.put(KEY_SETID, purchaseInfo.setId);
        map.put(KEY_FLOWGROUPID, purchaseInfo.flowGroupId);
        map.put(KEY_ROTAID, purchaseInfo.rotaId);
        // 游戏参数
        Map<String, String> gameValueParam = com.jh.sdk.GameValueHelper.getInstance().getGameValueParam(purchaseInfo.adzCode);
        map.putAll(gameValueParam);
        // As in the irs path, the event goes out before the revenue is forwarded.
        StatisticHelper.trackEvent(EVENT_ID, map, 1);
        ReportPurchaseBridge.getInstance().reportAdsRevenue((float) value, purchaseInfo.platId, purchaseInfo.adzCode, purchaseInfo.className, precisionType);
        // 收益上报给游戏
        AsyncTaskUtil.getInstance().reportAdsRevenueToGame(purchaseInfo.adzCode, value);
    }

    /**
     * Holds one impression's values in package-private fields that the reporter reads directly.
     * Which fields matter depends on the path: only adv reads precisionType and rate, irs, max and
     * tradplus read precisionTypeStr, and only max reads showType.
     */
    public static class PurchaseInfo {
        double revenue;
        int platId;
        String adzCode;
        String className;
        String precisionTypeStr;
        String creativeId;
        String creativeIdThird;
        boolean invalidRevenue;
        int precisionType;
        /**
         * -1 means unset, so the key is omitted; a value of 1 also adds the best video price.
         */
        int intVideo = -1;
        double rate;
        /**
         * These stay 0 unless setRotaMessage is called; most paths send all three in the event.
         */
        int setId =0;
        int flowGroupId =0;
        int rotaId =0;
        /**
         * -1 keeps show_type out of the max event.
         */
        int showType = -1;

        public boolean isInvalidRevenue() {
            return invalidRevenue;
        }

        public void setCreativeId(String creativeId) {
            this.creativeId = creativeId;
        }

        /**
         * Stores its argument in creativeIdThird, which is sent as creative_id_third.
         */
        public void setCreativeIdPrimary(String creativeIdPrimary) {
            this.creativeIdThird = creativeIdPrimary;
        }

        public void setInvalidRevenue(boolean invalidRevenue) {
            this.invalidRevenue = invalidRevenue;
        }

        public void setPrecisionType(int precisionType) {
            this.precisionType = precisionType;
        }

        /**
         * Creative ids start as empty strings, so events carry "" rather than null when their
         * setters are not called. precisionTypeStr stays null and must be set for the paths that
         * switch on it.
         */
        public PurchaseInfo(double revenue, int platId, String adzCode, String className) {
            creativeId = "";
            creativeIdThird = "";
            this.revenue = revenue;
            this.platId = platId;
            this.adzCode = adzCode;
            this.className = className;
        }

        /**
         * Same as the four-argument form but also sets intVideo, which controls the int_video and
         * special_video_price keys.
         */
        public PurchaseInfo(double revenue, int platId, String adzCode, String className, int intVideo) {
            creativeId = "";
            creativeIdThird = "";
            this.revenue = revenue;
            this.platId = platId;
            this.adzCode = adzCode;
            this.className = className;
            this.intVideo = intVideo;
        }

        public void setPrecisionTypeStr(String precisionType) {
            this.precisionTypeStr = precisionType;
        }

        public void setRate(double rate) {
            this.rate = rate;
        }

        public void setRotaMessage(int setId, int flowGroupId, int rotaId) {
            this.setId = setId;
            this.flowGroupId = flowGroupId;
            this.rotaId = rotaId;
        }

        public void setShowType(int showType) {
            this.showType = showType;
        }
    }


}
