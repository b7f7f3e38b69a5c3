/*
 * Reports app-usage levels as the user's online time passes fixed thresholds. reportOnlineTimeData
 * picks the tablet or phone threshold table, reads from preferences how many levels were already
 * reported, and registers a listener with OnlineTimeAgent. On each live-time update, the listener
 * finds a threshold inside the time just elapsed and sends its level through
 * StatisticHelper.trackAppUsageLevel. It then stores the new reported count so later launches
 * start from it. Once the count equals the table size, updates are ignored.
 */
package com.common.common.statistic;

import android.content.Context;
import android.content.res.Configuration;

import com.common.common.UserAppHelper;
import com.common.common.utils.DebugLog;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.common.utils.StringCodec;
import stats.livetime.LiveTimeListener;
import stats.livetime.OnlineTimeAgent;

import java.util.ArrayList;

public class OnLineTimeHelper {
    /**
     * Holds the threshold table and a running count of reported levels; the count only grows and
     * is saved under liveTimeUpedCount after each report.
     */
    private class OnLineTimeListener implements LiveTimeListener {

        private int reportedCount;
        private ArrayList<OnLineTimeStatis.EventItem> items;

        private OnLineTimeListener(ArrayList<OnLineTimeStatis.EventItem> items, int reported) {
            reportedCount = reported;
            this.items = items;
        }

        @Override
        public void onLiveTimeUpdate(Long aLong, int dTime) {
            // Stops once as many levels have been reported as the table holds; the comparison is
            // exact equality.
            if(items.size() == reportedCount) {
                //表示已经上传完成
                log("数据已上报完成");
                return;
            }

            // Scans every item, not only those beyond reportedCount; the count just tracks how
            // many reports were sent.
            for (OnLineTimeStatis.EventItem item : items) {
                //接口回调判断时长是否和配置在返回一致
                double seconds = item.getMinTime() * 60;
                //需满足配置时间小于等于liveTim，同时配置时间大于liveTime-dTime
                if(!(seconds > aLong - dTime && seconds <= aLong)) {
                    // A threshold matches when it lies in the window (aLong - dTime, aLong], with
                    // aLong compared as seconds. For example, 5 minutes gives 300, and an update
                    // with aLong 305 and dTime 10 covers (295, 305], so level 2 is sent.
                    continue;
                }
                log("捕获配置数据与当前在线时长一致开始统计");
                //表示找到了 开始统计
                for (String event : item.getEvents()) {
                    //调用埋点接口上传事件
                    StatisticHelper.trackAppUsageLevel(StringCodec.parseInt(event, 0));
                }
                // Incremented once per matched item, however many events it carries; events that
                // fail to parse are sent as level 0.
                reportedCount++;
                //记录上传长度
                SharedPreferencesUtil.getInstance().setString(UserAppHelper.getApplication(),
                        "liveTimeUpedCount", String.valueOf(reportedCount));
                log("总上报的数量："+reportedCount);
                log("剩余报的数量："+(items.size() - reportedCount));
                // At most one threshold is reported per update, so if two thresholds fall within
                // one dTime, only the first in table order is sent.
                break;
            }
        }
    }

    /**
     * Builds a threshold of the given number of minutes that sends one event string, later parsed
     * as the usage level.
     */
    private OnLineTimeStatis.EventItem buildEventItem(int minute, String event) {
        OnLineTimeStatis.EventItem item = new OnLineTimeStatis.EventItem();
        item.setMinTime(minute);
        ArrayList<String> events = new ArrayList<>();
        events.add(event);
        item.setEvents(events);
        return item;
    }

    /**
     * Large and xlarge screen layouts count as tablets; the size bits are compared as ordered
     * values.
     */
    private boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Both tables are identical: 30 levels, from 1 minute up to 30000 minutes, with level n
     * carried as the string "n".
     */
    private OnLineTimeStatis buildStatis()  {
        OnLineTimeStatis statis = new OnLineTimeStatis();
        ArrayList<OnLineTimeStatis.EventItem> items = new ArrayList<>();
        items.add(buildEventItem(1, "1"));
        items.add(buildEventItem(5, "2"));
        items.add(buildEventItem(10, "3"));
        items.add(buildEventItem(15, "4"));
        items.add(buildEventItem(20, "5"));
        items.add(buildEventItem(30, "6"));
        items.add(buildEventItem(40, "7"));
        items.add(buildEventItem(60, "8"));
        items.add(buildEventItem(120, "9"));
        items.add(buildEventItem(300, "10"));

        items.add(buildEventItem(600, "11"));
        items.add(buildEventItem(900, "12"));
        items.add(buildEventItem(1200, "13"));
        items.add(buildEventItem(1500, "14"));
        items.add(buildEventItem(1800, "15"));
        items.add(buildEventItem(2400, "16"));
        items.add(buildEventItem(3000, "17"));
        items.add(buildEventItem(3600, "18"));
        items.add(buildEventItem(4200, "19"));
        items.add(buildEventItem(5400, "20"));
        items.add(buildEventItem(6600, "21"));
        items.add(buildEventItem(7800, "22"));
        items.add(buildEventItem(9000, "23"));
        items.add(buildEventItem(12000, "24"));
        items.add(buildEventItem(15000, "25"));
        items.add(buildEventItem(18000, "26"));
        items.add(buildEventItem(21000, "27"));
        items.add(buildEventItem(24000, "28"));
        items.add(buildEventItem(27000, "29"));
        items.add(buildEventItem(30000, "30"));
        statis.setPhone(items);
        ArrayList<OnLineTimeStatis.EventItem> padItems = new ArrayList<>();
        padItems.add(buildEventItem(1, "1"));
        padItems.add(buildEventItem(5, "2"));
        padItems.add(buildEventItem(10, "3"));
        padItems.add(buildEventItem(15, "4"));
        padItems.add(buildEventItem(20, "5"));
        padItems.add(buildEventItem(30, "6"));
        padItems.add(buildEventItem(40, "7"));
        padItems.add(buildEventItem(60, "8"));
        padItems.add(buildEventItem(120, "9"));
        padItems.add(buildEventItem(300, "10"));

        padItems.add(buildEventItem(600, "11"));
        padItems.add(buildEventItem(900, "12"));
        padItems.add(buildEventItem(1200, "13"));
        padItems.add(buildEventItem(1500, "14"));
        padItems.add(buildEventItem(1800, "15"));
        padItems.add(buildEventItem(2400, "16"));
        padItems.add(buildEventItem(3000, "17"));
        padItems.add(buildEventItem(3600, "18"));
        padItems.add(buildEventItem(4200, "19"));
        padItems.add(buildEventItem(5400, "20"));
        padItems.add(buildEventItem(6600, "21"));
        padItems.add(buildEventItem(7800, "22"));
        padItems.add(buildEventItem(9000, "23"));
        padItems.add(buildEventItem(12000, "24"));
        padItems.add(buildEventItem(15000, "25"));
        padItems.add(buildEventItem(18000, "26"));
        padItems.add(buildEventItem(21000, "27"));
        padItems.add(buildEventItem(24000, "28"));
        padItems.add(buildEventItem(27000, "29"));
        padItems.add(buildEventItem(30000, "30"));

        statis.setPad(padItems);
        return statis;
    }

    private static String logTag = "COM-OnLineTimeHelper";

    protected static void log(String msg) {
        DebugLog.log(logTag, msg);
    }

    public OnLineTimeHelper() {}

    public void reportOnlineTimeData(Context context) {
        OnLineTimeStatis statis = buildStatis();
        ArrayList<OnLineTimeStatis.EventItem> configList = new ArrayList<>();
        // buildStatis never returns null and its pad list is non-empty, so the choice rests on
        // isTablet alone, which inspects the Application rather than the passed context.
        if(statis != null) {
            if(statis.getPad() != null && !statis.getPad().isEmpty() && isTablet(UserAppHelper.getApplication())) {
                log("判断类型是平板，启用平板的配置数据");
                configList = statis.getPad();
            } else {
                log("判断类型是手机，启用手机的配置数据");
                configList = statis.getPhone();
            }
        }
        log("配置的的数据条数："+configList.size());

        String report = SharedPreferencesUtil.getInstance().getString(context, "liveTimeUpedCount", "0");
        log("已上传的数据条数："+report);

        // The stored count is a decimal string defaulting to "0"; Integer.valueOf throws on any
        // other text.
        int reportCount = Integer.valueOf(report);
        // Each call registers a new listener, with its own count copied from preferences.
        OnlineTimeAgent.getInstance().addListener(new OnLineTimeListener(configList, reportCount));
    }

}
