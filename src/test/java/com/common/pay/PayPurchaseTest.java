/*
 * Drives purchases from the game's order request through the stub billing client and the stub pay
 * server. It checks the staged results the game gets from buyResult, the order kept in the local
 * database, and what was handed to billing. Each test waits for its final stage-3 or stage-4
 * result before reading the others.
 */
package com.common.pay;

import static com.common.pay.PayTestApp.buyResult;
import static com.common.pay.PayTestApp.serverCalls;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static stubserver.Waits.until;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.pay.PayProviderImpl;
import space.fighter.shooting.games.GameAct;
import stubserver.Waits;

/** A purchase the game starts, through its order, Google Play and the pay server, to the game's callbacks. */
@RunWith(RobolectricTestRunner.class)
public class PayPurchaseTest {
    private static final String PRODUCT = "space.fighter.shooting.games.paidpack9";

    @Test
    public void purchaseCancelledInGooglePlayFailsToTheGameWithTheOrderStored() throws Exception {
        GameAct game = PayTestApp.start();
        // level=3 is passed as the second argument of the order request.
        PayManagerCom.newOrderInfoByGameStatic(PRODUCT, "level=3", new PayProviderImpl());
        // The wait also needs a pay-result report, so the cancelled attempt has reached the server
        // before the checks run.
        until("the cancelled purchase and its report", 10000, () -> buyResult(4) != null && serverCalls("/PayServer/pay/upPayResultNew.do") > 0);

        String orderId = buyResult(2).getString("orderID");
        assertFalse(orderId.isEmpty());
        JSONObject failed = buyResult(4);
        assertEquals(orderId, failed.getString("orderID"));
        assertEquals(PayManagerCom.PAY_FAIL_USER_CANCEL, failed.getInt("errorCode"));
        // A cancelled purchase gives no paid result at stage 3.
        assertNull(buyResult(3));

        List<PayData> stored = PaySqliteHelper.getInstance(game).queryByOrderNum(orderId);
        assertEquals(1, stored.size());
        assertEquals(PRODUCT, stored.get(0).productId);
        // After the cancel, the stored order carries server status 2.
        assertEquals(2, stored.get(0).serverStatus);
        // Google Play got the order's sign and number with the purchase
        String[] launch = BillingClient.lastLaunch();
        assertEquals(PRODUCT, launch[0]);
        assertEquals(stored.get(0).orderSign, launch[1]);
        assertEquals(orderId, launch[2]);
        assertEquals(1, serverCalls("/PayServer/pay/v2/newOrder.do"));
    }

    @Test
    public void anUnknownProductFailsToTheGameWithNoOrderMade() throws Exception {
        PayTestApp.start();
        PayManagerCom.newOrderInfoByGameStatic("space.fighter.shooting.games.unsold", "", new PayProviderImpl());
        Waits.until("the order's failure", 4000, () -> buyResult(4) != null);

        // the pay server refused it: no order reached the game or Google Play
        assertEquals(PayManagerCom.PAY_FAIL_CREATE_ORDER_FAIL, buyResult(4).getInt("errorCode"));
        assertEquals(1, serverCalls("/PayServer/pay/v2/newOrder.do"));
        // The refused order never reached the game at stage 2.
        assertNull(buyResult(2));
    }

    @Test
    public void purchaseWithoutTheStoreSignatureIsNotTaken() throws Exception {
        PayTestApp.start();
        // The queued purchase's signature is not the store's, so it is not taken for the order.
        BillingClient.setNextPurchase(new Purchase("{\"orderId\":\"GPA.1\",\"productId\":\"" + PRODUCT
                + "\",\"purchaseToken\":\"token1\",\"purchaseState\":1,\"acknowledged\":false}", "c2lnbmF0dXJl"));
        PayManagerCom.newOrderInfoByGameStatic(PRODUCT, "", new PayProviderImpl());
        until("the failed purchase", 10000, () -> buyResult(4) != null);

        // the order's purchase never came, so it ended as a former failed payment
        assertEquals("last payment failed", buyResult(4).getString("errorMsg"));
        assertNull(buyResult(3));
        // A purchase that is not taken never reaches server verification.
        assertEquals(0, serverCalls("/PayServer/payAuth/OrderToVerify"));
    }
}
