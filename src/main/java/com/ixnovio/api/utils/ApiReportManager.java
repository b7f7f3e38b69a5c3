/*
 * Sends ad API analytics events through OnlineConfig. reportEvent turns one of the twelve numeric
 * step constants into its action name. It then posts an "api_ad" event carrying app id, api id, ad
 * slot, location, action and error fields, plus the current StatisticFilter parameters.
 * reportIconRequest posts a separate count event, but only for the "icon" ad type.
 */
package com.ixnovio.api.utils;

import com.common.common.OnlineConfig;
import com.common.common.statistic.StatisticFilter;
import com.jh.sdk.AdsSdkFacade;
import com.jh.utils.LogUtil;

import java.util.HashMap;

public class ApiReportManager {
    private static final String TAG = "ApiReportManager--";
    private static ApiReportManager instance;

    private ApiReportManager() {

    }

    /**
     * Created lazily on first call, without locking.
     */
    public static ApiReportManager getInstance() {
        if (instance == null) {
            instance = new ApiReportManager();
        }
        return instance;
    }

    private void log(String text) {
        LogUtil.LogDByDebug(TAG + text);
    }


    /**
     * Step codes are 1-based: reportEvent reads actionType[type - 1], so code 5 selects index 4,
     * "api_ad_network_fail". Codes outside 1 to 12 throw ArrayIndexOutOfBoundsException.
     */
    public static int api_ad_request = 1;
    public static int api_ad_cache_success = 2;
    public static int api_ad_network_request = 3;
    public static int api_ad_network_success = 4;
    public static int api_ad_network_fail = 5;
    public static int api_ad_data_parse_success = 6;

    public static int api_ad_handle_data = 7;
    public static int api_ad_handle_data_success = 8;
    public static int api_ad_handle_data_fail = 9;


    public static int api_ad_adapter_success = 10;
    public static int api_ad_adapter_start_show = 11;
    public static int api_ad_adapter_show = 12;

    /**
     * Error category labels; the six-argument reportEvent sends whatever string it receives as
     * errorType.
     */
    public static String HandleImageError_Type = "handle_image_error";
    public static String OtherException_Type = "other_error";
    public static String SDKException_Type = "sdkException_error";
    public static String JSONException_Type = "json_error";
    public static String VolleyError_Type = "volley_error";

    public static String API_ICON_REQUEST = "api_icon_request";


    /**
     * Order must match the numeric constants above, since each name is found by its code minus
     * one.
     */
    private String[] actionType = {
            //资源请求
            "api_ad_request",//1.广告开始请求
            "api_ad_cache_success",//2.广告缓存成功 读取缓存配置
            "api_ad_network_request",//3.广告网络请求
            "api_ad_network_success",//4.广告网络请求成功，有配置返回
            "api_ad_network_fail",//5.广告网络请求失败
            "api_ad_data_parse_success",//6.广告数据解析成功，等待处理

            //资源处理
            "api_ad_handle_data",//7.广告数据处理中
            "api_ad_handle_data_success",//8.广告数据处理完成
            "api_ad_handle_data_fail",//9.广告数据处理失败


            "api_ad_adapter_success",//10.广告准备就绪回调
            "api_ad_adapter_start_show",//11.广告开始展示回调
            "api_ad_adapter_show",//12.广告展示回调

    };


    public void reportEvent(int type, String adPlatId, int apiId, String adIdVal) {
        // Empty strings, not null, fill the error fields when no error is given.
        reportEvent(type, adPlatId, apiId, adIdVal, "", "");
    }

    //iconAPi广告加载次数统计
    public void reportIconRequest(String adType, String action) {
        // Any other ad type sends nothing.
        if ("icon".equals(adType)) {
            HashMap<String, Object> extars = new HashMap<>();
            extars.put("request_status", action);
            OnlineConfig.onNewEvent(API_ICON_REQUEST, extars, new int[]{1, 4});
        }
    }


    public void reportEvent(int type, String adPlatId, int apiId, String adIdVal, String errorType, String errorType_msg) {
        HashMap<String, Object> extars = new HashMap<>();
        extars.put("appId", AdsSdkFacade.getInstance().appId);
        extars.put("apiID", String.valueOf(apiId));//api广告id
        extars.put("adzCode", adPlatId);
        extars.put("locationId", adIdVal);
        extars.put("action", actionType[type - 1]);

        extars.put("errorType", errorType);
        extars.put("errorMsg", errorType_msg);

        // Added last, so a filter parameter with the same key as one of the fields above replaces
        // it.
        extars.putAll(StatisticFilter.getInstance().getCurrentParams());

        OnlineConfig.onNewEvent("api_ad", extars, new int[]{1, 4});
    }


}
