/*
 * Receives pay results through the route callback interfaces it implements and passes each one to
 * the matching method of GameCallbackHelper. It keeps no state and adds no checks. Every method
 * except getSubscriptionResultCallBack passes its arguments on unchanged.
 */
package app.pay;

import app.callback2.GameCallbackHelper;

import com.common.route.pay.PayProvider;
import com.common.route.pay.callback.GetFailedOrdersByPlatCallback;
import com.common.route.pay.callback.GetFixOrdersByPlatCallback;
import com.common.route.pay.callback.GetRefundProductCallback;
import com.common.route.pay.callback.NewOrderInfoCallback;
import com.common.route.pay.callback.StartRestoreStaticCallback;
import com.common.route.pay.callback.SubscriptionResultCallback;
import com.common.route.pay.callback.TrackPayResultToServerCallback;
import com.common.route.pay.callback.TrackPlatPayResultToServerCallback;

import java.util.List;
import java.util.Map;

/**
 * The pay module's provider: hands the results of the pay calls (PayManagerCom's *Static methods)
 * to the game, each through its game-callback slot (GameCallbackHelper.getInstance()).
 */
public class PayProviderImpl implements PayProvider, NewOrderInfoCallback, GetFailedOrdersByPlatCallback,
        GetFixOrdersByPlatCallback, GetRefundProductCallback, StartRestoreStaticCallback, SubscriptionResultCallback,
        TrackPayResultToServerCallback, TrackPlatPayResultToServerCallback {

    /**
     * The helper is fetched on each call instead of being held in a field.
     */
    private static GameCallbackHelper game() {
        return GameCallbackHelper.getInstance();
    }

    @Override
    public void startNewOrderCallback(String orderId) {
        game().startNewOrderCallback(orderId);
    }

    @Override
    public void payFailedCallback(String orderId, int errorCode, String msg) {
        game().payFailedCallback(orderId, errorCode, msg);
    }

    @Override
    public void platSucceedCallback(String orderId, String orderJson) {
        game().platSucceedCallback(orderId, orderJson);
    }

    @Override
    public void getFailedOrdersByPlatCallback(List<Map<String, String>> orders) {
        game().getFailedOrdersByPlatCallback(orders);
    }

    @Override
    public void getFixOrdersByPlatCallback(List<Map<String, String>> orders) {
        game().getFixOrdersByPlatCallback(orders);
    }

    /**
     * The names differ here: onRefundProductCallback forwards to the helper's
     * getRefundProductCallback.
     */
    @Override
    public void onRefundProductCallback(List<Map<String, String>> orders) {
        game().getRefundProductCallback(orders);
    }

    /**
     * The raw List is passed on as it is, so its element type is whatever the caller put in it.
     */
    @Override
    public void startRestoreStaticCallback(List restoreList) {
        game().startRestoreStaticCallback(restoreList);
    }

    @Override
    public void getSubscriptionResultCallBack(String productId, String orderId, int status, String expiresDate) {
        // orderId is dropped: the game hears only the product id, the status and the expiry date.
        game().getSubscriptionResultCallBack(productId, status, expiresDate);
    }

    @Override
    public void trackPayResultToServer(String orderId, String orderStatus, String msg, long finishDate) {
        game().trackPayResultToServer(orderId, orderStatus, msg, finishDate);
    }

    @Override
    public void trackPlatPayResultToServer(String orderId, String orderStatus, String msg, String platOrderId, long finishDate, String receipt) {
        // All six values are forwarded in the order they arrive.
        game().trackPlatPayResultToServer(orderId, orderStatus, msg, platOrderId, finishDate, receipt);
    }
}
