/*
 * Creates the V3 or V2 payment service, chosen by a flag read once from config at class load.
 */
package app.pay;

import app.payment.callback.PayService;
import com.common.common.ConfigConstantReader;
import com.common.common.OnlineConfig;
import com.common.common.utils.StringCodec;
import com.common.pay.PayUtilV2;
import com.common.pay.utils.PayUtilV3;

public abstract class PayApiFactory {
    public static boolean payApiV3Enabled;


    public static PayService createPayApi() {
        return payApiV3Enabled ? new PayUtilV3() : new PayUtilV2();
    }

    static {
        int onlineConfigInt = StringCodec.parseInt(OnlineConfig.getOnlineConfigParams("enable_pay_api_v3"), ConfigConstantReader.getAdsInt("enablePayApiV3", 0));
        // Only exactly 1 enables V3; any other value, such as 0 or 2, selects V2.
        payApiV3Enabled = onlineConfigInt == 1;
    }
}
