/*
 * Event reporting entry point whose body is empty, so nothing is reported.
 */
package bugly;

import com.common.route.statistic.bugly.BuglyProvider;

import java.util.Map;

public abstract class BuglyHelper {
    // 空实现，不调用provider
    public static void reportEvent(final BuglyProvider provider, String eventName, Map bizMap) {
    }
}
