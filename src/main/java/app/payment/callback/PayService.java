/*
 * Declares the operations a payment backend offers: SDK setup, product lookup, order creation,
 * launching payment generally or through a given channel, order and balance queries, cancellation,
 * payment reporting and a status check. Every method returns void and delivers its outcome through
 * a callback.
 */
package app.payment.callback;

import android.content.Context;

import com.common.pay.PayCallback;
import com.common.pay.PayVerifyCallback;

/**
 * Each method reports through PayCallback, except reportPayment, which uses PayVerifyCallback.
 * Amounts are passed as float price with a separate currency string.
 */
public interface PayService {

    /**
     *  初始化充值
     */
    void initSdk(Context context, PayCallback callback);

    /**
     *  商品查询
     */
    void queryProduct(String productId, PayCallback callback);

    /**
     *  订单创建
     */
    void createOrder(String productId, String orderInfo, String payType, String userId, String extra, PayCallback callback);

    /**
     * 调起充值
     */
    void submitPay(Context context, String productId, String productName, String orderId, float price, String currency, String channelId, String extra, PayCallback callback);

    /**
     *  指定渠道调起充值
     */
    void payWithChannel(String productId, String productName, String orderId, String payId, String userId, String extra, float price, String currency, String channelId, int payType, PayCallback callback);

    /**
     *  订单查询状态
     */
    void queryOrder(String orderId, String productId, String userId, PayCallback callback);

    /**
     *  查询余额
     */
    void queryBalance(Context context, PayCallback callback);

    /**
     *  取消订单
     */
    void cancelOrder(String orderId, PayCallback callback);

    /**
     *  上报订单支付
     */
    void reportPayment(String orderId, String productId, String payId, String receipt, int payType, String signature, int status, String extra, PayVerifyCallback callback);

    /**
     *  查询订单状态(支付状态检查)
     */
    void checkPayStatus(Context context, PayCallback callback);
}
