/*
 * Keeps a process-wide store of remote string parameters and keeps it in sync with a config
 * server. init supplies the context and request queue. start builds a device and channel parameter
 * map once, then a scheduled SyncTask sends it encrypted, waits up to 10 seconds for the reply,
 * decrypts it and hands it to parseResponse, which saves the parameter JSON to shared preferences
 * and rebuilds configMap through applyParams. Failed rounds retry every 5 seconds, and a success
 * or a tenth failure moves the next round 30 minutes out. getParam and getParamsCopy load the
 * cached JSON when no sync has filled the map yet. Replies can also carry server time, a time
 * zone, file downloads merged into the map, and per-event callback payloads that are posted back
 * with delayed retries.
 */
package app.config;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ThreadPriorityEnum;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.StringRequest;
import com.common.base.CMGsonInst;
import com.common.common.AppType;
import com.common.common.HostConstants;
import com.common.common.UserAppHelper;
import com.common.common.net.DomainConfigManager;
import com.common.common.statistic.RequestStatisticHelper;
import com.common.common.statistic.StatisticHelper;
import com.common.common.statistic.StatisticStore;
import com.common.common.statistic.StatisticEventFilter;
import com.common.common.utils.AppLauncherDay;
import com.common.common.utils.ChannelUtil2;
import com.common.common.utils.DevicesUtils;
import com.common.common.utils.LocaleUtils;
import com.common.common.utils.LogUtil;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.common.utils.CryptoUtil;
import com.common.common.utils.AppInfoHelper;
import com.common.common.utils.ThirdPartyKeys;
import app.callback2.GameCallbackHelper;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

import ThreadUtil.ThreadPools;
import paramstate.OnlineParamState;

class OnlineConfigManager {
    // 保存onlineParam map 构成的json字符串
    public static String jsonCacheKey = "onlineJson2";
    /**
     * Guards only the double-checked creation in getInstance. The lazy cache load in getParam and
     * getParamsCopy locks on the class object instead.
     */
    private static final Object instanceLock = new Object();
    /**
     * Preferences key for the server's result hash. saveRequestHash writes it and loadRequestHash
     * reads it back at init.
     */
    private static String requestHashKey = "REQUEST_HASH_KEY";
    // sp名字
    public static String spName = "onlineSp2";
    /**
     * Volatile, so a thread that passes the unlocked null check in getInstance sees a fully
     * constructed object.
     */
    private static volatile OnlineConfigManager instance = null;
    // The key and IV of the config server's encrypted replies.
    static final String RESPONSE_KEY = "YOUR_AES_KEY_16B";
    static final String RESPONSE_IV = "0000000000000000";
    /**
     * Names of the events from the last abValueMap that have not been settled yet. Being
     * copy-on-write, notifyEvents can iterate it while Volley callbacks remove entries, without a
     * ConcurrentModificationException.
     */
    private List eventNames = new CopyOnWriteArrayList();
    private Context context;
    /**
     * Set only by init. start, downloadFile and sendCallback all add requests to it, so init must
     * run first.
     */
    private com.android.volley.RequestQueue requestQueue;
    /**
     * Sent as cache_code so the server can reply with resultCache "same" instead of a full
     * parameter set. It stays null until a hash is loaded or saved.
     */
    private String requestHash;
    private String serverTimeZone;
    /**
     * UUID of the most recent sync request. reportOssEvent sends it as relation_id to tie download
     * events to that sync.
     */
    private String requestUuid = "";

    /**
     * Maps parameter name to string value. It is null until the first applyParams, and a
     * successful parse replaces it as a whole object, so readers see either the old set or the new
     * one.
     */
    private ConcurrentHashMap configMap;
    /**
     * Holds each event name mapped to its payload, plus "<event>_RETRY_COUNT" mapped to a count
     * string while that event is being sent.
     */
    private ConcurrentHashMap callbackMap;
    // 拉到的服务器的时间戳
    private java.lang.Long serverTimeMillis;
    /**
     * SystemClock.elapsedRealtime() taken when serverTimeMillis was saved. Pairing the two lets
     * getCurrentServerTime advance the server time without reading the device clock.
     */
    public Long dynamicServerTime;
    /**
     * The executor currently running SyncTask. schedulePeriodicSync replaces it, and start shuts
     * the previous one down first.
     */
    ScheduledExecutorService scheduler;
    /**
     * -1 means no result is waiting. Otherwise it holds the latest load-state code held back until
     * onFirstFrame; a later code overwrites an earlier one.
     */
    private int pendingCode = -1;
    /**
     * Set by onFirstFrame. notifyLoadState uses it to choose between an immediate callback and
     * storing the code.
     */
    boolean started = false;
    // 参数是否从缓存获取
    private boolean fromCache = false;
    // 数据是否已经被上层APP拉到
    private volatile boolean ready = false;
    /**
     * True for the whole of each SyncTask.run; endSync clears it in a finally block.
     */
    boolean syncing = false;
    /**
     * Prefix that getFullUrl puts before every request path. handleError puts the default back
     * before a retry.
     */
    private String baseUrl = "https://remotecfg.sample-host.example:8608";
    // 初始化后，记录请求参数
    private Map params;

    private OnlineConfigManager() {
    }

    // 取值默认取缓存
    public static void loadCachedParams() {
        // An empty string comes back when nothing is cached. applyParams then only makes sure
        // configMap exists and merges any stored downloaded files.
        String json = SharedPreferencesUtil.getInstance().getStringWithTag(spName, jsonCacheKey, "");
        getInstance().applyParams(json);
    }

    /**
     * Codes used by this class: 0 after ten failed attempts in a row, 1 for a fresh parameter set,
     * 2 when the server confirmed the cached set.
     */
    private void notifyLoadState(int code) {
        if (started) {
            LogUtil.info("COM-NewOnlineParams_gameCallback", "游戏已初始化，直接上报事件，code = " + code);
            GameCallbackHelper.getInstance().onlineParamLoadStateCallBack(code);
        } else {
            LogUtil.info("COM-NewOnlineParams_gameCallback", "游戏还未初始化，添加事件，code = " + code);
            pendingCode = code;
        }
    }

    /**
     * Accepts null because start calls it before any schedule has been created.
     */
    private void shutdownService(ScheduledExecutorService scheduler) {
        if (scheduler != null) {
            scheduler.shutdown();
        }
    }

    /**
     * SyncTask calls this only while failCount is 0, so each round of attempts reports a single
     * start event.
     */
    private void reportStart() {
        if (!isReportEnabled()) {
            return;
        }
        HashMap params = new HashMap();
        params.put("name", "start");
        StatisticHelper.trackEvent("DBTOnlineConfig2", params, 1);
    }

    /**
     * Read from preferences once and kept in memory. 0 means no server time has been stored.
     */
    private long getStoredServerTime() {
        if (this.serverTimeMillis == null) {
            this.serverTimeMillis = SharedPreferencesUtil.getInstance().getLong(UserAppHelper.getApplication(), "DBT_ServerTimeKey", 0L);
        }
        return this.serverTimeMillis;
    }

    /**
     * Each call creates a new executor and a new SyncTask with failCount 0. The caller must shut
     * down the previous executor, as start and rescheduleSync do. With a fixed delay, the next run
     * starts 5 seconds after the previous run returns, and a run can block for up to 10 seconds on
     * its request.
     */
    private void schedulePeriodicSync(Context appContext, RequestQueue requestQueue, Map params, long initialDelay, long period) {
        ScheduledExecutorService scheduleExecutor = ThreadPools.newScheduledExecutor("cmwm-OnlineConfigNewThreadPool");
        SyncTask task = new SyncTask(scheduleExecutor, appContext, requestQueue, params);
        scheduleExecutor.scheduleWithFixedDelay(task, initialDelay, period, TimeUnit.MILLISECONDS);
        // Stored so that a later start or refresh can shut this executor down.
        this.scheduler = scheduleExecutor;
    }

    /**
     * Empty arguments fall back to the UserAppHelper values; refresh passes "" for all three. Any
     * exception inside is rethrown as a RuntimeException, which start passes on to its caller.
     */
    private Map buildRequestParams(Context context, String adId, String channel, String appVersion) {
        try {
            String defaultAdId = UserAppHelper.getAdId();
            String defaultAppVersion = UserAppHelper.getAppVersion();
            String defaultChannel = UserAppHelper.getPlatformTag();

            if (TextUtils.isEmpty(adId)) {
                adId = defaultAdId;
            }
            if (TextUtils.isEmpty(channel)) {
                channel = defaultChannel;
            }
            if (TextUtils.isEmpty(appVersion)) {
                appVersion = defaultAppVersion;
            }

            String ad_id = adId;

            // For the SDK app type, _dbt_id carries the default third-party app key instead of the
            // resolved adId.
            if (AppType.SDK.equals(UserAppHelper.getAppType())) {
                ad_id = ThirdPartyKeys.getDefaultAppKey(UserAppHelper.getApplication());
            }

            // The install time is always formatted as "yyyy-MM-dd HH:mm:ss" in the Asia/Shanghai
            // zone (UTC+8), whatever zone the device uses.
            TimeZone timeZoneInChina = TimeZone.getTimeZone("Asia/Shanghai");
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            long installTime = UserAppHelper.getDiskUsage();
            formatter.setTimeZone(timeZoneInChina);
            String formattedTime = formatter.format(new java.util.Date(installTime));

            int isDebug = com.common.common.OnlineConfig.getAppDebugStatic();
            // Any nonzero debug status adds is_test to the request.
            boolean debug = isDebug != 0;
            Map param = new HashMap();
            param.put("_pkg", UserAppHelper.getScreenInfo(context));
            String manufacturer = Build.MANUFACTURER;
            // A null build field is sent as "UNKNOWN" so the key is never absent or null.
            String MANUFACTURER = manufacturer != null ? manufacturer : "UNKNOWN";
            // 设备供应商名
            param.put("_manufacturer", MANUFACTURER);
            String brand = Build.BRAND;
            String BRAND = brand != null ? brand : "UNKNOWN";
            // 系统销售商名
            param.put("_brand", BRAND);
            param.put("zone", UserAppHelper.getDeviceInfo(context));
            param.put("_ad_id", com.common.common.OnlineConfig.getAdzConfigAppId());
            String model = Build.MODEL;
            String MODEL = model != null ? model : "UNKNOWN";
            // 设备型号
            param.put("_dev_model", MODEL);
            // 首次安装时间
            param.put("_inst_time", formattedTime);
            // 首次安装版本
            param.put("_inst_ver", com.common.common.OnlineConfig.getInstallVersion(context));
            // 原始渠道号
            param.put("_ori_chnl", UserAppHelper.getUserId());
            // 安卓版本号
            param.put("_os_version", Build.VERSION.SDK_INT);
            // 渠道标识
            param.put("_chnl_flag", ChannelUtil2.getInstance().getChannelFlag());
            param.put("_chnl2_flag", ChannelUtil2.getInstance().getAppChannel2());
            // 国家
            param.put("_chnl_country", ChannelUtil2.getInstance().getCountry());
            // 广告渠道
            param.put("_chnl_azb", ChannelUtil2.getInstance().getAdChannelId());
            // AB渠道
            param.put("_chnl_ab", ChannelUtil2.getInstance().getAbChannelId());
            param.put("_dbt_id", ad_id);
            param.put("_dev_id", UserAppHelper.getDeviceId(false));
            param.put("_chnl", channel);
            // 当前语言环境
            param.put("lang", LocaleUtils.getInstance().getLanguage(context));
            param.put("_app_version", appVersion);
            // True while the launch-day count is 0 or 1; see isNewUser.
            param.put("is_new", isNewUser());
            // 添加国家码
            param.put("_region", DevicesUtils.getSubscriberId(context));

            param.put("client_callback", true);

            //增加http mix缓存机制
            if (getRequestHash() != null) {
                // Present only after init loaded a stored hash or a reply supplied one. Without it
                // the server always returns a full parameter set.
                param.put("cache_code", getRequestHash());
            }

            if (debug) {
                param.put("is_test", true);
            }

            if (AppType.SDK.equals(UserAppHelper.getAppType())) {
                param.put("proxy", "1");
            }

            //如果是联运需要加上_company_name
            if (!TextUtils.isEmpty(ThirdPartyKeys.getGameLabId())) {
                param.put("_company_name", ThirdPartyKeys.getGameLabId());
            }
            param.put("api_ver", 1.2);

            // User properties are copied last, so a property whose name matches a built-in key
            // such as lang replaces that value in the request.
            try {
                Map userProperties = StatisticStore.getPropsMap();
                if (userProperties == null) {
                    LogUtil.warn("COM-NewOnlineParams", "注意，用户设置的用户属性获取不到");
                } else {
                    LogUtil.debug("COM-NewOnlineParams", "用户设置的用户属性为 = " + userProperties.toString());
                    for (Object str : userProperties.keySet()) {
                        param.put((String)str, userProperties.get(str));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return param;
        } catch (Exception e) {
            throw new RuntimeException("没有UMENG_APPKEY");
        }
    }

    /**
     * Runs one sync attempt per execution. It keeps its failure count across runs on the same
     * executor until it reschedules.
     */
    class SyncTask extends TimerTask {
        /**
         * Consecutive failed attempts. It resets on success and after the tenth failure.
         */
        private int failCount;
        private Context appContext;
        private Map params;
        private RequestQueue queue;
        private ScheduledExecutorService scheduler;

        public SyncTask(ScheduledExecutorService scheduler, Context appContext, RequestQueue queue, Map params) {
            this.appContext = appContext;
            this.scheduler = scheduler;
            this.queue = queue;
            this.params = params;
        }

        /**
         * Failures 1 to 9 only log, and the fixed 5-second delay brings the next attempt. On the
         * tenth, this reports code 0 and a failed event, then moves the next round 30 minutes out.
         * With the 10-second wait, a round can take about 10 × (10 + 5) = 150 seconds before it
         * gives up.
         */
        private void handleFailure() {
            failCount++;
            UserAppHelper.log2("COM-NewOnlineParams", "同步失败，重试runCount:" + failCount + "--" + "当前时间:" + System.currentTimeMillis());

            if (failCount >= 10) {
                UserAppHelper.log2("COM-NewOnlineParams", "同步失败，重复" + failCount + "次，然后间隔1800000毫秒在开始同步");
                OnlineConfigManager.this.notifyLoadState(0);
                OnlineConfigManager.this.reportFailed();
                failCount =0;
                // Shuts down the executor this task runs on from inside its own run. The
                // replacement executor brings a fresh SyncTask.
                OnlineConfigManager.this.rescheduleSync(scheduler, appContext, queue, params, 1800000L, 5000L);
            }
        }

        /**
         * Covers every reply whose code is not "0000", including the "-1" that parseResponse
         * returns for parse errors and failed file downloads.
         */
        private void handleEmptyResponse() {
            UserAppHelper.log2("COM-NewOnlineParams", "json解析数据为空，准备重试");
            handleFailure();
        }

        /**
         * Handles the interrupted, failed and timed-out waits thrown by requestOnlineParams.
         */
        private void handleError(Exception e) {
            if (e != null) {
                UserAppHelper.log2("COM-NewOnlineParams", "同步失败，err:" + e.getMessage());
            }
            OnlineConfigManager.this.baseUrl = "https://remotecfg.sample-host.example:8608";
            handleFailure();
        }

        public void run() {
            // Paired with endSync in the finally block, so syncing goes back to false even when
            // the attempt throws.
            OnlineConfigManager.this.beginSync();

            try {
                if (failCount == 0) {
                    OnlineConfigManager.this.reportStart();
                }
                String json = OnlineConfigManager.this.requestOnlineParams(appContext, queue, params);
                String retCode = OnlineConfigManager.this.parseResponse(appContext, json);
                if ("0000".equals(retCode)) {
                    OnlineConfigManager.this.reportSuccess(failCount);
                    // Code 2 means the server answered "same" and the cached parameters were
                    // reapplied. Code 1 means a new set was stored.
                    OnlineConfigManager.this.notifyLoadState(OnlineConfigManager.this.fromCache ? 2 : 1);
                    OnlineParamState.lock(OnlineParamState.instance);
                    UserAppHelper.log2("COM-NewOnlineParams", "同步成功,30分钟后再次同步,数据=" + json);
                    failCount = 0;
                    // After a success the schedule restarts with a 30-minute first delay.
                    // markReady follows, so ready is only set once new data or confirmed cached
                    // data has been applied.
                    OnlineConfigManager.this.rescheduleSync(scheduler, appContext, queue, params, 1800000L, 5000L);
                    // 在线参数已经拉到
                    OnlineConfigManager.this.markReady();
                    LogUtil.info("COM-NewOnlineParams", "通知在线参数已经拿到, 结果 " + isReady());
                } else {
                    handleEmptyResponse();
                }
            } catch (InterruptedException e) {
                handleError(e);
                // Sets the interrupt flag again after handling, so code running later on this
                // thread can still see the interrupt.
                Thread.currentThread().interrupt();
            } catch (ExecutionException e) {
                handleError(e);
            } catch (TimeoutException e) {
                handleError(e);
            } catch (Exception e) {
                UserAppHelper.log2("COM-NewOnlineParams", "同步程序异常，err:" + e);
                OnlineConfigManager.this.shutdownService(scheduler);
            } finally {
                // 标记结束请求
                OnlineConfigManager.this.endSync();
            }
        }
    }

    private void rescheduleSync(ScheduledExecutorService scheduler, Context appContext, RequestQueue queue, Map params, long initialDelay, long period) {
        // The old executor is shut down before the replacement is created and stored in
        // this.scheduler.
        this.shutdownService(scheduler);
        this.schedulePeriodicSync(appContext, queue, params, initialDelay, period);
    }

    /**
     * Serializes params with Gson, encrypts the result with encryptWithNativeKeyB and signs the
     * plaintext with MD5, all in the query string. It then blocks on a RequestFuture, so it runs
     * on the scheduler thread rather than the thread that delivers Volley responses. A timeout
     * throws TimeoutException, and a Volley error arrives as an ExecutionException.
     */
    private String requestOnlineParams(Context context, RequestQueue requestQueue, Map params)
            throws UnsupportedEncodingException, InterruptedException, ExecutionException, TimeoutException {
        RequestFuture future = RequestFuture.newFuture();
        String paramsString = CMGsonInst.gson.toJson(params);
        UserAppHelper.log2("COM-NewOnlineParams", "请求参数为 == " + paramsString);

        String encodeData = com.common.common.utils.CryptoUtil.encryptWithNativeKeyB(paramsString);
        String sign = com.common.common.utils.CryptoUtil.md5Utf8(paramsString);

        //组装get请求参数
        String getParam = String.format(Locale.ENGLISH, "?ENCODE_DATA=%s&sign=%s&scVer=%s", encodeData, sign, "1.1");
        String path = "/DbtRemoteConfig/getParameter/obtain" + getParam;
        // Method 1 is Volley's POST. The anonymous subclass tags the request with the
        // remote-config business name and turns on framework encryption.
        StringRequest request = new StringRequest(1, getFullUrl(path), future, future) {
            public String getBizName() {
                return HostConstants.REMOTECFG.getBizName();
            }

            protected boolean useFrameworkEncryption() {
                return true;
            }
        };
        // Taken before enqueueing so OSS download events from this same round can refer to it.
        this.requestUuid = request.getRequestUUID();
        request.setTag("OnlineConfigNewThread");
        // Response caching is off, so every attempt reaches the server. Caching is handled by
        // cache_code instead.
        request.setShouldCache(false);
        // One 5-second socket timeout with no retries. Retrying is left to SyncTask's own
        // schedule.
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 0, 0.0F));
        requestQueue.add(request);
        String json = (String) future.get(10000L, TimeUnit.MILLISECONDS);
        // The reply is decrypted with RESPONSE_KEY and RESPONSE_IV before parsing.
        String jsonDe = com.common.common.utils.AesUtils.decryptString(json, RESPONSE_KEY, RESPONSE_IV);
        UserAppHelper.log2("COM-NewOnlineParams", "json解密成功：" + jsonDe);
        return jsonDe;
    }

    /**
     * Lazily read from preferences, like getStoredServerTime. 0 means no pairing is stored.
     */
    private long getStoredDynamicTime() {
        if (this.dynamicServerTime == null) {
            this.dynamicServerTime = SharedPreferencesUtil.getInstance().getLong(UserAppHelper.getApplication(), "DBT_DynamicServerTimeKey", 0L);
        }
        return this.dynamicServerTime;
    }

    /**
     * Must run before start. Loading the stored hash here lets the very first request carry
     * cache_code.
     */
    public static OnlineConfigManager init(Context context, RequestQueue requestQueue) {
        instance = getInstance();

        instance.requestQueue = requestQueue;
        instance.context = context;

        instance.loadRequestHash();
        instance.requestQueue.setThreadPriority(ThreadPriorityEnum.SLIGHT_HIGH);
        return instance;
    }

    /**
     * failCount is how many attempts in this round failed before this success; 0 means the first
     * attempt worked.
     */
    private void reportSuccess(int failCount) {
        if (!isReportEnabled()) {
            return;
        }
        LogUtil.info("COM-NewOnlineParams_gameCallback", "在线参数拉取成功，上报打点DBTOnlineConfig2");
        HashMap params = new HashMap();
        params.put("result", "success");
        params.put("count", failCount);
        StatisticHelper.trackEvent("DBTOnlineConfig2", params, 1);
    }

    /**
     * On first use this loads the cached JSON under a class-level double-checked lock. A missing
     * key or any exception yields "". The key is passed to OnlineParams.setConfigValue even when
     * no value was found.
     */
    public static String getParam(String key) {
        String value = "";
        try {
            if (getInstance().configMap == null) {
                synchronized (OnlineConfigManager.class) {
                    if (instance.configMap == null) {
                        loadCachedParams();
                    }
                }
            }
            if (getInstance().configMap.containsKey(key)) {
                value = (String) getInstance().configMap.get(key);
            }
        } catch (Exception e) {

        }

        //Param中添加参数暴露接口
        OnlineParams.getInstance().setConfigValue(key);
        return value;
    }

    /**
     * Builds the request map once and keeps it in this.params. Any running schedule is replaced by
     * one that starts at once and then waits 5 seconds between attempts.
     */
    public OnlineConfigManager start(String adId, String channel, String appChannel) {
        params = buildRequestParams(context, adId, channel, appChannel);
        shutdownService(this.scheduler);
        schedulePeriodicSync(context, requestQueue, params, 0L, 5000L);//5秒拉取一次
        return getInstance();
    }

    // 解析并应用在线参数
    private void applyParams(String json) {
        if (instance.configMap == null) {
            instance.configMap = new ConcurrentHashMap();
        }

        if (!TextUtils.isEmpty(json) && !"{}".equals(json)) {
            try {
                JsonParser parser = new JsonParser();
                JsonObject object = (JsonObject) parser.parse(json);
                ConcurrentHashMap newMap = new ConcurrentHashMap();
                Set<String> keys = object.keySet();
                for (String key : keys) {
                    String value = "";
                    JsonElement element = object.get(key);
                    if (element != null && element.isJsonPrimitive()) {
                        value = element.getAsString();
                    } else if (element != null) {
                        value = element.toString();
                    }
                    if (value == null || key == null) {
                        continue;
                    }
                    newMap.put(key, value);
                }
                // The new map is swapped in whole rather than filled in place, so no reader sees a
                // half-built set.
                getInstance().configMap = newMap;
                StatisticEventFilter.getInstance().setConfig(object.get("nds_event_filter"));
            } catch (Exception e) {
                // A parse failure clears the current map, so every key, including earlier ones,
                // reads as "" until the next good parse.
                getInstance().configMap.clear();
            }
        }

        // 如果存在OSS配置映射,则进行解析
        if (this.fileExists(UserAppHelper.getApplication(), "RCFOSSConfigMapper")) {

            String ossConfigJson = this.readFile(UserAppHelper.getApplication(), "RCFOSSConfigMapper");

            try {
                if (!TextUtils.isEmpty(ossConfigJson)) {
                    LogUtil.info("COM-NewOnlineParams", "OSS配置文件内容 = " + ossConfigJson);
                }

                JsonParser parser = new JsonParser();
                JsonObject object = (JsonObject) parser.parse(ossConfigJson);
                Set<String> keys = object.keySet();
                for (String key : keys) {
                    String fileName = object.get(key).getAsString();
                    String ossConfig = this.readFile(UserAppHelper.getApplication(), fileName);

                    LogUtil.info("COM-NewOnlineParams", "OSS配置文件内容 key:" + key + " value:" + ossConfig);

                    // Downloaded file content replaces any value the server sent under the same
                    // key.
                    getInstance().configMap.put(key, ossConfig);

                    if ("nds_event_filter".equals(key)) {
                        StatisticEventFilter.getInstance().setConfig(object.get("nds_event_filter"));
                    }
                }

            } catch (Exception ee) {
                LogUtil.info("COM-NewOnlineParams", "解析OSS配置文件出现异常");
            }
        }
    }


    /**
     * An empty baseUrl falls back to the default host before the path is appended.
     */
    private String getFullUrl(String path) {
        if (TextUtils.isEmpty(this.baseUrl)) {
            this.baseUrl = "https://remotecfg.sample-host.example:8608";
        }
        UserAppHelper.log2("COM-NewOnlineParams", "getFullUrl  curBaseUrl:" + this.baseUrl);
        return this.baseUrl + path;
    }

    /**
     * Returns "0000" only when the reply code is "0000" and the parameters were stored. Anything
     * else, including any exception, returns "-1". Server time, time zone and abValueMap are taken
     * before the code check, so they are kept even from a non-success reply.
     */
    private String parseResponse(Context context, String json) {
        String data = null;
        String response = "-1";
        JsonParser parser = null;
        try {
            parser = new JsonParser();
            JsonObject jsonObject = (JsonObject) parser.parse(json);
            // 返回结果code, 0000表示成功
            JsonElement codeElement = jsonObject.get("code");
            // 服务器时间
            JsonElement uts = jsonObject.get("unixTimeStamp");
            if (uts != null) {
                this.saveServerTime(uts.getAsLong());
            }
            // 服务器时间所在的时区
            JsonElement serverTimeZoneElement = jsonObject.get("zoneTime");
            if (serverTimeZoneElement  != null) {
                this.saveTimeZone(serverTimeZoneElement.getAsString());
            }
            // A present abValueMap replaces callbackMap and eventNames completely. Retry counters
            // and payloads of events not yet settled are dropped.
            JsonElement abProperty = jsonObject.get("abValueMap");
            if(abProperty != null){
                LogUtil.info("COM-NewOnlineParams", "解析到abValueMap");
                JsonObject abPropertyObject = abProperty.getAsJsonObject();
                if(abPropertyObject != null){
                    this.callbackMap = new ConcurrentHashMap();
                    this.eventNames.clear();
                    Set<String> abKeys = abPropertyObject.keySet();
                    for(String name:abKeys) {
                        this.eventNames.add(name);
                        this.callbackMap.put(name,abPropertyObject.get(name).getAsString());
                    }
                    LogUtil.info("COM-NewOnlineParams", this.callbackMap.toString());
                }
            }

            // A missing code element throws here and is caught below, giving "-1".
            if (codeElement.isJsonPrimitive() && "0000".equals(codeElement.getAsJsonPrimitive().getAsString())) {
                JsonObject params = (JsonObject) jsonObject.get("paramValueMap");
                this.fromCache = false;
                // 保存数据
                if (params.has("resultCache") && "same".equals(params.get("resultCache").getAsString())) {
                    this.fromCache = true;
                    json = SharedPreferencesUtil.getInstance().getStringWithTag(spName, jsonCacheKey, "");
                    try {
                        JsonParser mergeParser = new JsonParser();
                        JsonObject mapObj = (JsonObject) mergeParser.parse(json);
                        // 并且加上当前SDK的包号
                        mapObj.addProperty("_cur_req_ver", AppInfoHelper.getInstance().getVersionCode(context));
                        data = mapObj.toString();
                        this.saveCache(jsonCacheKey, data);
                        applyParams(data);
                        LogUtil.info("COM-NewOnlineParams", "请求缓存生效中，缓存参数配置 = " + data);
                    } catch (Exception e) {
                        LogUtil.info("COM-NewOnlineParams", "请求缓存生效中，本地配置合并版本号失败");
                    }
                    LogUtil.info("COM-NewOnlineParams", "请求缓存生效中，忽略下发的参数配置");
                } else {
                    // 不走缓存
                    // 并且加上当前SDK的包号
                    params.addProperty("_cur_req_ver", AppInfoHelper.getInstance().getVersionCode(context));

                    // 参数下发了OSS,先解析完OSS配置文件再返回结果
                    if (!this.handleOssConfig(context, jsonObject)) {
                        LogUtil.info("COM-NewOnlineParams", "请求OSS过程出现异常，本次请求不生效。");
                        return "-1";
                    }

                    data = params.toString();
                    // hash值记录,客户端做MIX缓存
                    if(jsonObject.has("resultHashCode")){
                        String hashCode = jsonObject.get("resultHashCode").getAsString();
                        this.saveRequestHash(hashCode);
                        LogUtil.info("COM-NewOnlineParams", "保存下发的参数配置，hash = " + hashCode);
                    }

                    // The JSON is saved before it is applied, so the cache and the in-memory map
                    // hold the same set.
                    this.saveCache(jsonCacheKey, data);
                    applyParams(data);

                    LogUtil.info("COM-NewOnlineParams", "请求缓存不生效，保存下发的参数配置");
                }
                response = "0000";
            }
        } catch (Exception e) {
            UserAppHelper.log2("COM-NewOnlineParams", "同步程序异常，返回数据解析异常:" + e);
        }

        return response;
    }

    /**
     * A null zone is ignored, keeping the previous value in memory and in preferences.
     */
    void saveTimeZone(String timeZoneTime) {
        if (timeZoneTime != null) {
            this.serverTimeZone = timeZoneTime;
            SharedPreferencesUtil.getInstance().setString(UserAppHelper.getApplication(), "DBT_ServerTimeZoneKey", this.serverTimeZone);
        }
    }
    /**
     * Server time and elapsedRealtime are saved as a pair in memory and in preferences, so the
     * current server time can be projected later, even after a restart.
     */
    private void saveServerTime(long timeMillis) {
        this.serverTimeMillis = timeMillis;
        this.dynamicServerTime = SystemClock.elapsedRealtime();
        SharedPreferencesUtil.getInstance().setLong(UserAppHelper.getApplication(), "DBT_ServerTimeKey", timeMillis);
        SharedPreferencesUtil.getInstance().setLong(UserAppHelper.getApplication(), "DBT_DynamicServerTimeKey", this.dynamicServerTime);
    }

    /**
     * Controls the start, success and failed events. It defaults to false when the config flag is
     * absent.
     */
    public boolean isReportEnabled() {
        return com.common.common.ConfigConstantReader.getAdsBoolean("isReportDBTOnlineConfigSyncResult", false);
    }

    private void reportFailed() {
        if (!isReportEnabled()) {
            return;
        }
        LogUtil.info("COM-NewOnlineParams_gameCallback", "在线参数拉取失败，上报打点DBTOnlineConfig2");
        HashMap params = new HashMap();
        params.put("result", "failed");
        StatisticHelper.trackEvent("DBTOnlineConfig2", params, 1);
    }

    /**
     * Example: a server time of 1_000_000 saved at an elapsed time of 50_000, read at 80_000,
     * gives 80_000 − 50_000 + 1_000_000 = 1_030_000. If the stored elapsed time is 0 or later than
     * the current one, as after a reboot resets the elapsed clock, the pair is cleared and 0 is
     * returned.
     */
    public long getCurrentServerTime() {
        long serverTime = this.getStoredServerTime();
        if (serverTime == 0L) {
            return 0L;
        }
        long currentTime = SystemClock.elapsedRealtime();
        long dynamicTime = this.getStoredDynamicTime();
        if (dynamicTime != 0L && dynamicTime <= currentTime) {
            long serverTimeMillis = currentTime - dynamicTime + serverTime;
            return serverTimeMillis;
        } else {
            this.clearServerTime();
            return 0L;
        }
    }

    /**
     * Double-checked lazy creation through the volatile field and instanceLock.
     */
    public static OnlineConfigManager getInstance() {
        if (instance == null) {
            synchronized (instanceLock) {
                if (instance == null) {
                    instance = new OnlineConfigManager();
                }
            }
        }
        return instance;
    }

    /**
     * Zeroes both values in memory and in preferences, so later reads return 0 until a reply
     * brings a new server time.
     */
    private void clearServerTime() {
        this.serverTimeMillis = this.dynamicServerTime = 0L;
        SharedPreferencesUtil.getInstance().setLong(UserAppHelper.getApplication(), "DBT_ServerTimeKey", 0L);
        SharedPreferencesUtil.getInstance().setLong(UserAppHelper.getApplication(), "DBT_DynamicServerTimeKey", 0L);
    }

    void saveCache(String key, String data) {
        SharedPreferencesUtil.getInstance().setStringWithTag(spName, key, data);
    }

    /**
     * Uses the same lazy cache load as getParam. It returns a new HashMap, so changes by the
     * caller do not reach configMap.
     */
    HashMap getParamsCopy() {
        if (getInstance().configMap == null) {
            synchronized (OnlineConfigManager.class) {
                if (instance.configMap == null) {
                    loadCachedParams();
                }
            }
        }
        return new HashMap(instance.configMap);
    }

    /**
     * Looks in the app's private files directory, where openFileInput and openFileOutput read and
     * write.
     */
    boolean fileExists(Context context, String filename) {
        File file = new File(context.getFilesDir(), filename);
        return file.exists();
    }

    /**
     * Joins lines without separators, so line breaks are dropped. A missing file or an IOException
     * returns whatever was read so far, which may be "".
     */
    public String readFile(Context context, String fileName) {
        StringBuilder stringBuilder = new StringBuilder();
        FileInputStream inputStream = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader = null;
        try {
            inputStream = context.openFileInput(fileName);
            inputStreamReader = new InputStreamReader(inputStream);
            bufferedReader = new BufferedReader(inputStreamReader);

            String line = "";
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (bufferedReader != null) {
                    bufferedReader.close();
                } else if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return stringBuilder.toString();
    }


    // 是否新用户 0-1天内算新用户
    public boolean isNewUser(){
        Context context = UserAppHelper.getApplication();
        long firstLaunchDays = AppLauncherDay.getInstance().getLaunchDays(context);
        return firstLaunchDays < 2;
    }

    /**
     * An encrypted file without a key fails at once, without a request. Otherwise it does a plain
     * GET with no framework encryption, waits up to 10 seconds, decrypts when asked and the body
     * is non-empty, and writes the result under urlMd5. A null body writes nothing and returns
     * false.
     */
    boolean downloadFile(Context context, String url, String urlMd5, boolean encrypt, String secretKey)
        throws InterruptedException, ExecutionException, TimeoutException {
        if (encrypt && TextUtils.isEmpty(secretKey)) {
            LogUtil.info("COM-NewOnlineParams", "【OSS】文件加密 但密钥为空，失败");
            return false;
        }
        RequestFuture future = RequestFuture.newFuture();

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, future, future){
            @Override
            public String getBizName() {
                return HostConstants.CDN.getBizName();
            }

            @Override
            protected boolean useFrameworkEncryption() {
                return false;
            }
        };

        stringRequest.setTag("OnlineConfigNewThread");
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 0, 0.0F));
        this.requestQueue.add(stringRequest);

        String response = (String) future.get(10000L, TimeUnit.MILLISECONDS);
        LogUtil.info("COM-NewOnlineParams", "【OSS】下载文件内容 = " + url);

        if (!TextUtils.isEmpty(response) && encrypt) {
            response = com.common.common.utils.AesUtils.decryptString(response, secretKey, "0000000000000000");
        }

        if (response != null) {
            writeFile(context, urlMd5, response);
            return true;
        } else {
            LogUtil.info("COM-NewOnlineParams", "【OSS】下载文件内容出现异常");
        }

        return false;
    }

    /**
     * Deletes from the same private files directory as fileExists.
     */
    boolean deleteFile(Context context, String filename) {
        return context.deleteFile(filename);
    }

    /**
     * MODE_PRIVATE replaces any earlier content of the file. Failures are only printed.
     */
    void writeFile(Context context, String fileName, String data) {
        try {
            FileOutputStream outputStream = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            outputStream.write(data.getBytes());
            outputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends nothing unless the "remotecfg" business id is allowed. The uuid field carries the
     * per-attempt random id passed as url, and count is the attempt number from 1 to 5.
     */
    void reportOssEvent(boolean success, String remoteUrl, String url, int failCount, int time) {
        if (!RequestStatisticHelper.getInstance().isBizIdAllowed("remotecfg")) {
            LogUtil.info("COM-NewOnlineParams", "OSS EVENT BLOCKED");
            return;
        }
        HashMap param = new HashMap();
        param.put("host", remoteUrl);
        param.put("bizid", "remotecfg_oss");
        param.put("uuid", url);
        param.put("count", failCount);
        param.put("relation_id", this.requestUuid);
        param.put("request_status", success ? "success" : "fail");
        param.put("_duration_ms", time);

        RequestStatisticHelper.getInstance().reportStatistic(param);
    }

    /**
     * ossUrlParam lists keys of paramValueMap whose values are paths on the download host. Keys
     * missing from paramValueMap are skipped. All listed files must download within one attempt,
     * or the attempt is repeated, up to five times; only full success writes the mapper. Returns
     * false on any failure. Without ossUrlParam it deletes the old mapper, so applyParams stops
     * merging old files, and returns true.
     */
    boolean handleOssConfig(Context context, JsonObject rootObject) {
        // 如果存在OSS配置映射,则进行解析
        if (rootObject.has("ossUrlParam")) {
            try {
                JsonArray ossParams = rootObject.getAsJsonArray("ossUrlParam");
                JsonObject ossEncryptionMap = rootObject.getAsJsonObject("ossUrlEncryption");
                String ossSecretKey = rootObject.get("remoteOssSecretKey") == null ? null : rootObject.get("remoteOssSecretKey").getAsString();

                Map<String, String> ossUrlParamMap = new HashMap<>();

                JsonObject paramMap = rootObject.getAsJsonObject("paramValueMap");

                for(JsonElement key:ossParams) {
                    String ossKey = key.getAsString();
                    if(paramMap.has(ossKey)){
                        ossUrlParamMap.put(ossKey, paramMap.get(ossKey).getAsString());
                    }
                }

                LogUtil.info("COM-NewOnlineParams", "【OSS】ossUrlParamMap = " + ossUrlParamMap.toString());

                // key配置名称, 文件内容:文件名
                JsonObject ossConfigFileNameMap = new JsonObject();

                // 失败重试5次,全部失败则异常
                int failRetryCount = 5;
                boolean allSuccess = false;
                String url = "";

                for (int i=0;i<failRetryCount;i++) {
                    String uuid = UUID.randomUUID().toString();
                    long urlParamDownLoadBegin = System.currentTimeMillis();
                    try {
                        Iterator<String> ossUrlParams = ossUrlParamMap.keySet().iterator();
                        // 遍历OSS地址下载
                        while (ossUrlParams.hasNext()) {
                            String ossUrlKey = ossUrlParams.next();
                            // ossUrlEncryption can flag each key separately. A missing map or flag
                            // means the file is plain text.
                            JsonElement encryQB = ossEncryptionMap == null ? null : ossEncryptionMap.get(ossUrlKey);
                            boolean encry = false;
                            if (encryQB != null) {
                                encry = encryQB.getAsBoolean() == true;
                            }
                            url = "https://oss.sample-host.example" + ossUrlParamMap.get(ossUrlKey);
                            // The local file name is the MD5 of the full URL, so the same URL
                            // always reuses and overwrites the same file.
                            String ossUrlMd5 = com.common.common.utils.CryptoUtil.md5Utf8(url);
                            boolean download = downloadFile(context, url, ossUrlMd5, encry, ossSecretKey);
                            if (download) {
                                // key值,文件名
                                ossConfigFileNameMap.add(ossUrlKey, new JsonPrimitive(ossUrlMd5));
                            } else {
                                LogUtil.info("COM-NewOnlineParams", "【OSS】OSS文件下载失败" + url);
                                // 失败抛异常,全部都不成功,然后整体再次进行重发
                                throw new RuntimeException("文件下载失败");
                            }
                        }
                        allSuccess = true;
                        int costTime = (int) (System.currentTimeMillis() - urlParamDownLoadBegin);
                        // The duration covers every download in the attempt, and url is the last
                        // one tried. Example: if attempt 1 fails and attempt 2 succeeds, one fail
                        // event with count 1 is sent, then a success event with count 2.
                        reportOssEvent(true, url, uuid, i + 1, costTime);
                        break;
                    } catch (Exception e) {
                        LogUtil.info("COM-NewOnlineParams", "【OSS】下载文件内容出现异常" + url);
                        int costTime = (int) (System.currentTimeMillis() - urlParamDownLoadBegin);
                        reportOssEvent(false, url, uuid, i + 1, costTime);
                    }
                }

                if (allSuccess) {
                    // Written only after every download in an attempt succeeded, so the mapper
                    // never names a file missing from that attempt.
                    writeFile(context, "RCFOSSConfigMapper", ossConfigFileNameMap.toString()); // ossConfigMap不加密的
                    LogUtil.info("COM-NewOnlineParams", "【OSS】OSS文件 全部下载成功！");
                } else {
                    // 整个OSS下载并发任务未完全完成,则直接返回失败
                    LogUtil.info("COM-NewOnlineParams", "【OSS】OSS文件整体下载失败");
                    throw new RuntimeException("文件下载失败");
                }
            } catch (Exception e) {
                LogUtil.info("COM-NewOnlineParams", "【OSS】解析OSS配置出现异常");
                return false;
            }
        } else {
            // OSS那边需要删除文件的逻辑
            String ossLocalFileName = "RCFOSSConfigMapper";

            if (fileExists(context, ossLocalFileName)) {
                LogUtil.info("COM-NewOnlineParams", "【OSS】ossLocalFileName existed, delete it");
                boolean delete = deleteFile(context, ossLocalFileName);
                if (delete) {
                    LogUtil.info("COM-NewOnlineParams", "【OSS】ossLocalFileName delete success.");
                } else {
                    LogUtil.info("COM-NewOnlineParams", "【OSS】ossLocalFileName delete fail.");
                }
            }

            LogUtil.info("COM-NewOnlineParams", "【OSS】没有找到ossUrlParam字段");
        }
        return true;
    }

    /**
     * An empty stored zone is returned as null.
     */
    public String getTimeZone() {
        if (this.serverTimeZone == null) {
            this.serverTimeZone = SharedPreferencesUtil.getInstance().getString(UserAppHelper.getApplication(), "DBT_ServerTimeZoneKey", "");
        }
        return TextUtils.isEmpty(this.serverTimeZone) ? null : serverTimeZone;
    }

    /**
     * An empty stored hash leaves requestHash as it was, so no cache_code is sent.
     */
    void loadRequestHash() {
        // 获取之前存下来的参数
        LogUtil.info("COM-NewOnlineParams", "getCachedRequestHash begin...");
        //读取Hash值
        String cachedHashCode = SharedPreferencesUtil.getInstance().getStringWithTag(spName, requestHashKey, "");
        if (!TextUtils.isEmpty(cachedHashCode)) {
            LogUtil.info("COM-NewOnlineParams", "getCachedRequestHash " + cachedHashCode);
            this.requestHash = cachedHashCode;
        }
    }

    /**
     * Also writes cache_code into this.params, the same map the running SyncTask holds, so the
     * next request sends the new hash. An empty hash changes nothing.
     */
    void saveRequestHash(String hash) {
        if (!TextUtils.isEmpty(hash)) {
            this.requestHash = hash;

            // 请求参数中加入此字段
            this.params.put("cache_code", this.requestHash);

            SharedPreferencesUtil.getInstance().setStringWithTag(spName, requestHashKey, this.requestHash);
        }
    }

    public String getRequestHash(){
        return this.requestHash;
    }

    /**
     * Tries to send each pending abValueMap event. Events already being sent are skipped by
     * triggerCallback.
     */
    public void notifyEvents(){
        if(!this.eventNames.isEmpty()){
            LogUtil.info("COM-NewOnlineParams", "【callback】 通知事件上报,所有abValueMap事件");
            for(String event:(List<String>) this.eventNames){
                triggerCallback(event);}
            }
        }

    /**
     * A present retry-count key marks an event as being sent, so repeated calls only log, and each
     * event is sent once until it settles. Unknown names are ignored.
     */
    public void triggerCallback(String event){
        if(this.callbackMap != null && this.callbackMap.containsKey(event)){
            LogUtil.info("COM-NewOnlineParams", "【callback】匹配到事件名称 = " + event);
            String retryKey = event+"_RETRY_COUNT";
            if(this.callbackMap.containsKey(retryKey)){
                LogUtil.info("COM-NewOnlineParams", "匹配到事件名称 = " + event + " 当前重试次数 = " + this.callbackMap.get(retryKey));
            }else{
                LogUtil.info("COM-NewOnlineParams", "【callback】上报事件名称 = " + event);
                this.callbackMap.put(retryKey,"0");
                this.sendCallback(event);
            }
        }
    }

    // callback逻辑主体
    void sendCallback(String event){
        String eventData = (String) this.callbackMap.get(event);
        if(eventData != null) {
            String fullUrl = this.getFullUrl("/DbtRemoteConfig/getParameter/callback");
            String encryptedData = com.common.common.utils.CryptoUtil.encryptWithNativeKeyB(eventData);
            String sign = null;
            try {
                sign = com.common.common.utils.CryptoUtil.md5Utf8(eventData);
            } catch (Exception e) {
                e.printStackTrace();
            }
            String getParams = String.format(Locale.ENGLISH, "?ENCODE_DATA=%s&sign=%s", encryptedData, sign);
            fullUrl += getParams;
            LogUtil.info("COM-NewOnlineParams", "【callback】上报事件名称 = " + event + " 上报数据 = " + eventData + " 上报地址 = " + fullUrl);
            StringRequest stringRequest = new StringRequest(Request.Method.POST, fullUrl,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            String respDecry = com.common.common.utils.AesUtils.decryptString(response, RESPONSE_KEY, RESPONSE_IV);
                            LogUtil.info("COM-NewOnlineParams", "【callback】json解密成功：" + respDecry);
                            if(respDecry != null) {
                                try {
                                    JSONObject job = new JSONObject(respDecry);
                                    String code = job.getString("code");
                                    if ("0000".equals(code)) {
                                        onCallbackResult(true,event);
                                    } else {
                                        onCallbackResult(false,event);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    onCallbackResult(false,event);
                }
            }) {
                @Override
                public String getBizName() {
                    return HostConstants.REMOTECFG.getBizName();
                }

                @Override
                protected boolean useFrameworkEncryption() {
                    return true;
                }
            };
            stringRequest.setTag("OnlineConfigNewCallbackThread");
            requestQueue.add(stringRequest);
        }
    }

    /**
     * Success removes the payload, the name and the counter together, so later abValueMap handling
     * and triggerCallback no longer see the event.
     */
    void onCallbackResult(boolean success, String event) {
        if(success) {
            this.callbackMap.remove(event);
            this.eventNames.remove(event);
            this.callbackMap.remove(event + "_RETRY_COUNT");
            LogUtil.info("COM-NewOnlineParams", "【callback】" + event + " 上报成功，移除缓存。");
        }else{
            LogUtil.info("COM-NewOnlineParams", "【callback】" + event + " 10s 后重试上报。");
            scheduleRetry(event);
        }
    }


    /**
     * The counter goes "0" → "1" → "2" → "3", so an event is sent once plus up to three retries,
     * each 10 seconds apart on the main looper. A failure with the counter at 3 drops the event. A
     * missing counter, as after abValueMap replaced callbackMap, does nothing.
     */
    void scheduleRetry(String event){
        String retryKey = event + "_RETRY_COUNT";
        String repeatCount = (String) this.callbackMap.get(retryKey);
        if(repeatCount != null){
            int tryCount = Integer.parseInt(repeatCount);
            if(tryCount < 3){
                this.callbackMap.put(retryKey,String.valueOf(++tryCount));
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 10s后重试
                        sendCallback(event);
                    }
                },10000L);
            }else{
                // 尝试了3回最大上限,暂时放弃这个事件的上报.
                this.callbackMap.remove(event);
                this.eventNames.remove(event);
                this.callbackMap.remove(retryKey);
            }
        }
    }

    void beginSync(){
        syncing = true;
    }
    void endSync(){
        syncing = false;
    }

    /**
     * Becomes true after the first successful sync and never goes back to false.
     */
    public boolean isReady() {
        return ready;
    }
    void markReady(){
        ready = true;
    }

    // 首帧到达，回调之前暂存的结果
    public void onFirstFrame(){
        started = true;
        if (pendingCode != -1) {
            LogUtil.info("COM-NewOnlineParams_gameCallback", "首帧到达，回调结果：" + pendingCode);
            GameCallbackHelper.getInstance().onlineParamLoadStateCallBack(pendingCode);
        }
    }

    /**
     * Restarts sync with empty arguments, so buildRequestParams falls back to UserAppHelper
     * values, and the first attempt runs immediately.
     */
    public OnlineConfigManager refresh() {
        OnlineParamState.refresh(OnlineParamState.instance);
        DomainConfigManager.getInstance().requestOnlineFallback();
        return start("", "", "");
    }
}
