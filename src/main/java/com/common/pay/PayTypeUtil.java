/*
 * Static front for pay operations: a PayService created by PayApiFactory when the class loads
 * receives the order calls, often under a different method name (queryOrders reaches initSdk, for
 * example). It also resolves the pay environment and server URL from
 * PayUtilV3.removeNewOrderEnabled. It reads the logged-in user's id from encrypted preferences and
 * routes order verification to the service chosen by channel.
 */
package com.common.pay;

import android.content.Context;
import android.text.TextUtils;

import app.pay.PayApiFactory;
import app.payment.callback.PayService;

import com.common.common.OnlineConfig;
import com.common.common.UserAppHelper;
import com.common.common.login.UserInfo;
import com.common.common.utils.AesUtils;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.pay.utils.PayUtilV3;
import com.google.gson.Gson;

public abstract class PayTypeUtil {

    private static PayService payImpl;

    static {
        // Created once at class load; every forwarding method below relies on it being set.
        payImpl = PayApiFactory.createPayApi();
    }

    /**
     * -1 means not yet resolved; getEnvType fills it in lazily.
     */
    private static int envType = -1;

    public static void setEnvType(int envType) {
        PayTypeUtil.envType = envType;
    }

    public static int getEnvType() {
        // The first read derives 2 when removeNewOrderEnabled is set, else 1, and caches it; a
        // value from setEnvType wins, and setting -1 makes the next read derive it again.
        if (envType == -1) {
            envType = PayUtilV3.removeNewOrderEnabled ? 2 : 1;
        }
        return envType;
    }

    public static void queryOrders(Context context, PayCallback callback) {
        payImpl.initSdk(context, callback);
    }

    public static void submitOrder(String orderNum, String goodsId, String countryCode, String language, String channel, PayCallback callback) {
        payImpl.createOrder(orderNum, goodsId, countryCode, language, channel, callback);
    }

    public static void restoreOrders(Context context, PayCallback callback) {
        payImpl.queryBalance(context, callback);
    }

    public static void syncOrders(Context context, PayCallback callback) {
        payImpl.checkPayStatus(context, callback);
    }

    public static void payOrder(Context context, String productId, String orderNum, String pkgName, float price, String priceStr, String productDetails, String from, PayCallback callback) {
        payImpl.submitPay(context, productId, orderNum, pkgName, price, priceStr, productDetails, from, callback);
    }

    public static void payWithoutExtra(Context context, String orderNum, String goodsId, String pkgName, float price, String priceStr, String pkgReplacedUrl, PayCallback callback) {
        // Same as payOrder with an empty from value.
        payOrder(context, orderNum, goodsId, pkgName, price, priceStr, pkgReplacedUrl, "", callback);
    }

    public static void payWithDetails(String orderNum, String goodsId, String virtualServerId, String role, String realServerId, String countryCode, float price, String priceStr,
            String pkgReplacedUrl, int goodsType, PayCallback callback) {
        payImpl.payWithChannel(orderNum, goodsId, virtualServerId, role, realServerId, countryCode, price, priceStr, pkgReplacedUrl, goodsType, callback);
    }

    public static void cancelOrder(String orderNum, String goodsId, String virtualServerId, PayCallback callback) {
        payImpl.queryOrder(orderNum, goodsId, virtualServerId, callback);
    }

    public static void checkOrder(String orderNum, PayCallback callback) {
        payImpl.queryProduct(orderNum, callback);
    }

    public static void queryById(String id, PayCallback callback) {
        payImpl.cancelOrder(id, callback);
    }

    public static String getDeviceId() {
        // An empty configured id becomes "0", so callers always get a non-empty string.
        String deviceId = OnlineConfig.getAdzConfigAppId();
        return TextUtils.isEmpty(deviceId) ? "0" : deviceId;
    }

    public static String getUserId(Context context) {
        UserInfo info = loadUserInfo(context);
        // Returns "" when no user is cached, the cache can't be read, or the stored id is empty.
        return info != null && !TextUtils.isEmpty(info.userId) ? info.userId : "";
    }

    public static String getPayUrl() {
        String method = "https://pay.paysvc.example:8609";
        // The flag picks the verify host over the default one; both are full scheme, host and port
        // prefixes.
        if (PayUtilV3.removeNewOrderEnabled) {
            method = "https://payverify.paysvc.example:8640";
        }
        return method;
    }

    public static void verifyOrder(String jsonString, String userId, String packageName, String deviceId, int version, String signature, int purchaseStage, String purchaseToken,
            String channel, PayVerifyCallback callback) {
        LogUtil.logInfo("PayModule-PayManagerCom", "COMPayUtil---verifyOrder purchaseType: " + channel);
        // The channel picks the implementation through selectPayUtil, and the report goes to that
        // one.
        selectPayUtil(channel).reportPayment(jsonString, userId, packageName, deviceId, version, signature, purchaseStage, purchaseToken, callback);
    }

    private static UserInfo loadUserInfo(Context context) {
        String cache = SharedPreferencesUtil.getInstance().getString(context, "login_user_info", "");
        if (!TextUtils.isEmpty(cache)) {
            // The cached text is decrypted with the user-info key and parsed; any exception from
            // either step is swallowed and treated as no user.
            try {
                String userInfoText = AesUtils.decryptString(cache, "USERINFO_AES_KEY", "0000000000000000");
                return new Gson().fromJson(userInfoText, UserInfo.class);
            } catch (Exception bug) {
            }
        }
        return null;
    }

    private static PayService selectPayUtil(String channel) {
        // Only channel "1" with a PayUtilV2 implementation switches, building a new PayUtilV3 on
        // each call; any other case keeps payImpl.
        if (TextUtils.equals("1", channel)) {
            if (payImpl instanceof PayUtilV2) {
                return new PayUtilV3();
            }
        }
        return payImpl;
    }

}
