/*
 * Static entry points for redeem-code features. Each call looks up the RedeemProvider from the
 * service locator and forwards its arguments unchanged. When no provider is registered, each
 * method returns without doing anything and never calls the callback, so a caller waiting on the
 * callback gets no reply.
 */
package app.redeem;

import com.common.route.redeem.RedeemCallback;
import com.common.route.redeem.RedeemProvider;

import router.ServiceLocator;

public abstract class RedeemApi {

    public static void getAllRedeemInfo(RedeemCallback callback) {
        RedeemProvider redeemProvider = (RedeemProvider) ServiceLocator.getInstance().getService(RedeemProvider.class);
        if (redeemProvider != null) {
            redeemProvider.redeemGetAllInfo(callback);
        }
    }

    /**
     * pageSource and redeemButtonType are passed straight to redeemOffCode without any checks
     * here.
     */
    public static void offRedeemCode(String pageSource, String redeemButtonType, RedeemCallback callback) {
        RedeemProvider redeemProvider = (RedeemProvider) ServiceLocator.getInstance().getService(RedeemProvider.class);
        if (redeemProvider != null) {
            redeemProvider.redeemOffCode(pageSource, redeemButtonType, callback);
        }
    }

    public static void getRedeemCode(String pageSource, RedeemCallback callback) {
        RedeemProvider redeemProvider = (RedeemProvider) ServiceLocator.getInstance().getService(RedeemProvider.class);
        if (redeemProvider != null) {
            redeemProvider.redeemGetCode(pageSource, callback);
        }
    }

    public static void verifyRedeemCode(String code, RedeemCallback callback) {
        RedeemProvider redeemProvider = (RedeemProvider) ServiceLocator.getInstance().getService(RedeemProvider.class);
        if (redeemProvider != null) {
            redeemProvider.redeemVerifyCode(code, callback);
        }
    }
}
