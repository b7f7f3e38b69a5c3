/*
 * Wraps a BillingClient so callers can connect, list products with prices, start a purchase, check
 * the purchases that come back and then consume or acknowledge them. initialize must run first: it
 * builds the client with this object as its purchase listener and starts the connection, and once
 * setup succeeds listener.queryInventory runs. Queries, consumes, acknowledgements and launches
 * all go through executeServiceRequest, which runs them at once when connected, queues them while
 * connecting, or starts a new connection that runs them. Purchase results come back through the A
 * override and are moved to the main thread. They are then signature-checked against the static
 * public key and passed to the PurchaseListener, while failures of the last launched purchase go
 * to the stored PayCallback.
 */
package com.common.ad;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.MCDH_2;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.fyLpJ_2;
import com.android.billingclient.api.g;
import com.android.billingclient.api.zg_2;
import com.android.billingclient.api.zu_2;
import com.common.pay.PayData;
import com.common.pay.PaySqliteHelper;
import com.common.pay.LogUtil;
import com.common.pay.utils.PayPerformanceTracker;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 展示商品，并进行购买的处理操作
 */
public class GooglePayHelper implements MCDH_2 {
    /**
     * Static, so every instance shares one key and the last initialize call sets it;
     * verifySignature checks every returned purchase against it.
     */
    private static String publicKey = "";
    private PayCallback payCallback;
    private PurchaseListener listener;
    /**
     * Holds only purchases that passed verification in the latest update; it is cleared at the
     * start of each update, so listeners see one batch at a time.
     */
    private final List purchases = new ArrayList<>();
    private Context context;
    private PurchaseStrategies.BaseAdController purchaseStrategy;
    /**
     * Lazily built from the google-currency.json asset on the first queryCountryApiType call, then
     * reused for every later lookup.
     */
    private Map currencyMap;
    private BillingClient billingClient;
    /**
     * Shared by consumePurchase and acknowledgePurchase, so a token scheduled by either one is
     * skipped by both until removePendingToken drops it.
     */
    private Set pendingTokens;
    /**
     * Both flags are set in the setup and disconnect callbacks and read by executeServiceRequest
     * to choose between running, queuing or reconnecting.
     */
    private volatile boolean connecting;
    private volatile boolean connected;
    /**
     * Requests that arrive while a connection is still being set up; they are run in order and
     * cleared after the next successful setup.
     */
    private List pendingRequests = new ArrayList<>();
    /**
     * Stays -1 until a setup result arrives and goes back to -1 on disconnect; onResume re-queries
     * purchases only when it is 0.
     */
    private int responseCode = -1;
    /**
     * Set by launchPurchaseFlow; failure reports in handlePurchasesUpdated are sent only while it
     * is non-empty.
     */
    private String pendingSku = "";
    /**
     * Keyed by sku and holding either SkuDetails or ProductDetails, depending on which callback
     * filled it; a concurrent map, so reads through getProductDetailsMap can overlap with query
     * callbacks.
     */
    private final Map productDetailsMap = new ConcurrentHashMap<>();
    /**
     * Starts true so that the first onResume, which follows initialize, does not start a second
     * purchase query on top of the one run after setup.
     */
    private boolean skipResume = true; // Flag to skip the first onResume()

    /**
     * The activity is kept as the context and is later used to open the currency asset, so it must
     * outlive pending queries.
     */
    public void initialize(Activity activity, String base64PublicKey, PurchaseListener purchaseListener) {
        context = activity;
        publicKey = base64PublicKey;
        listener = purchaseListener;
        // Registers this object as the purchase listener, which means purchase results arrive
        // through the A override below.
        billingClient = BillingClient.jjw(activity)
                .BXX(fyLpJ_2.BXX().lB().A())
                .xO(this).A();
        // This runnable becomes onFinishedRun, so it runs only after setup succeeds, never on
        // failure.
        this.startConnection(new Runnable() {
            @Override
            public void run() {
                logDebug("Setup successful. Querying inventory.");
                listener.queryInventory();
            }
        });
    }

    /**
     * Returns a read-only view of the live map, so later queries show up in it but callers cannot
     * change it.
     */
    public Map getProductDetailsMap() {
        return Collections.unmodifiableMap(productDetailsMap);
    }

    /**
     * The first call creates the token set and always proceeds; a repeat token is dropped before
     * any client call, and its listener is not notified.
     */
    public void consumePurchase(String purchaseToken) {
        logDebug("开始消耗此一次性商品 consumeAsync---purchaseToken:" + purchaseToken);
        if (pendingTokens == null) {
            pendingTokens = new HashSet<>();
        } else if (pendingTokens.contains(purchaseToken)) {
            logDebug("当前商品已被消耗 Token was already scheduled to be consumed - skipping...");
            return;
        }
        pendingTokens.add(purchaseToken);
        // The result is posted to the main looper when it arrives on another thread, so
        // onConsumeResult always runs on the main thread.
        final zg_2 consumeListener = new zg_2() {
            @Override
            public void A(zu_2 billingResult, String purchaseToken) {
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    listener.onConsumeResult(purchaseToken, billingResult);
                } else {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onConsumeResult(purchaseToken, billingResult);
                        }
                    });
                }
            }
        };
        // Building the params inside the runnable lets the consume wait for a connection if one is
        // not ready yet.
        executeServiceRequest(new Runnable() {
            public void run() {
                g consumeParams = g
                        .lB()
                        .lB(purchaseToken)
                        .A();
                billingClient.lB(consumeParams, consumeListener);
            }
        });
    }

    /**
     * The strategy does the actual query; its results go to handleQueryPurchases and from there
     * through the same path as new purchases.
     */
    public void queryPurchases() {
        logDebug("queryPurchases");
        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                purchaseStrategy.queryPurchases(billingClient, new ProductQueryCallbacks.BillingCallback() {
                    @Override
                    public boolean isReady() {
                        // The strategy can ask through isReady whether the xO("subscriptions")
                        // result had lB() equal to 0 before querying that type.
                        return areSubscriptionsSupported2();
                    }

                    @Override
                    public void onPurchases(zu_2 billingResult, List list) {
                        handleQueryPurchases(billingResult, list);
                    }
                });
            }
        });
    }

    /**
     * Uses the same token set and the same onConsumeResult callback as consumePurchase, so the
     * listener cannot tell an acknowledgement from a consume by the callback alone.
     */
    public void acknowledgePurchase(String purchaseToken) {
        logDebug("开始通知此非消耗商品 acknowledgePurchase---purchaseToken:" + purchaseToken);
        if (pendingTokens == null) {
            pendingTokens = new HashSet<>();
        } else if (pendingTokens.contains(purchaseToken)) {
            logDebug("Token was already scheduled to be consumed - skipping...");
            return;
        }
        pendingTokens.add(purchaseToken);
        // Like the consume listener, it moves the result to the main thread before notifying.
        final com.android.billingclient.api.lB_2 ackListener = new com.android.billingclient.api.lB_2() {
            @Override
            public void A(zu_2 billingResult) {
                logDebug("onAcknowledgePurchaseResponse---billingResult.getResponseCode():" + billingResult.lB());
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    listener.onConsumeResult(purchaseToken, billingResult);
                } else {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onConsumeResult(purchaseToken, billingResult);
                        }
                    });
                }
            }
        };
        executeServiceRequest(new Runnable() {
            public void run() {
                com.android.billingclient.api.A_2 ackParams = com.android.billingclient.api.A_2.lB()
                        .lB(purchaseToken)
                        .A();
                billingClient.A(ackParams, ackListener);
            }
        });
    }

    /**
     * Clears a token so a later consume or acknowledge for it is no longer skipped; unknown tokens
     * and a set that was never created are ignored.
     */
    public void removePendingToken(String token) {
        if (pendingTokens != null && pendingTokens.contains(token)) {
            pendingTokens.remove(token);
        }
    }

    /**
     * Turns the strategy's raw results into ProductInfo objects and caches each detail object by
     * sku; the onSuccess branch handles SkuDetails lists and the onFailure branch handles
     * ProductDetails lists.
     */
    public void queryProductDetails(String productType, List skus, final ProductQueryCallbacks.PurchasesCallback callback) {
        queryProductDetailsInternal(productType, skus, new ProductQueryCallbacks.PurchaseResultListener() {
            @Override
            public void onSuccess(zu_2 billingResult, List list) {
                // A non-zero lB() or an empty or null list leaves the callback uncalled, so
                // callers get no result at all in that case.
                if (billingResult.lB() == 0 && list != null && !list.isEmpty()) {
                    LogUtil.d("PayModule-PayManagerGoogle-GooglePayHelper", "加载查询商品详情成功 ： queryProductDetails onSkuDetailsResponse ");
                    List pruductInfos = new ArrayList();
                    for (SkuDetails skuDetails : (List<SkuDetails>) list) {
                        if (skuDetails == null) {
                            continue;
                        }
                        // Cached before the price is parsed so launchPurchaseFlow can be handed
                        // this object later by sku.
                        putProductDetails(skuDetails.zu(), skuDetails);
                        String price = skuDetails.U();
                        // The greedy match spans the first digit to the last, dropping the
                        // currency symbols around it: "US$1,234.99" gives "1,234.99". A price with
                        // a single digit, such as "$5", does not match and is kept as it was.
                        Matcher matcher = Pattern.compile("(\\d.*\\d)").matcher(skuDetails.U());
                        if (matcher.find()) {
                            price = matcher.group(1);
                        }
                        if (TextUtils.equals("subs", skuDetails.rheX())) { // Check if the product is subscribed
                            logDebug("订阅商品ID ： " + skuDetails.zu()
                                    + ",订阅周期： " + (TextUtils.isEmpty(skuDetails.g()) ? "未知订阅周期" : GooglePayUtil.getSubsPeriodName(skuDetails.g()))
                            );
                        }
                        ProductInfo pruductInfo = new ProductInfo();
                        pruductInfo.setSku(skuDetails.zu());
                        pruductInfo.setTitle(skuDetails.zg());
                        pruductInfo.setDescription(skuDetails.A());
                        pruductInfo.setPrice(price);
                        // V() fills the code, the API code and, through the currency map, the API
                        // type.
                        pruductInfo.setPriceCountryCode(skuDetails.V());
                        pruductInfo.setPriceCountryApiCode(skuDetails.V());
                        pruductInfo.setPriceCountryApiType(queryCountryApiType(skuDetails.V()));
                        pruductInfos.add(pruductInfo);
                    }
                    if (callback != null) {
                        callback.onPurchasesResult(pruductInfos);
                    }
                }
            }

            @Override
            public void onFailure(zu_2 billingResult, List list) {
                if (billingResult.lB() == 0 && list != null && !list.isEmpty()) {
                    LogUtil.d("PayModule-PayManagerGoogle-GooglePayHelper", "加载查询商品详情成功 ： queryProductDetails onProductDetailsResponse ");
                    List pruductInfos = new ArrayList();
                    // Unlike the SkuDetails branch, this loop has no null check on its elements.
                    for (ProductDetails productDetails : (List<ProductDetails>) list) {
                        putProductDetails(productDetails.BXX(), productDetails);
                        String priceCountryCode = "";
                        String priceNum = "";
                        // Product types other than "inapp" and "subs" leave both price and country
                        // code empty.
                        if ("inapp".equals(productDetails.xO())) {
                            //单一商品
                            if (productDetails.lB() != null) {
                                priceNum = productDetails.lB().A();
                                priceCountryCode = productDetails.lB().BXX();
                            }
                        } else if ("subs".equals(productDetails.xO())) {
                            //订阅商品
                            if (productDetails.Tszq() != null) {
                                //订阅商品分为基础方案和优惠方案，取其中的最大金额作为原始价格，如果没有则取基础方案的价格
                                List pricingPhaseList = ((ProductDetails.Tszq_2) productDetails.Tszq().get(0)).lB().A();
                                // The price is taken from the phase with the largest BXX(). With
                                // phases whose BXX() is 0 and then 4990000, the second one wins;
                                // with <= a tie goes to the later phase.
                                long maxPriceMicros = 0;
                                for (ProductDetails.BXX_2 pricingPhase : (List<ProductDetails.BXX_2>) pricingPhaseList) {
                                    if (maxPriceMicros <= pricingPhase.BXX()) {
                                        maxPriceMicros = pricingPhase.BXX();
                                        priceNum = pricingPhase.lB();
                                    }
                                }
                                // The period and, further down, the country code always come from
                                // the first phase, whichever phase gave the price.
                                String subsPeriod = ((ProductDetails.BXX_2) pricingPhaseList.get(0)).A();
                                logDebug("订阅商品ID ： " + productDetails.BXX()
                                        + ",订阅周期： " + (TextUtils.isEmpty(subsPeriod) ? "未知订阅周期" : GooglePayUtil.getSubsPeriodName(subsPeriod))
                                );
                                // Falls back to the first phase's price when the winning phase had
                                // no price text.
                                if (TextUtils.isEmpty(priceNum)) {
                                    priceNum = ((ProductDetails.BXX_2) pricingPhaseList.get(0)).lB();
                                }
                                priceCountryCode = ((ProductDetails.BXX_2) pricingPhaseList.get(0)).xO();
                            }
                        }
                        logDebug("onProductDetailsResponse---priceNum :" + priceNum
                                + ", priceCountryCode : " + priceCountryCode);
                        // Same first-to-last-digit trimming as in the SkuDetails branch.
                        Matcher matcher = Pattern.compile("(\\d.*\\d)").matcher(priceNum);
                        if (matcher.find()) {
                            priceNum = matcher.group(1);
                        }
                        ProductInfo pruductInfo = new ProductInfo();
                        pruductInfo.setSku(productDetails.BXX());
                        pruductInfo.setTitle(productDetails.U());
                        pruductInfo.setDescription(productDetails.A());
                        pruductInfo.setPrice(priceNum);
                        pruductInfo.setPriceCountryCode(priceCountryCode);
                        pruductInfo.setPriceCountryApiCode(priceCountryCode);
                        pruductInfo.setPriceCountryApiType(queryCountryApiType(priceCountryCode));
                        pruductInfos.add(pruductInfo);
                    }
                    if (callback != null) {
                        callback.onPurchasesResult(pruductInfos);
                    }
                }
            }
        });
    }

    /**
     * Empty skus and null details are logged and ignored rather than stored.
     */
    public void putProductDetails(String sku, Object productDetails) {
        if (TextUtils.isEmpty(sku) || productDetails == null) {
            logDebug("putProductDetails fail, sku or productDetails is invalid.");
            return;
        }
        productDetailsMap.put(sku, productDetails);
    }

    /**
     * Calls the client directly rather than through executeServiceRequest, so it needs
     * billingClient to be built already.
     */
    public boolean areSubscriptionsSupported2() {
        zu_2 responseResult = billingClient.xO("subscriptions");
        if (responseResult.lB() != 0) {
            logDebug("areSubscriptionsSupported() got an error response: " + responseResult);
        }
        return responseResult.lB() == 0;
    }

    /**
     * Marks the helper as connecting before the client call so that requests arriving in the
     * meantime are queued rather than starting a second connection.
     */
    public void startConnection(Runnable onFinishedRun) {
        connecting = true;
        billingClient.UdtKB(new com.android.billingclient.api.V() {
            // Scoped to this one setup listener; a later startConnection creates a new listener
            // with its own flag.
            boolean alreadyRun = false;

            @Override
            public void A(zu_2 billingResult) {
                logDebug("Setup finished. Response code: " + billingResult.lB());
                // The response code is stored before the early return, so getResponseCode reflects
                // even repeated setup callbacks.
                responseCode = billingResult.lB();
                // alreadyRun is set only after a non-null onFinishedRun has run, so a repeat
                // callback returns early only in that case.
                if (alreadyRun) {
                    logDebug("onBillingSetupFinished. alReadyRun, return.");
                    return;
                }
                if (billingResult.lB() == 0) {
                    // The strategy is chosen before connected becomes true, so any request that
                    // executeServiceRequest runs from then on finds a strategy in place.
                    initPurchaseStrategy();
                    connected = true;
                    connecting = false;
                    if (onFinishedRun != null) {
                        onFinishedRun.run();
                        alreadyRun = true;
                    }
                    // Queued requests run after onFinishedRun, in the order they were added, and
                    // the list is cleared only after all of them have run.
                    if (!pendingRequests.isEmpty()) {
                        logDebug(" run cache runnable  ");
                        for (Runnable runnable : (List<Runnable>) pendingRequests) {
                            runnable.run();
                        }
                        pendingRequests.clear();
                    }
                } else {
                    // On a failed setup the flags are reset so the next request starts a new
                    // connection instead of queuing.
                    connected = false;
                    connecting = false;
                    if (listener != null) {
                        listener.onSetupFailed();
                    }
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                logDebug("onBillingServiceDisconnected");
                // Resetting both flags makes the next executeServiceRequest reconnect and stops
                // onResume from querying.
                responseCode = -1;
                connected = false;
                connecting = false;
            }


        });
    }

    /**
     * The product type and sku list are passed to the strategy unchanged once a connection is
     * available.
     */
    public void queryProductDetailsInternal(String productType, List skus, ProductQueryCallbacks.PurchaseResultListener purchaseResultListener) {
        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                purchaseStrategy.queryProductDetails(billingClient, productType, skus, purchaseResultListener);
            }
        });
    }

    /**
     * Returns without notifying anyone when lB() is not 0, so a failed query produces no callback.
     */
    private void handleQueryPurchases(final zu_2 billingResult, final List list) {
        LogUtil.d("PayModule-PayManagerGoogle-GooglePayHelper", "已拥有商品查询结束 queryPurchases ");
        // Have we been disposed of in the meantime? If so, quit.
        if (billingClient == null || billingResult.lB() != 0) {
            logDebug("Billing client was null or result code (" + billingResult.lB()
                    + ") was bad - quitting");
            return;
        }
        logDebug("Query inventory was successful.");
        // Pass the owned purchases on as a successful purchase update
        purchases.clear();
        // A new result with code 0 is built so that the owned purchases take the success branch of
        // handlePurchasesUpdated whatever the original result carried.
        zu_2 queryResult = zu_2.BXX()
                .BXX(0)
                .A();
        A(queryResult, list);
    }

    /**
     * Runs on every successful setup, so a reconnect can switch strategies; NormalStrategy is used
     * when the xO("fff") result has lB() equal to 0, otherwise FallbackStrategy.
     */
    private void initPurchaseStrategy() {
        // 粗略检查分组产品详情功能是否有效，如果有效则使用新的支付接口
        zu_2 result = billingClient.xO("fff");
        logDebug("product_details Result: " + result);
        if (result.lB() == 0) {
            purchaseStrategy = new PurchaseStrategies.NormalStrategy();
        } else {
            purchaseStrategy = new PurchaseStrategies.FallbackStrategy();
        }

    }

    private void logDebug(String info) {
        LogUtil.d("PayModule-PayManagerGoogle-GooglePayHelper", info);
    }

    /**
     * Returns -1 before any setup result and after a disconnect.
     */
    public int getResponseCode() {
        return responseCode;
    }

    /**
     * From the second call on, owned purchases are re-queried only while the last setup succeeded
     * and no disconnect has happened since.
     */
    public void onResume() {
        logDebug("onResume the manager.");
        if (skipResume) {
            skipResume = false; // Далее обрабатываем onResume нормально
            return;
        }
        if (billingClient != null && getResponseCode() == 0) {
            queryPurchases();
        }
    }

    /**
     * Executes a service request. If the service is connected, the request will be executed
     * immediately; while connecting it is queued and run once the connection is set up,
     * otherwise a new connection is started that runs it.
     *
     * @param runnable The runnable representing the service request to be executed.
     */
    private void executeServiceRequest(Runnable runnable) {
        // Reads the volatile flags without a lock; connected is true only between a successful
        // setup and the next disconnect or failure.
        if (connected) {
            runnable.run();
        } else {
            // If reconnect is not called, it can be connecting or disconnected depending on when the method is called
            if (connecting) {
                // The runnable stays queued until a setup succeeds; the failure branch of setup
                // does not run it.
                logDebug("executeServiceRequest is service connecting");
                // If still connecting, add runnable to cache queue
                pendingRequests.add(runnable);
            } else {
                // Attempt to connect again
                startConnection(runnable);
            }
        }
    }

    /**
     * Client purchase results and re-queried owned purchases both arrive here, so all of them
     * reach handlePurchasesUpdated on the main thread.
     */
    @Override
    public void A(final zu_2 billingResult, final List list) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            handlePurchasesUpdated(billingResult, list);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    handlePurchasesUpdated(billingResult, list);
                }
            });
        }
    }

    private void handlePurchasesUpdated(zu_2 billingResult, List list) {
        logDebug("doOnPurchasesUpdated---billingResult:" + billingResult.lB());
        // Cleared for every result code, so a cancel or error also leaves the verified list empty.
        purchases.clear();
        if (billingResult.lB() == 0) {
            // A success with no list is treated as a payment failure for the pending sku rather
            // than as an empty purchase set.
            if (list == null) {
                if (!pendingSku.equals("")) {
                    PayPerformanceTracker.reportPayResult(false, pendingSku);
                    PayPerformanceTracker.reportAllScene(false, pendingSku, PayPerformanceTracker.SCENE_PAY_RESULT);
                    notifyPayFailed(pendingSku, PayManager.PAY_FAILED_TIPS, PayManager.PAY_FAILED_TIPS, payCallback);
                }
                return;
            }
            // Each purchase is checked on its own; ones with bad signatures are left out, and the
            // listener gets the remaining subset, which may be empty.
            for (Object oPurchase : list) {
                Purchase purchase = (Purchase) oPurchase;
                addVerifiedPurchase(purchase);
            }
            listener.onPurchasesVerified(purchases);
        } else if (billingResult.lB() == 1) {
            //用户取消支付回调
            LogUtil.e("PayModule-PayManagerGoogle-GooglePayHelper", "支付失败:用户取消支付 onPurchasesUpdated() - user cancelled ");
            // The user-cancel case reports code 30003 through notifyFail instead of the 30001 used
            // for other failures.
            if (!pendingSku.equals("")) {
                PayPerformanceTracker.reportPayResult(false, pendingSku);
                PayPerformanceTracker.reportAllScene(false, pendingSku, PayPerformanceTracker.SCENE_PAY_RESULT);
                notifyFail(pendingSku, 30003, PayManager.USER_CANCELED_TIPS, PayManager.USER_CANCELED_TIPS, payCallback);
            }
        } else {
            LogUtil.e("PayModule-PayManagerGoogle-GooglePayHelper", "支付失败:具体原因参照 google error code " + billingResult.lB());
            //其他错误
            if (!pendingSku.equals("")) {
                // The raw lB() value goes into the info text, giving for example "unknown
                // resultCode:6" when it is 6.
                notifyPayFailed(pendingSku, PayManager.PAY_FAILED_TIPS, "unknown resultCode:" + billingResult.lB(), payCallback);
                PayPerformanceTracker.reportPayResult(false, pendingSku);
                PayPerformanceTracker.reportAllScene(false, pendingSku, PayPerformanceTracker.SCENE_PAY_RESULT);
            }
        }
    }

    /**
     * Static, so it can report failures without an instance; a null callback makes it do nothing,
     * and otherwise onFail always runs on the main thread.
     */
    public static void notifyFail(final String sku, final int errorCode, final String errorMsg, final String info, final PayCallback payCallback) {
        if (payCallback == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            payCallback.onFail(sku, errorCode, errorMsg, info);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    payCallback.onFail(sku, errorCode, errorMsg, info);
                }
            });
        }
    }
    /**
     * The general payment failure code is 30001, while cancellation uses 30003 through notifyFail
     * directly.
     */
    public static void notifyPayFailed(final String sku, final String errorMsg, final String info, final PayCallback payCallback) {
        notifyFail(sku, 30001, errorMsg, info, payCallback);
    }
    /**
     * BXX() is passed as the signed data and jjw() as the signature, in that order, to the
     * verifier.
     */
    private void addVerifiedPurchase(Purchase purchase) {
        String signedData = purchase.BXX();
        String signature = purchase.jjw();
        if (!verifySignature(signedData, signature)) {
            LogUtil.e("PayModule-PayManagerGoogle-GooglePayHelper", "支付失败: 支付商品验签失败 ，请检查项目中Base64EncodedPublicKey值是否正确");
            logDebug("Got a purchase: " + purchase + "; but signature is bad. Skipping...");
            return;
        }
        logDebug("Got a verified purchase: " + purchase);
        purchases.add(purchase);
    }

    private boolean verifySignature(String signedData, String signature) {
        try {
            return SignatureVerifier.verifyPurchase(publicKey, signedData, signature);
        } catch (IOException e) {
            Log.e("PayModule-PayManagerGoogle-GooglePayHelper", "Got an exception trying to validate a purchase: " + e);
            return false;
        }
    }

    /**
     * With null details it returns before storing the callback or sku, so no failure callback is
     * made for that call.
     */
    public void launchPurchaseFlow(final Activity activity, final String productId, final Object productDetail, final PayCallback payCallback) {
        if (productDetail == null) {
            logDebug("initiatePurchaseFlow()根据产品详情想谷歌发起购买失败，参数skuDetails为空");
            return;
        }
        // Both values are kept on the instance, so a second launch replaces the target of failure
        // reports from an earlier one.
        this.payCallback = payCallback;
        pendingSku = productId;
        // The id passed in is the order number: its stored order sign is the account id, or an
        // empty string if the order is not stored.
        List payDates = PaySqliteHelper
                .getInstance(activity)
                .queryByOrderNum(productId);
        //get exist order
        String accountId = payDates.size() > 0 ? ((PayData) payDates.get(0)).orderSign : "";
        logDebug("initiatePurchaseFlow---accountId:" + accountId);
        // The account id is worked out before queuing, so the database is read even if the
        // connection is not ready yet.
        executeServiceRequest(new Runnable() {
            public void run() {
                purchaseStrategy.launchPurchase(billingClient, activity, productId, productDetail, accountId);
            }
        });
    }

    /**
     * Returns the value mapped to the given code, or an empty string when the code is not in the
     * map.
     */
    private String queryCountryApiType(String currentPriceCountryApiCode) {
        LogUtil.d("PayModule-PayManagerGoogle-GooglePayHelper", "queryCountryApiTypeByCode priceCountryApiCode = " + currentPriceCountryApiCode);
        // Built only once; after that every call is a map lookup.
        if (currencyMap == null) {
            String         res  = "";
            StringBuilder sb   = new StringBuilder();
            InputStream   in   = null;
            InputStreamReader inr = null;
            BufferedReader  bfr = null;
            // On a read exception the error is logged and parsing goes ahead with whatever text
            // was read.
            try {
                in = context.getResources().getAssets().open("google-currency.json");
                inr = new InputStreamReader(in);
                bfr = new BufferedReader(inr);
                String line;
                // Lines are joined without separators, which a JSON parser accepts as long as no
                // string value spans lines.
                while ((line = bfr.readLine()) != null) {
                    sb.append(line);
                }
                bfr.close();
                inr.close();
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.d("PayModule-PayManagerGoogle-GooglePayHelper", "queryCountryApiTypeByCode read google-currency.json exception");
            }
            res = sb.toString();
            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the generic type so Gson parses into a
            // string-to-string map.
            currencyMap = gson.fromJson(res, new TypeToken<Map<String, String>>() {}.getType());
        }
        // Looked up by the exact code string passed in, so a code missing from the asset gives an
        // empty type.
        if (currencyMap.containsKey(currentPriceCountryApiCode)) {
            return (String) currencyMap.get(currentPriceCountryApiCode);
        } else {
            return "";
        }
    }
}
