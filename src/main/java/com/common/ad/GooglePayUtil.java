/*
 * Keeps a persistent record of Google Play purchases and subscriptions, and moves each purchase
 * through server verification, event reporting and acknowledge or consume. init must run before
 * any other call: it stores the Activity context, loads the purchase and expiry caches from
 * SharedPreferences and registers the listener whose onPurchasesVerified turns store purchases
 * into DBTGoogleBean records kept through saveBean. buy saves a first record, gets product details
 * and passes them to handleSkuDetails, which sets prices and starts the purchase flow.
 * Subscription queries wait on querySubsDone and the single pendingQueryCallback slot, which each
 * completion path flushes through doQuerySubsAsync.
 */
package com.common.ad;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.zu_2;
import com.common.ad.googlepay.PayNetUtil;
import com.common.ad.googlepay.QuerySubsRequest;
import com.common.ad.googlepay.QuerySubsResponse;
import com.common.ad.googlepay.ResultCallback;
import com.common.ad.googlepay.bean.QuerySubsResponseV3;
import com.common.common.AppType;
import com.common.base.TimeUtil;
import com.common.common.UserAppHelper;
import com.common.common.statistic.StatisticFilter;
import com.common.common.utils.AnalyticsUtil;
import com.common.common.utils.ErrorReporter;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.common.utils.StringCodec;
import com.common.pay.LogUtil;
import com.common.pay.PayConfig;
import com.common.pay.PayData;
import com.common.pay.PaySqliteHelper;
import com.common.pay.PayStatisticUtil;
import com.common.pay.ResultListener;
import com.common.pay.utils.PayPerformanceTracker;
import com.common.pay.utils.PayUtilV3;
import com.common.route.pay.callback.SubscriptionResultCallback;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.pay.PayConstant;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Google play 内购的帮助类
 */
public class GooglePayUtil {

    private static final String TAG = "PayModule-PayManagerGoogle-GooglePayUtil";

    /**
     * Holds the Activity given to init; showToast and doQuerySubsAsync cast it back to Activity to
     * reach runOnUiThread, so it must stay an Activity.
     */
    private Context context;

    /**
     * Receives doServerResult and doEvent calls from dispose, and failure notices from buy and the
     * missed-order check in onPurchasesVerified.
     */
    private PayCallback serverResultListener;

    private GooglePayHelper helper; // google play 工具类

    /**
     * Told onRetryPay each time a subscription query ends, on success and on failure alike.
     */
    private PayStateCallback payStateCallback;
    private SubscriptionResultCallback subscriptionCallback;// SubscriptionResultCallback 用于回调订阅查询结果

    // paySuccessCache 用于保存购买信息
    /**
     * key 为 商品 Id
     * value 为 DBTGoogleBean 的列表，同一商品 id 可能对应多个交易订单
     */
    private Map paySuccessCache = new ConcurrentHashMap<>();

    /**
     * 查询到的订阅信息缓存
     * key 产品id
     * value 对应具体订阅返回的结构体(一般是仅次于JSON的一层)对象
     */
    private Map subsStatusCache = new ConcurrentHashMap<>();
    /**
     * 订阅本地缓存
     * key 产品id
     * value 一般是一个JSON对象
     */
    private Map subsLocalCache = new ConcurrentHashMap<>();
    /**
     * 商品信息缓存
     * key 产品id
     * value 对应的商品信息
     */
    private Map productInfoCache = new ConcurrentHashMap<>();

    // 订阅过期时间缓存，key 产品id，value 过期时间
    private Map expiryTimeCache = new ConcurrentHashMap<>();

    /**
     * FIFO queue of product ids waiting for a subscription answer: getSubscriptionResult inserts
     * at index 0 and onFinish removes the last element, so the oldest request is served first.
     */
    private Vector pendingRestoreSkus = new Vector<>();

    /**
     * Set while a server subscription query is in flight; querySubs returns at once while it is
     * true, so the item list of an overlapping call is dropped.
     */
    private boolean querySubsRunning = false;
    /**
     * Becomes true once the purchase list has been handled or setup has failed; restoreProduct,
     * startRestore and isNeedRestore give empty or false answers until then.
     */
    private boolean restoreQueryDone = false;
    /**
     * Only one parked callback exists; a second doQuerySubsAsync before completion replaces the
     * first, and doQuerySubsAsync clears it when it runs.
     */
    private volatile QuerySubsCallback pendingQueryCallback;
    /**
     * False while purchases or subscriptions are being refreshed; getSubscriptionResult polls it
     * every 500 ms and every completion path sets it true before flushing the parked callback.
     */
    public volatile boolean querySubsDone = false;
    /**
     * Product ids whose purchases were skipped in the last onPurchasesVerified; INIT records for
     * these ids are not reported as missed.
     */
    private List pendingSkus  = new ArrayList<>();

    /**
     * Replaces the in-memory expiry map with the JSON saved under google_expiry_time_cache; with
     * nothing saved the map is left empty.
     */
    private void loadExpiryTimeCache() {
        expiryTimeCache.clear();
        String cacheStr = SharedPreferencesUtil.getInstance().getString(UserAppHelper.getApplication(), "google_expiry_time_cache", "");
        Gson gson = new Gson();
        Type type = new TypeToken<ConcurrentHashMap<String, String>>() {
        }.getType();
        if (!TextUtils.isEmpty(cacheStr)) {
            // Gson builds a new map here, so the field now points at a different object than the
            // one cleared above.
            expiryTimeCache = gson.fromJson(cacheStr, type);
        }
    }

    /**
     * Writes the whole expiry map back as JSON; notifySubsResult calls this only when an expiry
     * value changes.
     */
    private void saveExpiryTimeCache() {
        Gson gson = new Gson();
        if (expiryTimeCache != null) {
            String subSPData = gson.toJson(expiryTimeCache);
            SharedPreferencesUtil.getInstance().setString(UserAppHelper.getApplication(), "google_expiry_time_cache", subSPData);
        }
    }
    /**
     * 同步订阅本地缓存，2秒内多次调用只处理一次
     * 　１．　本地缓存未过期而最新查询结果已过期，则上报订阅到期；
     * 　２．　同一产品的最新订阅过期时间晚于本地缓存的过期时间，则为订阅续费。
     */
    private long lastQuerySubsTime;
    /**
     * Compares the subscription snapshot saved by the previous run with the fresh statuses in
     * subsStatusCache to report expiries and renewals, then saves the fresh statuses as the next
     * snapshot.
     */
    private void syncLocalSubsCache() {
        log("subsEvent");
        long timeMillis = System.currentTimeMillis();
        // Throttle: with calls at 10000 ms and 11500 ms the second returns, since 1500 is not
        // above 2000; a call at 12001 ms runs. The first call always runs because
        // lastQuerySubsTime starts at 0.
        if (timeMillis - lastQuerySubsTime <= 2000L) {
            return;
        }
        lastQuerySubsTime = timeMillis;
        log("do---subsEvent");
        // Gson reads Object values of the snapshot back as LinkedTreeMap, which is why the
        // branches below test for that type rather than the response classes.
        subsLocalCache.clear();
        String cacheStr =
                SharedPreferencesUtil.getInstance().getString(UserAppHelper.getApplication(), "google_subs_local_cache", "");
        Gson gson = new GsonBuilder().enableComplexMapKeySerialization().create();
        Type type = new TypeToken<ConcurrentHashMap<String, Object>>() {
        }.getType();
        if (cacheStr != null && !cacheStr.equals("")) {
            subsLocalCache = gson.fromJson(cacheStr, type);
        }
        // An empty or missing snapshot skips the comparison, and the save below still records the
        // current statuses for the next call.
        if (subsLocalCache != null && subsLocalCache.size() > 0) {
            Iterator<Map.Entry<String, Object>> iterator = subsLocalCache.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Object> next = iterator.next();
                String sku = next.getKey();
                Object subsCacheStatus = subsStatusCache.get(sku); // 最新查询到的订阅结构体
                Object localCacheStatus = next.getValue(); // 本地的缓存带过期时间 endTimeOfPeriod 的最简单JSON层
                int localCacheIsExpired = -1; // 本地缓存是否过期
                int currentCacheIsExpired = -1; // 最新的缓存是否过期
                String currentCacheTimeStr = "";
                String localCacheTimeStr = "";
                // When the product has no fresh status both time strings stay empty and both flags
                // stay -1, so neither an expiry nor a renewal is reported for it.
                if (subsCacheStatus instanceof QuerySubsResponse.Status && localCacheStatus instanceof LinkedTreeMap) {
                    QuerySubsResponse.Status currentStatus = (QuerySubsResponse.Status) subsCacheStatus;
                    LinkedTreeMap linkedTreeMap = (LinkedTreeMap) localCacheStatus;
                    currentCacheIsExpired = currentStatus.getIsExpired();
                    currentCacheTimeStr = currentStatus.getExpiryTimeStr();
                    // A missing or unreadable isExpired in the snapshot yields -1, which never
                    // matches the 0 needed to report an expiry.
                    localCacheIsExpired = StringCodec.toInt(linkedTreeMap.get("isExpired"), -1);
                    // The saved snapshot of this form holds the expiry as the same text as the
                    // server's; a snapshot without one counts as unchanged.
                    Object localExpiry = linkedTreeMap.get("expiryTimeStr");
                    localCacheTimeStr = localExpiry == null ? currentCacheTimeStr : localExpiry.toString();
                } else if (subsCacheStatus instanceof QuerySubsResponseV3.DataDTO.PayOrderDtoListDTO) {
                    QuerySubsResponseV3.DataDTO.PayOrderDtoListDTO currentStatus = (QuerySubsResponseV3.DataDTO.PayOrderDtoListDTO) subsCacheStatus;
                    LinkedTreeMap linkedTreeMap = (LinkedTreeMap) localCacheStatus;
                    currentCacheIsExpired = currentStatus.getIsExpired();
                    currentCacheTimeStr = currentStatus.getEndTimeOfPeriod();
                    localCacheIsExpired = StringCodec.toInt(linkedTreeMap.get("isExpired"), -1);
                    long endTimeOfPeriod = StringCodec.toLong(linkedTreeMap.get("endTimeOfPeriod"));
                    localCacheTimeStr = TimeUtil.getDefaultFormat().format(new Date(endTimeOfPeriod));
                }

                // Expiry is reported only on a change from not expired (0) in the snapshot to
                // expired (1) now, so an already expired subscription is not reported again.
                if (localCacheIsExpired == 0 && currentCacheIsExpired == 1) {
                    //订阅到期
                    reportSubscriptionOver(sku);
                }

                // 比较订阅时间戳
                int i = currentCacheTimeStr.compareTo(localCacheTimeStr);
                log("localCacheTimeStr:" + localCacheTimeStr + ",currentCacheTimeStr:" + currentCacheTimeStr);
                // A later expiry string than the snapshot's counts as one renewal; the stored
                // renew count is raised and sent with the event, for example a stored 2 becomes 3
                // and reportSubsRenew sends 3.
                if (i > 0) {// 续费
                    int renewCount = getRenewCount();
                    renewCount++;
                    setRenewCount(renewCount);
                    reportSubsRenew(sku, renewCount);
                }
            }
        }
        // Saving the fresh statuses makes them the snapshot for the next run, so each change is
        // reported once.
        saveLocalSubsCache();
    }

    /**
     * Serialises subsStatusCache, not subsLocalCache, under google_subs_local_cache;
     * syncLocalSubsCache later reads it back as the previous snapshot.
     */
    private void saveLocalSubsCache() {
        log("putLocalSubsCache");
        Gson gson = new GsonBuilder().enableComplexMapKeySerialization().create();
        if (subsStatusCache != null) {
            String subSPData = gson.toJson(subsStatusCache);
            SharedPreferencesUtil.getInstance().setString(UserAppHelper.getApplication(), "google_subs_local_cache", subSPData);
        }
    }

    /**
     * Persists the renewal counter read by getRenewCount; querySubs and onPurchasesVerified reset
     * it to 0 when no subscription is active.
     */
    private void setRenewCount(int renewCount) {
        SharedPreferencesUtil.getInstance().setInt(UserAppHelper.getApplication(), "google_subs_renew_count", renewCount);
    }

    /**
     * Starts the store purchase flow with the chosen details; serverResultListener is passed on so
     * the helper can report results for this order.
     */
    private void delegateAlreadyBuyCheck(Activity act, String dbtOrderNo, Object skuDetails, PayCallback serverResultListener) {
        helper.launchPurchaseFlow(act, dbtOrderNo, skuDetails, serverResultListener);
    }

    /**
     * Marks the first record with this order number that is not already PAY_FAIL as failed,
     * searching every product's list, and stops after that one.
     */
    public void removeBeanByOrder(String dbtOrderNo) {
        Iterator<Map.Entry<String, List<DBTGoogleBean>>> it = paySuccessCache.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, List<DBTGoogleBean>> entry = it.next();
            List<DBTGoogleBean> DBTGoogleBeanList = entry.getValue();
            if (DBTGoogleBeanList != null) {
                for (int i = 0; i < DBTGoogleBeanList.size(); i++) {
                    DBTGoogleBean cacheBean = DBTGoogleBeanList.get(i);
                    if (dbtOrderNo.equals(cacheBean.getDbtOrderNo())) {
                        // Records already at PAY_FAIL are passed over, so repeated calls for one
                        // order do not rewrite and resave it.
                        if (cacheBean.getStateMachine() != GoogleMachineEnum.PAY_FAIL.code) {
                            removeBean(cacheBean.getProId(), cacheBean.getDbtOrderNo());
                            return;
                        }
                    }
                }

            }
        }
    }

    /**
     * Turns a status into the final answer for subscriptionCallback: 3 triggers a fresh query, 0
     * is resolved from the cached expiry time, and 1 and 2 pass through after the expiry cache is
     * updated.
     */
    private void notifySubsResult(final String productId, final String orderId, final int status, final String expiryTimeStr) {
        log("doSubsCallback---productId:" + productId + ",orderId:" + orderId + ",status:" + status + ",expiryTimeStr:" + expiryTimeStr);
        if (status == 3 && subscriptionCallback != null) { // 如果状态为未知时，需要重新查询再进行回调
            PayStatisticUtil.getInstance().querySubsRetryEvent(productId, orderId, status, expiryTimeStr);
            retrySubsCallback(productId, subscriptionCallback);
            return;
        }

        int status2 = status;
        String expiryTimeStr2 = expiryTimeStr;
        // A non-empty expiry that differs from the cached one is stored and saved, so a later
        // status 0 for this product can still be answered from it.
        if (expiryTimeStr2 != null && !TextUtils.isEmpty(expiryTimeStr2) && !expiryTimeStr2.equals(expiryTimeCache.get(productId))) {
            expiryTimeCache.put(productId, expiryTimeStr2);
            saveExpiryTimeCache();
        }

        // Status 0 comes from onFinish when no server status exists for the product; the stored
        // expiry then decides between active (1) and expired (2).
        if (status2 == 0) {
            String expiryTimeNew = (String) expiryTimeCache.get(productId);
            if (!TextUtils.isEmpty(expiryTimeNew)) {
                Date now = new Date();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
                String s = sdf.format(now);
                // Both strings use the zero-padded yyyy-MM-dd HH:mm:ss form, so text order matches
                // time order and a stored expiry after the current time means still active.
                if (expiryTimeNew.compareTo(s) > 0) {
                    // 订阅未过期
                    status2 = 1;
                    expiryTimeStr2 = expiryTimeNew;
                } else {
                    // 订阅已过期
                    status2 = 2;
                }
            } else {
                // 订阅已过期
                status2 = 2;
            }
        }

        // The statistic is sent with the resolved status and expiry, after any 0 has become 1 or
        // 2.
        PayStatisticUtil.getInstance().querySubsCompleteEvent(productId, orderId, status2, expiryTimeStr2);

        // Only the most recent callback from getSubscriptionResult is told; with none set the
        // result is only logged and reported.
        if (subscriptionCallback != null) {
            subscriptionCallback.getSubscriptionResultCallBack(productId, orderId, status2, expiryTimeStr2);
        }
    }

    /**
     * 重试订阅查询
     */
    public void retrySubsCallback(String productId, SubscriptionResultCallback subscriptionCallback) {
        // Passes isRetry false, so the product is queued again in pendingRestoreSkus and gets its
        // own onFinish pass.
        getSubscriptionResult(productId, subscriptionCallback, false);
    }

    /**
     * Starts a fresh purchase refresh and parks the callback until querySubsDone is set again by
     * one of the completion paths.
     */
    private void querySubsAsync(QuerySubsCallback querySubsCallback) {
        log("querySubsAsync");
        if (querySubsDone) { // 获取订阅结果时，如果正在查询订阅，则后续调用等待查询订阅结束后，调用该接口的回调函数
            querySubsDone = false;
        }
        // querySubsDone was just cleared, so this parks the callback in pendingQueryCallback
        // instead of running it.
        doQuerySubsAsync(querySubsCallback);
        // Called after parking the callback so the completion paths, which flush
        // pendingQueryCallback, find it there.
        helper.queryPurchases();
    }

    /**
     * Sends the collected subscription tokens to the server and rebuilds subsStatusCache from the
     * answer, then completes the waiting flow whether the request succeeds or fails.
     */
    private void querySubs(List spList) { // 后台更新当前订阅列表的状态
        log("querySubs");
        // While a query is in flight a second call returns without queuing its list; querySubsDone
        // is then left to the running query.
        if (querySubsRunning) {
            return;
        }
        querySubsRunning = true;

        List productList = spList;
        log("querySubs---spList:" + spList.toString());

        PayNetUtil.queryPurchaseSubs(productList, new ResultCallback() {
            @Override
            public void onFailed(String status, String errorMsg) {
                log("querySubs---onFailed---code:" + status + ",errorMsg:" + errorMsg);
                // 清空，防止因为无网导致缓存订阅
                subsStatusCache.clear();

                // Flags are updated before the callbacks so that doQuerySubsAsync below sees
                // querySubsDone true and runs the parked callback rather than parking it again.
                querySubsRunning = false;
                querySubsDone = true;

                // onRetryPay is sent even on failure, so a waiting payment step continues with an
                // empty status cache.
                if (payStateCallback != null) {
                    payStateCallback.onRetryPay();
                }

                if (pendingQueryCallback != null) {
                    doQuerySubsAsync(pendingQueryCallback);
                }
            }

            @Override
            public void onSuccess(Object response) {
                // Accepts either response form; a null data block or null list from the server is
                // handled as no subscriptions.
                List subsList = new ArrayList<>();
                if (response instanceof QuerySubsResponseV3) {
                    QuerySubsResponseV3.DataDTO data = ((QuerySubsResponseV3) response).getData();
                    if (data != null) {
                        subsList = data.getPayOrderDtoList();
                    }
                } else if (response instanceof QuerySubsResponse) {
                    subsList = ((QuerySubsResponse) response).getSpList();
                }
                Iterator it;

                // The cache is rebuilt from scratch, so products missing from this answer have no
                // status afterwards and onFinish reports them with status 0.
                subsStatusCache.clear();

                // Stays false unless at least one returned subscription has isExpired 0; with none
                // active the renew counter is reset below.
                boolean isSubscriptionStill = false; // 是否订阅还在持续
                if (subsList != null && !subsList.isEmpty()) {
                    it = subsList.iterator();
                    while (it.hasNext()) {
                        Object next = it.next();
                        // Entries of the newer form are keyed by getProdId; any other entry is
                        // cast to the older Status type.
                        if (next instanceof QuerySubsResponseV3.DataDTO.PayOrderDtoListDTO) {
                            QuerySubsResponseV3.DataDTO.PayOrderDtoListDTO newSub = (QuerySubsResponseV3.DataDTO.PayOrderDtoListDTO) next;
                            String proId = newSub.getProdId();
                            List DBTGoogleBeanList = (List) paySuccessCache.get(proId);
                            if (DBTGoogleBeanList != null && !DBTGoogleBeanList.isEmpty()) {
                                Iterator iterator = DBTGoogleBeanList.iterator();
                                while (true) {
                                    if (!iterator.hasNext()) {
                                        break;
                                    }
                                    DBTGoogleBean bean = (DBTGoogleBean) iterator.next();
                                    // The server entry gets the local order number of the stored
                                    // record with the same purchase token; the first match is used
                                    // and with no match the entry keeps its own order number.
                                    if (bean.getGoogleToken().equals(newSub.getPurchaseToken())) {
                                        newSub.setOrderNo(bean.getDbtOrderNo());
                                        break;
                                    }
                                }
                            }
                            // Several entries for one product overwrite each other, so the last
                            // one in the server list is kept.
                            subsStatusCache.put(proId, newSub);
                            if (newSub.getIsExpired() == 0) {
                                isSubscriptionStill = true;
                            }
                        } else {
                            // Older form: the product id is getSubscriptionId, and the order
                            // number is copied into orderId by the same token match.
                            QuerySubsResponse.Status newSub = (QuerySubsResponse.Status) next;
                            String proId = newSub.getSubscriptionId();
                            List DBTGoogleBeanList = (List) paySuccessCache.get(proId);
                            if (DBTGoogleBeanList != null && DBTGoogleBeanList.size() > 0) {
                                Iterator iterator = DBTGoogleBeanList.iterator();
                                while (true) {
                                    if (!iterator.hasNext()) {
                                        break;
                                    }
                                    DBTGoogleBean bean = (DBTGoogleBean) iterator.next();
                                    if (bean.getGoogleToken().equals(newSub.getPurchaseToken())) {
                                        newSub.setOrderId(bean.getDbtOrderNo());
                                        break;
                                    }
                                }
                            }
                            // 有订阅就更新缓存
                            subsStatusCache.put(proId, newSub);
                            if (newSub.getIsExpired() == 0) {
                                isSubscriptionStill = true;
                            }
                        }
                    }
                }

                // No active subscription means the renewal count starts again from 0 for the next
                // subscription.
                if (!isSubscriptionStill) {
                    setRenewCount(0);
                }
                // Runs the expiry and renewal comparison against the freshly filled
                // subsStatusCache before the flags below release waiting callers.
                syncLocalSubsCache();

                // As in onFailed, the flags are set before flushing so the parked callback runs
                // now.
                querySubsRunning = false;
                querySubsDone = true;

                if (payStateCallback != null) {
                    payStateCallback.onRetryPay();
                }

                // Runs the callback parked by querySubsAsync, which serves one product from
                // pendingRestoreSkus.
                if (pendingQueryCallback != null) {
                    doQuerySubsAsync(pendingQueryCallback);
                }
            }
        });
    }

    /**
     * Sends the subscriptions_over analytics event without a count.
     */
    public void reportSubscriptionOver(String sku) {
        log("subscriptionOverEvent---sku:" + sku);
        reportSubsEvent("subscriptions_over", sku);
    }

    /**
     * Sends subscriptions_renew with the running renewal count as subscriptions_count.
     */
    public void reportSubsRenew(String sku, int renewCount) {
        log("subscriptionRenewEvent---sku:" + sku + ",count:" + renewCount);
        reportPayEvent("subscriptions_renew", sku, renewCount);
    }

    /**
     * Passes a count of 0, which reportPayEvent leaves out of the event map.
     */
    private void reportSubsEvent(String counter, String sku) {
        reportPayEvent(counter, sku, 0);
    }

    /**
     * Builds the analytics map from game name, sku and an optional count; an empty or null event
     * name sends nothing.
     */
    private void reportPayEvent(String counter, String sku, int subscriptionsCount) {
        if (counter == null || counter.isEmpty()) {
            return;
        }
        String gameName = StatisticFilter.getInstance().getGameName();
        log("payEvent---sku:" + sku + ",gameName:" + gameName + ",subscriptions_count:" + subscriptionsCount);
        HashMap map = new HashMap<>();
        // A count of 0 is left out, so expiry events carry only game_name and sku while a renewal
        // with count 3 also carries subscriptions_count 3.
        if (subscriptionsCount != 0) {
            map.put("subscriptions_count", subscriptionsCount);
        }
        map.put("game_name", gameName);
        map.put("sku", sku);
        AnalyticsUtil.trackEventMap(counter, map);
    }

    /**
     * Maps a billing period in ISO 8601 duration form to a Chinese label for logging, for example
     * P1M gives 月订阅; any other code gives 未知订阅周期.
     */
    public static String getSubsPeriodName(String period) {
        String period2;
        // A switch on a null String throws NullPointerException, so callers check for empty text
        // before calling.
        switch (period) {
            case "P1M":
                period2 = "月订阅";
                break;
            case "P1W":
                period2 = "周订阅";
                break;
            case "P1Y":
                period2 = "年订阅";
                break;
            case "P3M":
                period2 = "季订阅";
                break;
            case "P6M":
                period2 = "半年订阅";
                break;
            default:
                period2 = "未知订阅周期";
                break;
        }
        return period2;
    }

    /**
     * 得到续费次数
     */
    private int getRenewCount() {
        // Returns 0 when no count has been stored yet.
        return SharedPreferencesUtil.getInstance().getInt(UserAppHelper.getApplication(), "google_subs_renew_count", 0);
    }

    //保存订单信息
    private void saveBean(DBTGoogleBean cacheBean) {
        // Adds or merges a record into its product's list and writes the whole purchase cache to
        // SharedPreferences; a null record or one without product id is ignored.
        log("saveData---cacheBean:" + cacheBean);
        if (cacheBean != null && cacheBean.getProId() != null) {
            // Each saved record is stamped with the current app versionName, or "0" when it cannot
            // be read.
            cacheBean.setVersion(getAppVersion());
            List spBeanList = (List) paySuccessCache.get(cacheBean.getProId());
            String cacheBeanOrderNo = cacheBean.getDbtOrderNo();
            // The first record of a product creates its list; later ones go through the merge loop
            // below.
            if (spBeanList == null) {
                spBeanList = new ArrayList<>();
                spBeanList.add(cacheBean);
                paySuccessCache.put(cacheBean.getProId(), spBeanList);
            } else {
                boolean found = false;
                for (int i = 0; i < spBeanList.size(); i++) {
                    DBTGoogleBean bean = (DBTGoogleBean) spBeanList.get(i);
                    // A record with the same order number is replaced in place, so saving a record
                    // again updates it instead of duplicating it.
                    if (bean.getDbtOrderNo().equals(cacheBeanOrderNo)) {
                        found = true;
                        spBeanList.set(i, cacheBean);
                    } else if (bean.getType() == 2 && bean.getProId().equals(cacheBean.getProId())) {
                        found = true;
                        spBeanList.set(i, combineCacheBean(bean, cacheBean));
                    }
                }

                // Only a record that matched no order number and no type 2 entry is appended.
                if (!found) {
                    spBeanList.add(cacheBean);
                }
                paySuccessCache.put(cacheBean.getProId(), spBeanList);
            }
            // Every save rewrites the full cache, so the stored copy always matches memory after
            // this call.
            savePaySuccessCache();
        }
    }

    /**
     * Copies order, token, price, name, version and plat order number from the new record into the
     * old one and keeps the old type, product id, purchase type, acknowledged flag and quantity.
     */
    private DBTGoogleBean combineCacheBean(DBTGoogleBean oldBean, DBTGoogleBean newBean) {
        log("combineCacheDataTypeTwo---oldBean:" + oldBean + ",newBean:" + newBean);

        oldBean.setProductName(newBean.getProductName());
        oldBean.setPrice(newBean.getPrice());
        oldBean.setDbtOrderNo(newBean.getDbtOrderNo());
        oldBean.setGoogleToken(newBean.getGoogleToken());
        int state = newBean.getStateMachine();
        int oldBeanState = oldBean.getStateMachine();
        // A record that has reached PAY_SUCCESS or later keeps its state when merged with one
        // below PAY_SUCCESS, so the first record that buy saves for a new order cannot undo a
        // finished purchase.
        if (oldBeanState >= GoogleMachineEnum.PAY_SUCCESS.code && newBean.getStateMachine() < GoogleMachineEnum.PAY_SUCCESS.code) {
            state = oldBean.getStateMachine();
        }
        oldBean.setStateMachine(state);
        oldBean.setVersion(newBean.getVersion());
        oldBean.setPlatOrderNo(newBean.getPlatOrderNo());

        log("combineCacheDataTypeTwo---result:" + oldBean);
        return oldBean;
    }

    public void disconnectHelper() {
        if (helper != null) {
            helper.onResume();
        }
    }

    /**
     * 将对应订单的状态标记为支付失败
     */
    private void removeBean(String proId, String dbtOrderNo) {
        // Does nothing when either argument is null; otherwise the cache is saved even when no
        // record matched.
        log("removeData---proId:" + proId + ",orderNo:" + dbtOrderNo);
        if (proId == null || dbtOrderNo == null) {
            return;
        }

        List spBeanList = (List) paySuccessCache.get(proId);
        if (spBeanList != null) {
            // Searches from the end of the list, so when two records share the order number the
            // later one is marked.
            for (int i = spBeanList.size() - 1; i >= 0; i--) {
                DBTGoogleBean bean = (DBTGoogleBean) spBeanList.get(i);
                if (bean.getDbtOrderNo().equals(dbtOrderNo)) {
                    bean.setStateMachine(GoogleMachineEnum.PAY_FAIL.code);
                    spBeanList.set(i, bean);
                    paySuccessCache.put(proId, spBeanList);
                    break;
                }
            }
        }
        // Persists the cache even when nothing was marked, which leaves the stored copy unchanged
        // in that case.
        savePaySuccessCache();
    }

    /**
     * Reads price and currency from either detail type, updates stored records and the PayData
     * row, returns the currency through the callback and, only when isBuy is set, starts the
     * purchase flow.
     */
    private void handleSkuDetails(final Activity act,
                                  Object skuDetailsObj,
                                  String orderNum,
                                  String productId,
                                  String productDesc,
                                  Float productPrice,
                                  CurrencyCallback callback,
                                  boolean isBuy) {

        // ======== 价格和币种 开始 ========
        long priceMicro = 0;
        String currencyCode = "";
        String realProductId = "";
        // SkuDetails path: jjw() is taken as the price in micros, V() as the currency, and zu() as
        // the product id used to find stored records.
        if (skuDetailsObj instanceof SkuDetails) {
            SkuDetails skuDetails = (SkuDetails)skuDetailsObj;
            priceMicro = skuDetails.jjw();
            currencyCode = skuDetails.V();
            // Only subscription details get the period log line; it shows no price.
            if (TextUtils.equals("subs", skuDetails.rheX())) {
                String msg = "订阅商品ID ： " + skuDetails.zu() + ",订阅周期： " + (!TextUtils.isEmpty(skuDetails.g()) ? getSubsPeriodName(skuDetails.g()) : "未知订阅周期");
                log(msg);
            }
            realProductId = skuDetails.zu();
            log("google price:" + priceMicro);
            log("currencyCode:" + currencyCode);
        } else if (skuDetailsObj instanceof ProductDetails) {
            ProductDetails productDetails = (ProductDetails)skuDetailsObj;
            realProductId = productDetails.BXX();
            // When lB() is null for an inapp product, the price stays 0 and the currency stays
            // empty.
            if ("inapp".equals(productDetails.xO())) {
                if (productDetails.lB() != null) {
                    priceMicro = productDetails.lB().lB();
                    currencyCode = productDetails.lB().BXX();
                }
            } else if ("subs".equals(productDetails.xO())) {
                if (productDetails.Tszq() != null) {
                    priceMicro = ((ProductDetails.BXX_2) ((ProductDetails.Tszq_2) productDetails.Tszq().get(0)).lB().A().get(0)).BXX();
                    currencyCode = ((ProductDetails.BXX_2) ((ProductDetails.Tszq_2) productDetails.Tszq().get(0)).lB().A().get(0)).xO();
                    String billingPeriod = ((ProductDetails.BXX_2) ((ProductDetails.Tszq_2) productDetails.Tszq().get(0)).lB().A().get(0)).A();
                    String msg = "订阅商品ID ： " + productDetails.BXX() + ",订阅周期： " + (!TextUtils.isEmpty(billingPeriod) ? getSubsPeriodName(billingPeriod) : "未知订阅周期");
                    log(msg);
                }
            }
            log("google price : " + priceMicro + ", currencyCode : " + currencyCode);
        }
        // ======== 价格和币种 结束 ========
        PayData pData = new PayData();
        // orderNum fills both order fields of the PayData row saved below.
        pData.orderNum = orderNum;
        pData.pltOrderNum = orderNum;
        pData.productId = productId;
        pData.productDesc = productDesc;
        pData.productPrice = productPrice;
        // Records are found by the product id read from the details, while the PayData row uses
        // the productId argument.
        List DBTGoogleBeanList = (List) paySuccessCache.get(realProductId);
        BigDecimal bigMicro = new BigDecimal(priceMicro);
        BigDecimal billion = new BigDecimal("1000000");
        // Micros are divided by 1,000,000 and rounded half up to two places: 990000 gives 0.99 and
        // 1235000 gives 1.24, while anything below 5000 gives 0.
        float priceF = bigMicro.divide(billion, 2, RoundingMode.HALF_UP).floatValue();
        log("priceF:" + priceF);
        // A price of 0 leaves records and the PayData price untouched, so a missing store price
        // never overwrites the configured one.
        if (priceF != 0 && DBTGoogleBeanList != null) {
            log("DBTGoogleBeanList:" + DBTGoogleBeanList.toString());
            for (int i = 0; i < DBTGoogleBeanList.size(); i++) {
                DBTGoogleBean bean = (DBTGoogleBean) DBTGoogleBeanList.get(i);
                if (bean != null) {
                    bean.setPrice(priceF);
                    // Outside a purchase, INIT records become CONSUME so the missed-order check in
                    // onPurchasesVerified no longer reports them.
                    if (!isBuy && bean.getStateMachine() == GoogleMachineEnum.INIT.code) {
                        // 非购买流程时，初始状态直接标记为已消耗
                        bean.setStateMachine(GoogleMachineEnum.CONSUME.code);
                    }
                    saveBean(bean);
                }
            }
            // The PayData row takes the store price instead of the passed productPrice only when
            // records were found and the price is not zero.
            pData.productPrice = priceF;
        }
        // 数据库保存商品数据信息
        PaySqliteHelper.getInstance(context).savePayData(pData);

        // The currency is returned before the flow starts, and is empty when the details carried
        // none.
        callback.onGetCurrency(currencyCode);

        // With isBuy false only prices and records are updated and no purchase flow starts.
        if (isBuy) {
            delegateAlreadyBuyCheck(act, orderNum, skuDetailsObj, serverResultListener);
        }
    }

    /**
     * Replaces the in-memory purchase cache with the map saved under google_pay_cache; with
     * nothing saved the cache stays empty.
     */
    private void loadPaySuccessCache() {
        paySuccessCache.clear();
        String cacheStr = SharedPreferencesUtil.getInstance().getString(UserAppHelper.getApplication(), "google_pay_cache", "");
        Gson gson = new GsonBuilder().enableComplexMapKeySerialization().create();
        Type type = new TypeToken<ConcurrentHashMap<String, List<DBTGoogleBean>>>() {
        }.getType();
        // Gson creates a new ConcurrentHashMap here, replacing the field's object.
        if (!TextUtils.isEmpty(cacheStr)) {
            paySuccessCache = gson.fromJson(cacheStr, type);
        }
        log(" 取sp 支付数据 getSPData：" + cacheStr);
        log(" 取sp 支付数据 getSPData  paySuccessCache：" + paySuccessCache);
    }

    /**
     * Serialises every product's record list under google_pay_cache, the key read by
     * loadPaySuccessCache.
     */
    private void savePaySuccessCache() {
        log(" 存sp数据 putSPData:" + paySuccessCache);
        Gson gson = new GsonBuilder().enableComplexMapKeySerialization().create();
        if (paySuccessCache != null) {
            String subSPData = gson.toJson(paySuccessCache);
            SharedPreferencesUtil.getInstance().setString(UserAppHelper.getApplication(), "google_pay_cache", subSPData);
        }
    }

    /**
     * 获取购买记录缓存
     */
    public Map getPaySuccessCache() {
        // Returns the live map, so changes made by a caller affect this object's records directly.
        return paySuccessCache;
    }

    /**
     * Must run before buy, restore or subscription calls, since it sets context, helper and
     * serverResultListener and loads the stored caches that the other methods read.
     */
    public void init(Activity act, String paySecret, PayCallback payCallback) {
        this.serverResultListener = payCallback;

        // The Activity is kept for SharedPreferences-independent work such as PaySqliteHelper,
        // getAppVersion and UI-thread posting.
        context = act;

        // 加载购买记录信息
        loadPaySuccessCache();
        // 加载订阅过期时间
        loadExpiryTimeCache();

        // A new helper is created on each init, so a second init replaces the helper and its
        // listener.
        helper = new GooglePayHelper();

        helper.initialize(act, paySecret, new PurchaseListener() {
            @Override
            public void onSetupFailed() {
                // Setup failure still marks both queries as done, so waiting subscription and
                // restore callers finish with empty results instead of polling forever.
                showToast("please check google play");
                querySubsDone = true;
                restoreQueryDone = true;

                if (pendingQueryCallback != null) {
                    doQuerySubsAsync(pendingQueryCallback);
                }
            }

            /**
             *
             * @param purchases 购买信息
             * Purchase 购买信息所对应的实体类
             * List<Purchase> 重新查询最新的购买状态
             */
            @Override
            public void onPurchasesVerified(List purchases) {
                log("onPurchasesUpdated paySuccessCache:" + paySuccessCache);

                // Marks the subscription data as stale until this pass or the querySubs it starts
                // completes.
                querySubsDone = false;
                // A new list per pass, so products pending in an earlier pass do not shield
                // records from the missed-order check below.
                pendingSkus = new ArrayList<>();
                List skus = new ArrayList<>();
                final HashMap<String, List<Purchase>> groupedPurchases = new HashMap<>();
                if (purchases != null && !purchases.isEmpty()) {
                    log("purchases.size():" + purchases.size());
                    List subsQueryItems = new ArrayList<>();
                    // Purchases are first grouped by product id so each product's purchases are
                    // handled together in the loop below.
                    for (int i = 0; i < purchases.size(); i++) {
                        Purchase purchase = (Purchase) purchases.get(i);
                        log("purchase.getPurchaseState---:" + purchase.xO());
                        // Only the first element of V() is used as the product id, so a purchase
                        // listing several products is filed under the first one.
                        String sku = (String) purchase.V().get(0);
                        // Purchases whose xO() is not 1 are set aside in pendingSkus and get no
                        // record, server call or subscription query.
                        if (purchase.xO() != 1) {
                            // 处于 pending 状态的购买，则不去查询订阅
                            pendingSkus.add(sku);
                            continue;
                        }
                        log("onPurchasesUpdated sku:" + sku);
                        skus.add(sku);
                        List<Purchase> tmpPurchases = groupedPurchases.get(sku);
                        if (tmpPurchases == null) {
                            tmpPurchases = new ArrayList<>();
                        }
                        tmpPurchases.add(purchase);
                        groupedPurchases.put(sku, tmpPurchases);

                    }

                    // Second pass over the grouped purchases: each one gets an order number, a
                    // record, the server and event steps, and for type 3 a subscription query
                    // item.
                    Iterator<Map.Entry<String, List<Purchase>>> it = groupedPurchases.entrySet().iterator();
                    while (it.hasNext()) {
                        Map.Entry<String, List<Purchase>> entry = it.next();
                        List<Purchase> skuPurchases = entry.getValue();
                        for (int i = 0; i < skuPurchases.size(); i++) {
                            Purchase purchase = skuPurchases.get(i);
                            String proId = (String) purchase.V().get(0);
                            String platOrderNo = purchase.lB();
                            String receipt = purchase.BXX();

                            log("originalJson:" + receipt);

                            // 购买信息中带回的订单数据
                            String orderSign = "";
                            String dbtOrderNo = "";
                            boolean isAcknowledged = false;
                            try {
                                // getBoolean runs first, so a receipt without acknowledged leaves
                                // orderSign and dbtOrderNo empty and the purchase is handled as a
                                // local one.
                                JSONObject originalJsonJO = new JSONObject(receipt);
                                isAcknowledged = originalJsonJO.getBoolean("acknowledged");
                                orderSign = originalJsonJO.getString("obfuscatedAccountId");
                                dbtOrderNo = originalJsonJO.getString("obfuscatedProfileId");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            boolean local = false;
                            // With no order number in the receipt, the PayData row saved earlier
                            // for this plat order number and product supplies it, or a new order
                            // number and sign are made and stored.
                            if (TextUtils.isEmpty(dbtOrderNo)) {
                                local = true;
                                PayData pData = PaySqliteHelper.getInstance(context).queryByPlatOrderNum(platOrderNo, proId);
                                // Creating the row here means a later pass finds it by plat order
                                // number and reuses the same order number.
                                if (pData == null) {
                                    dbtOrderNo = PayUtilV3.generateOrderNo();
                                    orderSign = PayUtilV3.buildOrderSign(dbtOrderNo);
                                    pData = new PayData();
                                    pData.orderNum = dbtOrderNo;
                                    pData.orderSign = PayUtilV3.buildOrderSign(dbtOrderNo);
                                    pData.pltOrderNum = platOrderNo;
                                    pData.productId = proId;
                                    pData.productDesc = getProductDesc2(proId);
                                    pData.productPrice = getProductPrice(proId);
                                    Gson gson = new Gson();
                                    log("pay item pData :" + gson.toJson(pData));
                                    PaySqliteHelper.getInstance(context).insertPayData(pData);
                                } else {
                                    dbtOrderNo = pData.orderNum;
                                    orderSign = pData.orderSign;
                                }
                            }

                            log("orderSign:" + orderSign + ",OrderNo:" + dbtOrderNo);

                            // Request data for the server step; currency is always sent as USD,
                            // whatever the store price currency.
                            HashMap map = new HashMap();
                            map.put("platOrderNo", platOrderNo);
                            map.put("receipt", purchase.BXX());
                            map.put("token", purchase.Tszq());
                            map.put("productId", proId);
                            map.put("currency", "USD");
                            map.put("developerPayload", purchase.A());
                            map.put("isAutoRenewing", String.valueOf(purchase.g()));
                            map.put("isAcknowledged", String.valueOf(purchase.zu()));
                            map.put("quantity", String.valueOf(purchase.U()));

                            // Empty order number and sign are left out of the request rather than
                            // sent as empty text.
                            if (!TextUtils.isEmpty(dbtOrderNo)) {
                                map.put("dbtOrderNo", dbtOrderNo);
                            }

                            if (!TextUtils.isEmpty(orderSign)) {
                                map.put("orderSign", orderSign);
                            }

                            DBTGoogleBean cacheBean = null;
                            // Reported as a successful payment for every verified purchase,
                            // including ones restored from earlier sessions.
                            PayPerformanceTracker.reportPayResult(true, dbtOrderNo);
                            // A stored record with the same order number is reused and set to
                            // PAY_SUCCESS, so the server and event steps run again for it unless
                            // the purchase is already acknowledged.
                            if (paySuccessCache.containsKey(proId) && paySuccessCache.get(proId) != null) {
                                List DBTGoogleBeanList = (List) paySuccessCache.get(proId);
                                log("DBTGoogleBeanList:" + DBTGoogleBeanList);
                                if (DBTGoogleBeanList != null) {
                                    for (int j = 0; j < DBTGoogleBeanList.size(); j++) {
                                        DBTGoogleBean bean = (DBTGoogleBean) DBTGoogleBeanList.get(j);
                                        log("DBTGoogleBean:" + bean);
                                        if (dbtOrderNo.equals(bean.getDbtOrderNo())) {
                                            bean.setStateMachine(GoogleMachineEnum.PAY_SUCCESS.code);
                                            cacheBean = bean;
                                            break;
                                        }
                                    }
                                }
                            }

                            // Without a stored record, a new one is filled from the configured
                            // product name, type and price.
                            if (cacheBean == null) {
                                cacheBean = new DBTGoogleBean();
                                cacheBean.setStateMachine(GoogleMachineEnum.PAY_SUCCESS.code);
                                cacheBean.setProductName(getProductName2(proId));
                                cacheBean.setType(getProductType(proId));
                                cacheBean.setPrice(getProductPrice(proId));
                            }

                            // purchaseType 1 marks an order number that came from the local
                            // database instead of the receipt, and is sent to the server in the
                            // request.
                            if (local) {
                                cacheBean.setPurchaseType(1);
                            } else {
                                cacheBean.setPurchaseType(0);
                            }

                            // An acknowledged purchase goes straight to CONSUME, so dispose only
                            // reports it to the server and does not acknowledge or consume it
                            // again.
                            if (isAcknowledged) {
                                cacheBean.setStateMachine(GoogleMachineEnum.CONSUME.code);
                            }
                            cacheBean.setAcknowledged(isAcknowledged);
                            cacheBean.setDbtOrderNo(dbtOrderNo);
                            cacheBean.setPlatOrderNo(platOrderNo);
                            cacheBean.setProId(proId);
                            cacheBean.setQuantity(purchase.U());
                            cacheBean.setGoogleToken(purchase.Tszq());

                            log(" =====cacheBean: " + cacheBean);

                            map.put("purchaseType", cacheBean.getPurchaseType() + "");
                            // A known type adds type, name and price to the request; type 0 is
                            // looked up again from the product configuration.
                            if (cacheBean.getType() != 0) {
                                map.put("type", cacheBean.getType() + "");
                                map.put("productName", cacheBean.getProductName());
                                map.put("price", cacheBean.getPrice() + "");
                            }
                            if (cacheBean.getType() == 0) {
                                int type = getProductType(proId);
                                if (type != 0) {
                                    cacheBean.setType(type);
                                    map.put("type", type + "");
                                }
                            }

                            // dispose runs the state steps for this record; the callback saves it,
                            // both immediately and again when the server step finishes.
                            dispose(map, cacheBean, new BeanCallback() {
                                @Override
                                public void onBean(DBTGoogleBean bean) {
                                    saveBean(bean);
                                }
                            });

                            // Type 3 records become subscription query items built from product id
                            // and purchase token.
                            if (cacheBean.getType() == 3) {
                                QuerySubsRequest.QueryItem queryItem = new QuerySubsRequest.QueryItem();
                                queryItem.setSubscriptionId(cacheBean.getProId());
                                queryItem.setPurchaseToken(cacheBean.getGoogleToken());
                                subsQueryItems.add(queryItem);
                            }
                        }
                    }
                    // Restore data is ready once every purchase has a record, before the
                    // subscription query answers.
                    restoreQueryDone = true;
                    // With subscriptions the flow ends in querySubs' callbacks; without them the
                    // same end steps run here directly, with an empty status cache and the renew
                    // count reset.
                    if (!subsQueryItems.isEmpty()) {
                        log("queryItemList:" + subsQueryItems.toString());
                        querySubs(subsQueryItems);
                    } else {
                        subsStatusCache.clear();
                        setRenewCount(0);
                        syncLocalSubsCache();
                        querySubsDone = true;

                        if (payStateCallback != null) {
                            payStateCallback.onRetryPay();
                        }
                        if (pendingQueryCallback != null) {
                            doQuerySubsAsync(pendingQueryCallback);
                        }
                    }
                } else {
                    // An empty purchase list clears statuses and releases waiting callers, but
                    // does not run syncLocalSubsCache or onRetryPay.
                    log("onPurchasesUpdated purchases为空");
                    subsStatusCache.clear();
                    restoreQueryDone = true;
                    querySubsDone = true;

                    if (pendingQueryCallback != null) {
                        doQuerySubsAsync(pendingQueryCallback);
                    }
                }
                log("onPurchasesUpdated paySuccessCache:2222222222222222222222222222");
                // Missed-order check: records still INIT after the pass belong to orders that
                // produced no completed purchase, unless their product is pending.
                if (paySuccessCache.size() > 0) {
                    if (pendingSkus.size() > 0) {
                        log("pendingSku:" + pendingSkus.toString());
                    }
                    Iterator<Map.Entry<String, List<DBTGoogleBean>>> it = paySuccessCache.entrySet().iterator();
                    while (it.hasNext()) {
                        Map.Entry<String, List<DBTGoogleBean>> entry = it.next();
                        List<DBTGoogleBean> DBTGoogleBeanList = entry.getValue();
                        if (DBTGoogleBeanList != null) {
                            for (int i = 0; i < DBTGoogleBeanList.size(); i++) {
                                DBTGoogleBean cacheBean = DBTGoogleBeanList.get(i);
                                // Only INIT records are reported; any later state or PAY_FAIL is
                                // left alone.
                                if (cacheBean != null && cacheBean.getStateMachine() == GoogleMachineEnum.INIT.code) {
                                    // The failure is sent only when no subscription callback is
                                    // still parked; the flush above clears pendingQueryCallback
                                    // when it ran with querySubsDone true.
                                    if (!pendingSkus.contains(cacheBean.getProId())) {
                                        log("cacheBean missed:" + cacheBean.toString());
                                        // 缓存异常通知
                                        if (serverResultListener != null && pendingQueryCallback == null) {
                                            GooglePayHelper.notifyFail(cacheBean.getDbtOrderNo(), 40001, PayManager.PAY_FAILED_TIPS, "last payment failed", serverResultListener);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onConsumeResult(String purchaseToken, zu_2 result) {
                // Marks the record holding this token as CONSUME when result.lB() is 0; otherwise
                // the token is handed to helper.removePendingToken.
                log("onConsumeFinished---result.getResponseCode():" + result.lB());
                if (result.lB() == 0) {// consume success
                    Iterator<String> it;
                    if (paySuccessCache != null) {
                        it = paySuccessCache.keySet().iterator();
                        while (it.hasNext()) {
                            List<DBTGoogleBean> DBTGoogleBeanList = (List<DBTGoogleBean>) paySuccessCache.get(it.next());
                            if (DBTGoogleBeanList != null) {
                                for (int i = 0; i < DBTGoogleBeanList.size(); i++) {
                                    DBTGoogleBean cacheBean = DBTGoogleBeanList.get(i);
                                    // Stops at the first record with the token and saves it; a
                                    // token matching no record changes nothing.
                                    if (purchaseToken.equals(cacheBean.getGoogleToken())) {
                                        cacheBean.setStateMachine(GoogleMachineEnum.CONSUME.code);
                                        saveBean(cacheBean);
                                        return;
                                    }
                                }
                            }
                        }
                    }
                } else {
                    if (helper != null) {
                        helper.removePendingToken(purchaseToken);
                    }
                }
            }

            // Advances one record through its state steps: PAY_SUCCESS goes to the server, then to
            // doEvent, then to acknowledge (types 2 and 3) or consume (type 1); a record of any
            // other type is neither processed nor saved here.
            private void dispose(final HashMap map, final DBTGoogleBean cacheBean, final BeanCallback callback) {
                log("dispose---cacheBean:" + cacheBean.toString());
                // Type 2 ends with acknowledgePurchase, so the purchase stays owned; type 1 below
                // ends with consumePurchase instead.
                if (cacheBean.getType() == 2) {
                    // The follow-up Runnable runs only when the server step calls it, so the
                    // record is saved here as PAY_SUCCESS first and, if the server step never
                    // finishes, the next pass starts again from PAY_SUCCESS.
                    if (cacheBean.getStateMachine() == GoogleMachineEnum.PAY_SUCCESS.code) {
                        // Within the Runnable the state moves to SERVER_SUCCESS, then
                        // EVENT_SUCCESS after doEvent, and the record is saved only after the
                        // acknowledge request is sent.
                        serverResultListener.doServerResult(true, map, new Runnable() {
                            @Override
                            public void run() {
                                log("dispose---doServerResult---run---cacheBean:" + cacheBean.toString());
                                cacheBean.setStateMachine(GoogleMachineEnum.SERVER_SUCCESS.code);
                                serverResultListener.doEvent(map);
                                cacheBean.setStateMachine(GoogleMachineEnum.EVENT_SUCCESS.code);
                                helper.acknowledgePurchase(cacheBean.getGoogleToken());
                                callback.onBean(cacheBean);
                            }
                        });
                    } else if (cacheBean.getStateMachine() == GoogleMachineEnum.SERVER_SUCCESS.code) {
                        // A record that already passed the server step only repeats doEvent and
                        // moves to EVENT_SUCCESS, which is saved by the onBean call below.
                        serverResultListener.doEvent(map);
                        cacheBean.setStateMachine(GoogleMachineEnum.EVENT_SUCCESS.code);
                    } else if (cacheBean.getStateMachine() == GoogleMachineEnum.EVENT_SUCCESS.code) {
                        helper.acknowledgePurchase(cacheBean.getGoogleToken());
                    } else if (cacheBean.getStateMachine() == GoogleMachineEnum.CONSUME.code) {
                        // A finished record is reported to the server again with no follow-up, so
                        // nothing is acknowledged twice.
                        serverResultListener.doServerResult(true, map, null);
                    }
                    // Saves the record in whatever state the branches above left it, even before
                    // an asynchronous server step completes.
                    callback.onBean(cacheBean);
                } else if (cacheBean.getType() == 1) {
                    if (cacheBean.getStateMachine() == GoogleMachineEnum.PAY_SUCCESS.code) {
                        serverResultListener.doServerResult(true, map, new Runnable() {
                            @Override
                            public void run() {
                                log("dispose---doServerResult---run---cacheBean:" + cacheBean.toString());
                                cacheBean.setStateMachine(GoogleMachineEnum.SERVER_SUCCESS.code);
                                serverResultListener.doEvent(map);
                                cacheBean.setStateMachine(GoogleMachineEnum.EVENT_SUCCESS.code);
                                // Consuming here lets the same product be bought again; the
                                // CONSUME state arrives later through onConsumeResult.
                                helper.consumePurchase(cacheBean.getGoogleToken());
                                callback.onBean(cacheBean);
                            }
                        });
                    } else if (cacheBean.getStateMachine() == GoogleMachineEnum.SERVER_SUCCESS.code) {
                        serverResultListener.doEvent(map);
                        cacheBean.setStateMachine(GoogleMachineEnum.EVENT_SUCCESS.code);
                    } else if (cacheBean.getStateMachine() == GoogleMachineEnum.EVENT_SUCCESS.code) {
                        helper.consumePurchase(cacheBean.getGoogleToken());
                    } else if (cacheBean.getStateMachine() == GoogleMachineEnum.CONSUME.code) {
                        serverResultListener.doServerResult(true, map, null);
                    }
                    callback.onBean(cacheBean);
                } else if (cacheBean.getType() == 3) {
                    if (cacheBean.getStateMachine() == GoogleMachineEnum.PAY_SUCCESS.code) {
                        serverResultListener.doServerResult(true, map, new Runnable() {
                            @Override
                            public void run() {
                                log("dispose---doServerResult---run---cacheBean:" + cacheBean.toString());
                                cacheBean.setStateMachine(GoogleMachineEnum.SERVER_SUCCESS.code);
                                serverResultListener.doEvent(map);
                                cacheBean.setStateMachine(GoogleMachineEnum.EVENT_SUCCESS.code);
                                helper.acknowledgePurchase(cacheBean.getGoogleToken());
                                callback.onBean(cacheBean);
                            }
                        });
                    } else if (cacheBean.getStateMachine() == GoogleMachineEnum.SERVER_SUCCESS.code) {
                        serverResultListener.doEvent(map);
                        cacheBean.setStateMachine(GoogleMachineEnum.EVENT_SUCCESS.code);
                    } else if (cacheBean.getStateMachine() == GoogleMachineEnum.EVENT_SUCCESS.code) {
                        helper.acknowledgePurchase(cacheBean.getGoogleToken());
                    } else if (cacheBean.getStateMachine() == GoogleMachineEnum.CONSUME.code) {
                        serverResultListener.doServerResult(true, map, null);
                    }
                    callback.onBean(cacheBean);
                }
            }

            /**
             * google play services 连接成功后，向 google play 查询最新的购买信息
             */

            @Override
            public void queryInventory() {
                // Asks the helper to fetch current purchases; the results are handled in
                // onPurchasesVerified.
                helper.queryPurchases();
            }
        });



    }

    /**
     * Saves a first record for the order, then uses cached product details or queries them; type 3
     * selects subs and any other type inapp.
     */
    public void buy(final Activity act,
                    final String productId,
                    final String productDesc,
                    final Float productPrice,
                    final String orderNum,
                    int type,
                    final CurrencyCallback callback,
                    final boolean isBuy) {

        log("buy");
        // Without init there is no helper, so the order is reported as failed at once and nothing
        // is saved.
        if (helper == null) {
            LogUtil.logError("支付失败：程序错误helper对象为空，需要找对应研发排查");
            GooglePayHelper.notifyPayFailed(orderNum, PayManager.PAY_FAILED_TIPS, "helper is null", serverResultListener);
            return ;
        }

        List<String> productIdList = new ArrayList<>();
        productIdList.add(productId);
        String productTypeGoogle = type == 3 ? "subs" : "inapp";
        // The first record is saved before any details query, so an order whose purchase never
        // completes stays INIT and is reported by the missed-order check on the next purchase
        // pass.
        DBTGoogleBean cacheBean = new DBTGoogleBean();
        cacheBean.setStateMachine(0);
        cacheBean.setType(type);
        cacheBean.setProId(productId);
        cacheBean.setPrice(productPrice);
        cacheBean.setProductName(productDesc);
        cacheBean.setDbtOrderNo(orderNum);
        // For type 2 products this merges into the existing record; combineCacheBean keeps a
        // finished state.
        saveBean(cacheBean);

        /* 能直接使用之前商品详情就不走网络请求了 */
        Map productDetailsMapTmp = helper.getProductDetailsMap();
        // Details cached by an earlier query skip the network request; an empty product id always
        // takes the query path.
        if (productDetailsMapTmp != null && !TextUtils.isEmpty(productId) && productDetailsMapTmp.containsKey(productId)) {
            Object cacheProductDetails = productDetailsMapTmp.get(productId);
            log("buy productDetails refreshSkuList");
            // 获取商品详情回调
            handleSkuDetails(act, cacheProductDetails, orderNum, productId, productDesc, productPrice, callback, isBuy);
            return;
        }
        // SkuDetails results arrive through onSuccess and ProductDetails results through
        // onFailure; both treat result.lB() of 0 as a successful query.
        helper.queryProductDetailsInternal(productTypeGoogle, productIdList, new ProductQueryCallbacks.PurchaseResultListener() {
            @Override
            public void onSuccess(zu_2 result, List skuDetailsList) {
                if (result.lB() == 0) {
                    log("根据产品ID查询产品详情成功 querySkuDetailsAsync()");
                    if (skuDetailsList != null && !skuDetailsList.isEmpty()) {
                        // Each returned entry is cached and passed to handleSkuDetails; a null
                        // entry reports failure 21 and stops the loop.
                        for (SkuDetails details : (List<SkuDetails>) skuDetailsList) {
                            if (details == null) {
                                LogUtil.logDebug(TAG, "支付失败：查询对应的商品详情为空 querySkuDetailsAsync");
                                GooglePayHelper.notifyPayFailed(orderNum, PayManager.PAY_FAILED_TIPS, "query failed, code: 21", serverResultListener);
                                return;
                            }
                            // Cached under the same zu() value that handleSkuDetails uses as
                            // product id, so the next buy for it skips the query.
                            helper.putProductDetails(details.zu(), details);
                            // 获取商品详情回调
                            handleSkuDetails(act, details, orderNum, productId, productDesc, productPrice, callback, isBuy);
                        }
                    } else {
                        LogUtil.logDebug(TAG, "支付失败：querySkuDetailsAsync()根据产品ID查询产品详情成功,返回数据不对");
                        GooglePayHelper.notifyPayFailed(orderNum, PayManager.PAY_FAILED_TIPS, "query failed, code: 22", serverResultListener);
                    }
                } else {
                    LogUtil.logDebug(TAG, "支付失败：querySkuDetailsAsync()根据产品ID查询产品详情 error response: " + result.lB());
                    GooglePayHelper.notifyPayFailed(orderNum, PayManager.PAY_FAILED_TIPS, "query failed, error code:23 responseCode:" + result.lB(), serverResultListener);
                }
            }

            @Override
            public void onFailure(zu_2 result, List skuDetailsList) {
                // ProductDetails results use the same checks as onSuccess: 22 for an empty list,
                // 23 with the code for a non-zero result.
                if (result.lB() == 0) {
                    log("根据产品ID查询产品详情成功 onProductDetailsResponse()");
                    if (skuDetailsList != null && !skuDetailsList.isEmpty()) {
                        for (ProductDetails details : (List<ProductDetails>) skuDetailsList) {
                            if (details == null) {
                                LogUtil.logDebug(TAG, "支付失败：查询对应的商品详情为空 queryProductDetailsAsync");
                                GooglePayHelper.notifyPayFailed(orderNum, PayManager.PAY_FAILED_TIPS, "query failed, code: 21", serverResultListener);
                                return;
                            }
                            // Cached under BXX(), the value handleSkuDetails reads as product id
                            // for ProductDetails.
                            helper.putProductDetails(details.BXX(), details);
                            // 获取商品详情回调
                            handleSkuDetails(act, details, orderNum, productId, productDesc, productPrice, callback, isBuy);
                        }
                    } else {
                        LogUtil.logDebug(TAG, "支付失败：queryProductDetailsAsync()根据产品ID查询产品详情成功,返回数据不对");
                        GooglePayHelper.notifyPayFailed(orderNum, PayManager.PAY_FAILED_TIPS, "query failed, code: 22", serverResultListener);
                    }
                } else {
                    LogUtil.logDebug(TAG, "支付失败：查询需要购买的商品详情失败，queryProductDetailsAsync() error code : " + result.lB());
                    GooglePayHelper.notifyPayFailed(orderNum, PayManager.PAY_FAILED_TIPS, "query failed, error code:23 responseCode:" + result.lB(), serverResultListener);
                }
            }
        });
    }

    /**
     * 得到支付的商品信息
     *
     * @return 商品名称
     */
    public String getProductName2(String productId) {
        // SDK apps read the name from PayConfig; other apps use PayConstant, where an unknown
        // product gives an empty name.
        String title = "";
        // The SDK branch uses getItemBySku's result directly, so an unknown product there depends
        // on what PayConfig returns.
        if (AppType.SDK.equals(UserAppHelper.getAppType())) {
            title = PayConfig.getInstance().getItemBySku(productId).getProductName();
        } else {
            PayConstant.PayItem item = PayConstant.PayItem.getItemByPayId(productId);
            title = item == null ? "" : item.title;
        }
        return title;
    }

    /**
     * 得到支付的商品信息
     *
     * @return 商品描述
     */
    public String getProductDesc2(String productId) {
        // Same lookup as getProductName2, returning the description; an unknown product in
        // PayConstant gives empty text.
        String des = "";
        if (AppType.SDK.equals(UserAppHelper.getAppType())) {
            des = PayConfig.getInstance().getItemBySku(productId).getProductDesc();
        } else {
            PayConstant.PayItem item = PayConstant.PayItem.getItemByPayId(productId);
            des = item == null ? "" : item.des;
        }
        return des;
    }

    /**
     * 根据商品ID获取商品类型
     *
     * @param productId 商品ID
     * @return 商品类型
     */
    public int getProductType(String productId) {
        // Outside SDK apps an unknown product counts as type 2, the type that saveBean merges and
        // that restore lists.
        int type;
        if (AppType.SDK.equals(UserAppHelper.getAppType())) {
            type = PayConfig.getInstance().getItemBySku(productId).getType();
        } else {
            PayConstant.PayItem item = PayConstant.PayItem.getItemByPayId(productId);
            type = item == null ? 2 : item.type;
        }
        return type;
    }

    /**
     * 根据商品ID获取商品价格
     *
     * @return 商品价格
     */
    public float getProductPrice(String productId) {
        // Price text from either configuration is parsed to float: "0.99" gives 0.99, and an
        // unknown PayConstant product gives "0.00", so 0.
        String price = "";
        if (AppType.SDK.equals(UserAppHelper.getAppType())) {
            price = "" + PayConfig.getInstance().getItemBySku(productId).getPrice();
        } else {
            PayConstant.PayItem item = PayConstant.PayItem.getItemByPayId(productId);
            price = item == null ? "0.00" : item.price;
        }
        return (float) StringCodec.toDouble(price, 0.0);
    }

    /**
     * The argument is a single product id; returns the JSON of the details cached by
     * loadProductInfo, or empty text when none are cached.
     */
    public String getProductInfo(String skuList) {
        log("getProductInfo---sku:" + skuList);
        if (TextUtils.isEmpty(skuList)) {
            return "";
        } else {
            ProductInfo productInfo = (ProductInfo) productInfoCache.get(skuList);
            if (productInfo != null) {
                String result = new Gson().toJson(productInfo);
                log("getProductInfo---result:" + result);
                return result;
            } else {
                return "";
            }
        }
    }

    /**
     * Queues the product, waits until querySubsDone is true, then refreshes purchases and
     * subscriptions and answers the oldest queued product through notifySubsResult.
     */
    public void getSubscriptionResult(final String productId, final SubscriptionResultCallback callback, boolean isRetry) {
        log("getSubscriptionResult---productId:" + productId + ",isQuerySubsDone:" + querySubsDone);
        // The callback is stored on the object, so a later call with another callback redirects
        // the answers for products still queued.
        subscriptionCallback = callback;
        if (!isRetry) { // 不是重试的订阅查询，则往缓存中添加数据
            // Retries pass isRetry true so one request does not queue its product twice.
            pendingRestoreSkus.add(0, productId);
        }

        if (!querySubsDone) { // 如果未查询订阅结果，则等待 querySubsDone 变为 true 后再查询订阅结果
            // new Handler() binds to the calling thread's Looper, so this must be called on a
            // thread that has one; polling repeats every 500 ms until the flag is set.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getSubscriptionResult(productId, callback, true);
                }
            }, 500);
        } else { // 已经查询完订阅结果，重新查询后从缓存取数据
            if (pendingRestoreSkus.size() > 0) {
                // Each call serves one queued product: with products A then B queued, the first
                // onFinish answers A and leaves B for the next call.
                querySubsAsync(new QuerySubsCallback() {

                    @Override
                    public void onFinish() {
                        log("onQuerySubsFinish");

                        if (pendingRestoreSkus.size() > 0) { // 如果还有商品数据需要查询，则进行查询
                            // Takes the last element, the oldest request, since new requests go to
                            // index 0.
                            String restoreSku = (String) pendingRestoreSkus.remove(pendingRestoreSkus.size() - 1);

                            log("onQuerySubsFinish---sku:" + restoreSku);

                            String orderId = "";

                            // Defaults to expired (2) with empty order and expiry when the status
                            // carries no other values.
                            int status = 2;
                            String expiryTimeStr = "";
                            int insertStatus = 0;
                            // insertStatus is only read from the older response form; the newer
                            // form always leaves it 0.
                            Object subsCacheStatus = subsStatusCache.get(restoreSku);
                            if (subsCacheStatus instanceof QuerySubsResponse.Status) {
                                QuerySubsResponse.Status subsCacheStatus_ = (QuerySubsResponse.Status) subsCacheStatus;
                                insertStatus = subsCacheStatus_.getInsertStatus();
                                orderId = subsCacheStatus_.getOrderId();
                                expiryTimeStr = subsCacheStatus_.getExpiryTimeStr();
                                // isExpired 0 becomes status 1 (active) and any other value 2
                                // (expired).
                                status = subsCacheStatus_.getIsExpired() == 0 ? 1 : 2;
                                log("onQuerySubsFinish---subsCacheStatus:" + subsCacheStatus_.toString());
                            } else if (subsCacheStatus instanceof QuerySubsResponseV3.DataDTO.PayOrderDtoListDTO) {
                                QuerySubsResponseV3.DataDTO.PayOrderDtoListDTO payOrderDtoListDTO = (QuerySubsResponseV3.DataDTO.PayOrderDtoListDTO) subsCacheStatus;
                                log("onQuerySubsFinish---payOrderDtoListDTO:" + payOrderDtoListDTO.toString());
                                orderId = payOrderDtoListDTO.getOrderNo();
                                expiryTimeStr = payOrderDtoListDTO.getEndTimeOfPeriod();
                                // isExpired 0 means active (1), anything else expired (2), as in
                                // the older form.
                                status = payOrderDtoListDTO.getIsExpired() == 0 ? 1 : 2;
                            } else {
                                // No status for the product is reported as 0, which
                                // notifySubsResult resolves from the stored expiry time.
                                log("onQuerySubsFinish---status null,return.");
                                notifySubsResult(restoreSku, "", 0, "");
                                return;
                            }

                            // insertStatus 1 sends status 3 after 500 ms, which makes
                            // notifySubsResult queue the product again and re-query when a
                            // callback is set.
                            if (insertStatus == 1) { // 如果insertStatus状态为1,则在500ms后重试查询订阅结果
                                String orderIdFinal = orderId;
                                String expiryTimeStrFinal = expiryTimeStr;
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        notifySubsResult(restoreSku, orderIdFinal, 3, expiryTimeStrFinal);
                                    }
                                }, 500);
                            } else {
                                notifySubsResult(restoreSku, orderId, status, expiryTimeStr);
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Fills productInfoCache with store details for one or more product ids, split into inapp and
     * subs queries by configured type.
     */
    public void loadProductInfo(String skuListStr) {
        log("loadProductInfo---skus:" + skuListStr);
        if (TextUtils.isEmpty(skuListStr)) {
            return;
        }

        // Ids are separated by colons: "a:b" gives two ids and "a::b" gives an empty one that is
        // skipped below, and a string without a colon is one id.
        String[] skus = new String[]{skuListStr};
        if (skuListStr.contains(":")) {
            skus = skuListStr.split(":");
        }

        // The helper check comes after parsing, so without init nothing is queried and the cache
        // stays as it was.
        if (helper == null) {
            log("查询产品的信息错误");
            return ;
        }

        List<String> skuList = new ArrayList<>();
        List<String> subskuList = new ArrayList<>();

        for (String sku : skus) {
            if (TextUtils.isEmpty(sku)) {
                log("loadProductInfo---skus contain empty sku ");
                continue;
            }
            int type = getProductType(sku);
            // Types 1 and 2 go to the inapp query; any other type, including 3 and 0, goes to
            // subs.
            if (type == 1 || type == 2) {
                skuList.add(sku);
            } else {
                subskuList.add(sku);
            }
        }

        // Empty lists are skipped below, so at most one query per product type is sent.
        Map<String, List<String>> queryProductMap = new HashMap<String, List<String>>();
        queryProductMap.put("inapp", skuList);
        queryProductMap.put("subs", subskuList);
        for (Map.Entry<String, List<String>> skuInfo : queryProductMap.entrySet()) {

            String productType = skuInfo.getKey();
            List<String> list = skuInfo.getValue();
            if (list.isEmpty()) {
                log("loadProductInfo --- " +  productType + ", list is empty");
                continue;
            }
            helper.queryProductDetails(productType, list, new ProductQueryCallbacks.PurchasesCallback() {
                @Override
                public void onPurchasesResult(List list) {
                    if (list == null || list.isEmpty()) {
                        return;
                    }
                    for (Object item : list) {
                        ProductInfo skuInfo = (ProductInfo) item;
                        // Results are cached by their own getSku value; a repeated id overwrites
                        // the earlier details.
                        productInfoCache.put(skuInfo.getSku(), skuInfo);
                    }
                }
            });
        }
    }

    /**
     * Removes the record of a refunded type 2 order, drops the product key once its list is empty,
     * and saves the cache; only the first matching record is removed.
     */
    public void clearRefundData(String orderNo) {
        log("clearRefundData");
        try {
            if (paySuccessCache != null && paySuccessCache.size() > 0) {
                Iterator<String> it = paySuccessCache.keySet().iterator();
                while (it.hasNext()) {
                    String key = it.next();
                    // Only products configured as type 2 are searched; records of other types are
                    // never removed here.
                    if (getProductType(key) == 2) {
                        List<DBTGoogleBean> DBTGoogleBeanList = (List<DBTGoogleBean>) paySuccessCache.get(key);
                        if (DBTGoogleBeanList != null && !DBTGoogleBeanList.isEmpty()) {
                            for (DBTGoogleBean bean : DBTGoogleBeanList) {
                                if (TextUtils.equals(orderNo, bean.getDbtOrderNo())) {
                                    // Removing inside the for-each is followed directly by return,
                                    // so the iterator is not advanced again after the list
                                    // changes.
                                    DBTGoogleBeanList.remove(bean);
                                    if (DBTGoogleBeanList.isEmpty()) {
                                        paySuccessCache.remove(key);
                                    }
                                    savePaySuccessCache();
                                    log("clearRefundData---success ");
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the app's versionName, or "0" when the package info cannot be read; saveBean stamps
     * records with it.
     */
    public String getAppVersion() {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return "0";
        }
    }

    /**
     * Returns the order number of a finished purchase of this product, or empty text when restore
     * data is not ready, the product is unknown or no finished record exists.
     */
    public String restoreProduct(String productId) {
        log("restoreProduct---productID:" + productId);

        // Before the first purchase pass completes the cache may be stale, so empty text is
        // returned.
        if (!restoreQueryDone) { // 当购买记录未在缓存中全部更新时
            return "";
        }

        String productName = getProductName2(productId);
        String productDesc = getProductDesc2(productId);
        float productPrice = getProductPrice(productId);
        // A product without a configured name is treated as unknown and never restored.
        if (TextUtils.isEmpty(productName)) {
            return "";
        }

        String platOrderNo = "";
        List cacheBeanList = (List) paySuccessCache.get(productId);
        if (cacheBeanList != null && cacheBeanList.size() > 0) {
            // Only the first record of the product is checked, even when later records exist.
            DBTGoogleBean cacheBean = (DBTGoogleBean)cacheBeanList.get(0);
            log("cacheBean:" + cacheBean.toString());
            // PAY_SUCCESS, SERVER_SUCCESS, EVENT_SUCCESS and CONSUME all count as bought; INIT and
            // PAY_FAIL records return empty text.
            if (cacheBean.getStateMachine() == GoogleMachineEnum.PAY_SUCCESS.code || cacheBean.getStateMachine() == GoogleMachineEnum.SERVER_SUCCESS.code || cacheBean.getStateMachine() == GoogleMachineEnum.EVENT_SUCCESS.code || cacheBean.getStateMachine() == GoogleMachineEnum.CONSUME.code) {
                String dbtOrderNo = cacheBean.getDbtOrderNo();
                platOrderNo = cacheBean.getPlatOrderNo();
                // Without an order number the plat order number stands in, and a PayData row
                // marked paid and server-confirmed is added when none exists for it yet.
                if (dbtOrderNo.isEmpty()) {
                    PayData pData = new PayData();
                    pData.orderNum = platOrderNo;
                    pData.pltOrderNum = platOrderNo;
                    pData.productId = productId;
                    pData.productDesc = productDesc;
                    pData.status = 1;
                    pData.serverStatus = 1;
                    pData.productPrice = productPrice;
                    List<PayData> pDataList = PaySqliteHelper.getInstance(context).queryByOrderNum(platOrderNo);
                    if (pDataList.size() == 0) { // 不存在
                        PaySqliteHelper.getInstance(context).savePayData(pData);
                    }
                    return platOrderNo;
                } else { // 返回订单号
                    return dbtOrderNo;
                }
            }
        }

        // Reached only when no finished record was found, so the value is still the empty initial
        // text.
        return platOrderNo;
    }

    /**
     * Reports whether the purchase pass has finished, the same condition restoreProduct and
     * startRestore require.
     */
    public boolean isNeedRestore() {
        log("isNeedRestore---isQueryRestoreDone:" + restoreQueryDone);
        return restoreQueryDone;
    }

    /**
     * Runs the callback now on the main thread when querySubsDone is true, or parks it as the
     * single pending callback for the completion paths to run.
     */
    private void doQuerySubsAsync(final QuerySubsCallback queryCallback) {
        log("doQuerySubsAsync");
        // Clearing the slot before running keeps a later completion path from running the same
        // callback twice.
        if (querySubsDone) {
            pendingQueryCallback = null;
            // Callbacks from network threads are moved to the UI thread through the Activity
            // stored in context.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                queryCallback.onFinish();
            } else {
                final QuerySubsCallback callback = queryCallback;
                log("doQuerySubsAsync---thread:" + Thread.currentThread());
                // 回调切换到主线程执行
                ((Activity)context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        log("doQuerySubsAsync---thread2:" + Thread.currentThread());
                        callback.onFinish();
                    }
                });
            }
        } else {
            // A second caller parking here replaces the first, whose callback will then never run.
            pendingQueryCallback = queryCallback;
        }
    }

    /**
     * Play Store presence is judged from the version code of the com.android.vending package; 0,
     * the value when it is not installed, gives false.
     */
    boolean isGooglePlayInstalled(Context context) {
        PackageManager packageManager = context.getPackageManager();
        int versionCode = getVersionCode(packageManager, "com.android.vending");
        boolean result = versionCode > 0;
        log("isHaveGooglePlay---google play versionCode : " + versionCode + ", result : " + result);
        return result;
    }

    /**
     * Returns 0 when the package is not installed, since the lookup's exception is caught and
     * versionCode keeps its start value.
     */
    private int getVersionCode(PackageManager packageManager, String packageName) {
        int versionCode = 0;
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * Answers through the passed callback whether the product may be bought: subscriptions always
     * may, and type 2 may not when its first record is finished.
     */
    public void checkIsAlreadyBuy(String proId, int type, PayStateCallback payStateCallback) {
        log("checkIsAlreadyBuy---proId:" + proId + ",type:" + type);

        this.payStateCallback = null;

        // Type 3 skips the cache check entirely, so stored subscription records never block a
        // purchase.
        if (type == 3) {
            payStateCallback.allowBuy();
            return;
        }

        List DBTGoogleBeanList = (List) paySuccessCache.get(proId);
        if (DBTGoogleBeanList != null && DBTGoogleBeanList.size() > 0) {
            // Only the first record of the product is checked; a null entry allows the purchase.
            DBTGoogleBean cacheBean = (DBTGoogleBean)DBTGoogleBeanList.get(0);
            if (cacheBean == null) {
                payStateCallback.allowBuy();
                return;
            }
            // The record's type is changed only in memory here; it is written to storage only by a
            // later saveBean.
            cacheBean.setType(type);
            // For type 2 any of the four finished states counts as owned; other types may always
            // be bought again.
            if (type == 2) {
                if (cacheBean.getStateMachine() == GoogleMachineEnum.PAY_SUCCESS.code
                        || cacheBean.getStateMachine() == GoogleMachineEnum.SERVER_SUCCESS.code
                        || cacheBean.getStateMachine() == GoogleMachineEnum.EVENT_SUCCESS.code
                        || cacheBean.getStateMachine() == GoogleMachineEnum.CONSUME.code) {
                    //已经购买了
                    payStateCallback.isAlreadyBuy(cacheBean);
                } else {
                    //未购买成功，可以购买
                    payStateCallback.allowBuy();
                }
            } else {
                //可以购买
                payStateCallback.allowBuy();
            }
        } else {
            payStateCallback.allowBuy();
        }
    }

    /**
     * Lists finished type 2 purchases for restore through the listener; before the purchase pass
     * is done the list is empty and no toast is shown.
     */
    public void startRestore(ResultListener listener) {
        log("startRestore");

        List skus = new ArrayList<Map<String, String>>();
        // The empty list is still delivered, so the caller always gets exactly one answer.
        if (!restoreQueryDone) {
            listener.result(skus);
            return;
        }
        Iterator<String> it = paySuccessCache.keySet().iterator();
        while (it.hasNext()) {
            String productId = it.next();
            int type = getProductType(productId);
            String productDesc = getProductDesc2(productId);
            float productPrice = getProductPrice(productId);
            // Only type 2 products are restorable; other types are skipped even with finished
            // records.
            if (type == 2) {
                List DBTGoogleBeanList = (List) paySuccessCache.get(productId);
                if (DBTGoogleBeanList != null && DBTGoogleBeanList.size() > 0) {
                    for (int i = 0; i < DBTGoogleBeanList.size(); i++) {
                        DBTGoogleBean cacheBean = (DBTGoogleBean) DBTGoogleBeanList.get(i);
                        log("cacheBean:" + cacheBean.toString());
                        // Every finished record of the product is listed, not only the first as in
                        // restoreProduct.
                        if (cacheBean.getStateMachine() == GoogleMachineEnum.PAY_SUCCESS.code || cacheBean.getStateMachine() == GoogleMachineEnum.SERVER_SUCCESS.code || cacheBean.getStateMachine() == GoogleMachineEnum.EVENT_SUCCESS.code || cacheBean.getStateMachine() == GoogleMachineEnum.CONSUME.code) {
                            String dbtOrderNo = cacheBean.getDbtOrderNo();
                            String platOrderNo = cacheBean.getPlatOrderNo();
                            // A record without an order number gets a paid PayData row under its
                            // plat order number when none exists yet.
                            if (dbtOrderNo.isEmpty()) {
                                PayData pData = new PayData();
                                pData.orderNum = platOrderNo;
                                pData.pltOrderNum = platOrderNo;
                                pData.productId = productId;
                                pData.productDesc = productDesc;
                                pData.status = 1;
                                pData.serverStatus = 1;
                                pData.productPrice = productPrice;
                                List<PayData> pDataList = PaySqliteHelper.getInstance(context).queryByOrderNum(platOrderNo);
                                if (pDataList.size() == 0) { // 不存在
                                    PaySqliteHelper.getInstance(context).savePayData(pData);
                                }
                            }
                            Map map = new HashMap<String, String>();
                            map.put("prodId", productId);
                            // isAcknowledged is "true" only for records in CONSUME, and "false"
                            // for the other finished states.
                            map.put("isAcknowledged", "" + (cacheBean.getStateMachine() == GoogleMachineEnum.CONSUME.code));
                            skus.add(map);
                        }
                    }
                }
            }
        }

        // The no-restorable toast is shown only after the pass has completed with nothing found.
        if (skus.size() == 0) {
            showToast(PayManager.NO_RESTORABLE_TIPS);
        }
        listener.result(skus);
    }

    /**
     * Shows the toast on the UI thread through the Activity in context, so it can be called from
     * any thread after init.
     */
    public void showToast(final String toastShow) {
        ((Activity)context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ErrorReporter.getInstance().showToast(toastShow);
            }
        });
    }

    /**
     * All log lines carry TAG.
     */
    private void log(String msg) {
        LogUtil.logInfo(TAG, msg);
    }

    /**
     * dispose hands the processed record back through this interface; onPurchasesVerified's
     * implementation saves it with saveBean.
     */
    private interface BeanCallback {
        void onBean(DBTGoogleBean cacheBean);
    }
}
