/*
 * Reports network request lifecycles (start, success, fail) as "req_statistic_info" events through
 * StatisticHelper. Each public report method first checks that the fields it needs are non-empty,
 * then hands off to reportStatus, which builds the event map. For bizid "remotecfg" each method
 * also sends a config_net_status_* event, and reportStatus gives the start and end of one request
 * the same sequence number, matched by uuid. isStatisticEnabled and getBizIdWhiteList are computed
 * on first call and then cached. The report methods do not consult isBizIdAllowed themselves.
 */
package com.common.common.statistic;

import android.text.TextUtils;

import com.common.common.OnlineConfig;
import com.common.common.utils.LogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class RequestStatisticHelper {
    static String TAG = "RequestStatisticHelper";
    private static final RequestStatisticHelper INSTANCE = new RequestStatisticHelper();
    /**
     * Static, and filled only once by getBizIdWhiteList, so later config changes are not picked
     * up.
     */
    private static List bizIdWhiteList;
    /**
     * Maps a remotecfg uuid to the sequence number given at its start report; the entry is removed
     * at the matching end report.
     */
    private final ConcurrentHashMap requestCounts = new ConcurrentHashMap();
    /**
     * Sequence source for remotecfg requests. reportStatus resets it before it reaches
     * Integer.MAX_VALUE, so it never wraps to a negative number.
     */
    private AtomicInteger requestCounter = new AtomicInteger();
    /**
     * Null until isStatisticEnabled first runs; after that it holds the cached decision.
     */
    private Boolean statisticFilter;

    private RequestStatisticHelper() {
    }

    public static RequestStatisticHelper getInstance() {
        return INSTANCE;
    }

    /**
     * uuid may be null on the fail path. A null key or value makes ConcurrentHashMap throw, so the
     * count lookup and removal are skipped when uuid is null.
     */
    private void reportStatus(String host, String bizid, String errortype, String errormsg, String uuid, String status, int duration) {

        // Event order: host (truncated), bizid, then the remotecfg pairing fields, uuid and
        // status, then duration and error fields depending on status.
        HashMap eventMap = new HashMap();
        eventMap.put("host", truncate(host));
        eventMap.put("bizid", bizid);
        if ("remotecfg".equals(bizid)) {
            /* remotecfg请求：start时分配序号，结束时取回同一序号并移除 */
            eventMap.put("relation_id", uuid);
            if ("start".equals(status)) {
                // At MAX_VALUE the counter is set to 0, so the incrementAndGet below yields 1
                // instead of overflowing.
                if (requestCounter.get() == Integer.MAX_VALUE) {
                    requestCounter.set(0);
                }
                int count = requestCounter.incrementAndGet();
                // Only reportStart sends "start", and it has already checked that uuid is
                // non-empty, so the key here is never null.
                requestCounts.put(uuid, count);
                eventMap.put("count", count);
            } else {
                Integer count = uuid != null ? (Integer) requestCounts.get(uuid) : null;
                // An end report with no recorded start, or with a null uuid, is sent with count 0.
                eventMap.put("count", count != null ? count : 0);
                if (uuid != null) {
                    requestCounts.remove(uuid);
                }
            }
        }
        eventMap.put("uuid", uuid);
        eventMap.put("request_status", status);
        if (!"start".equals(status)) {/* start上报不需要耗时 */
            eventMap.put("_duration_ms", duration);
        }
        if ("fail".equals(status)) {/* fail需要上报错误信息 */
            eventMap.put("errortype", errortype);
            eventMap.put("errormsg", truncate(errormsg));
        }
        StatisticHelper.trackEvent("req_statistic_info", eventMap, 1);
    }

    /**
     * Caps text at 200 characters: a 350-character message keeps its first 200, a 50-character one
     * is unchanged, and null stays null.
     */
    private String truncate(String content) {
        if (content == null) {
            return null;
        }
        int end = Math.min(content.length(), 200);
        return content.substring(0, end);
    }

    /**
     * False when sampling is off or bizId is null. Otherwise it is an exact, case-sensitive match
     * against the whitelist. The whitelist is loaded before the null check, so even a null bizId
     * can trigger that first load.
     */
    public boolean isBizIdAllowed(String bizId) {
        if (!isStatisticEnabled()) {
            return false;
        }
        List whiteList = getInstance().getBizIdWhiteList();
        if (bizId == null) {
            return false;
        }
        return whiteList.contains(bizId);
    }

    /**
     * The user ratio comes from StatisticFilter and is compared with 20: 15 or 20 enables
     * reporting, 21 disables it. The result is cached for the life of the object.
     */
    public boolean isStatisticEnabled() {
        if (statisticFilter == null) {
            /* 用户比例不超过20时才统计 */
            int mRatio = StatisticFilter.getInstance().getUserRatio();
            int statisticRatio = 20;
            LogUtil.log("statisticRatio,mRatio:" + mRatio + ",statisticRatio:" + statisticRatio);
            if (mRatio > statisticRatio) {
                statisticFilter = false;
            } else {
                statisticFilter = true;
            }
            if (statisticFilter) LogUtil.logWithTag(TAG, "statisticFilter = TRUE");
            else LogUtil.logWithTag(TAG, "statisticFilter = FALSE");
        }

        return statisticFilter;
    }

    /**
     * The status code is folded into the error type, so "404" is reported as errortype
     * "status_code_404".
     */
    public void reportStatusCodeError(String host, String biz_id, String statusCode, String message, String uuid, int duration) {
        String status_code = "status_code_" + statusCode;
        reportFail(host, biz_id, status_code, message, uuid, duration);
    }

    /**
     * Sends the caller's map as it is, with no field checks, truncation or remotecfg pairing.
     */
    public void reportStatistic(HashMap map) {
        StatisticHelper.trackEvent("req_statistic_info", map, 1);
    }

    public void reportTimeout(String host, String bizid, String uuid, int duration) {
        String status_code = "timeout";
        String message = "request timeout";
        reportFail(host, bizid, status_code, message, uuid, duration);
    }

    /**
     * The request event needs host, bizid and uuid all non-empty. The remotecfg start event below
     * is sent even when that check fails.
     */
    public void reportStart(String host, String bizid, String uuid) {
        if (!TextUtils.isEmpty(host) && !TextUtils.isEmpty(bizid) && !TextUtils.isEmpty(uuid)) {
            reportStatus(host, bizid, "", "", uuid, "start", 0);
        }
        if ("remotecfg".equals(bizid)) {
            HashMap eventMap = new HashMap();
            eventMap.put("att", true);
            StatisticHelper.trackEvent("config_net_status_start", eventMap, 4);
        }
    }

    public void reportDefaultError(String host, String bizid, String errormsg, String uuid, int duration) {
        String errortype = "default";
        reportFail(host, bizid, errortype, errormsg, uuid, duration);
    }

    public List getBizIdWhiteList() {
        if (bizIdWhiteList == null) {
            // A missing or empty config value falls back to the single entry "remotecfg".
            String listStr = OnlineConfig.getOnlineConfigParams("net_status_biz_filter");
            if (TextUtils.isEmpty(listStr)) {
                listStr = "remotecfg";
            }
            LogUtil.logWithTag(TAG, "Current Fetch statisticBizId = " + listStr);
            if (TextUtils.isEmpty(listStr)) {
                bizIdWhiteList = new ArrayList();
            } else {
                // Splits on commas without trimming, so "remotecfg, login" gives "remotecfg" and "
                // login". The second entry, with its leading space, will not match "login".
                String[] split = listStr.split(",");
                bizIdWhiteList = new ArrayList(Arrays.asList(split));
            }

            if (LogUtil.isLogEnabled()) {
                StringBuilder bizList = new StringBuilder();
                for (String biz : (List<String>) bizIdWhiteList) {
                    bizList.append(biz).append(", ");
                }
                LogUtil.logWithTag(TAG, "Current Fetch bizIdWhiteList = " + bizList.toString());
            }
        }
        return bizIdWhiteList;
    }

    /**
     * Same non-empty checks as reportStart. The remotecfg success event is sent whether or not the
     * request event was.
     */
    public void reportSuccess(String host, String bizId, String uuid, int duration) {
        if (!TextUtils.isEmpty(host) && !TextUtils.isEmpty(bizId) && !TextUtils.isEmpty(uuid)) {
            reportStatus(host, bizId, "", "", uuid, "success", duration);
        }
        if ("remotecfg".equals(bizId)) {
            HashMap eventMap = new HashMap();
            eventMap.put("att", true);
            StatisticHelper.trackEvent("config_net_status_success", eventMap, 4);
        }
    }

    /**
     * Unlike start and success, uuid is not checked here, which is how reportStatus can receive a
     * null uuid. errortype and errormsg must both be non-empty.
     */
    public void reportFail(String host, String bizid, String errortype, String errormsg, String uuid, int duration) {
        if (!TextUtils.isEmpty(host) && !TextUtils.isEmpty(bizid) && !TextUtils.isEmpty(errortype) && !TextUtils.isEmpty(errormsg)) {
            this.reportStatus(host, bizid, errortype, errormsg, uuid, "fail", duration);
        }
        if ("remotecfg".equals(bizid)) {
            HashMap eventMap = new HashMap();
            eventMap.put("att", true);
            StatisticHelper.trackEvent("config_net_status_fail", eventMap, 4);
        }
    }
}
