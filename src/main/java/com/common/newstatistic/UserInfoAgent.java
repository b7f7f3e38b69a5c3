/*
 * Acts as the entry point for user-info reporting through a lazily created singleton. The first
 * init builds a UserInfoReporter from NDUserInfoConfig set to the Asia/Shanghai time zone, with a
 * callback giving a 60-second send interval and five retries, and a supplier that pulls extra JSON
 * from the caller. Later calls such as reportNow, addProperty and reportJson forward to that
 * reporter, or only log a warning if init has not run. The info provider is stored separately and
 * read through getInfoJson.
 */
package com.common.newstatistic;

import android.content.Context;

import com.common.newstatistic.utils.RemoteService;

import java.util.TimeZone;

import statcore.StatLogger;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户信息采集和上报代理类，单例模式。
 */
public class UserInfoAgent {

    // 单例实例
    private static UserInfoAgent instance;
    // 用户信息提供者，实现获取用户信息的 JSON 方法
    private InfoProvider infoProvider;
    // 实时上报标志，true 表示启用实时上报
    private boolean realTimeReport;
    // 用户信息上报器
    private UserInfoReporter reporter;

    /**
     * 获取单例对象。
     *
     * @return 单例实例。
     */
    public static UserInfoAgent getInstance() {
        // The unsynchronized test skips locking once the instance exists, and the inner test stops
        // a thread that waited on the lock from creating a second one.
        if (instance == null) {
            synchronized (UserInfoAgent.class) {
                if (instance == null) {
                    instance = new UserInfoAgent();
                }
            }
        }
        return instance;
    }

    /**
     * 立即触发上报方法。
     * 请勿在初始化之前调用此方法。
     */
    public void reportNow() {
        if (reporter != null) {
            reporter.report();
        } else {
            StatLogger.warn("NDStatistic.NDUserInfoAgent", "请勿在初始化之前调用此方法");
        }
    }

    /**
     * 获取用户唯一标识。
     *
     * @return 返回用户唯一标识，如果上报器尚未初始化则返回空字符串。
     */
    public String getUserId() {
        // Before init this returns an empty string, not null.
        return reporter != null ? reporter.getUserId() : "";
    }

    /**
     * 初始化方法
     *
     * @param context           上下文对象
     * @param collector         用户信息采集器，实现 InfoProvider 接口
     * @param extraInfoProvider 补充信息提供者
     * @param listener          发送回调，可为空
     * @param httpService       网络请求服务
     */
    public void init(Context context, InfoProvider collector,
                     final ExtraInfoProvider extraInfoProvider, final ReportListener listener,
                     RemoteService httpService) {
        // The provider is replaced on every call, even when the reporter already exists and the
        // rest of init is skipped.
        this.setInfoProvider(collector);

        if (reporter == null) {
            // Only the first init reaches this branch, so the time zone, interval, retry count and
            // listener set here cannot be changed by calling init again.
            NDUserInfoConfig internalConfig = NDUserInfoConfig.getInstance(context);

            internalConfig.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));

            reporter = UserInfoReporter.create(internalConfig, httpService, new UserInfoReporter.ReportCallback() {
                @Override
                public void onSend() {
                    if (listener != null)
                        listener.onSend();
                }

                // 每 60 秒向服务器发送一次数据
                @Override
                public int getSendIntervalMs() {
                    return 60000;
                }

                // 发送失败重试次数 5 次
                @Override
                public int getRetryCount() {
                    return 5;
                }

                @Override
                public boolean isPaused() {
                    // Sending pauses only when a listener exists and reports paused; with a null
                    // listener sending never pauses.
                    return listener != null && listener.isPaused();
                }
            });

            reporter.setInfoSupplier(new UserInfoReporter.InfoSupplier() {
                @Override
                public JSONObject getInfo() {
                    // Each request for extra info is delegated to the provider given to init,
                    // without a null check, so that provider must be non-null.
                    return extraInfoProvider.getExtraInfo();
                }
            });

            // 确保实时上报开关生效
            if (realTimeReport) {
                // realTimeReport is read only here, so setRealTimeReport must be called before the
                // first init to take effect; a later call only updates the field.
                reporter.enableRealTimeReport();
            }
            // 日志输出根据配置决定
            if (StatLogger.debugEnabled) {
                // 60000 / 1000 is logged as 60 seconds. Both logged values repeat the callback's
                // constants rather than reading them from it.
                StatLogger.debug("NDStatistic.NDUserInfoAgent", "Current send server interval is == " + (60000 / 1000) + "(s)");
                StatLogger.debug("NDStatistic.NDUserInfoAgent", "Current send server fail retry count is == " + 5);
            }
        } else {
            StatLogger.warn("NDStatistic.NDUserInfoAgent", "已经初始化SDK，请勿重复调用");
        }
    }

    /**
     * 设置用户信息提供者，用于获取用户信息的 JSON 数据。
     *
     * @param infoProvider 用户信息提供者实现。
     */
    public void setInfoProvider(InfoProvider infoProvider) {
        this.infoProvider = infoProvider;
    }

    /**
     * 添加自定义字段到用户信息。
     *
     * @param key   属性键名。
     * @param value 属性值。
     */
    public void addProperty(String key, String value) {
        if (reporter != null) {
            // Each call wraps one key/value pair in its own JSONObject and hands it to the
            // reporter. A JSONException from put is printed and that property is dropped.
            JSONObject json = new JSONObject();
            try {
                json.put(key, value);
                reporter.addInfo(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            StatLogger.warn("NDStatistic.NDUserInfoAgent", "请勿在初始化之前调用此方法");
        }
    }

    /**
     * 设置是否启用实时上报。
     *
     * @param realTimeReport 是否启用实时上报。
     */
    public void setRealTimeReport(boolean realTimeReport) {
        this.realTimeReport = realTimeReport;
    }

    /**
     * 获取用户信息的 JSON 对象。
     *
     * @return 返回用户信息的 JSONObject 对象，如果 infoProvider 未设置则返回 null。
     */
    JSONObject getInfoJson() {
        // Returns null when no provider has been set, whether or not init has run.
        return infoProvider != null ? infoProvider.getInfo() : null;
    }

    /**
     * 获取基础信息。
     *
     * @return 基础信息 JSONObject，如果 reporter 未初始化则返回 null。
     */
    public JSONObject getBaseInfo() {
        return reporter != null ? reporter.getBaseInfo() : null;
    }

    /**
     * 上报自定义 JSON 数据。
     *
     * @param jsonObject 需要上报的 JSON 数据。
     */
    public void reportJson(JSONObject jsonObject) {
        if (reporter != null) {
            reporter.addInfo(jsonObject);
        } else {
            StatLogger.warn("NDStatistic.NDUserInfoAgent", "请勿在初始化之前调用此方法");
        }
    }


    /**
     * 用户信息提供者接口，用于提供用户相关信息的 JSON 数据。
     */
    public interface InfoProvider {
        /**
         * 获取用户信息的 JSON 对象。
         *
         * @return 用户信息 JSONObject。
         */
        JSONObject getInfo();
    }

    /**
     * 用户信息提供者接口， 用于补充必要信息
     */
    public interface ExtraInfoProvider {
        JSONObject getExtraInfo();
    }

    /**
     * 数据发送回调接口。
     */
    public interface ReportListener {
        /**
         * 数据发送回调。
         */
        void onSend();

        /**
         * 判断是否暂停发送。
         *
         * @return true 表示暂停。
         */
        boolean isPaused();
    }

}
