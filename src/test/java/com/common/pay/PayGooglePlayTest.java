/*
 * Checks the answers the pay manager gives the game from Google Play data: product details loaded
 * by id, a stored purchase restored to the game, and subscription states taken from cached expiry
 * times. Caches are written to preferences before PayTestApp.start, so they are in place when the
 * app starts. Results reach the game as messages read back with toGame, and asynchronous answers
 * are polled with until.
 */
package com.common.pay;

import static com.common.pay.PayTestApp.json;
import static com.common.pay.PayTestApp.serverCalls;
import static com.common.pay.PayTestApp.toGame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static stubserver.Waits.until;

import com.common.ad.DBTGoogleBean;
import com.common.ad.GoogleMachineEnum;
import com.common.common.UserAppHelper;
import com.common.common.utils.SharedPreferencesUtil;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import app.pay.PayProviderImpl;

/**
 * Google Play's side of the game's calls: product details, restoring purchases, subscriptions. The
 * app keeps its caches in the preferences of its first application (UserAppHelper's), which outlives
 * a test's.
 */
@RunWith(RobolectricTestRunner.class)
public class PayGooglePlayTest {
    private static final String CONSUMABLE = "space.fighter.shooting.games.paidpack9";
    private static final String NON_CONSUMABLE = "space.fighter.shooting.games.stagefund";
    private static final String MONTH_CARD = "space.fighter.shooting.games.monthcard";
    /**
     * The week card is never loaded or cached here, so it has no details and no expiry.
     */
    private static final String WEEK_CARD = "space.fighter.shooting.games.weekcard";

    @Test
    public void productDetailsComeFromGooglePlay() throws Exception {
        PayTestApp.start();
        // Ids are joined with colons; the last one is not in the app's catalogue.
        PayManagerCom.loadProductInfoStatic(CONSUMABLE + ":" + MONTH_CARD + ":space.fighter.shooting.games.unsold");
        // Details arrive asynchronously, and an empty string means not known yet, so both loaded
        // products are polled for.
        until("the product details", 10000, () -> !PayManagerCom.getProductInfoStatic(CONSUMABLE).isEmpty()
                && !PayManagerCom.getProductInfoStatic(MONTH_CARD).isEmpty());
        JSONObject info = json(PayManagerCom.getProductInfoStatic(CONSUMABLE));
        assertEquals(CONSUMABLE, info.getString("sku"));
        // The stub store prices this product at 0.00 USD.
        assertEquals("0.00", info.getString("price"));
        assertEquals("USD", info.getString("priceCountryCode"));
        assertEquals(MONTH_CARD, json(PayManagerCom.getProductInfoStatic(MONTH_CARD)).getString("sku"));
        // A product that was not in the load answers an empty string.
        assertEquals("", PayManagerCom.getProductInfoStatic(WEEK_CARD));
        // Google Play sells no product outside the app's catalogue
        assertEquals("", PayManagerCom.getProductInfoStatic("space.fighter.shooting.games.unsold"));
    }

    @Test
    public void aNonConsumableBoughtEarlierIsRestoredToTheGame() throws Exception {
        // Builds a cached purchase of the non-consumable, already in the CONSUME state, as if it
        // were bought in an earlier run.
        DBTGoogleBean bought = new DBTGoogleBean();
        bought.setProId(NON_CONSUMABLE);
        bought.setDbtOrderNo("800001");
        bought.setPlatOrderNo("GPA.800001");
        bought.setGoogleToken("token-800001");
        bought.setType(2);
        bought.setStateMachine(GoogleMachineEnum.CONSUME.code);
        Map<String, List<DBTGoogleBean>> cache = Collections.singletonMap(NON_CONSUMABLE, Collections.singletonList(bought));
        // The cache maps each product id to a list of its purchases, stored as JSON under
        // google_pay_cache.
        SharedPreferencesUtil.getInstance().setString(UserAppHelper.getApplication(), "google_pay_cache", new Gson().toJson(cache));
        PayTestApp.start();

        PayManagerCom.startRestoreStatic(new PayProviderImpl());
        until("the restore to reach the game", 4000, () -> toGame("startRestoreStaticCallback") != null);
        JSONArray restored = new JSONArray(toGame("startRestoreStaticCallback"));
        assertEquals(1, restored.length());
        assertEquals(NON_CONSUMABLE, restored.getJSONObject(0).getString("prodId"));
        // The acknowledged flag arrives as the string "true", not as a boolean.
        assertEquals("true", restored.getJSONObject(0).getString("isAcknowledged"));
        // Answers the game order number of the restored purchase, and an empty string for a
        // product with no purchase.
        assertEquals("800001", PayManagerCom.restoreProductStatic(NON_CONSUMABLE));
        assertEquals("", PayManagerCom.restoreProductStatic("space.fighter.shooting.games.stagefundpro"));
    }

    @Test
    public void subscriptionStateComesFromItsKnownExpiry() throws Exception {
        // The expiry cache maps a product id to a date string; a far-future date keeps the month
        // card active.
        SharedPreferencesUtil.getInstance().setString(UserAppHelper.getApplication(), "google_expiry_time_cache",
                new Gson().toJson(Collections.singletonMap(MONTH_CARD, "2099-01-01 00:00:00")));
        PayTestApp.start();

        PayManagerCom.getSubscriptionResultStatic(MONTH_CARD, "", new PayProviderImpl());
        until("the subscription's answer", 10000, () -> toGame("getSubscriptionResultCallBack") != null);
        JSONObject month = json(toGame("getSubscriptionResultCallBack"));
        assertEquals(MONTH_CARD, month.getString("pProductID"));
        // iStatue is 1 for the month card with its future expiry, and 2 for the week card below,
        // which has none.
        assertEquals(1, month.getInt("iStatue"));
        assertEquals("2099-01-01 00:00:00", month.getString("expiresDate"));

        PayManagerCom.getSubscriptionResultStatic(WEEK_CARD, "", new PayProviderImpl());
        // Both answers share a callback name, so the wait looks for the week card's id rather than
        // for any answer.
        until("the week card's answer", 10000, () -> json(toGame("getSubscriptionResultCallBack")).optString("pProductID").equals(WEEK_CARD));
        assertEquals(2, json(toGame("getSubscriptionResultCallBack")).getInt("iStatue"));
        // no subscription was bought, so the pay server is not asked
        assertTrue(serverCalls("/PayServer/publish/querySubStatus.do") + serverCalls("/PayServer/api/v3/order/querySubscriptions") == 0);
    }
}
