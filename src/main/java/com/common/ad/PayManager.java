/*
 * Connects the shared order flow of PayManagerCom to Google Play purchases made through
 * GooglePayUtil, and passes product queries, restores and subscriptions on to it. buyProduct first
 * asks GooglePayUtil whether a non-consumable is already owned, and only then starts the purchase.
 * GooglePayUtil reports back through the PayCallback methods: a paid purchase goes to platSucceed
 * for server verification, and a failure goes to payFailed. googleActivity and storeCurrency are
 * filled in along the way and read by later calls.
 */
package com.common.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.common.common.Channel;
import com.common.common.utils.StringCodec;
import com.common.pay.LogUtil;
import com.common.pay.PayManagerCom;
import com.common.pay.PayStatisticUtil;
import com.common.pay.PayVerifier;
import com.common.pay.ResultListener;
import com.common.route.pay.callback.SubscriptionResultCallback;
import com.pay.PayConstant;

import java.util.List;
import java.util.Map;

/**
 * The pay manager of Google Play: PayManagerCom's orders and pay server, with the purchases made
 * through Google Play (GooglePayUtil). A paid purchase goes to the pay server for verification;
 * a failed one fails its order.
 */
public class PayManager extends PayManagerCom implements PayCallback {
    public static final String PLAY_STORE_SUBSCRIPTION_URL = "https://play.google.com/store/account/subscriptions";
    public static final String PAY_FAILED_TIPS = "Payment failed. Please try again later.";
    public static final String USER_CANCELED_TIPS = "Payment cancelled.";
    public static final String NO_RESTORABLE_TIPS = "There is no purchase to restore.";

    private static final String TAG = "PayModule-PayManagerGoogle";
    /**
     * Eager singleton; the constructor is private, so getInstance is the only way in.
     */
    private static final PayManager instance = new PayManager();

    private final GooglePayUtil googlePayUtil = new GooglePayUtil();
    /** The activity Google Play's purchases were started with. */
    private Activity googleActivity;
    /** The currency of Google Play's prices, once a product's details came. */
    private String storeCurrency = "";

    private PayManager() {
    }

    public static PayManager getInstance() {
        return instance;
    }

    /** Starts the pay manager, and Google Play's purchases with the game screen. */
    @Override
    public void init(Context context) {
        // super.init always runs; GooglePayUtil is started again only for an Activity that differs
        // from the one already held, so a repeated init with the same screen does not set it up
        // twice, and a non-Activity context leaves it untouched.
        super.init(context);
        if (context instanceof Activity && context != googleActivity) {
            googleActivity = (Activity) context;
            googlePayUtil.init(googleActivity, PayConstant.Base64EncodedPublicKey, this);
        }
    }

    /** Buys the product of a new order through Google Play, unless it is a non-consumable already bought. */
    @Override
    public void buyProduct(final String sku, final String orderID) {
        // The base class handles the order first; the product type is read before the ownership
        // check because that check needs it.
        super.buyProduct(sku, orderID);
        final int type = getProductType(sku);
        googlePayUtil.checkIsAlreadyBuy(sku, type, new PayStateCallback() {
            @Override
            public void allowBuy() {
                PayStatisticUtil.getInstance().initiatePurchaseFlowStatistic(sku, orderID);
                // The currency callback stores the store's currency code, so getCurrency returns
                // it from then on instead of the base class's value.
                googlePayUtil.buy(googleActivity, sku, getProductDesc(sku), getProductPrice(sku), orderID, type,
                        new CurrencyCallback() {
                            @Override
                            public void onGetCurrency(String currencyCode) {
                                storeCurrency = currencyCode;
                            }
                        }, true);
            }

            @Override
            public void isAlreadyBuy(DBTGoogleBean bean) {
                // This new order fails; the message carries the order number of the earlier
                // purchase that already owns the product.
                payFailed(orderID, sku, PAY_FAIL_DEFAULT, PAY_FAILED_TIPS,
                        "product already bought, order:" + bean.getDbtOrderNo(), true);
            }

            @Override
            public void onRetryPay() {
            }
        });
    }

    @Override
    public String getPayChannel(String productID) {
        return Channel.GOOGLE.getChannel();
    }

    @Override
    public String getCurrency() {
        // Until a currency code has arrived, storeCurrency is the empty string and the base class
        // decides the currency.
        return TextUtils.isEmpty(storeCurrency) ? super.getCurrency() : storeCurrency;
    }

    @Override
    public String getProductName(String sku) {
        return googlePayUtil.getProductName2(sku);
    }

    @Override
    public String getProductDesc(String productID) {
        return googlePayUtil.getProductDesc2(productID);
    }

    @Override
    public float getProductPrice(String sku) {
        return googlePayUtil.getProductPrice(sku);
    }

    @Override
    public int getProductType(String sku) {
        return googlePayUtil.getProductType(sku);
    }

    @Override
    public void loadProductInfo(String productIDs) {
        googlePayUtil.loadProductInfo(productIDs);
    }

    @Override
    public String getProductInfo(String sku) {
        return googlePayUtil.getProductInfo(sku);
    }

    @Override
    public String restoreProduct(String productID) {
        return googlePayUtil.restoreProduct(productID);
    }

    @Override
    public void startRestore(ResultListener callback) {
        googlePayUtil.startRestore(callback);
    }

    @Override
    public boolean isNeedRestore() {
        return googlePayUtil.isNeedRestore();
    }

    @Override
    public void getSubscriptionResult(String pProductID, String pProductKey, SubscriptionResultCallback subscriptionResultCallback) {
        googlePayUtil.getSubscriptionResult(pProductID, subscriptionResultCallback, false);
    }

    /** Whether Google Play has the order's purchase acknowledged. */
    @Override
    public boolean isAcknowledged(String orderId) {
        // The pay-success cache maps to lists of DBTGoogleBean. The first record whose dbtOrderNo
        // equals orderId decides the answer, and records after it are not looked at. Two null
        // order numbers also count as equal under TextUtils.equals.
        for (Object beans : googlePayUtil.getPaySuccessCache().values()) {
            for (Object o : (List) beans) {
                DBTGoogleBean bean = (DBTGoogleBean) o;
                if (TextUtils.equals(orderId, bean.getDbtOrderNo())) {
                    return bean.isAcknowledged() || bean.getStateMachine() == GoogleMachineEnum.CONSUME.code;
                }
            }
        }
        // No record for the order, so it is reported as not acknowledged.
        return false;
    }

    @Override
    public void refundProductSuccess(String refundOrderNO) {
        googlePayUtil.clearRefundData(refundOrderNO);
    }

    /** Google Play's purchases are listed again, so pending ones are finished. */
    @Override
    public void onResume() {
        super.onResume();
        googlePayUtil.disconnectHelper();
    }

    /** Opens Google Play's subscription page of the product. */
    @Override
    public void manageSubscriptionStatic(String sku) {
        super.manageSubscriptionStatic(sku);
        // googleActivity stays null until init receives an Activity; without one, no page can be
        // opened.
        if (googleActivity == null) {
            return;
        }
        // The page address gets two query parameters, so for sku vip_week it ends in
        // sku=vip_week&package= followed by the app's package name.
        Uri uri = Uri.parse(PLAY_STORE_SUBSCRIPTION_URL).buildUpon()
                .appendQueryParameter("sku", sku)
                .appendQueryParameter("package", googleActivity.getPackageName()).build();
        googleActivity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    /** A paid purchase: the pay server verifies it; onServerOk runs once it did. */
    @Override
    public void doServerResult(boolean success, Map data, final Runnable onServerOk) {
        String orderNo = value(data, "dbtOrderNo");
        String productId = value(data, "productId");
        LogUtil.logInfo(TAG, "doServerResult---success:" + success + ",orderNo:" + orderNo + ",productId:" + productId);
        // An unpaid purchase fails its order with the product id taken from the data map.
        if (!success) {
            payFailed(orderNo, productId, PAY_FAIL_DEFAULT, PAY_FAILED_TIPS, "purchase not paid", true);
            return;
        }
        // Every string value comes from the map through value(), so a missing key arrives as an
        // empty string rather than null.
        platSucceed(orderNo, value(data, "platOrderNo"), productId, value(data, "token"),
                StringCodec.parseInt(data.get("quantity"), 1), "1", value(data, "receipt"), "",
                value(data, "purchaseType"), new PayVerifier.VerifyListener() {
                    @Override
                    public void onVerifySucceed() {
                        // onServerOk may be null and runs only after verification succeeds; a
                        // failed verification never reaches it.
                        if (onServerOk != null) {
                            onServerOk.run();
                        }
                    }
                });
    }

    @Override
    public void doEvent(Map data) {
        LogUtil.logInfo(TAG, "doEvent---orderNo:" + value(data, "dbtOrderNo") + ",productId:" + value(data, "productId"));
    }

    /** A failed purchase fails its order; Google Play's record of it is marked failed. */
    @Override
    public void onFail(String orderNo, int errorCode, String errorMsg, String info) {
        // The purchase record is removed before payFailed runs; the product id is not known here,
        // so an empty string is passed.
        googlePayUtil.removeBeanByOrder(orderNo);
        payFailed(orderNo, "", errorCode, errorMsg, info, true);
    }

    private static String value(Map data, String key) {
        Object value = data.get(key);
        // A missing key or a null value becomes "", and any other object is turned into its
        // toString text.
        return value == null ? "" : value.toString();
    }
}
