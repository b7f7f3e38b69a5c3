/*
 * Verifies a finished payment order by forwarding all its details to PayTypeUtil.verifyOrder and
 * translating the PayVerifyCallback result into OrderCallback. A success with a null result is
 * reported as "local" verification and a non-null one as "server". The server's newest third-party
 * order number fills in a missing one.
 */
package com.common.pay;

import android.text.TextUtils;

/**
 * 支付结果验证器
 *
 */
public class PayVerifier {
    private static PayVerifier instance;

    private PayVerifier() {
    }

    private void log(String msg) {
        LogUtil.logInfo("PayModule-PayManagerCom", msg);
    }

    public static PayVerifier getInstance() {
        if (null == instance) {
            synchronized (PayVerifier.class) {
                instance = new PayVerifier();
            }
        }
        return instance;
    }

    /**
     * 订单校验
     *
     * @param channel         支付渠道
     * @param orderID         订单号
     * @param thirdOrderNo    第三方订单号
     * @param sku             商品id
     * @param orderType       订单类型
     * @param token           订单token
     * @param orderVerifyType 订单验证类型
     */
    public void verifyOrder(String channel, String orderID, String thirdOrderNo, String sku, int orderType,
                            String token, int orderVerifyType, String pkg, String originData, final OrderCallback callback) {
        log("verifyOrder---channel:" + channel + ",orderID:" + orderID + ",sku:" + sku + ",orderType:" + orderType +
                ",token:" + token);
        PayTypeUtil.verifyOrder(channel, orderID, thirdOrderNo, sku, orderType, token, orderVerifyType, pkg, originData,
                new PayVerifyCallback<PayVerifyOrderNoResponse>() {
                    @Override
                    public void onSuccess(PayVerifyOrderNoResponse result) {
                        onOrderSuccess(result);
                    }

                    public void onOrderSuccess(PayVerifyOrderNoResponse result) {
                        // A success without a response object counts as locally verified: a null
                        // result gives verifyType "local" and leaves the caller's thirdOrderNo
                        // unchanged.
                        boolean verifyLocal = result == null;
                        log("verifyOrder---onOrderSuccess---verify:" + (verifyLocal ? "local" : "server"));
                        String mThirdOrderNo = thirdOrderNo;
                        // The caller's thirdOrderNo is kept when non-empty; only an empty one is
                        // replaced, so "" with newestThirdOrderNo "T1" reports "T1".
                        if (TextUtils.isEmpty(mThirdOrderNo) && result != null && result.getData() != null && !TextUtils.isEmpty(result.getData().getNewestThirdOrderNo())) {
                            mThirdOrderNo = result.getData().getNewestThirdOrderNo();
                        }
                        callback.onOrderSucceed(orderID, mThirdOrderNo, verifyLocal ? "local" : "server");
                    }

                    @Override
                    public void onFailed(String errCode, String errMsg) {
                        log("verifyOrder---onOrderFailed---code:" + errCode + ",errorMsg:" + errMsg);
                        // Failures keep the caller's orderID and pass the code and message through
                        // unchanged. Both paths call callback without a null check, so it must be
                        // non-null.
                        callback.onOrderFailed(orderID, errCode, errMsg);
                    }

                });
    }

    public interface OrderCallback {
        void onOrderSucceed(String orderId, String thirdOrderNo, String verifyType);

        void onOrderFailed(String orderId, String errCode, String errMsg);

        void onOrderVerifying(String orderId, String errMsg);
    }

    public interface VerifyListener {

        void onVerifySucceed();
    }
}
