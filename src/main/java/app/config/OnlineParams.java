/*
 * Static facade over OnlineConfigManager: lookups, the request hash, the server time and a merged
 * copy of all params come from the manager, and most instance methods forward to the manager's
 * singleton. initialize must run first, because it calls OnlineConfigManager.init with a fresh
 * Volley queue on the first call only, then creates the singleton. Later initialize calls skip the
 * init and return the stored instance. The instance itself holds no state, so it only serves as a
 * handle for the forwarding methods.
 */
package app.config;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.common.common.UserAppHelper;
import com.common.common.utils.LogUtil;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class OnlineParams {
    /**
     * volatile so that the unlocked first check in getInstance sees a fully constructed object.
     */
    private static volatile OnlineParams instance;
    /**
     * Set by the first initialize call so later calls do not init the manager again.
     */
    private static boolean initialized;
    private static final Object lock = new Object();

    private OnlineParams() {
    }

    /**
     * Returns the manager's value as-is. A null or empty value is still returned after the miss is
     * logged, so callers must handle both.
     */
    public static String getOnlineParam(String key) {
        String value = OnlineConfigManager.getParam(key);
        if (!TextUtils.isEmpty(value)) {
            if (LogUtil.enabled) {
                UserAppHelper.log2("COM-OnlineParams", String.format(Locale.ENGLISH, "从【%s配置】获取到配置参数  (%s=%s)", "新", key, value));
            }
            return value;
        }
        if (LogUtil.enabled) {
            UserAppHelper.log2("COM-OnlineParams", String.format(Locale.ENGLISH, "未获取到配置参数 (%s)", key));
        }
        return value;
    }

    /**
     * Creates or reuses the singleton through getInstance and stores it in instance.
     */
    public static OnlineParams initWithQueue(Context context, RequestQueue requestQueue) {
        instance = getInstance();
        return instance;
    }

    public static String getConfigString() {
        return OnlineConfigManager.getInstance().getRequestHash();
    }

    /**
     * Returns the manager's copy, so changes the caller makes do not reach the manager's own map.
     * Newlines are escaped only in the debug log.
     */
    public static Map getAllParams() {
        HashMap paramsCopy = OnlineConfigManager.getInstance().getParamsCopy();
        if (LogUtil.isDebug()) {
            LogUtil.log("COM-OnlineParams", "Get merged all online config params = " + paramsCopy.toString().replace("\n", "\\n"));
        }
        return paramsCopy;
    }

    public static long getConfigTimestamp() {
        return OnlineConfigManager.getInstance().getCurrentServerTime();
    }

    /**
     * Double-checked locking: the second null test inside the lock stops two threads that both
     * passed the first test from creating two instances.
     */
    public static OnlineParams getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new OnlineParams();
                }
            }
        }
        return instance;
    }

    /**
     * The first call creates a new Volley queue from context for the manager. That queue, not the
     * null passed to initWithQueue, is the one the manager gets.
     */
    public static OnlineParams initialize(Context context) {
        OnlineParams p;
        if (!initialized) {
            OnlineConfigManager.init(context, Volley.newRequestQueue(context));
            initialized = true;
            p = initWithQueue(context, null);
        } else {
            p = instance;
        }
        return p;
    }

    public void refresh() {
        OnlineConfigManager.loadCachedParams();
    }


    public String getServerChannel() {
        return OnlineConfigManager.getInstance().getTimeZone();
    }

    public boolean isEnabled() {
        return OnlineConfigManager.getInstance().isReady();
    }

    public void setConfigValue(String value) {
        OnlineConfigManager.getInstance().triggerCallback(value);
    }

    public String getPhoneCodePrefix() {
        return "+8";
    }

    public void reset() {
        OnlineConfigManager.getInstance().onFirstFrame();
    }

    public void clearCache() {
        OnlineConfigManager.getInstance().notifyEvents();
    }

    public OnlineParams ensureReady() {
        OnlineConfigManager.getInstance().refresh();
        return instance;
    }
}
