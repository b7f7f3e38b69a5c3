/*
 * Reports in-app purchase analytics for gift lookups and gift results through AnalyticsUtil under
 * the "in_app_purchase" event name, each tagged with an action and the order id.
 */
package ixmetec;

import android.text.TextUtils;

import com.common.common.utils.LogUtil;
import com.common.common.utils.AnalyticsUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class IxmeTecStatisticUtils {
    private static String logTag = "IxmeTecStatisticUtils";

    /**
     * 每次查询赠品，指定赠品的sku可以查询到数据，需要把查询统计出来
     */
    private static void reportIxmeTecQuery(Map<String, ?> queryMap) {
        LogUtil.log(logTag, "queryIxmeTecEvent");
        // The casts mean these keys must hold String values; a missing key leaves the matching
        // event field null.
        String orderNo = (String) queryMap.get("orderNo");
        String prodId = (String)queryMap.get("prodId");
        // The quantity defaults to 1 and stays so when the value is missing, empty or not a number
        // such as "two"; a value of "3" gives 3.
        int bundleQuantity = 1;

        final String quantityStr = (String) queryMap.get("quantity");
        if (quantityStr != null && !TextUtils.isEmpty((quantityStr))) {
            try {
                bundleQuantity = Integer.parseInt(quantityStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("action", "send_given_gift_query");
        map.put("dbt_orderId", orderNo);
        map.put("sku", prodId);
        map.put("quantity", bundleQuantity);
        // Each lookup entry is tracked as one counted event.
        AnalyticsUtil.trackEventWithCounts("in_app_purchase", map, 1);
    }

    public static void sendIxmeTecResultStatistic(String orderNo) {
        LogUtil.log(logTag, "sendIxmeTecResultStatistic---orderNo:" + orderNo);
        HashMap param = new HashMap();
        param.put("action", "send_given_gift_result");
        param.put("dbt_orderId", orderNo);
        AnalyticsUtil.trackEventMap("in_app_purchase", param);
    }

    public static void queryIxmeTecStatistic(List<? extends Map<String, ?>> queryGiftList) {
        LogUtil.log(logTag, "queryIxmeTecStatistic");
        // A null or empty list reports nothing; otherwise one event is sent per entry, in list
        // order.
        if (queryGiftList == null || queryGiftList.size() <= 0) return;
        for(int i=0; i<queryGiftList.size(); i++) {
            reportIxmeTecQuery(queryGiftList.get(i));
        }
    }
}
