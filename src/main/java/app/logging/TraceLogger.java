/*
 * Logging interface with normal output, error output and a name accessor.
 */
package app.logging;

public interface TraceLogger {

    /**
     * 打印正常日志
     */
    public void trace(String aLog);

    /**
     * 打印错误日志
     */
    public void warn(String aLog);

    /**
     * 获取日志类名
     */
    public String getName();
}
