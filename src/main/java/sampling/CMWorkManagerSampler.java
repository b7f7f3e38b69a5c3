/*
 * Holds process-wide sampling flags: init stores whether the feature is enabled and a logger, then
 * draws once whether this run is sampled, recording the hit time. Reports and log lines reach the
 * logger only when one has been set.
 */
package sampling;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Random;

/**
 * 这是一个触发采样的设置类的定义。
 */

public abstract class CMWorkManagerSampler {

    private static SamplingLogger logger;

    public static boolean enabled;

    public static boolean sampled;
    public static long sampledAt;

    /**
     * A rate of N gives a one-in-N chance; for "2.3" the rate becomes 3, so nextInt(3) returns 0
     * with probability one third. A rate of zero or below never samples.
     */
    private static boolean shouldSample(String samplingRate) {
        int rate =
                parseRate(samplingRate, 0);

        if (rate > 0) {
            if (new Random().nextInt(rate) == 0) {
                return true;
            }
        }

        return false;
    }

    private static int parseRate(
            String samplingRate, int defaultValue) {
        int parsedRate = defaultValue;
        if (!TextUtils.isEmpty(samplingRate)) {
            try {
                // Rounds up before truncating, so any fraction counts as the next whole number;
                // unparsable text keeps the default.
                parsedRate = Double.valueOf(Math.ceil(Double.parseDouble(samplingRate))).intValue();
            } catch (Exception e) {
            }
        }
        return parsedRate;
    }

    public static void report(HashMap map) {
        SamplingLogger localLogger = logger;
        if (localLogger != null) {
            localLogger.onReport(map);
        }
    }

    public static void init(boolean enabled, String samplingRate, SamplingLogger logger) {
        CMWorkManagerSampler.enabled = enabled;
        CMWorkManagerSampler.logger = logger;
        log("初始化CMWorkManager, samplingRate:" + samplingRate);
        boolean sampled = shouldSample(samplingRate);
        if (sampled) {
            CMWorkManagerSampler.sampledAt = System.currentTimeMillis();
            log("命中采样率");
        }
        CMWorkManagerSampler.sampled = sampled;
    }

    public static void log(String msg) {

        SamplingLogger localLogger = logger;
        if (localLogger != null) {
            localLogger.onLog("cmwm-", msg);
        }
    }
}
