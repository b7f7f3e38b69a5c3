/*
 * Redeem provider that logs each call with its arguments under the "RedeemProvider" tag, then
 * forwards it unchanged to the RedeemUtil singleton. Results reach the caller only through the
 * RedeemCallback passed along; these methods return nothing themselves.
 */
package redeem;

import com.common.common.utils.LogUtil;
import com.common.redeem.redeem.RedeemUtil;
import com.common.route.redeem.RedeemCallback;
import com.common.route.redeem.RedeemProvider;

public class RedeemProviderImpl implements RedeemProvider {
    /**
     * Prefixes "Impl " so these entries can be told apart from other RedeemProvider logs.
     */
    private void log(String log) {
        LogUtil.log("RedeemProvider", "Impl " + log);
    }

    @Override
    public void redeemGetAllInfo(RedeemCallback callback) {
        log("redeemGetAllInfo");
        RedeemUtil.getInstance().redeemGetAllInfo(callback);
    }

    @Override
    public void redeemGetCode(String infoId, RedeemCallback callback) {
        log("redeemGetCode---infoId:" + infoId);
        RedeemUtil.getInstance().redeemGetCode(infoId, callback);
    }

    @Override
    public void redeemOffCode(String infoId, String code, RedeemCallback callback) {
        log("redeemOffCode---infoId:" + infoId +",code:" + code);
        RedeemUtil.getInstance().redeemOffCode(infoId, code, callback);
    }

    @Override
    public void redeemVerifyCode(String code, RedeemCallback callback) {
        log("redeemVerifyCode---code:" + code);
        RedeemUtil.getInstance().redeemVerifyCode(code, callback);
    }
}
