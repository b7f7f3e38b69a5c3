/*
 * Supplies fixed statistics settings, one StatConfig per Context key held in a static map. Every
 * value is a constant, so all instances report the same interval, debug flag and cache size.
 */
package com.common.newstatistic;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * SDK配置
 */
class StatConfig {
    private static final Map INSTANCES = new HashMap(); // 配置实例缓存

    private final boolean debug = false; // 是否启用调试模式
    private final int intervalMs = 2000;
    private final String prefix = "";
    private final int maxRetry = 15;

    private final int cacheSizeMb = 32; // 缓存大小（MB）

    /**
     * 私有构造函数
     */
    private StatConfig(Context context) {
    }

    /**
     * 获取配置实例（按 Context 缓存）
     */
    static StatConfig getInstance(Context context) {
        // Lookup and insertion share the map's lock, so two threads asking with the same context
        // get the same object.
        synchronized (INSTANCES) {
            StatConfig instance = (StatConfig) INSTANCES.get(context);
            if (instance == null) {
                instance = new StatConfig(context);
                INSTANCES.put(context, instance);
            }
            return instance;
        }
    }

    /** 间隔（毫秒）*/
    int getIntervalMs() {
        return intervalMs;
    }



    int getCacheSizeBytes() {
        // 32 MB becomes 32 * 1024 * 1024 = 33554432 bytes.
        return cacheSizeMb * 1024 * 1024;
    }


    /**
     * 调试模式标志
     */
    boolean isDebug() {
        return this.debug;
    }


}
