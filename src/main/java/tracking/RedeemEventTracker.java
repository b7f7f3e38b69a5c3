/*
 * One shared tracker sends each step of the three redeem-code flows (get, off and verify code) as
 * the same analytics event; only the action parameter differs between steps.
 */
package tracking;

import com.common.common.utils.AnalyticsUtil;

import java.util.HashMap;

/**
 * Statistics of the redeem-code requests: each start, success and failure is one "redeem_code"
 * event whose action names the step.
 */
public class RedeemEventTracker {
    private static final RedeemEventTracker INSTANCE = new RedeemEventTracker();

    public static RedeemEventTracker getInstance() {
        return INSTANCE;
    }

    private void track(String action) {
        // A fresh map is built for each call, so no event shares parameters with another.
        HashMap<String, Object> params = new HashMap<>();
        params.put("action", action);
        AnalyticsUtil.trackEventMap("redeem_code", params);
    }

    public void onGetCodeStart() {
        // Each action is the flow's prefix followed by start, success or fail, for example
        // get_code_start.
        track("get_code_start");
    }

    public void onGetCodeSuccess() {
        track("get_code_success");
    }

    public void onGetCodeFail() {
        track("get_code_fail");
    }

    public void onOffCodeStart() {
        track("off_code_start");
    }

    public void onOffCodeSuccess() {
        track("off_code_success");
    }

    public void onOffCodeFail() {
        track("off_code_fail");
    }

    public void onVerifyStart() {
        track("verify_start");
    }

    public void onVerifySuccess() {
        track("verify_success");
    }

    public void onVerifyFail() {
        track("verify_fail");
    }
}
