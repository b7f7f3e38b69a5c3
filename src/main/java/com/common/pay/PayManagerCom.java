/*
 * Runs an in-app purchase flow between a game and a payment backend, and keeps a local order
 * database in step with the server. Static entry points resolve one shared instance through
 * getInstance and hand off to instance methods, many of which return fixed defaults that the
 * resolved instance may override. An order goes through newOrderInfoPub (create the order and save
 * a row), then platSucceed and verifyOrder (verify the purchase), then doPlatSucceed or payFailed
 * (record the result, tell the game, report to the server). Server reports wait in a list that is
 * saved to SharedPreferences and replayed by init until the server acknowledges them. mContext,
 * the game's newOrderInfoCallback and static query flags are shared across calls, so init or
 * setContext must run before the UI and database helpers are used.
 */
package com.common.pay;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Keep;

import app.bridge.CertificationBridge;
import app.callback4.ResultCallback;
import app.pay.PayApiFactory;
import ThreadUtil.BackgroundTask;
import ThreadUtil.ThreadPools;

import com.common.ad.PayManager;
import com.common.base.NetworkUtil;
import com.common.common.AppType;
import com.common.common.ConfigConstantReader;
import com.common.common.OnlineConfig;
import com.common.common.UserAppHelper;
import com.common.common.act.v2.ActProxy;
import com.common.common.utils.CommonUtil;
import com.common.common.utils.ErrorReporter;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.common.utils.StringCodec;
import com.common.pay.bean.PayNewOrderOutV3;
import com.common.pay.bean.PayOrderInfoListOutV3;
import com.common.pay.bean.PayQryPendingOrderOutV3;
import com.common.pay.response.PayQryRefundProductOut;
import com.common.pay.response.RefundProduct;
import com.common.pay.response.RefundProductData;
import com.common.pay.utils.PayPerformanceTracker;
import com.common.route.pay.callback.CertificationDelegate;
import com.common.route.pay.callback.GetFailedOrdersByPlatCallback;
import com.common.route.pay.callback.GetFixOrdersByPlatCallback;
import com.common.route.pay.callback.GetRefundProductCallback;
import com.common.route.pay.callback.NewOrderInfoCallback;
import com.common.route.pay.callback.StartRestoreStaticCallback;
import com.common.route.pay.callback.SubscriptionResultCallback;
import com.common.route.pay.callback.TrackPayResultToServerCallback;
import com.common.route.pay.callback.TrackPlatPayResultToServerCallback;
import com.common.route.pay.callback.UploadGameDataCallback;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

@Keep
public class PayManagerCom {
    public static final String TAG = "PayModule-PayManagerCom";

    public static final String TEMP_ORDERID = "1000000000000000000000000";// 定义临时OrderID

    /**
     * These values end up in mPayStatus through setPayStatus. buyProduct sets START, doPlatSucceed
     * sets SUCCESS and payFailed sets FAIL, and only FAIL can raise a toast.
     */
    public static final int ADR_IAP_BOTTOM = 0;// nInAppPurchaseStatus状态

    public static final int ADR_IAP_START = 1;// nInAppPurchaseStatus状态

    public static final int ADR_IAP_PROCESS = 2;// nInAppPurchaseStatus状态

    public static final int ADR_IAP_SUCCESS = 3;// nInAppPurchaseStatus状态

    public static final int ADR_IAP_FAIL = 4;// nInAppPurchaseStatus状态

    /**
     * 支付失败返回码错误
     */
    //网络问题
    public static final int PAY_FAIL_NETWORK_ERROR = 10001;
    //创建订单失败
    public static final int PAY_FAIL_CREATE_ORDER_FAIL = 20001;
    //创建订单 用户黑名单
    public static final int PAY_FAIL_CREATE_ORDER_BLACKLIST = 20002;
    //创建订单时，两次创建时间太短
    public static final int PAY_FAIL_CREATE_ORDER_INTERVAL_SHORT = 20004;

    //参数有问题,或者没有安装googlePlay
    public static final int PAY_FAIL_PARAMS_ERROR = 20003;

    //平台没有安装
    public static final int PAY_FAIL_NOT_INSTALL = 20003;


    //验单失败
    public static final int PAY_FAIL_VERIFY_FAIL = 30002;

    //用户取消
    public static final int PAY_FAIL_USER_CANCEL = 30003;
    //SKU错误
    public static final int PAY_FAIL_SKU_ERROR = 30006;

    //默认失败or其它失败
    public static final int PAY_FAIL_DEFAULT = 30001;


    /**
     * payFailed turns this code into -1 before it reaches the game's payFailedCallback. Every
     * other code reaches the game unchanged.
     */
    public static final int PAY_FAIL_LAST_FAIL = 40001;


    /**
     * Config key read by verifyOrder with a default of 0. A value of 0 makes verification succeed
     * locally, with verify type "local", and skips the server.
     */
    private static final String VERIFY_STATUS = "verifyStatus";

    /**
     * Gates the failure toast in setPayStatus. It starts true and is changed only by
     * showPayFailToastStatic.
     */
    private boolean isShowToast = true;

    protected int mPayStatus = 0;
    /**
     * Set by init, init(Context, boolean) and setContext. showPayProgress, hidePayProgress and
     * addInterruptView cast it to Activity, so it must be an Activity whenever those run.
     */
    protected volatile Context mContext = null;

    /**
     * A full-screen view that swallows touches while login is forced. addInterruptView creates it
     * at most once, and removeInterruptView detaches it and clears the field.
     */
    private View interruptView = null;

    private PayProgressDialog progressDialog;

    /**
     * Holds the callback of the most recent game order only, because each newOrderInfoByGamePub
     * call overwrites it. payFailed and doPlatSucceed send their results here.
     */
    private NewOrderInfoCallback newOrderInfoCallback = null;
    private TrackPlatPayResultToServerCallback trackPlatPayResultToServerCallback = null;
    private TrackPayResultToServerCallback trackPayResultToServerCallback = null;

    /**
     * Holds server reports that the server has not acknowledged yet, with the newest at index 0.
     * Being copy-on-write, a read iterates a snapshot while network callbacks add or remove
     * entries. Each change is also written to SharedPreferences so that initRetryUploadServerCache
     * can replay it after a restart.
     */
    private List<UploadServerBean> uploadServerCacheList = new CopyOnWriteArrayList<>();

    /**
     * Created lazily inside runOnUiThread, so its no-argument Handler constructor ties it to the
     * main thread's Looper. It carries the 60-second auto-hide message for the progress dialog.
     */
    private ProgressHandler progressHandler;

    private boolean supportPay = false;//是否支持支付
    /**
     * Start time of the last accepted game order, used by newOrderInfoByGamePub for its 900 ms
     * double-tap guard. It starts at 0, so the first order always passes.
     */
    private long mOrderStartTime = 0;

    // 获取未完成订单的状态
    private static final int UNFINISH_ORDER_NOT_QUERY = 0; // 客户端从未获取
    /**
     * queryFixOrdersResult and queryRefundOrders move from NOT_QUERY to QUERYING in
     * getPendingOrdersByPlat, then to QUERIED once a list has been handed to the matching
     * callback.
     */
    private static final int UNFINISH_ORDER_QUERYING = 1;  // 客户端正在获取
    private static final int UNFINISH_ORDER_QUERIED = 2;   // 客户端已经获取
    /**
     * This static counter is lowered once for each server answer in getFailedOrdersByPlatStatic.
     * Once it drops below 1, later calls get an empty list without a request, which allows three
     * server answers per process.
     */
    private static int UNFINISH_ORDER_QUERY_TIMES = 3;     // 客户端最多获取三次

    /**
     * A cache that getPendingOrdersByPlat fills for the V3 path. It is set to null after being
     * delivered from the cache or after a failed fetch, so readers must check for null.
     */
    private List<Map<String, String>> fixOrderList = new ArrayList<>();
    private List<Map<String, String>> refundOrderList = new ArrayList<>();
    private int queryFixOrdersResult = UNFINISH_ORDER_NOT_QUERY;    // 获取复送订单状态
    private int queryRefundOrders = UNFINISH_ORDER_NOT_QUERY;       // 获取退款商品状态
    private GetFixOrdersByPlatCallback getFixOrdersByPlatCallback;
    private GetRefundProductCallback getRefundProductCallback;

    private static String PAY_PENDING_ORDER = "pay_pending_order";
    /**
     * Read once when the class loads. Only a parsed value of exactly 1 lets the V3 fix and refund
     * methods reach the server, and the value is not refreshed afterwards.
     */
    private static boolean havePendingOrder = StringCodec.parseInt(OnlineConfig.getOnlineConfigParams("pay_pending_order"), 0) == 1;
    // 已获取复送订单标记
    private static boolean queryFixOrders = false;
    private static boolean queryRefundProduct = false;
    /**
     * Created only when both reflective lookups in getInstance fail. Caching it keeps later calls,
     * and their shared mContext and callbacks, on the same object.
     */
    private static PayManagerCom fallbackInstance;

    /**
     * 内购现金付款通道静态初始化
     *
     * @return PayManager实例
     */
    public static PayManagerCom getInstance() {
        // Calls the static getInstance of PayManager by reflection on every call. If that throws,
        // it tries PayManagerTest by class name, and if both fail it falls back to a lazily
        // created plain instance.
        try {
            String googlePlayUrl = PayManager.PLAY_STORE_SUBSCRIPTION_URL;
            Class<?> clz = PayManager.class;
            Method getMethod = clz.getMethod("getInstance");
            return (PayManagerCom) getMethod.invoke(null);
        } catch (Exception e) {
            try {
                Class<?> clz = Class.forName("com.common.ad.PayManagerTest");
                Method getMethod = clz.getMethod("getInstance");
                return (PayManagerCom) getMethod.invoke(null);
            } catch (Exception e1) {
            }
        }
        // Unlike the reflective results, the fallback is created once and then reused, so state
        // set on it survives between calls.
        if (fallbackInstance == null) {
            fallbackInstance = new PayManagerCom();
        }
        return fallbackInstance;
    }

    /**
     * 内购买现金付费通道静态初始化
     *
     * @param productID 计费点
     */
    @Deprecated
    public static String buyProductStatic(String productID) {
        LogUtil.logInfo(TAG, "buyProductStatic---productID:" + productID);
        // This class's buyProduct(String) only sets the status to START and returns "", and the
        // resolved instance may override it.
        return getInstance().buyProduct(productID);
    }

    /**
     * 充值完毕游戏向内购模块发直充通知，并让内购模块上报服务器
     *
     * @param orderID                        游戏跟内购模块之间构建的订单ID
     * @param trackPayResultToServerCallback 支付结果上报
     */
    public static void buySuccessCallBackFormUserStatic(String orderID, TrackPayResultToServerCallback trackPayResultToServerCallback) {
        LogUtil.logInfo(TAG, "buySuccessCallBackFormUserStatic---orderID:" + orderID);
        // The callback and context are set before buySuccessCallBackFormUser runs, because the
        // report it starts can reach trackPayResultToServerCallback and the database through
        // mContext.
        getInstance().trackPayResultToServerCallback = trackPayResultToServerCallback;
        getInstance().setContext(UserAppHelper.getInstance().getAppContext());
        getInstance().buySuccessCallBackFormUser(orderID);
        PayPerformanceTracker.reportSendProperty(true, orderID);
        PayPerformanceTracker.reportAfterPay(true, orderID);
        PayPerformanceTracker.reportAllScene(true, orderID, PayPerformanceTracker.SCENE_SEND_PROPERTY);
    }

    /**
     * Adds an entry for a server report, keyed by order ID and order type, and saves the whole
     * list as JSON. An empty order ID or a null type is ignored, and an empty type is allowed
     * (trackGameDaojuResult uses it). A duplicate returns early, so adding ("A","1") twice stores
     * one entry, while ("A","") is kept as a separate entry.
     */
    private void addUploadServerCache(String orderID, String orderType) {
        LogUtil.logInfo(TAG, "addUploadServerCache---orderID:" + orderID + ",orderType:" + orderType);
        if (TextUtils.isEmpty(orderID) || orderType == null) {
            return;
        }
        for (int i = uploadServerCacheList.size() - 1; i >= 0; i--) {
            UploadServerBean bean = uploadServerCacheList.get(i);
            String bType = bean.getOrderType();
            if (bean.getOrderID().equals(orderID) && bType.equals(orderType)) {
                return;
            }
        }

        // New entries go to the front and initRetryUploadServerCache walks from the end, so a
        // replay sends the oldest pending reports first.
        uploadServerCacheList.add(0, new UploadServerBean(orderID, orderType));
        String cache = new Gson().toJson(uploadServerCacheList);
        LogUtil.logInfo(TAG, "addUploadServerCache---cache:" + cache);
        SharedPreferencesUtil.getInstance().setString(mContext, "pay_upload_server_cache", cache);
    }

    /**
     * 内部方法，发送打点
     * SendPropertyStatic
     *
     * @param sku
     * @param status
     */
    public static void buyProductEventStatic(String sku, String status) {
        LogUtil.logInfo(TAG, "buyProductEventStatic---sku:" + sku + ",action:" + status);
        PayStatisticUtil.getInstance().buyProductEvent(sku, status);
    }

    public static void fixOrderResultByPlatStatic(String orderNO, String orderStats, String msg) {
        LogUtil.logInfo(TAG, "fixOrderResultByPlatStatic: orderNO:" + orderNO + " orderStats:" + orderStats + " msg:" + msg);
        PayStatisticUtil.getInstance().fixOrderResultStatistic(orderNO, orderStats, msg);
        // The statistic is recorded before the cancel request is sent, so it is logged even if the
        // request fails.
        getInstance().fixOrderResultByPlat(orderNO, orderStats, msg);
    }

    public static void gameCenterStatic() {
        LogUtil.logInfo(TAG, "gameCenterStatic");
        getInstance().gameCenter();
    }

    /**
     * 全球化接口
     * 获取所有本地失败订单
     *
     * @return
     */
    public static String getAllFailedOrderIDStatic() {
        LogUtil.logInfo(TAG, "getAllFailedOrderIDStatic");
        // Unlike getAllUnFinishOrderIDStatic, this returns the database's unfinished order numbers
        // as they are, without the product, quantity or acknowledgement parts.
        return PayDbManager.getInstance().getUnfinishedOrderNums(getInstance().mContext);
    }

    /**
     * 获取所有未完成订单数据
     * 用于获取本地保存的 “未完成订单”
     *
     * @return
     */
    public static String getAllUnFinishOrderIDStatic() {
        return getInstance().getAllUnFinishOrderID();
    }

    /**
     * Gives the game its unfinished orders. When isGetFailOrderByServer is true, which is this
     * class's default, it asks the server about the local unfinished order numbers. Otherwise it
     * builds the list from local rows alone. On the server path the callback runs once per answer.
     */
    public static void getFailedOrdersByPlatStatic(GetFailedOrdersByPlatCallback getFailedOrdersByPlatCallback) {
        LogUtil.logInfo(TAG, "游戏获取未完成订单");
        // A caller must pass a non-null callback on this early path, because the empty list is
        // sent without a null check.
        if (UNFINISH_ORDER_QUERY_TIMES < 1) {
            // 内部计数器已为0，直接返回空list，不再请求服务器
            getFailedOrdersByPlatCallback.getFailedOrdersByPlatCallback(new ArrayList<Map<String, String>>());
            return;
        }
        if (getInstance().isGetFailOrderByServer()) {
            String orderIDs = PayDbManager.getInstance().getUnfinishedOrderNums(getInstance().mContext);
            getInstance().queryOrdersServerStatus(orderIDs, new ResultListener<List<Map<String, String>>>() {
                @Override
                public void result(List<Map<String, String>> list) {
                    LogUtil.logInfo(TAG, "触发获取未完成订单回调：" + list);
                    // Every answer lowers the counter, including an empty list from a failed
                    // request, because queryOrdersServerStatus reports failures as empty lists.
                    UNFINISH_ORDER_QUERY_TIMES--;
                    if (list != null) {
                        for (Map<String, String> stringStringMap : list) {
                            String platStatus = stringStringMap.get("platStatus");
                            int payStatus = 0;
                            // Only platStatus "1" marks an order as paid. queryOrdersServerStatus
                            // already drops most other entries, so this normally writes each
                            // listed order as a success. For example, {orderNo:"X",
                            // platStatus:"1", quantity:""} leads to
                            // setOrderStatusFromServerStatic("X", 1, 1).
                            if ("1".equals(platStatus)) {
                                payStatus = 1;
                            }
                            String quantityStr = stringStringMap.get("quantity");
                            int quantity = 1;
                            if (!TextUtils.isEmpty(quantityStr)) {
                                // A quantity that is not a number makes Integer.parseInt throw
                                // NumberFormatException inside this callback, and the game
                                // callback is then not reached.
                                quantity = Integer.parseInt(quantityStr);
                            }
                            if (payStatus != 0) {
                                setOrderStatusFromServerStatic(stringStringMap.get("orderNo"), payStatus, quantity);
                            }
                        }

                        if (getFailedOrdersByPlatCallback != null) {
                            getFailedOrdersByPlatCallback.getFailedOrdersByPlatCallback(list);
                        }
                    } else {
                        List<Map<String, String>> list1 = new ArrayList<Map<String, String>>();
                        if (getFailedOrdersByPlatCallback != null) {
                            getFailedOrdersByPlatCallback.getFailedOrdersByPlatCallback(list1);
                        }
                    }
                }
            });

        } else {
            // The local path reports every stored row as paid on the platform (platStatus "1") and
            // not yet delivered by the client (clientStatus "0"). It then adds sign, platform
            // order number, price and create time from the first row stored for that order number.
            List<PayData> payData = PayDbManager.getInstance().queryAllPayData(getInstance().mContext);
            if (payData != null && payData.size() > 0) {
                List<Map<String, String>> list = new ArrayList<Map<String, String>>();
                for (int i = 0; i < payData.size(); i++) {
                    PayData pd = payData.get(i);
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("orderNo", pd.orderNum);
                    map.put("prodId", pd.productId);
                    map.put("platStatus", "1");
                    map.put("clientStatus", "0");
                    map.put("quantity", pd.quantity + "");
                    // 把对应字段返回给游戏
                    if (!TextUtils.isEmpty(pd.orderNum)) {

                        List<PayData> payDataByOrder = PayDbManager.getInstance().queryPayDataByOrder(UserAppHelper.getApplication(), pd.orderNum);
                        if (payDataByOrder != null && payDataByOrder.size() > 0) {
                            PayData mPayData = payDataByOrder.get(0);
                            if (mPayData == null) {
                                return;
                            }

                            LogUtil.logInfo(TAG, "游戏获取未完成订单 google u3d++ 新增字段 " + mPayData.orderSign);
                            map.put("orderSign", mPayData.orderSign);
                            map.put("platOrderNo", mPayData.pltOrderNum);
                            map.put("productId", mPayData.productId);
                            map.put("productPrice", StringCodec.formatFloat(mPayData.productPrice));
                            map.put("platCreateTime", mPayData.createTime);
                        }
                    }
                    // An empty string means the product is not type 2, and in that case the key is
                    // left out entirely.
                    String isAcknowledged = getInstance().isAcknowledged(pd.orderNum, pd.productId);
                    if (!TextUtils.isEmpty(isAcknowledged)) {
                        map.put("isAcknowledged", isAcknowledged);
                    }
                    list.add(map);
                }
                if (getFailedOrdersByPlatCallback != null) {
                    getFailedOrdersByPlatCallback.getFailedOrdersByPlatCallback(list);
                }
            } else {
                if (getFailedOrdersByPlatCallback != null) {
                    getFailedOrdersByPlatCallback.getFailedOrdersByPlatCallback(new ArrayList<Map<String, String>>());
                }
            }
        }
    }

    public static void getFixOrdersByPlatStaticV2(GetFixOrdersByPlatCallback getFixOrdersByPlatCallback) {
        LogUtil.logInfo(TAG, "getFixOrdersByPlatStatic");
        // After one delivered V2 answer, later calls get an empty list, so the server is asked at
        // most once per process.
        if (queryFixOrders) {
            if (getFixOrdersByPlatCallback != null) {
                getFixOrdersByPlatCallback.getFixOrdersByPlatCallback(new ArrayList<Map<String, String>>());
            }
            return;
        }

        getInstance().getFixOrdersByPlat(new ResultListener<List<Map<String, String>>>() {
            @Override
            public void result(List<Map<String, String>> list) {
                LogUtil.logInfo(TAG, "触发获取复送订单回调：" + list);
                if (list == null) {
                    list = new ArrayList<Map<String, String>>();
                }
                // 复送订单的统计打点
                PayStatisticUtil.getInstance().queryFixOrderStatistic(list);
                if (getFixOrdersByPlatCallback != null) {
                    queryFixOrders = true;
                    getFixOrdersByPlatCallback.getFixOrdersByPlatCallback(list);
                }
            }
        });
    }

    public static String getPayChannelStatic(String productID) {
        return getInstance().getPayChannel(productID);
    }

    public static int getPayStatusStatic() {
        LogUtil.logInfo(TAG, "getPayStatusStatic");
        return getInstance().getPayStatus();
    }

    public static String getPayVarStatic() {
        return getInstance().getPayVar();
    }

    public static String getPlatKeyStatic() {
        LogUtil.logInfo(TAG, "getPlatKeyStatic");
        return getInstance().getPlatKey();
    }

    public static String getProductDescStatic(String productID) {
        return getInstance().getProductDesc(productID);
    }

    /**
     * 获取商品信息
     *
     * @param sku
     * @return
     */
    public static String getProductInfoStatic(String sku) {
        LogUtil.logInfo(TAG, "getProductInfoStatic---sku:" + sku);
        return getInstance().getProductInfo(sku);
    }

    /**
     * 通过 sku 产品ID 获取商品名
     */
    public static String getProductNameStatic(String productID) {

        return getInstance().getProductName(productID);
    }

    /**
     * 通过 sku 产品ID 获取商品价格
     */
    public static float getProductPriceStatic(String productID) {
        return getInstance().getProductPrice(productID);
    }

    /**
     * 获取退款商品
     */

    public static void getRefundProductByPlatStaticV2(GetRefundProductCallback getRefundProductCallback) {
        LogUtil.logInfo(TAG, "getRefundProductByPlatStatic");
        // Mirrors the V2 fix query: once a refund list has been delivered, later calls get an
        // empty list and send no request.
        if (queryRefundProduct) {
            // 防止刷服务器 直接返回空数据
            if (getRefundProductCallback != null) {
                getRefundProductCallback.onRefundProductCallback(new ArrayList<Map<String, String>>());
            }
            return;
        }

        getInstance().getRefundProduct(new ResultListener<List<Map<String, String>>>() {
            @Override
            public void result(List<Map<String, String>> list) {
                LogUtil.logInfo(TAG, "触发获取退款商品回调：" + list);
                if (list == null) {
                    list = new ArrayList<Map<String, String>>();
                }
                // 退款订单的统计打点
                PayStatisticUtil.getInstance().queryRefundProductStatistic(list);
                if (getRefundProductCallback != null) {
                    queryRefundProduct = true;
                    getRefundProductCallback.onRefundProductCallback(list);
                }
            }
        });
    }

    /**
     * 获取服务器订单状态
     *
     * @param orderID
     * @return 本地记录的服务器状态，无记录时为0
     */
    public static int getServerStatusStatic(String orderID) {
        LogUtil.logInfo(TAG, "getServerStatusStatic---orderID:" + orderID);
        // Returns the serverStatus of the first stored row for this order, or 0 when none exists.
        return getInstance().getServerStatus(orderID);
    }

    public static void getSubscriptionResultStatic(String productID, String productKey, SubscriptionResultCallback subscriptionResultCallback) {
        LogUtil.logInfo(TAG, "getSubscriptionResultStatic---pProductID:" + productID + ",pProductKey:" + productKey);
        // Wraps the game's callback and forwards each field unchanged, so an override of
        // getSubscriptionResult only sees the wrapper.
        getInstance().getSubscriptionResult(productID, productKey, new SubscriptionResultCallback() {
            @Override
            public void getSubscriptionResultCallBack(String pProductID, String pProductKey, int code, String msg) {
                subscriptionResultCallback.getSubscriptionResultCallBack(pProductID, pProductKey, code, msg);
            }
        });
    }

    /**
     * 判断是否有未完成订单
     *
     * @param productID
     * @return
     */
    public static boolean hasUnFinishOrderStatic(String productID) {
        return getInstance().hasUnFinishOrder(productID);
    }

    /**
     * 是否需要恢复购买
     *
     * @return
     */
    public static boolean isNeedRestoreStatic() {
        LogUtil.logInfo(TAG, "isNeedRestoreStatic");
        return getInstance().isNeedRestore();
    }

    public static boolean isShowBuyPriceMoreThen30Static() {
        LogUtil.logInfo(TAG, "isShowBuyPriceMoreThen30Static");
        // Defaults to true when the key "isShowBuyPriceMoreThen30" is not configured.
        return ConfigConstantReader.getAdsBoolean("isShowBuyPriceMoreThen30", true);

    }

    /**
     * 游戏端是否支持支付需求的实现
     *
     * @return 是否支持支付
     */
    public static boolean isSupportPayStatic() {
        // Reads the supportPay field that init loads from the "SupportPay" config, not the
        // instance method isSupportPay, which returns false in this class.
        boolean isSupportPay = getInstance().supportPay;
        LogUtil.logInfo(TAG, "游戏调用：是否支持支付功能 isSupportPay，结果 : " + isSupportPay);
        return isSupportPay;
    }

    public static void jumpGameRecommendStatic() {
        LogUtil.logInfo(TAG, "jumpGameRecommendStatic");
        getInstance().jumpGameRecommend();
    }

    /**
     * 加载商品信息
     *
     * @param skus
     */
    public static void loadProductInfoStatic(String skus) {
        LogUtil.logInfo(TAG, "loadProductInfoStatic---skus:" + skus);
        getInstance().loadProductInfo(skus);
    }

    public static void newOrderInfoByGamePub(String productID, String passData, boolean isStrongNetGame, NewOrderInfoCallback newOrderInfoCallback) {
        // Rejects an order that starts less than 900 ms after the last accepted one, reporting
        // code 20004 after an empty start callback. The stored time changes only on acceptance:
        // with a start at 10000 ms, a call at 10500 is rejected and a call at 10950 is accepted.
        if ((System.currentTimeMillis() - getInstance().mOrderStartTime) < 900) {
            newOrderInfoCallback.startNewOrderCallback("");
            newOrderInfoCallback.payFailedCallback("", PAY_FAIL_CREATE_ORDER_INTERVAL_SHORT, "create order failed");
            PayStatisticUtil.getInstance().payFailEvent(productID);
            LogUtil.logDebug(TAG, " 支付失败：两次创建时间过短 :" + productID + " 附加信息ext:" + passData);
            PayPerformanceTracker.reportCreateOrderPre();
            PayPerformanceTracker.reportBeforePay(false, "", PayPerformanceTracker.SCENE_CREATE_ORDER_PRE);
            PayPerformanceTracker.reportAllScene(false, "", PayPerformanceTracker.SCENE_CREATE_ORDER_PRE);
            return;
        }
        getInstance().mOrderStartTime = System.currentTimeMillis();
        // The game callback is stored before any request, so payFailed and doPlatSucceed can reach
        // it whether order creation fails or succeeds.
        getInstance().newOrderInfoCallback = newOrderInfoCallback;
        // newOrderInfo埋点
        PayStatisticUtil.getInstance().newOrderStatistic(productID, PayTypeUtil.getEnvType());
        CommonUtil.setEnabled(false);

        // The progress dialog and later UI steps treat this context as an Activity.
        getInstance().setContext(UserAppHelper.getInstance().getAppContext());
        getInstance().showPayProgress();
        // Runs only after order creation succeeds, and an empty ID is then reported as a start
        // with "". A failed creation does not reach this listener: the game hears of it only
        // through payFailedCallback from payFailed.
        ResultListener<String> orderCallback = new ResultListener<String>() {
            @Override
            public void result(String orderID) {
                if (TextUtils.isEmpty(orderID)) {
                    newOrderInfoCallback.startNewOrderCallback("");
                    // 支付失败打点
                    PayStatisticUtil.getInstance().payFailEvent(productID);
                } else {
                    newOrderInfoCallback.startNewOrderCallback(orderID);
                }
            }
        };
        // A strong-network order becomes a real-buy order: it goes through PayTypeUtil.payOrder,
        // and its pass-through data is saved as businessInfo. Otherwise the data is saved as ext2
        // and payWithoutExtra is used.
        if (isStrongNetGame) {
            getInstance().newOrderInfoBuyStrongNet(productID, passData, orderCallback);
        } else {
            getInstance().newOrderInfo(productID, passData, orderCallback);
        }
    }

    /**
     * 游戏创建订单
     *
     * @param productID          计费点
     * @param passData           透传数据
     * @param newOrderInfoCallback 回调
     */
    public static void newOrderInfoByGameStatic(String productID, String passData, NewOrderInfoCallback newOrderInfoCallback) {
        newOrderInfoByGamePub(productID, passData, false, newOrderInfoCallback);
    }

    /**
     * 游戏创建订单，并通知底层为强联网接口对接
     *
     * @param productID          计费点
     * @param passData           透传数据
     * @param newOrderInfoCallback 回调
     */
    public static void newOrderInfoByStrongNetGameStatic(String productID, String passData, NewOrderInfoCallback newOrderInfoCallback) {
        newOrderInfoByGamePub(productID, passData, true, newOrderInfoCallback);
    }

    /**
     * 内部方法，发送打点
     * SendPropertyStatic
     *
     * @param sku
     */
    public static void payClickEventStatic(String sku) {
        LogUtil.logInfo(TAG, "payClickEventStatic---sku:" + sku);
        PayStatisticUtil.getInstance().payClickEvent(sku);
    }

    /**
     * 内部方法，发送打点
     * SendPropertyStatic
     *
     * @param sku
     */
    public static void payFailEventStatic(String sku) {
        LogUtil.logInfo(TAG, "payFailEventStatic---sku:" + sku);
        PayStatisticUtil.getInstance().payFailEvent(sku);
    }

    /**
     * 内部方法，发送打点
     * SendPropertyStatic
     *
     * @param sku
     */
    public static void payShowEventStatic(String sku) {
        LogUtil.logInfo(TAG, "payShowEventStatic---sku:" + sku);
        PayStatisticUtil.getInstance().payShowEvent(sku);
    }

    /**
     * 查单请求后，处理orderID在本地的存储状态
     *
     * @param orderID 订单号
     * @param status  平台状态
     */
    public static void queryOrderFromServerStatic(String orderID, int status) {
        LogUtil.logInfo(TAG, "queryOrderFromServerStatic---orderID:" + orderID + ",status:" + status);
        // Passes quantity 0, so a success recorded this way stores a quantity of 0.
        getInstance().setOrderStatusFromServer(orderID, status, 0);
    }

    public static boolean queryUnFinishOrderFromServerStatic() {
        LogUtil.logInfo(TAG, "queryUnFinishOrderFromServerStatic");

        // The supportMsgPay setting is only logged here. The result comes from
        // queryUnFinishOrderFromServer, which returns true in this class.
        if (supportMsgPayStatic()) {
            LogUtil.logInfo(TAG, "当前App不支持购买.");
        }
        boolean result = getInstance().queryUnFinishOrderFromServer();
        LogUtil.logInfo(TAG, "游戏调用-是否从服务器，获取失败订单:" + result);
        return result;
    }

    /**
     * 退款商品领取上报
     *
     * @param orderNO
     */
    public static void refundProductFinishStatic(String orderNO) {
        LogUtil.logInfo(TAG, "refundProductFinishStatic: orderNO:" + orderNO);
        // An empty order number is dropped before any statistic or request.
        if (TextUtils.isEmpty(orderNO)) {
            LogUtil.logDebug(TAG, "refundProductFinishStatic: empty orderNo !");
            return;
        }
        // 退款上报的统计打点
        PayStatisticUtil.getInstance().refundProductFinishStatistic(orderNO);
        // On a non-null server reply the local row is deleted and the refundProductSuccess hook
        // runs. A failure is only logged, so the game has to call this again to retry.
        PayTypeUtil.queryById(orderNO, new PayCallback<NetResultBean>() {
            @Override
            public void onSuccess(NetResultBean netResultBean) {
                if (netResultBean != null) {
                    LogUtil.logInfo(TAG, "refundProductFinishStatic---onSuccess---code:"
                            + netResultBean.getCode() + ",Msg:" + netResultBean.getMsg());
                    // 退单成功移除本地订单
                    PayDbManager.getInstance().deleteByUser(orderNO);
                    getInstance().refundProductSuccess(orderNO);
                }
            }

            @Override
            public void onFailed(String s, String s1) {
                LogUtil.logInfo(TAG, "refundProductFinishStatic---onFailed---code:" + s + ",errorMsg:" + s1);
            }
        });
    }

    /**
     * Detaches the touch-swallowing view if it is still attached, then clears the field so that
     * addInterruptView can create a new one.
     */
    private void removeInterruptView() {
        LogUtil.logInfo(TAG, "removeInterruptView");
        if (interruptView != null) {
            ViewGroup viewGroup = (ViewGroup) interruptView.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(interruptView);
            }
            interruptView = null;
        }
    }

    /**
     * Removes the first matching entry found from the end, saves the shortened list, and stops. If
     * nothing matches, nothing is saved.
     */
    private void removeUploadServerCache(String orderID, String orderType) {
        LogUtil.logInfo(TAG, "removeUploadServerCache---orderID:" + orderID + ",orderType:" + orderType);
        if (TextUtils.isEmpty(orderID) || orderType == null) {
            return;
        }
        for (int i = uploadServerCacheList.size() - 1; i >= 0; i--) {
            UploadServerBean bean = uploadServerCacheList.get(i);
            String bType = bean.getOrderType();
            if (bean.getOrderID().equals(orderID) && bType.equals(orderType)) {
                uploadServerCacheList.remove(i);
                String cache = new Gson().toJson(uploadServerCacheList);
                LogUtil.logInfo(TAG, "removeUploadServerCache---cache:" + cache);
                SharedPreferencesUtil.getInstance().setString(mContext, "pay_upload_server_cache", cache);
                return;
            }
        }
    }

    /**
     * 向平台发起恢复交易
     *
     * @param productID 产品ID
     * @return 本地存在的orderId
     */
    public static String restoreProductStatic(String productID) {
        LogUtil.logInfo(TAG, "restoreProductStatic---productID:" + productID);
        PayStatisticUtil.getInstance().resumeRequestEvent(productID);//恢复的请求打点
        String result = getInstance().restoreProduct(productID);
        // The success statistic is recorded only when a local order ID comes back, and this
        // class's restoreProduct always returns "".
        if (result != null && !result.isEmpty()) { //本地存在的orderId
            PayStatisticUtil.getInstance().resumeSuccessEvent(productID);//恢复成功打点
        }
        return result;
    }

    /**
     * Saves the order's pass-through data as JSON under tag "pay_module_ext_info" with the order
     * ID as key. It is skipped when the ID is empty or both values are empty. A normal order with
     * pass "abc" stores ext2 "abc" and an empty businessInfo, and a real-buy order stores them the
     * other way round.
     */
    private void savePayExtToSp(String orderId, String ext, String businessInfo) {
        if (TextUtils.isEmpty(orderId)) {
            return;
        }
        if (TextUtils.isEmpty(ext) && TextUtils.isEmpty(businessInfo)) {
            return;
        }

        Map<String, String> info = new HashMap<>();
        info.put("ext2", ext);
        info.put("businessInfo", businessInfo);
        String extInfo = new Gson().toJson(info);
        SharedPreferencesUtil.getInstance().setStringWithTag("pay_module_ext_info", orderId, extInfo);
    }

    /**
     * 查单请求后，处理orderID在本地的存储状态
     *
     * @param orderID  订单号
     * @param status   平台状态，1为支付成功，2为支付失败
     * @param quantity 发货数量
     */
    public static void setOrderStatusFromServerStatic(String orderID, int status, int quantity) {
        LogUtil.logVerbose("setOrderStatusFromServerStatic---orderID:" + orderID + ",status:" + status + ",quantity:" + quantity);
        // Status 1 inserts a success record, status 2 marks the order failed, and any other status
        // writes nothing (see setOrderStatusFromServer).
        getInstance().setOrderStatusFromServer(orderID, status, quantity);
    }

    /**
     * 内部方法，PayManager设置支付状态 + 支付文案
     *
     * @param status  支付状态
     * @param message 文案
     */
    public static void setPayStatusStatic(int status, String message) {
        LogUtil.logInfo(TAG, "setPayStatusStatic---status:" + status + ",msg:" + message);
        getInstance().setPayStatus(status, message);
    }

    /**
     * 展示hud
     */
    private void showPayProgress() {
        // Does nothing without a context or when the Activity is finishing. Otherwise it builds a
        // new dialog on the UI thread, replacing any earlier reference.
        if (mContext == null || ((Activity) mContext).isFinishing()) {
            return;
        }
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressDialog = new PayProgressDialog(mContext, R.style.progressDialog);
                if (progressHandler == null) {
                    progressHandler = new ProgressHandler(getInstance());
                }
                // Cancels any pending auto-hide before scheduling a new one, so only the latest
                // dialog's 60-second timeout can fire.
                progressHandler.removeMessages(2748);
                // 超时后自动隐藏
                progressHandler.sendEmptyMessageDelayed(2748, 60000L);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
            }
        });
    }

    /**
     * 内购模块游戏开始获取恢复数据方法
     *
     * @param startRestoreStaticCallback 回调监听
     */
    public static void startRestoreStatic(final StartRestoreStaticCallback startRestoreStaticCallback) {
        LogUtil.logInfo(TAG, "游戏调用恢复购买 startRestoreStatic");
        // This class's startRestore never calls its listener, so the game's callback runs only if
        // the resolved instance overrides it.
        getInstance().startRestore(new ResultListener<List<Map<String, String>>>() {
            @Override
            public void result(List<Map<String, String>> restoreList) {
                if (restoreList == null) {
                    restoreList = new ArrayList<Map<String, String>>();
                }
                LogUtil.logInfo(TAG, "游恢复购买回调成功:" + restoreList.toString());
                if (startRestoreStaticCallback != null) {
                    startRestoreStaticCallback.startRestoreStaticCallback(restoreList);
                }
            }
        });

    }

    /**
     * 读取 supportMsgPay 配置
     *
     * @return
     */
    public static boolean supportMsgPayStatic() {
        LogUtil.logInfo(TAG, "supportMsgPayStatic");
        return ConfigConstantReader.getAdsBoolean("supportMsgPay", false);
    }

    /**
     * 支付拦截
     */
    public void addInterruptView() {
        LogUtil.logInfo(TAG, "addInterruptView");
        if (mContext == null) {
            return;
        }
        // The online value "dbt_force_login" wins. When it is missing or not a number, parseInt
        // falls back to the local "forceLogin" setting.
        String params = OnlineConfig.getOnlineConfigParams(mContext, "dbt_force_login");
        int forceLoginConfig = StringCodec.parseInt(params, ConfigConstantReader.getAdsInt("forceLogin", 0));
        int loginInterrupt = ConfigConstantReader.getAdsInt("LoginInterrupt", 0);

        // Both settings must be non-zero. For example, forceLogin 1 with LoginInterrupt 0 logs and
        // returns without blocking touches.
        if (forceLoginConfig == 0 || loginInterrupt == 0) {
            LogUtil.logInfo(TAG, "forceLogin:" + forceLoginConfig + ",loginInterrupt:" + loginInterrupt);
            return;
        }
        // Only one view is added until removeInterruptView clears the field. The listener returns
        // true, so every touch on the content is consumed.
        if (interruptView == null) {
            interruptView = new View(mContext);
            interruptView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    LogUtil.logInfo(TAG, "onTouch");
                    return true;
                }
            });
            ((Activity) mContext).addContentView(interruptView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * 向平台发起购买
     *
     * @param productID 产品ID
     */
    @Deprecated
    public String buyProduct(String productID) {
        LogUtil.logInfo(TAG, "buyProduct---productID:" + productID);
        setPayStatus(ADR_IAP_START);
        return "";
    }

    public void buySuccessCallBackFormUser(String orderID) {
        LogUtil.logInfo(TAG, "buySuccessCallBackFormUser---orderID:" + orderID);
        // Marks the order as PAYOVER in the database before the report, so the report reads the
        // finished status.
        PayDbManager.getInstance().updatePayStatus(mContext, orderID, PaySqliteHelper.PayStatus.PAYOVER, "交易完成");
        trackPayResultToServer(orderID);
    }

    /**
     * 判断是否能跳转商店好评
     *
     * @return
     */
    public boolean canJumpStoreComment() {
        LogUtil.logInfo(TAG, "canJumpStoreComment");
        return false;
    }

    /**
     * 退出
     */
    public void exit(final Context context) {
        LogUtil.logInfo(TAG, "exit");
    }

    /**
     * exit时回调方法，用于退出游戏
     */
    public void exitGame(Context context) {
        LogUtil.logInfo(TAG, "exitGame");

        // SDK and APP app types finish the given context as an Activity, while any other type asks
        // the ActProxy host to finish its Activity.
        if (AppType.SDK.equals(UserAppHelper.getAppType())) {
            Activity activity = (Activity) context;
            activity.finish();
        } else if (AppType.APP.name.equals(UserAppHelper.getAppType())) {
            ((Activity) context).finish();
        } else {
            if (context == null) {
                context = UserAppHelper.getInstance().getAppContext();
            }
            ActProxy.getInstance().getHost().finishAct();
        }
    }

    /**
     * 用于支付异常情况下结果回调，同步完成结果
     *
     * @param orderNO      订单号
     * @param orderStats   平台返回状态
     * @param errorMessage 平台返回信息
     */
    public void fixOrderResultByPlat(String orderNO, String orderStats, String errorMessage) {
        LogUtil.logInfo(TAG, "fixOrderResultByPlat---orderNO:" + orderNO + ",orderStats:" + orderStats + ",msg:" + errorMessage);
        // Passes a null callback, so the result of the cancel request is not observed here.
        PayTypeUtil.cancelOrder(orderNO, orderStats, errorMessage, null);
    }

    public void gameCenter() {
        LogUtil.logInfo(TAG, "gameCenter");

    }

    /**
     * Builds "order:product:quantity", adding ":ack" for type-2 products, and joins the entries
     * with commas. Rows (A, p1, 1) and (B, s1, 1), with s1 of type 2 and not acknowledged, give
     * "A:p1:1,B:s1:1:false". No rows give "".
     */
    public String getAllUnFinishOrderID() {
        LogUtil.logInfo(TAG, "getAllUnFinishOrderID");
        List<PayData> payDataList = PayDbManager.getInstance().queryAllPayData(mContext);
        if (payDataList.size() > 0) {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < payDataList.size(); i++) {
                PayData pd = payDataList.get(i);
                String isAcknowledged = isAcknowledged(pd.orderNum, pd.productId);
                if (TextUtils.isEmpty(isAcknowledged)) {
                    sb.append(pd.orderNum + ":" + pd.productId + ":" + pd.quantity);
                } else {
                    sb.append(pd.orderNum + ":" + pd.productId + ":" + pd.quantity + ":" + isAcknowledged);
                }
                if (i < payDataList.size() - 1) {
                    sb.append(",");
                }
            }
            String orderIDs = sb.toString();
            LogUtil.logInfo(TAG, "getAllUnFinishOrderIDStatic---result:" + orderIDs);
            return orderIDs;
        }
        return "";
    }

    public Context getContext() {
        return mContext;
    }

    public String getCurrency() {
        LogUtil.logInfo(TAG, "getCurrency");
        return "CNY";
    }

    /**
     * 用于获取下发漏单数据，服务器接口
     */
    public void getFixOrdersByPlat(final ResultListener callback) {
        LogUtil.logInfo(TAG, "getFixOrdersByPlat");
        // The V2 source for fix orders. Every outcome calls the listener exactly once, with an
        // empty list on failure, and each entry also carries the server's "action" field.
        PayTypeUtil.restoreOrders(mContext, new PayCallback<PayQryFixOrderOut>() {
            @Override
            public void onSuccess(PayQryFixOrderOut payQryFixOrderOut) {
                LogUtil.logInfo(TAG, "getFixOrdersByPlat---onSuccess---code:"
                        + payQryFixOrderOut.getCode() + ",msg:" + payQryFixOrderOut.getMsg() + ",listFixOrder:" + payQryFixOrderOut.getListFixOrder());
                List<Map<String, String>> list = new ArrayList<Map<String, String>>();
                ArrayList<PayQryFixOrder> listFixOrder = payQryFixOrderOut.getListFixOrder();
                if (listFixOrder.size() > 0) {
                    for (PayQryFixOrder fixOrder : listFixOrder) {
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("orderNo", fixOrder.getOrderNo());
                        map.put("prodId", fixOrder.getProdId());
                        map.put("action", fixOrder.getAction());
                        map.put("quantity", fixOrder.getProdNum() + "");
                        list.add(map);
                    }
                }
                callback.result(list);
            }

            @Override
            public void onFailed(String s, String s1) {
                LogUtil.logInfo(TAG, "getFixOrdersByPlat---onFailed---code:" + s + ",errorMsg:" + s1);
                List<Map<String, String>> list = new ArrayList<Map<String, String>>();
                callback.result(list);
            }
        });
    }

    public void getFixOrdersByPlatStatic(GetFixOrdersByPlatCallback getFixOrdersByPlatCallback) {
        // PayApiFactory.payApiV3Enabled picks between the V3 shared pending-order fetch and the V2
        // one-shot query.
        if (PayApiFactory.payApiV3Enabled) {
            getFixOrdersByPlatStaticV3(getFixOrdersByPlatCallback);
        } else {
            getFixOrdersByPlatStaticV2(getFixOrdersByPlatCallback);
        }
    }

    /**
     * Saves the callback and replies from the cache, starts a fetch, or sends an empty list. Only
     * the most recent caller is answered, because each call overwrites the saved callback.
     */
    public void getFixOrdersByPlatStaticV3(GetFixOrdersByPlatCallback getFixOrdersByPlatCallback) {
        LogUtil.logInfo(TAG, "getFixOrdersByPlatStatic queryFixOrders " + queryFixOrders + " havePendingOrder " + havePendingOrder);
        this.getFixOrdersByPlatCallback = getFixOrdersByPlatCallback;
        if (queryFixOrdersResult != UNFINISH_ORDER_QUERIED && havePendingOrder) {
            // A non-empty cache exists when the fetch succeeded while no fix callback was
            // registered, for example when it was started by the refund query. That cache is
            // handed out once and then set to null.
            if (fixOrderList != null && !fixOrderList.isEmpty()) {
                if (this.getFixOrdersByPlatCallback != null) {
                    queryFixOrdersResult = UNFINISH_ORDER_QUERIED;
                    this.getFixOrdersByPlatCallback.getFixOrdersByPlatCallback(fixOrderList);
                    fixOrderList = null;
                    return;
                }
            }

            // Only the first call starts the shared fetch. A call made while it is still QUERYING
            // just replaces the saved callback and waits for it.
            if (queryFixOrdersResult == UNFINISH_ORDER_NOT_QUERY) {
                getInstance().getPendingOrdersByPlat();
            }
        } else { // 不满足结果查询时，直接返回空列表
            if (getFixOrdersByPlatCallback != null) {
                getFixOrdersByPlatCallback.getFixOrdersByPlatCallback(new ArrayList<Map<String, String>>());
            }
        }
    }

    /**
     * 通过orderId获取商品描述
     *
     * @param orderID
     * @return
     */
    public String getOrderName(String orderID) {
        LogUtil.logInfo(TAG, "getOrderName---orderID:" + orderID);
        List<PayData> payDatas = PayDbManager.getInstance().queryPayDataByOrder(mContext, orderID);
        // Returns the productDesc of the first row stored for the order, or "" when there is none.
        if (payDatas.size() > 0) {
            PayData payData = payDatas.get(0);
            return payData.productDesc;
        }
        return "";
    }

    public String getPayChannel(String productID) {
        LogUtil.logInfo(TAG, "getPayChannel---productID:" + productID);
        return "";
    }

    /**
     * 获取支付状态
     *
     * @return
     */
    public int getPayStatus() {
        LogUtil.logInfo(TAG, "getPayStatus");
        return mPayStatus;
    }

    /**
     * 获取支付协议
     *
     * @return
     */
    public String getPayVar() {
        LogUtil.logInfo(TAG, "游戏调用：获取支付协议版本 getPayVar，结果 : 2.1");
        // Any value other than "1.0" selects the newer flow: init replays cached reports, and the
        // track methods report to the server instead of to the game's callbacks.
        String payVar = "2.1";
        return payVar;
    }

    /**
     * One server request serves both the fix and the refund queries. A list is delivered only to a
     * callback that is already registered, and a query with no callback stays QUERYING with its
     * list cached for its next V3 call.
     */
    public void getPendingOrdersByPlat() {
        LogUtil.logInfo(TAG, "getPendingOrdersByPlat");
        queryFixOrdersResult = UNFINISH_ORDER_QUERYING;
        queryRefundOrders = UNFINISH_ORDER_QUERYING;

        PayTypeUtil.syncOrders(mContext, new PayCallback<PayQryPendingOrderOutV3>() {
            @Override
            public void onSuccess(PayQryPendingOrderOutV3 payQryPendingOrderOutV3) {
                LogUtil.logInfo(TAG, "getPendingOrdersByPlat---onSuccess---code:"
                        + payQryPendingOrderOutV3.getCode() + ",msg:" + payQryPendingOrderOutV3.getMsg()
                        + ",data:" + new Gson().toJson(payQryPendingOrderOutV3.getData()));

                PayQryPendingOrderOutV3.DataDTO data = payQryPendingOrderOutV3.getData();
                // With no data both lists become empty, and each registered callback receives an
                // empty list and moves to QUERIED.
                if (data == null) {
                    fixOrderList = new ArrayList<Map<String, String>>();
                    refundOrderList = new ArrayList<Map<String, String>>();
                    if (getFixOrdersByPlatCallback != null) {
                        queryFixOrdersResult = UNFINISH_ORDER_QUERIED;
                        getFixOrdersByPlatCallback.getFixOrdersByPlatCallback(fixOrderList);
                    }
                    if (getRefundProductCallback != null) {
                        queryRefundOrders = UNFINISH_ORDER_QUERIED;
                        getRefundProductCallback.onRefundProductCallback(refundOrderList);
                    }
                    return;
                }

                fixOrderList = new ArrayList<Map<String, String>>();
                ArrayList<PayQryPendingOrderOutV3.DataDTO.PendingOrderDTO> fixOrder = data.getFixOrder();
                if (fixOrder != null && !fixOrder.isEmpty()) {
                    for (PayQryPendingOrderOutV3.DataDTO.PendingOrderDTO order : fixOrder) {
                        // Null entries in the server arrays are skipped. Each kept order becomes a
                        // map with orderNo, prodId and quantity.
                        if (order != null) {
                            Map<String, String> map = new HashMap<String, String>();
                            map.put("orderNo", order.getOrderNo());
                            map.put("prodId", order.getProdId());
                            map.put("quantity", "" + order.getProdNum());
                            fixOrderList.add(map);
                        }
                    }
                }

                refundOrderList = new ArrayList<Map<String, String>>();
                ArrayList<PayQryPendingOrderOutV3.DataDTO.PendingOrderDTO> refundOrder = data.getRefundOrder();
                if (refundOrder != null && !refundOrder.isEmpty()) {
                    for (PayQryPendingOrderOutV3.DataDTO.PendingOrderDTO order : refundOrder) {
                        if (order != null) {
                            Map<String, String> map = new HashMap<String, String>();
                            map.put("orderNo", order.getOrderNo());
                            map.put("prodId", order.getProdId());
                            map.put("quantity", "" + order.getProdNum());
                            refundOrderList.add(map);
                        }
                    }
                }

                if (getFixOrdersByPlatCallback != null) {
                    queryFixOrdersResult = UNFINISH_ORDER_QUERIED;
                    PayStatisticUtil.getInstance().queryFixOrderStatistic(fixOrderList);
                    getFixOrdersByPlatCallback.getFixOrdersByPlatCallback(fixOrderList);
                }

                if (getRefundProductCallback != null) {
                    queryRefundOrders = UNFINISH_ORDER_QUERIED;
                    PayStatisticUtil.getInstance().queryRefundProductStatistic(refundOrderList);
                    getRefundProductCallback.onRefundProductCallback(refundOrderList);
                }
            }

            @Override
            public void onFailed(String s, String s1) {
                LogUtil.logInfo(TAG, "getPendingOrdersByPlat---onFailed---code:" + s + ",errorMsg:" + s1);
                // On failure the caches are set to null and the registered callbacks receive empty
                // lists and become QUERIED, so the V3 methods send no further request in this
                // process.
                fixOrderList = null;
                refundOrderList = null;
                if (getFixOrdersByPlatCallback != null) {
                    queryFixOrdersResult = UNFINISH_ORDER_QUERIED;
                    getFixOrdersByPlatCallback.getFixOrdersByPlatCallback(new ArrayList<Map<String, String>>());
                }

                if (getRefundProductCallback != null) {
                    queryRefundOrders = UNFINISH_ORDER_QUERIED;
                    getRefundProductCallback.onRefundProductCallback(new ArrayList<Map<String, String>>());
                }
            }
        });
    }

    public String getPlatKey() {
        return "";
    }

    /**
     * 通过 sku 产品ID 获取商品描述
     *
     * @param productID
     * @return
     */
    public String getProductDesc(String productID) {
        LogUtil.logInfo(TAG, "getProductDesc---productID:" + productID);
        return "";
    }

    public String getProductInfo(String sku) {
        LogUtil.logInfo(TAG, "getProductInfo---sku:" + sku);
        return "";
    }

    /**
     * 通过 sku 产品ID 获取商品名
     *
     * @param sku
     * @return
     */
    public String getProductName(String sku) {
        LogUtil.logInfo(TAG, "getProductName---productID:" + sku);
        return "";
    }

    /**
     * 通过 sku 产品ID 获取商品价格
     *
     * @param sku 内购商品ID
     * @return 商品价格
     */
    public float getProductPrice(String sku) {
        LogUtil.logInfo(TAG, "getProductPrice---productID:" + sku);
        return 0.0f;
    }

    /**
     * 获取商品类型
     *
     * @param sku sku ID
     * @return 商品类型
     */
    public int getProductType(String sku) {
        LogUtil.logInfo(TAG, "getProductType---productID:" + sku);
        // Returns 1 for every product in this class. Only type 2 makes isAcknowledged(String,
        // String) return a value.
        return 1;
    }

    public int getProductTypeStatic(String sku) {
        LogUtil.logInfo(TAG, "getProductNameStatic---productID:" + sku);
        // Calls through getInstance, so the product type comes from the resolved instance and not
        // necessarily from this object.
        int type = getInstance().getProductType(sku);
        LogUtil.logInfo(TAG, "getProductNameStatic---productID:" + sku + ",result:" + type);
        return type;
    }

    /**
     * 获取退款商品，退款订单从服务器获取
     *
     * @param callback
     */
    public void getRefundProduct(final ResultListener callback) {
        LogUtil.logInfo(TAG, "getRefundProduct");
        // The V2 refund source. A null data block or a failed request still calls the listener
        // once, with an empty list.
        PayTypeUtil.queryOrders(mContext, new PayCallback<PayQryRefundProductOut>() {
            @Override
            public void onSuccess(PayQryRefundProductOut payQryRefundProductOut) {
                LogUtil.logInfo(TAG, "getRefundProduct---onSuccess---code:"
                        + payQryRefundProductOut.getCode() + ",msg:" + payQryRefundProductOut.getMsg());
                List<Map<String, String>> list = new ArrayList<Map<String, String>>();
                RefundProductData data = payQryRefundProductOut.getData();
                if (data != null && data.getRefundOrderList() != null) {
                    for (RefundProduct fixOrder : data.getRefundOrderList()) {
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("orderNo", fixOrder.getOrderNo());
                        map.put("prodId", fixOrder.getProdId());
                        map.put("quantity", fixOrder.getProdNum() + "");
                        list.add(map);
                    }
                }
                callback.result(list);
            }

            @Override
            public void onFailed(String code, String msg) {
                LogUtil.logInfo(TAG, "getFixOrdersByPlat---onFailed---code:" + code + ",errorMsg:" + msg);
                List<Map<String, String>> list = new ArrayList<Map<String, String>>();
                callback.result(list);
            }
        });
    }

    public void getRefundProductByPlatStatic(GetRefundProductCallback getRefundProductCallback) {
        if (PayApiFactory.payApiV3Enabled) {
            getRefundProductByPlatStaticV3(getRefundProductCallback);
        } else {
            getRefundProductByPlatStaticV2(getRefundProductCallback);
        }
    }

    /**
     * Works like getFixOrdersByPlatStaticV3, but for refunds. Whichever of the two runs first
     * starts the shared fetch, and the other is served from refundOrderList or fixOrderList.
     */
    public void getRefundProductByPlatStaticV3(GetRefundProductCallback getRefundProductCallback) {
        LogUtil.logInfo(TAG, "getRefundProductByPlatStatic");
        this.getRefundProductCallback = getRefundProductCallback;

        if (queryRefundOrders != UNFINISH_ORDER_QUERIED && havePendingOrder) {
            if (refundOrderList != null && !refundOrderList.isEmpty()) {
                if (this.getRefundProductCallback != null) {
                    queryRefundOrders = UNFINISH_ORDER_QUERIED;
                    this.getRefundProductCallback.onRefundProductCallback(refundOrderList);
                    refundOrderList = null;
                    return;
                }
            }

            if (queryRefundOrders == UNFINISH_ORDER_NOT_QUERY) {
                getInstance().getPendingOrdersByPlat();
            }
        } else { // 不满足结果查询时，直接返回空列表
            if (getRefundProductCallback != null) {
                getRefundProductCallback.onRefundProductCallback(new ArrayList<Map<String, String>>());
            }
        }

    }

    /**
     * 获取服务器订单状态
     *
     * @param orderID
     * @return 本地记录的服务器状态，无记录时为0
     */
    public int getServerStatus(String orderID) {
        LogUtil.logInfo(TAG, "getServerStatus---orderID:" + orderID);
        List<PayData> payDatas = PayDbManager.getInstance().queryPayDataByOrder(mContext, orderID);
        if (payDatas.size() > 0) {
            PayData payData = payDatas.get(0);
            return payData.serverStatus;
        }
        return 0;
    }

    public void getSubscriptionResult(String pProductID, String pProductKey, SubscriptionResultCallback subscriptionResultCallback) {
        LogUtil.logInfo(TAG, "getSubscriptionResult---pProductID:" + pProductID + ",pProductKey:" + pProductKey);
        if (subscriptionResultCallback != null) {
            // This class always answers at once, with code 0 and an empty key and message.
            subscriptionResultCallback.getSubscriptionResultCallBack(pProductID, "", 0, "");
        }
    }

    /**
     * 判断是否有未完成订单
     *
     * @param productID
     * @return
     */
    public boolean hasUnFinishOrder(String productID) {
        // Passes the product ID to queryPayDataByUser and treats any returned row as an unfinished
        // order.
        List<PayData> payDatas = PayDbManager.getInstance().queryPayDataByUser(mContext, productID);
        LogUtil.logInfo(TAG, "游戏调用：指定商品是否有未完成订单 hasUnFinishOrderStatic---productID:"
                + productID + ", 结果：" + (payDatas.size() > 0 ? "存在未完成订单" : "不存在未完成订单"));
        return payDatas.size() > 0;
    }

    public void init(Context context) {
        LogUtil.logInfo(TAG, "init");
        mContext = context;

        // Sets the flag on the instance returned by getInstance, which is where isSupportPayStatic
        // reads it.
        getInstance().supportPay = ConfigConstantReader.getAdsBoolean("SupportPay", false);
        // 启动时在后台查询失败订单
        ThreadPools.submit(new BackgroundTask("pay-pay_init") {
            @Override
            public void execute() {
                LogUtil.logInfo(TAG, "pay_init run");
                // Runs on a background thread. In the newer flow it first replays reports waiting
                // in the cache, then calls clearPayData, then asks the server about the failed
                // order IDs that remain.
                if (!"1.0".equals(getPayVarStatic())) {// 当前是否为新版本接入
                    getInstance().initRetryUploadServerCache();
                    PayDbManager.getInstance().clearPayData(PayManagerCom.this.getContext());
                    LogUtil.logInfo(TAG, "是新版本，启动时立即去查询一下服务器，获取失败订单的支付结果");
                    String failedOrderIDs = getAllFailedOrderIDStatic();
                    if (TextUtils.isEmpty(failedOrderIDs)) {
                        return;
                    }
                    // This startup check does not lower UNFINISH_ORDER_QUERY_TIMES, so it does not
                    // use up the game's three server answers. It records each paid order the same
                    // way getFailedOrdersByPlatStatic does.
                    getInstance().queryOrdersServerStatus(failedOrderIDs, new ResultListener<List<Map<String, String>>>() {
                        @Override
                        public void result(List<Map<String, String>> list) {
                            LogUtil.logInfo(TAG, "触发获取未完成订单回调：" + list);
                            if (list != null) {
                                for (Map<String, String> stringStringMap : list) {
                                    String platStatus = stringStringMap.get("platStatus");
                                    int payStatus = 0;
                                    if ("1".equals(platStatus)) {
                                        payStatus = 1;
                                    }
                                    String quantityStr = stringStringMap.get("quantity");
                                    int quantity = 1;
                                    if (!TextUtils.isEmpty(quantityStr)) {
                                        quantity = Integer.parseInt(quantityStr);
                                    }
                                    if (payStatus != 0) {
                                        setOrderStatusFromServerStatic(stringStringMap.get("orderNo"), payStatus, quantity);
                                    }
                                }
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * 隐私下拉之后调用方法。
     *
     * @param context
     */
    public void initAfterPrivacy(Context context) {
        LogUtil.logInfo(TAG, "initAfterPrivacy");
    }

    /**
     * Application加载方法.
     *
     * @param application
     */
    public void initInApplication(Application application) {
        LogUtil.logInfo(TAG, "initInApplication");
    }

    /**
     * 游戏首场景加载完成调用.
     *
     * @param context
     */
    public void initInGameFirstSceneLoadEnd(Context context) {
        LogUtil.logInfo(TAG, "initInGameFirstSceneLoadEnd");
    }

    /**
     * 启动页中init完成调用
     *
     * @param context
     */
    public void initInStartAct(Context context) {
        LogUtil.logInfo(TAG, "initInStartAct");
    }

    /**
     * 订单是否已确认
     *
     * @param orderId
     * @return
     */
    public boolean isAcknowledged(String orderId) {
        return false;
    }

    /**
     * 支付拦截
     *
     * @return
     */
    public boolean isLimitPay() {
        LogUtil.logInfo(TAG, "isLimitPay");
        // A certification status of 1 shows the limit dialog, and -1 or 0 starts the check after
        // the pay limit. In both cases the payment is blocked, and any other status allows it.
        if (UserAppHelper.getCertificationStatus() == 1) {
            CertificationBridge.showLimitPayDialog(mContext);
            return true;
        } else if (UserAppHelper.getCertificationStatus() == -1 || UserAppHelper.getCertificationStatus() == 0) {
            CertificationBridge.startCheckAfterPayLimit(mContext);
            return true;
        }
        return false;
    }

    /**
     * 游戏将已经支付成功且发货失败的商品信息再调起支付流程
     * 底层用于交易恢复
     *
     * @return true：游戏状态支持交易恢复，false：游戏状态不支持交易恢复接口，并不记录交易恢复的订单
     */
    public boolean isNeedRestore() {
        LogUtil.logInfo(TAG, "isNeedRestore");
        return true;
    }

    public void jumpGameCenter() {
        LogUtil.logInfo(TAG, "jumpGameCenter");
    }

    public void jumpGameRecommend() {
        LogUtil.logInfo(TAG, "jumpGameRecommend");

    }

    /**
     * 打开游戏推荐专题
     */
    public void jumpLeisureSubject() {
        LogUtil.logInfo(TAG, "jumpLeisureSubject");

    }

    public void jumpStoreComment() {
        LogUtil.logInfo(TAG, "jumpStoreComment");
    }

    /**
     * 是否由游戏中心启动
     *
     * @return
     */
    public boolean launcherByGameCenter() {
        LogUtil.logInfo(TAG, "launcherByGameCenter");
        return false;
    }

    /**
     * 启动游戏
     */
    public void launcherOnCreate(Intent intent) {
        LogUtil.logInfo(TAG, "launcherOnCreate");
    }

    public void manageSubscriptionStatic(String sku) {
        LogUtil.logInfo(TAG, "manageSubscriptionStatic---sku:" + sku);
    }

    /**
     * 根据维度，决定当前是否需要进入防沉迷认证
     *
     * @param bShowCerti
     * @return 返回true 需要认证 返回false 不需要认证
     */
    public boolean needCertification(boolean bShowCerti) {
        boolean bCert = bShowCerti;
        LogUtil.logInfo(TAG, "needCertification---def:" + bShowCerti);
        // Only turns a false into true, when the online "GameCert" value parses to 3. A true input
        // is returned unchanged.
        if (!bShowCerti && StringCodec.parseInt(OnlineConfig.getOnlineConfigParams("GameCert"), 0) == 3) {
            bCert = true;
        }
        return bCert;
    }

    /**
     * 创建订单
     *
     * @param sku      产品ID
     * @param pass     透传数据
     * @param callback 订单返回
     */
    public void newOrderInfo(String sku, String pass, ResultListener callback) {
        this.newOrderInfoPub(sku, pass, false, callback);
    }

    /**
     * 创建订单.强联网订单生成
     *
     * @param sku      产品ID
     * @param pass     透传数据
     * @param callback 订单返回
     */
    public void newOrderInfoBuyStrongNet(String sku, String pass, ResultListener callback) {
        this.newOrderInfoPub(sku, pass, true, callback);
    }

    /**
     * Creates a server order, calls back with its ID, stores pass-through data and a local row,
     * then starts buyProduct. isRealBuy selects payOrder and stores the data as businessInfo.
     * Otherwise payWithoutExtra is used and the data is stored as ext2.
     */
    public void newOrderInfoPub(String sku, String pass, boolean isRealBuy, final ResultListener callback) {

        // Without a network connection no request is made. A toast is shown and payFailed reports
        // code 10001 with an empty order ID, and the listener is not called.
        if (!NetworkUtil.isNetworkAvailable(mContext)) {
            String text = UserAppHelper.getApplication().getString(R.string.base_pay_network_error);
            ErrorReporter.getInstance().showToast(mContext, text, false);
            LogUtil.logDebug(TAG, "支付失败：当前手机无网络");
            getInstance().payFailed("", PAY_FAIL_NETWORK_ERROR, text, text, false);
            return;
        }

        // These values come from the static getters, so they reflect the resolved instance's
        // product data. This class returns "", "", 0 and "".
        String productName = getProductNameStatic(sku);
        String productDesc = getProductDescStatic(sku);
        float productPrice = getProductPriceStatic(sku);
        String payChannel = getPayChannelStatic(sku);

        final String failedToast = UserAppHelper.getApplication().getString(R.string.base_pay_payment_failed);

        PayCallback callback2 = new PayCallback<Object>() {

            @Override
            public void onSuccess(Object o) {
                String orderId = "";
                String orderSign = "";

                // Handles both order replies: V2 carries the number and sign at the top level, and
                // V3 carries them in its data block. For any other type both stay "".
                if (o instanceof PayNewOrderOut) {
                    PayNewOrderOut out = (PayNewOrderOut) o;
                    orderId = out.getOrderNo();
                    orderSign = out.getOrderSign();
                } else if (o instanceof PayNewOrderOutV3) {
                    PayNewOrderOutV3 out = (PayNewOrderOutV3) o;
                    orderId = out.getData().getOrderNo();
                    orderSign = out.getData().getOrderSign();
                }

                LogUtil.logDebug(TAG, "支付成功：创建订单成功，服务器返回信息为 out = " + new Gson().toJson(o) + ", orderId = " + orderId + ", orderSign = " + orderSign);

                PayPerformanceTracker.reportCreateOrder(true, orderId);
                PayPerformanceTracker.beginCallSdk();

                // 获取下单成功，直接返回
                callback.result(orderId);

                PayData payData = new PayData();
                payData.orderNum = orderId;
                payData.orderSign = orderSign;
                payData.productId = sku;

                // 把透传字段放到sp中
                if (isRealBuy) {
                    PayManagerCom.this.savePayExtToSp(orderId, "", pass);
                } else {
                    PayManagerCom.this.savePayExtToSp(orderId, pass, "");
                }

                // 获取订单号，并把数据保存本地数据库
                LogUtil.logInfo(TAG, "=====newOrderInfo---productId ==:" + sku + ",orderSign ==:" + orderSign + ",passData = " + pass);
                PayDbManager.getInstance().savePayData(PayManagerCom.this.mContext, payData);

                // 开启购买流程
                PayManagerCom.this.buyProduct(sku, orderId);
            }

            @Override
            public void onFailed(String code, String msg) {
                PayPerformanceTracker.reportCreateOrder(false, "");
                PayPerformanceTracker.reportBeforePay(false, "", PayPerformanceTracker.SCENE_CREATE_ORDER);
                PayPerformanceTracker.reportAllScene(false, "", PayPerformanceTracker.SCENE_CREATE_ORDER);

                LogUtil.logDebug(TAG, "支付失败：创建订单失败，服务器返回信息为 code = " + code + ", msg = " + msg);

                // A network error code counts as a network failure only when the device really has
                // no connection. A code of "-1" maps to the blacklist code. Anything else maps to
                // 20001, with the details in errorMsg, for example "create order
                // failed,code:500,msg:x".
                if (TextUtils.equals(ErrorCode.NET_ERR.code, code) && !NetworkUtil.isNetworkAvailable(UserAppHelper.getApplication())) {
                    String text = UserAppHelper.getApplication().getString(R.string.base_pay_network_error);
                    LogUtil.logDebug(TAG, "支付失败：当前手机无网络");
                    PayManagerCom.this.payFailed("", sku, PAY_FAIL_NETWORK_ERROR, text, text, false);
                } else if ("-1".equals(code)) {
                    PayManagerCom.this.payFailed("", sku, PAY_FAIL_CREATE_ORDER_BLACKLIST, failedToast, "user in blacklist", false);
                } else {
                    PayManagerCom.this.payFailed("", sku, PAY_FAIL_CREATE_ORDER_FAIL, failedToast, "create order failed,code:" + code + ",msg:" + msg, false);
                }
            }
        };

        PayPerformanceTracker.reportCreateOrderPre();
        PayPerformanceTracker.beginCreateOrder();
        // Performance markers are started before either request, so the create-order time covers
        // the network round trip.
        if (isRealBuy) {
            PayTypeUtil.payOrder(mContext, sku, productName, productDesc, productPrice,
                    payChannel, "", pass, callback2);
        } else {
            PayTypeUtil.payWithoutExtra(mContext, sku, productName, productDesc, productPrice, payChannel, pass, callback2);
        }

    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.logInfo(TAG, "onActivityResult---requestCode:" + requestCode + ",resultCode:" + resultCode);
    }

    public void onDestroy() {
        LogUtil.logInfo(TAG, "onDestroy");
    }

    public void onLoginResult(boolean success) {
        LogUtil.logInfo(TAG, "onLoginResult---success：" + success);
        if (success) {
            removeInterruptView();
        }
    }

    public void onPause() {
        LogUtil.logInfo(TAG, "onPause");
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        LogUtil.logInfo(TAG, "onRequestPermissionsResult---requestCode:" + requestCode + ",permissions:" + permissions + ",grantResults:" + grantResults);
    }

    public void onResume() {
        LogUtil.logInfo(TAG, "onResume");
    }

    public void onStart() {
        LogUtil.logInfo(TAG, "onStart");
    }

    public void onStop() {
        LogUtil.logInfo(TAG, "onStop");
        // Only hides the dialog. The field and the pending auto-hide message are left as they are
        // until hidePayProgress runs.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * The payFailed overloads fill in defaults and end in the six-argument version. One message
     * serves as both toast and error, the code defaults to 30001 and the product ID to "".
     */
    public void payFailed(String orderID, String message, boolean isTrackToServer) {
        LogUtil.logInfo(TAG, "payFailed---orderID:" + orderID + ",msg:" + message + ",isTrackToServer:" + isTrackToServer);
        payFailed(orderID, message, message, isTrackToServer);
    }

    public void payFailed(String orderID, String toastMsg, String errorMsg, boolean isTrackToServer) {
        payFailed(orderID, PAY_FAIL_DEFAULT, toastMsg, errorMsg, isTrackToServer);
    }

    /**
     * 支付失败
     *
     * @param orderID         订单号
     * @param productID       产品ID
     * @param errorCode       状态
     * @param toastMsg        提示文案
     * @param errorMsg        具体错误
     * @param isTrackToServer 是否上报服务器
     */
    public void payFailed(String orderID, String productID, int errorCode, String toastMsg, String errorMsg, boolean isTrackToServer) {
        // Closes the progress dialog, sets FAIL (toast permitting), records the statistic, and
        // marks the order PAYFAIL. It then tells the game and starts the server report with order
        // type "1".
        LogUtil.logInfo(TAG, "payFailed---orderID:" + orderID + ",productId:"
                + productID + ",errorCode:" + errorCode
                + ",toastMsg:" + toastMsg + ",errorMsg:" + errorMsg + ",isTrackToServer:" + isTrackToServer);

        // 关闭loading
        hidePayProgress();
        setPayStatus(ADR_IAP_FAIL, toastMsg);

        // 支付失败打点
        PayStatisticUtil.getInstance().buyFailedStatistic(mContext, orderID, productID, errorCode, errorMsg);
        PayDbManager.getInstance().updatePayStatus(mContext, orderID, PaySqliteHelper.PayStatus.PAYFAIL, errorMsg);

        if (newOrderInfoCallback != null) {
            // Code 40001 reaches the game as -1. For example, 30002 from a failed verification
            // arrives as 30002.
            if (errorCode != PAY_FAIL_LAST_FAIL) {
                newOrderInfoCallback.payFailedCallback(orderID, errorCode, errorMsg);
            } else {
                newOrderInfoCallback.payFailedCallback(orderID, -1, errorMsg);
            }
        }

        // 上报支付失败结果
        trackPlatPayResultToServer(orderID, "1");
    }

    public void platSucceed(String orderID, String platOrderID) {
        LogUtil.logInfo(TAG, "platSucceed---orderID:" + orderID + ",platOrderID:" + platOrderID);
        // The platSucceed overloads fill in defaults step by step: quantity 1, pay type "1", and
        // empty receipt ID, user ID and purchase type. All of them end in the ten-argument version
        // that verifies the order.
        platSucceed(orderID, platOrderID, "", "", null);
    }

    public void platSucceed(String orderID, String platOrderID, String sku, String token, PayVerifier.VerifyListener verifyListener) {
        LogUtil.logInfo(TAG, "platSucceed---orderID:" + orderID + ",platOrderID:" + platOrderID + ",sku:" + sku + ",token:" + token);
        platSucceed(orderID, platOrderID, sku, token, 1, verifyListener);
    }

    public void platSucceedDirect(String orderID, String platOrderID, String sku, String token, PayVerifier.VerifyListener verifyListener) {
        LogUtil.logInfo(TAG, "platSucceedDirect---orderID:" + orderID + ",platOrderID:" + platOrderID + ",sku:" + sku + ",token:" + token);
        //这里调用时，quantity传1
        platSucceed(orderID, platOrderID, sku, token, 1, "4", verifyListener);
    }

    /**
     * 通过服务器查询每个交易 返回状态结果
     *
     * @param orderIDs 订单号列表
     */

    public void queryOrdersServerStatus(String orderIDs, final ResultListener callback) {
        // Asks the server for the status of a set of orders. Only paid entries are kept, each
        // enriched from its local row. An empty ID string or a failed request gives an empty list,
        // so the listener is always called exactly once.
        LogUtil.logVerbose("queryOrdersServerStatus---orderIDs:" + orderIDs);

        if (TextUtils.isEmpty(orderIDs)) {
            callback.result(new ArrayList<Map<String, String>>());
            return;
        }

        PayTypeUtil.checkOrder(orderIDs, new PayCallback<Object>() {

            @Override
            public void onSuccess(Object o) {
                LogUtil.logInfo(TAG, "queryOrdersServerStatus---onSuccess");
                List<Map<String, String>> list = new ArrayList<Map<String, String>>();

                List result = new ArrayList<>();
                if (o instanceof PayQryStatusOut) {
                    PayQryStatusOut out = (PayQryStatusOut) o;
                    result = out.getResult();
                } else if (o instanceof PayOrderInfoListOutV3) {
                    PayOrderInfoListOutV3 out = (PayOrderInfoListOutV3) o;
                    result = out.getData();
                }

                if (!result.isEmpty()) {
                    for (Object ot : result) {
                        Map<String, String> map = new HashMap<String, String>();

                        String orderNo = "";
                        // 支付成功， 客户端成功或失败不重要，服务器成功 即成功
                        if (ot instanceof PayQryStatus) {
                            PayQryStatus payQryStatus = (PayQryStatus) ot;
                            orderNo = payQryStatus.getOrderNo();

                            // A V2 entry whose client pay status is "1" is treated as paid on the
                            // platform, and entries that are still not "1" are skipped.
                            if ("1".equals(payQryStatus.getClientPayStatus())) {
                                payQryStatus.setPlatStatus("1");
                            }
                            if (!payQryStatus.getPlatStatus().equals("1")) {
                                continue;
                            }
                            map.put("orderNo", orderNo);
                            map.put("prodId", payQryStatus.getProdId());
                            map.put("platStatus", payQryStatus.getPlatStatus());
                            map.put("clientStatus", payQryStatus.getClientStatus());
                            map.put("quantity", payQryStatus.getProdNum() + "");
                            map.put("platOrderNo", payQryStatus.getPlatOrderNo());

                        } else if (ot instanceof PayOrderInfoListOutV3.DataDTO) {
                            PayOrderInfoListOutV3.DataDTO payQryStatus = (PayOrderInfoListOutV3.DataDTO) ot;
                            orderNo = payQryStatus.getOrderNo();
                            // In a V3 entry, shipStatus 10 forces payStatus 20, and entries whose
                            // payStatus is not 20 are skipped. For example, payStatus 10 with
                            // shipStatus 10 is kept, with platStatus "1" and clientStatus "1",
                            // while payStatus 10 with shipStatus 0 is dropped.
                            if (payQryStatus.getShipStatus() == 10) {
                                payQryStatus.setPayStatus(20L);
                            }
                            if (payQryStatus.getPayStatus() != 20L) {
                                continue;
                            }
                            map.put("orderNo", orderNo);
                            map.put("prodId", payQryStatus.getProdId());
                            if (payQryStatus.getPayStatus() == 20L) {
                                map.put("platStatus", "1");
                            } else if (payQryStatus.getPayStatus() == 10L) {
                                map.put("platStatus", "2");
                            } else {
                                map.put("platStatus", "0");
                            }

                            if (payQryStatus.getShipStatus() == 10L) {
                                map.put("clientStatus", "1");
                            } else {
                                map.put("clientStatus", "0");
                            }
                            map.put("quantity", payQryStatus.getProdNum() + "");
                            map.put("platOrderNo", payQryStatus.getOrigThirdOrderNo());
                        }

                        // An entry without an order number is added as it is, without a local
                        // lookup.
                        if (TextUtils.isEmpty(orderNo)) {
                            list.add(map);
                            continue;
                        }
                        List<PayData> payDataByOrder = PayDbManager.getInstance().queryPayDataByOrder(UserAppHelper.getApplication(), orderNo);
                        if (payDataByOrder != null && payDataByOrder.size() > 0) {
                            PayData mPayData = payDataByOrder.get(0);
                            if (mPayData == null) {
                                continue;
                            }
                            // An order whose local row is null or has status 1 is dropped. An
                            // order with no local row at all is still listed, with the server's
                            // fields only.
                            if (mPayData.status == 1) {
                                continue;
                            }
                            LogUtil.logInfo(TAG, "游戏获取未完成订单 u3d++ 新增字段 " + mPayData.orderSign);

                            map.put("orderSign", mPayData.orderSign);
                            // The local platform order number replaces the server's value only
                            // when it is non-empty.
                            if (!TextUtils.isEmpty(mPayData.pltOrderNum)) {
                                map.put("platOrderNo", mPayData.pltOrderNum);
                            }
                            map.put("productId", mPayData.productId);
                            map.put("productPrice", StringCodec.formatFloat(mPayData.productPrice));
                            map.put("platCreateTime", mPayData.createTime);
                        }
                        list.add(map);

                    }
                }
                callback.result(list);
            }

            @Override
            public void onFailed(String code, String msg) {
                LogUtil.logInfo(TAG, "queryOrdersServerStatus---onFailed---code:" + code + ",errorMsg:" + msg);
                callback.result(new ArrayList<Map<String, String>>());
            }
        });
    }

    public boolean queryUnFinishOrderFromServer() {
        LogUtil.logInfo(TAG, "queryUnFinishOrderFromServer");
        return true;
    }

    public String restoreProduct(String productID) {
        LogUtil.logInfo(TAG, "restoreProduct---productID:" + productID);
        return "";
    }

    public void setContext(Context context) {
        mContext = context;
    }

    /**
     * 设置从服务器返回的订单状态信息
     *
     * @param orderID  订单号
     * @param status   订单查询结果
     * @param quantity
     */
    public void setOrderStatusFromServer(String orderID, int status, int quantity) {
        LogUtil.logVerbose("setOrderStatusFromServer---orderID:" + orderID + ",status:" + status + ",quantity:" + quantity);
        PaySqliteHelper.PayStatus ps = PaySqliteHelper.PayStatus.PAYFAIL;
        String msg = "服务器回调支付失败";
        // 购买成功
        if (status == 1) {
            ps = PaySqliteHelper.PayStatus.PAYSUCCESS;
            msg = "服务器回调支付成功";
            PayDbManager.getInstance().insertPayRecord(mContext, orderID, ps, msg, "", quantity, "");
        } else {
            if (status == 2) {
                PayDbManager.getInstance().updatePayStatus(mContext, orderID, ps, msg);
            }
        }
    }

    /**
     * 设置支付状态
     */
    public void setPayStatus(int status) {
        LogUtil.logInfo(TAG, "setPayStatus---mPayStatus:" + status);
        // The default message is the pay_error_fail string, which setPayStatus shows only for
        // FAIL.
        setPayStatus(status, UserAppHelper.getInstance().getAppContext().getString(R.string.pay_error_fail));
    }

    public void showPayFailToastStatic(boolean isShow) {
        LogUtil.logInfo(TAG, "showPayFailToastStatic---isShow:" + isShow);
        isShowToast = isShow;
    }

    @Deprecated
    public void startCertification(final CertificationDelegate delegate) {
        LogUtil.logInfo(TAG, "startCertification");
        if (delegate != null) {
            delegate.onSkip(0);
        }
    }

    public void startCertification(final CertificationDelegate delegate, int orientation) {
        LogUtil.logInfo(TAG, "startCertification---type:" + orientation);
        if (delegate != null) {
            delegate.onSkip(0);
        }
    }

    public void startRestore(ResultListener callback) {
        LogUtil.logInfo(TAG, "startRestore");

    }

    public void thirdUserLogin(final ResultCallback callback) {
        LogUtil.logInfo(TAG, "thirdUserLogin");
    }

    public void trackGameDaojuResult(final String orderID, String pltOrderNum, final String status, String statusMsg, final String receiptId) {
        LogUtil.logInfo(TAG, "trackGameDaojuResult---orderID:" + orderID + ",pltOrderNum:" + pltOrderNum + ",status:" + status + ",resMsg:" + statusMsg + ",receipt:" + receiptId);

        // The report is cached with an empty type before it is sent. If it never succeeds,
        // initRetryUploadServerCache replays it through trackPayResultToServer. Only a successful
        // reply removes the entry.
        addUploadServerCache(orderID, "");
        PayStatisticUtil.getInstance().sendPropertyStatistic(orderID, pltOrderNum, status, statusMsg);
        PayTypeUtil.submitOrder(orderID, status, pltOrderNum, statusMsg, receiptId, new PayCallback<NetResultBean>() {
            @Override
            public void onSuccess(NetResultBean netResultBean) {
                removeUploadServerCache(orderID, "");
            }

            @Override
            public void onFailed(String s, String s1) {

            }

        });
    }

    /**
     * Looks up the order's first row asynchronously and reports its status. Pay version "1.0"
     * reports to the game's callback and every other version to the server. Nothing is sent if no
     * row exists.
     */
    protected void trackPayResultToServer(final String orderID) {
        LogUtil.logInfo(TAG, "trackPayResultToServer---orderID:" + orderID);
        PayDbManager.getInstance().queryPayDataWithCallback(mContext, orderID, new PaySqliteHelper.PayOrderQueryCallback() {
            @Override
            public void onQuerySuccess(List<PayData> payDataList) {
                if (payDataList.size() > 0) {
                    PayData payData = payDataList.get(0);

                    if ("1.0".equals(getPayVar())) {
                        if (trackPayResultToServerCallback != null) {
                            trackPayResultToServerCallback.trackPayResultToServer(orderID,
                                    String.valueOf(payData.status), "", System.currentTimeMillis());
                        }
                    } else {
                        trackGameDaojuResult(orderID, payData.pltOrderNum, String.valueOf(payData.status), payData.statusMsg, payData.receiptId);
                    }
                }
            }
        });
    }

    /**
     * Like trackPayResultToServer, but reports serverStatus, platform order number, receipt,
     * price, currency, order type and quantity. A null status message is sent as "".
     */
    protected void trackPlatPayResultToServer(final String orderID, final String orderType) {
        LogUtil.logInfo(TAG, "trackPlatPayResultToServer---orderID:" + orderID);
        PayDbManager.getInstance().queryPayDataWithCallback(mContext, orderID, new PaySqliteHelper.PayOrderQueryCallback() {
            @Override
            public void onQuerySuccess(List<PayData> payDataList) {
                if (payDataList.size() > 0) {
                    PayData payData = payDataList.get(0);
                    if ("1.0".equals(getPayVar())) {
                        if (trackPlatPayResultToServerCallback != null) {
                            trackPlatPayResultToServerCallback.trackPlatPayResultToServer(orderID,
                                    String.valueOf(payData.serverStatus),
                                    payData.statusMsg == null ? "" : payData.statusMsg,
                                    payData.pltOrderNum,
                                    System.currentTimeMillis(), "");
                        }
                    } else {
                        trackPlatSDKPayResult(orderID, payData.pltOrderNum, payData.productId,
                                String.valueOf(payData.serverStatus),
                                payData.statusMsg == null ? "" : payData.statusMsg,
                                payData.receiptId, payData.productPrice, getCurrency(), orderType, payData.quantity);
                    }
                }
            }
        });
    }

    public void trackPlatSDKPayResult(final String orderID, String pltOrderNum, String sku, final String status, String statusMsg, final String receiptId, final float amount, final String currency, final String orderType, final int quantity) {
        LogUtil.logInfo(TAG, "trackPlatSDKPayResult---orderID:" + orderID +
                ",pltOrderNum:" + pltOrderNum + ",productId" + sku + ",status:"
                + status +
                ",resMsg:" + statusMsg +
                ",receipt:" + receiptId + ",amount:" + amount +
                ",currency:" + currency + ",orderType:" + orderType +
                ",quantity:" + quantity);
        // The order type is part of the cache key, so the same order can wait in the cache under
        // several types. Each entry is removed only when its own report succeeds.
        addUploadServerCache(orderID, orderType);
        PayTypeUtil.payWithDetails(orderID, sku, status, pltOrderNum, statusMsg, receiptId,
                amount, currency, orderType, quantity, new PayCallback<NetResultBean>() {
                    @Override
                    public void onSuccess(NetResultBean netResultBean) {
                        removeUploadServerCache(orderID, orderType);
                    }

                    @Override
                    public void onFailed(String s, String s1) {

                    }
                });
    }

    /**
     * 校验订单结果
     */
    public void verifyOrder(final String orderID, final String platOrderID, String sku, String tocken, int quantity, String receiptId, final PayVerifier.OrderCallback orderCallback) {
        LogUtil.logInfo(TAG, "verifyOrder---orderID:" + orderID + ",platOrderID:" + platOrderID + ",sku:" + sku + ",token:" + tocken + ",receiptId:" + receiptId);
        // Fills in an empty user ID and an empty purchase type, then calls the main verifyOrder.
        verifyOrder(orderID, platOrderID, sku, tocken, quantity, receiptId, "", "", orderCallback);
    }

    public void dispatchTouchEvent(MotionEvent ev) {

    }

    /**
     * 订阅商品返回订单确认状态，其它商品返回空字符串
     *
     * @param orderID 订单号
     * @param sku     产品ID
     */

    public String isAcknowledged(String orderID, String sku) {
        // Returns "true" or "false" from isAcknowledged(String) for type-2 products and "" for all
        // others. Callers add an "isAcknowledged" entry only when the result is non-empty.
        if (getProductTypeStatic(sku) == 2) {
            return "" + isAcknowledged(orderID);
        } else {
            return "";
        }
    }

    /**
     * 是否获取失败订单要通过 服务器订单确认状态
     */
    public boolean isGetFailOrderByServer() {
        // True sends getFailedOrdersByPlatStatic down the server path. An override returning false
        // makes it list local rows instead.
        return true;
    }

    public boolean isSupportPay() {
        return false;
    }

    public void loadProductInfo(String productIDs) {

    }

    public void payFailed(String orderID, int errorCode, String toastMsg, String errorMsg, boolean isTrackToServer) {
        payFailed(orderID, "", errorCode, toastMsg, errorMsg, isTrackToServer);
    }

    public void platSucceedDirect(String orderID,
                                  String pltOrderNum,
                                  String productId,
                                  String token,
                                  String receiptId,
                                  PayVerifier.VerifyListener verifyListener) {
        LogUtil.logInfo(TAG, "platSucceedDirect---orderID:" + orderID + ",platOrderID:" + pltOrderNum + ",sku:" + productId + ",token:" + token
                + ",receiptId:" + receiptId);
        platSucceedDirect(orderID, pltOrderNum, productId, token, receiptId, "", verifyListener);
    }

    public void uploadGameData(String orderID, UploadGameDataCallback uploadGameDataCallback) {

    }

    /**
     * 退款上报成功后 刷新标记状态
     *
     * @param refundOrderNO 退款订单
     */
    public void refundProductSuccess(String refundOrderNO) {

    }

    /**
     * Stores the status in every case. A toast is shown only when toasts are enabled, the status
     * is FAIL and the message is non-empty.
     */
    public void setPayStatus(int status, String msg) {
        LogUtil.logInfo(TAG, "setPayStatus---mPayStatus:" + status);
        if (isShowToast && status == ADR_IAP_FAIL) {
            if (msg != null && msg.length() > 0) {
                ErrorReporter.getInstance().showToast(mContext, msg, true);
            }
        }
        mPayStatus = status;
    }

    /**
     * Verifies a platform purchase. An order whose stored serverStatus is 3 is reported as still
     * verifying and left alone. Otherwise a VERIFY record is written, and the order is either
     * passed at once or checked through PayVerifier.
     */
    public void verifyOrder(String orderID,
                            String platOrderID,
                            String productId,
                            String token,
                            int quantity,
                            String receiptId,
                            String amazonUserId, String purchaseType, final PayVerifier.OrderCallback orderCallback) {
        LogUtil.logInfo(TAG, "verifyOrder---orderID:" + orderID +
                ",platOrderID:" + platOrderID +
                ",sku:" + productId +
                ",token:" + token +
                ",receiptId:" + receiptId);
        List<PayData> payDataList = PayDbManager.getInstance().queryPayDataByOrder(mContext, orderID);
        if (payDataList != null && payDataList.size() > 0) {
            PayData payData = payDataList.get(0);
            // 订单正在验单中
            if (payData != null && payData.serverStatus == 3) {
                if (orderCallback != null) {
                    orderCallback.onOrderVerifying(orderID, platOrderID);
                }
                return;
            }
        }
        LogUtil.logInfo(TAG, "开始验单");
        // The VERIFY record, with platform order number, quantity and receipt, is written before
        // the config check, so locally passed orders go through this state too.
        PayDbManager.getInstance().insertPayRecord(mContext, orderID, PaySqliteHelper.PayStatus.VERIFY, "验单中", platOrderID, quantity, receiptId);
        int verifyStatus = ConfigConstantReader.getAdsInt(VERIFY_STATUS, 0);
        LogUtil.logInfo(TAG, "verifyOrder---verifyStatus:" + verifyStatus);
        // 如果后台配置为不需要服务器验单，则直接验单成功
        if (verifyStatus == 0) {
            if (orderCallback != null) {
                LogUtil.logInfo(TAG, "当前支付模式不支持服务器验单 直接跳过验单步骤");
                orderCallback.onOrderSucceed(orderID, platOrderID, "local");
            }
            return;
        }

        String payChannel = getPayChannelStatic(productId);
        // The product type and channel come from this object, and the channel from the resolved
        // instance. PayVerifier receives both.
        int productType = getProductType(productId);
        // 验单打点
        PayStatisticUtil.getInstance().doOnPurchasesUpdatedStatistic(productId, orderID, purchaseType);
        // 开始验单打点
        PayStatisticUtil.getInstance().startVerifyOrderStatistic(productId, orderID, platOrderID);
        PayPerformanceTracker.beginAfterPay(orderID);
        PayVerifier.getInstance().verifyOrder(payChannel, orderID, platOrderID, productId, productType, token, quantity, amazonUserId, purchaseType, new PayVerifier.OrderCallback() {
            @Override
            public void onOrderFailed(String orderId, String code, String errorMsg) {
                if (orderCallback != null) {
                    orderCallback.onOrderFailed(orderId, code, errorMsg);
                }
            }

            @Override
            public void onOrderSucceed(String orderId, String platOrderId, String verifyType) {
                if (orderCallback != null) {
                    orderCallback.onOrderSucceed(orderId, platOrderId, verifyType);
                }
            }

            @Override
            public void onOrderVerifying(String s, String s1) {

            }
        });
    }

    public void buyProduct(String sku, String orderID) {
        // This class records the statistic and sets START. The resolved instance may override this
        // to start the platform purchase for the new order ID.
        PayStatisticUtil.getInstance().buyProductStatistic(sku, orderID);
        setPayStatus(ADR_IAP_START);
    }

    public void init(Context context, boolean isLogin) {
        LogUtil.logInfo(TAG, "init---isLogin:" + isLogin);
        // Unlike init(Context), this only stores the context. It does not read SupportPay or start
        // the background order check.
        mContext = context;
    }

    public void platSucceed(String orderID, String pltOrderNum, String productId, String token, int quantity, PayVerifier.VerifyListener verifyListener) {
        LogUtil.logInfo(TAG, "平台支付成功 platSucceed---orderID:" + orderID + ",platOrderID:"
                + pltOrderNum + ",sku:" + productId + ",token:" + token + ",quantity:" + quantity);
        //游戏App充值流程
        platSucceed(orderID, pltOrderNum, productId, token, quantity, "1", verifyListener);
    }

    public void platSucceedDirect(String orderID,
                                  String pltOrderNum,
                                  String productId,
                                  String token,
                                  String receiptId,
                                  String amazonUserId,
                                  PayVerifier.VerifyListener verifyListener) {
        LogUtil.logInfo(TAG, "platSucceedDirect---orderID:" + orderID + ",platOrderID:" + pltOrderNum + ",sku:" + productId + ",token:" + token
                + ",receiptId:" + receiptId);
        //这里调用时，quantity传1
        platSucceed(orderID, pltOrderNum, productId, token, 1, "4", receiptId, amazonUserId, "", verifyListener);
    }

    public void platSucceed(String orderID,
                            String platOrderID,
                            String sku,
                            String token,
                            int quantity,
                            String payType,
                            PayVerifier.VerifyListener verifyListener) {
        LogUtil.logInfo(TAG, "platSucceed---orderID:" + orderID + ",platOrderID:" + platOrderID + ",sku:" + sku + ",token:" + token + ",quantity:" + quantity + ",orderType:" + payType);
        platSucceed(orderID, platOrderID, sku, token, quantity, payType, "", verifyListener);
    }


    public void platSucceed(final String orderID,
                            final String pltOrderNum,
                            final String productId,
                            String token,
                            final int quantity,
                            final String payType,
                            String receiptId,
                            final PayVerifier.VerifyListener verifyListener) {
        LogUtil.logInfo(TAG, "platSucceed---orderID:" + orderID +
                ",platOrderID:" + pltOrderNum +
                ",sku:" + productId +
                ",token:" + token +
                ",quantity:" + quantity +
                ",orderType:" + payType + ",receiptId:" + receiptId);
        platSucceed(orderID, pltOrderNum, productId, token, quantity, payType, receiptId, "", "", verifyListener);

    }

    public void platSucceed(final String orderID,
                            final String pltOrderNum,
                            final String productId,
                            String token,
                            final int quantity,
                            final String payType,
                            String receiptId,
                            String amazonUserId,
                            final PayVerifier.VerifyListener verifyListener) {
        LogUtil.logInfo(TAG, "platSucceed---orderID:" + orderID +
                ",platOrderID:" + pltOrderNum +
                ",sku:" + productId +
                ",token:" + token +
                ",quantity:" + quantity +
                ",orderType:" + payType + ",receiptId:" + receiptId + ",amazonUserId:" + amazonUserId);
        platSucceed(orderID, pltOrderNum, productId, token, quantity, payType, receiptId, amazonUserId, "", verifyListener);
    }

    /**
     * 平台返回成功，发起验单
     */
    public void platSucceed(final String orderID,
                            final String pltOrderNum,
                            final String productId,
                            String token,
                            final int quantity,
                            final String payType,
                            final String receiptId,
                            String amazonUserId,
                            String purchaseType,
                            final PayVerifier.VerifyListener verifyListener) {
        LogUtil.logInfo(TAG, "platSucceed---orderID:" + orderID +
                ",platOrderID:" + pltOrderNum +
                ",sku:" + productId +
                ",token:" + token +
                ",quantity:" + quantity +
                ",orderType:" + payType + ",receiptId:" + receiptId + ",purchaseType:" + purchaseType);
        PayPerformanceTracker.beginOrderVerify(orderID);
        verifyOrder(orderID, pltOrderNum, productId, token, quantity, receiptId, amazonUserId, purchaseType, new PayVerifier.OrderCallback() {
            @Override
            public void onOrderSucceed(String orderId, String pltOrderId, String verify) {
                PayPerformanceTracker.reportOrderVerify(true, orderID);

                LogUtil.logInfo(TAG, "验单成功 platSucceed---onOrderSucceed---succeedOrderId:" + orderId
                        + ",succeedPlatOrderId:" + pltOrderId + ",verify:" + verify);
                if (verifyListener != null) {
                    verifyListener.onVerifySucceed();
                }
                PayPerformanceTracker.beginSendProperty(orderID);
                PayManagerCom.this.doPlatSucceed(orderId, pltOrderId, verify, payType, quantity, receiptId);
            }

            @Override
            public void onOrderFailed(String orderId, String code, String errorMsg) {
                PayPerformanceTracker.reportOrderVerify(false, orderID);
                PayPerformanceTracker.reportAllScene(false, orderID, PayPerformanceTracker.SCENE_ORDER_VERIFY);

                LogUtil.logInfo(TAG, "支付失败：验单失败  platSucceed---onOrderFailed---failOrderId:" + orderId +
                        ",code:" + code + ",errorMsg:" + errorMsg);
                PayManagerCom.this.payFailed(orderId, productId, PAY_FAIL_VERIFY_FAIL,
                        UserAppHelper.getApplication().getString(R.string.base_pay_payment_failed),
                        "verify order failed,code:" + code + ",msg:" + errorMsg, true);
            }

            @Override
            public void onOrderVerifying(String s, String s1) {
                LogUtil.logInfo(TAG, "platSucceed---onOrderVerifying---verifyOrderId:" + s + ",verifyPlatOrderID:" + s1);
            }
        });

    }

    /**
     * 平台返回购买成功或验单后，进行后续步骤，如上报打点、保存订单状态、回调游戏等
     *
     * @param orderID           订单号
     * @param pltOrderNum       平台单号
     * @param verify            校验结果
     * @param payType           订单类型
     * @param quantity          订单发货数量
     * @param trackServerTocken 收据ID
     */
    private void doPlatSucceed(String orderID,
                               String pltOrderNum,
                               String verify,
                               String payType,
                               int quantity,
                               String trackServerTocken) {
        LogUtil.logInfo(TAG, "doPlatSucceed---orderID:" + orderID +
                ",platOrderID:" + pltOrderNum + ",verify:" + verify + ",orderType:" + payType +
                ",quantity:" + quantity + ",receiptId:" + trackServerTocken);
        hidePayProgress();
        setPayStatus(ADR_IAP_SUCCESS);

        // 通过orderID 判断订单是否已处理，主要为游戏二次调用兼容
        List<PayData> tempList = PayDbManager.getInstance().queryPayDataByOrder(mContext, orderID);
        if (tempList != null && tempList.size() > 0) {
            PayData tempData = tempList.get(0);
            // When the stored serverStatus is already 1, it returns after closing the dialog and
            // setting SUCCESS. A repeated call for the same order then records, reports and calls
            // back nothing more.
            if (tempData != null && tempData.serverStatus == 1) {
                return;
            }
        }

        PayStatisticUtil.getInstance().buySucceedStatistic(mContext, orderID, pltOrderNum,
                getCurrency(), verify, payType, quantity);
        PayDbManager.getInstance().insertPayRecord(mContext, orderID, PaySqliteHelper.PayStatus.PAYSUCCESS, "服务器支付回调成功", pltOrderNum, quantity, trackServerTocken);
        trackPlatPayResultToServer(orderID, payType);
        if (newOrderInfoCallback != null) {
            // The row is read again after the insert, so the JSON sent to the game includes the
            // quantity, platform order number and receipt just stored.
            List<PayData> list = PayDbManager.getInstance().queryPayDataByOrder(mContext, orderID);
            if (list.size() > 0) {
                PayData payData = list.get(0);
                String orderJson = new Gson().toJson(payData);
                LogUtil.logInfo(TAG, "platSucceed---orderID:" + orderID + ",json:" + orderJson);
                newOrderInfoCallback.platSucceedCallback(orderID, orderJson);
            }
        }
    }

    /**
     * 隐藏hud
     */
    private void hidePayProgress() {
        // Uses the same guards as showPayProgress. It cancels the pending auto-hide, then
        // dismisses and clears the dialog on the UI thread.
        if (mContext == null || ((Activity) mContext).isFinishing()) {
            return;
        }

        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.logInfo(TAG, "hidePayProgress");
                if (progressHandler == null) {
                    progressHandler = new ProgressHandler(getInstance());
                }
                progressHandler.removeMessages(2748);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
            }
        });
    }

    /**
     * 处理异常情况下，存在的缓存数据
     */
    private void initRetryUploadServerCache() {
        // Loads the saved report list and replaces the in-memory list with it. Each entry is then
        // resent from the end, oldest first: an empty type goes through trackPayResultToServer and
        // any other type through trackPlatPayResultToServer. The resend finds its entry already
        // cached and adds no duplicate, and a successful reply removes it.
        LogUtil.logInfo(TAG, "initRetryUploadServerCache");
        String cache = SharedPreferencesUtil.getInstance().getString(mContext, "pay_upload_server_cache", "");
        LogUtil.logInfo(TAG, "initRetryUploadServerCache---cache:" + cache);
        if (TextUtils.isEmpty(cache)) {
            return;
        }

        Gson gson = new Gson();
        Type type = new TypeToken<List<UploadServerBean>>() {
        }.getType();
        List<UploadServerBean> list = gson.fromJson(cache, type);
        if (list.size() > 0) {
            uploadServerCacheList.clear();
            uploadServerCacheList.addAll(list);

            for (int i = uploadServerCacheList.size() - 1; i >= 0; i--) {
                UploadServerBean bean = uploadServerCacheList.get(i);
                String type2 = bean.getOrderType();
                String orderID = bean.getOrderID();
                if (TextUtils.isEmpty(type2)) {
                    trackPayResultToServer(orderID);
                } else {
                    trackPlatPayResultToServer(orderID, type2);
                }
            }
        }
    }


    /**
     * Holds the manager through a WeakReference, so a pending message does not keep it reachable.
     */
    private static class ProgressHandler extends Handler {
        private WeakReference<PayManagerCom> weakReference;

        public ProgressHandler(PayManagerCom payManagerCom) {
            weakReference = new WeakReference<>(payManagerCom);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 2748 is the auto-hide scheduled 60 seconds ahead by showPayProgress and
            // cancelled by hidePayProgress. When it arrives, the dialog is hidden if the manager
            // is still reachable.
            if (msg.what == 2748) {
                PayManagerCom payManagerCom = weakReference.get();
                if (payManagerCom != null) {
                    payManagerCom.hidePayProgress();
                }
            }
        }
    }

}
