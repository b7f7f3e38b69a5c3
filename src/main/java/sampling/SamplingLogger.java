/*
 * Receives the sampler's report maps and tagged log lines from outside.
 */
package sampling;

import java.util.HashMap;

/**
 * 定义了一下Sampler 模块需要的外部功能。
 */

public interface SamplingLogger {

    void onReport(HashMap map);

    void onLog(String tag, String message);
}
