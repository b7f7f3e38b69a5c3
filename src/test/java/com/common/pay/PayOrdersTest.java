/*
 * Checks the pay manager's order rules: an order refused without a network, a server-paid order
 * left unfinished until the game delivers it, a locally verified purchase reaching the game, the
 * server refusing a verification, and the server's order lists. Staged buy results are read with
 * buyResult, other game messages with toGame, and the stub server's requests are counted per path
 * with serverCalls.
 */
package com.common.pay;

import static com.common.pay.PayTestApp.buyResult;
import static com.common.pay.PayTestApp.json;
import static com.common.pay.PayTestApp.serverCalls;
import static com.common.pay.PayTestApp.toGame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static stubserver.Waits.until;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import app.pay.PayProviderImpl;
import space.fighter.shooting.games.GameAct;

/** The rules of the game's orders: when one is made, its states, and the pay server's answers. */
@RunWith(RobolectricTestRunner.class)
public class PayOrdersTest {
    private static final String PRODUCT = "space.fighter.shooting.games.paidpack8";

    @Test
    public void withoutNetworkTheOrderFailsAtOnceAndNothingIsSent() throws Exception {
        // start(false) starts the app offline.
        PayTestApp.start(false);
        PayManagerCom.newOrderInfoByGameStatic(PRODUCT, "", new PayProviderImpl());
        // Stage 4 carries the failure. Offline, it is the network error, and no order request is
        // made.
        until("the failed order", 10000, () -> buyResult(4) != null);
        assertEquals(PayManagerCom.PAY_FAIL_NETWORK_ERROR, buyResult(4).getInt("errorCode"));
        assertEquals(0, serverCalls("/PayServer/pay/v2/newOrder.do"));
    }

    @Test
    public void anOrderPaidOnTheServerIsUnfinishedUntilTheGameDeliversIt() {
        GameAct game = PayTestApp.start();
        PayData order = new PayData();
        order.orderNum = "900001";
        order.productId = PRODUCT;
        // A stored order that has no status from the server does not count as unfinished.
        PayDbManager.getInstance().savePayData(game, order);
        assertFalse(PayManagerCom.hasUnFinishOrderStatic(PRODUCT));

        // Once the server reports status 2, the order is listed as orderNumber:productId:2.
        PayManagerCom.setOrderStatusFromServerStatic("900001", 1, 2);
        assertEquals("900001:" + PRODUCT + ":2", PayManagerCom.getAllUnFinishOrderIDStatic());
        assertTrue(PayManagerCom.hasUnFinishOrderStatic(PRODUCT));

        // Reporting delivery clears the order from the unfinished list, sets its stored status to
        // 1, and leads to one send-result report.
        PayManagerCom.buySuccessCallBackFormUserStatic("900001", new PayProviderImpl());
        assertEquals("", PayManagerCom.getAllUnFinishOrderIDStatic());
        assertEquals(1, PayDbManager.getInstance().queryPayDataByOrder(game, "900001").get(0).status);
        until("the send result report", 10000, () -> serverCalls("/PayServer/pay/upSendResultNew.do") == 1);
    }

    @Test
    public void aPurchaseVerifiedLocallyReachesTheGameWithItsOrder() throws Exception {
        GameAct game = PayTestApp.start();
        PayManagerCom.newOrderInfoByGameStatic(PRODUCT, "", new PayProviderImpl());
        until("the failed order", 10000, () -> buyResult(4) != null);
        // Stage 2 has already given the created order's id, even though the attempt then failed.
        String orderId = buyResult(2).getString("orderID");

        // Google Play's purchase of the order comes later; the config asks for no server verification
        PayManagerCom.getInstance().platSucceed(orderId, "GPA.2", PRODUCT, "token2", null);
        // The wait needs both the paid result at stage 3 and a second pay-result report.
        until("the paid order and its report", 10000, () -> buyResult(3) != null && serverCalls("/PayServer/pay/upPayResultNew.do") == 2);

        JSONObject paid = buyResult(3);
        assertEquals(orderId, paid.getString("orderID"));
        // The paid result's errorMsg holds JSON with the stored order sign, the platform order
        // number and the server status.
        JSONObject data = json(paid.getString("errorMsg"));
        assertEquals(PayDbManager.getInstance().queryPayDataByOrder(game, orderId).get(0).orderSign, data.getString("orderSign"));
        assertEquals("GPA.2", data.getString("pltOrderNum"));
        assertEquals(1, data.getInt("serverStatus"));
        // Verified locally, so no verification request reaches the server.
        assertEquals(0, serverCalls("/PayServer/payAuth/OrderToVerify"));
    }

    @Test
    public void theServersRefusalOfAVerificationFailsIt() {
        PayTestApp.start();
        AtomicReference<String> failure = new AtomicReference<>();
        PayVerifier.OrderCallback callback = new PayVerifier.OrderCallback() {
            @Override
            public void onOrderSucceed(String orderId, String thirdOrderNo, String verifyType) {
                failure.set("succeeded");
            }

            @Override
            public void onOrderFailed(String orderId, String errCode, String errMsg) {
                failure.set(orderId + ":" + errCode);
            }

            @Override
            public void onOrderVerifying(String orderId, String errMsg) {
            }
        };
        // The ninth argument picks the interface: "0" calls OrderToVerify, and "1" below calls the
        // V3 verifyOrder path.
        PayVerifier.getInstance().verifyOrder("google", "900003", "GPA.3", PRODUCT, 1, "token3", 1, "", "0", callback);
        until("the verification's failure", 10000, () -> failure.get() != null);
        // The stub refusal arrives in onOrderFailed as the order id with code 4001.
        assertEquals("900003:4001", failure.get());
        assertEquals(1, serverCalls("/PayServer/payAuth/OrderToVerify"));

        // a purchase made outside the app is verified with the V3 interface
        failure.set(null);
        PayVerifier.getInstance().verifyOrder("google", "900004", "GPA.4", PRODUCT, 1, "token4", 1, "", "1", callback);
        until("the V3 verification's failure", 10000, () -> failure.get() != null);
        assertEquals("900004:4001", failure.get());
        assertEquals(1, serverCalls("/PayServer/api/v3/order/verifyOrder"));
    }

    @Test
    public void theServersOrderListsReachTheGame() {
        PayTestApp.start();
        PayManagerCom.getFailedOrdersByPlatStatic(new PayProviderImpl());
        PayManagerCom.getFixOrdersByPlatStaticV2(new PayProviderImpl());
        PayManagerCom.getRefundProductByPlatStaticV2(new PayProviderImpl());
        // All three callbacks must arrive before the two server paths are counted.
        until("the orders' answers", 10000, () -> toGame("failedOrdersByPlatCallback") != null && toGame("fixOrdersByPlatCallback") != null
                && toGame("refundProductCallback") != null);
        assertEquals(1, serverCalls("/PayServer/pay/qryFixOrder.do"));
        assertEquals(1, serverCalls("/PayServer/refund/orderList"));
    }
}
