/*
 * Single shared entry point to the stored pay orders: a lazily created singleton whose methods
 * forward to the PaySqliteHelper for the given context. Besides save, update, query, insert and
 * delete calls, it builds a comma-separated string of stored order numbers.
 */
package com.common.pay;

import android.content.Context;
import android.text.TextUtils;

import com.common.common.UserAppHelper;

import java.util.ArrayList;
import java.util.List;

public class PayDbManager {
    /**
     * volatile so the double-checked lock in getInstance never hands another thread a partly
     * constructed instance.
     */
    private static volatile PayDbManager instance;

    private PayDbManager() {
    }

    public static PayDbManager getInstance() {
        if (instance == null) {
            synchronized (PayDbManager.class) {
                if (instance == null) {
                    instance = new PayDbManager();
                }
            }
        }
        return instance;
    }

    public void savePayData(Context context, PayData data) {
        PaySqliteHelper.getHelper(context).save(data);
    }

    public void updatePayStatus(Context context, String orderNum, PaySqliteHelper.PayStatus status, String purchaseType) {
        PaySqliteHelper.getHelper(context).updateStatus(orderNum, status, purchaseType);
    }

    public List<PayData> queryPayDataByOrder(Context context, String orderNum) {
        return PaySqliteHelper.getHelper(context).queryByOrder(orderNum);
    }

    public List<PayData> queryPayDataByUser(Context context, String userId) {
        return PaySqliteHelper.getHelper(context).queryByUser(userId);
    }

    // 通过回调方式获取列表数据
    public void queryPayDataWithCallback(Context context, String userId, PaySqliteHelper.PayOrderQueryCallback callback) {
        PaySqliteHelper.getHelper(context).queryWithCallback(userId, callback);
    }

    public List<PayData> queryAllPayData(Context context) {
        return PaySqliteHelper.getHelper(context).queryAll();
    }

    public void insertPayRecord(Context context, String orderNum, PaySqliteHelper.PayStatus payStatus, String purchaseType, String userId, int callbackTimes, String extra) {
        PaySqliteHelper.getHelper(context).insert(orderNum, payStatus, purchaseType, userId, callbackTimes, extra);
    }

    /**
     * Collects unfinished orders first, then every stored order, and joins their numbers with
     * commas, e.g. "A", "" and "B" give "A,B"; empty numbers and the fixed value checked below are
     * left out, and no rows at all give "".
     */
    public String getUnfinishedOrderNums(Context context) {
        List<PayData> datas = new ArrayList<>();
        List<PayData> unfinishOrders = PaySqliteHelper.getHelper(context).queryUnfinished();
        datas.addAll(unfinishOrders);
        List<PayData> payDataList = PaySqliteHelper.getHelper(context).queryAll();
        datas.addAll(payDataList);
        if (datas.size() > 0) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < datas.size(); i++) {
                PayData d = datas.get(i);
                if (!TextUtils.isEmpty(d.orderNum) && !"1000000000000000000000000".equals(d.orderNum)) {
                    // The comma is added only before a kept number, so skipped entries never leave
                    // a leading or doubled comma.
                    if (builder.length() > 0) {
                        builder.append(",");
                    }
                    builder.append(d.orderNum);
                }
            }
            return builder.toString();
        } else {
            return "";
        }
    }

    /**
     * Unlike the other methods this one takes no context and uses the application's.
     */
    public void deleteByUser(String userId) {
        PaySqliteHelper.getHelper(UserAppHelper.getApplication()).deleteByUser(userId);
    }

    public void clearPayData(Context context) {
        PaySqliteHelper.getHelper(context).clearAll();
    }

}
