/*
 * Global switch; ExceptionLogger prints stack traces only while it is true.
 */
package com.common.base;

public abstract class DebugConfig {

    /**
     * 打印日志的开关
     */
    public static boolean debugEnabled;

}
