/*
 * Reports login analytics: the start, success, failure and cancel helpers each send one count of a
 * fixed event carrying the business name under "name", failure and cancel add the error message,
 * and reportEvent counts any named event without parameters.
 */
package com.common.account.utils;

import android.text.TextUtils;

import com.common.account.bean.LoginAccountInfo;
import com.common.account.bean.LoginDateBean;
import com.common.account.bean.LoginResultBean;
import com.common.common.utils.AnalyticsUtil;

import java.util.HashMap;
import java.util.List;

public abstract class LoginStatistics {

    public static void reportLoginCancel(String bizName, String errorMsg) {
        HashMap map = new HashMap();
        map.put("name", bizName);
        map.put("error_msg", errorMsg);
        AnalyticsUtil.trackEventWithCounts("dbt_jh_login_cancle", map, 1);
    }

    public static void reportLoginFailed(String bizName, String errorMsg) {
        HashMap map = new HashMap();
        map.put("name", bizName);
        map.put("error_msg", errorMsg);
        AnalyticsUtil.trackEventWithCounts("dbt_jh_login_failed", map, 1);
    }

    public static void reportLoginSuccess(String bizName, LoginResultBean bean) {
        HashMap map = new HashMap();
        map.put("name", bizName);
        // bean must not be null; the user id is added whenever data is present, and the open id
        // only from the first account entry and only when it is not empty.
        LoginDateBean data = bean.getData();
        if (data != null) {
            map.put("_dbt_user_id", data.getUserId());
            List<LoginAccountInfo> accountInfos = data.getAccountInfo();
            if (accountInfos != null && !accountInfos.isEmpty()) {
                String openId = accountInfos.get(0).getOpenId();
                if (!TextUtils.isEmpty(openId)) {
                    map.put("_open_id", openId);
                }
            }
        }
        AnalyticsUtil.trackEventWithCounts("dbt_jh_login_success", map, 1);
    }

    public static void reportEvent(String event) {
        AnalyticsUtil.trackCounts(event, 1);
    }

    public static void reportLoginStart(String bizName) {
        HashMap map = new HashMap();
        map.put("name", bizName);
        AnalyticsUtil.trackEventWithCounts("dbt_jh_login_start", map, 1);
    }

}
