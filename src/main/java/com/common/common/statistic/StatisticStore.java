/*
 * Static facade that sets up and drives statistics uploads. init registers providers with
 * NewStatisticManager: send interval, config timestamp, batch size, a per-upload header and a
 * RemoteService that posts event batches. onStart then builds the global device props that the
 * header provider copies, starts the manager and registers the user-info providers with
 * UserInfoAgent. reportEvent and reportWithDate lazily pre-initialise, drop filtered ids, merge
 * per-event context and hand the event to the manager. Uploads block on a Volley RequestFuture,
 * and a response code decides between success and a ServiceUnavailableException. Event and ads
 * failures feed per-business counters that move uploads between a primary and a backup host when
 * the online host switch is "1".
 */
package com.common.common.statistic;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.EncryptTool;
import com.android.volley.Request;
import com.android.volley.VolleyLog;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.StringRequest;
import com.common.base.NetworkUtil;
import com.common.base.TimeUtil;
import com.common.common.AppType;
import com.common.common.ConfigConstantReader;
import com.common.common.HostConstants;
import com.common.common.OnlineConfig;
import com.common.common.UserAppHelper;
import com.common.common.utils.AppLauncherDay;
import com.common.common.utils.ArrayMap;
import com.common.common.utils.ChannelUtil;
import com.common.common.utils.ChannelUtil2;
import com.common.common.utils.CryptoUtil;
import com.common.common.utils.DeviceScoreUtil;
import com.common.common.utils.DevicesUtils;
import com.common.common.utils.GlEsVersionUtils;
import com.common.common.utils.IdentityManager;
import com.common.common.utils.LocaleUtils;
import com.common.common.utils.LogUtil;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.common.utils.StringCodec;
import com.common.common.utils.ThirdPartyKeys;
import com.common.common.utils.TimeZoneUtil;
import com.common.newstatistic.DeviceInfo;
import com.common.newstatistic.NDConfig;
import com.common.newstatistic.NewStatisticManager;
import com.common.newstatistic.UserInfoAgent;
import com.common.newstatistic.utils.RemoteService;
import statcore.StatLogger;
import statcore.JsonUtils;
import statcore.StatKeys;
import app.config.OnlineParams;
import stats.livetime.OnlineTimeAgent;

import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ExecutionException;

import javax.net.ssl.SSLSocketFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Statistic helper
 */
public abstract class StatisticStore {
    // Json Object to hold user info, will be empty when initialization
    private static JSONObject userInfoJson = new JSONObject();
    // Trigger type of the next user info report
    private static int triggerType;
    // Cached filtered props
    static Map propsCache = null;
    /**
     * Snapshot of UserInfoAgent base info, also persisted under NDS_USE_TEMP_PROPS so getPropsMap
     * can rebuild it after a restart; refreshTempProps overwrites both.
     */
    private static JSONObject tempProps;
    private static JSONObject extraInfo;
    /**
     * -1 means the online send interval has not been read yet; after the first read the value is
     * kept for the rest of the process.
     */
    private static int interval = -1;

    /**
     * -1 means not loaded; getPkgMaxSize reads it once from online config and the count provider
     * returns it.
     */
    private static int pkgMaxSize = -1;

    /**
     * Built in onStart and copied into every upload header by the header provider, so headers
     * carry device and channel fields only after onStart has run.
     */
    private static JSONObject globalProps;

    // flag to check is store  in initialize
    private static volatile boolean initialized;

    // flag to check is current user set in initialized
    private static boolean userInfoReady;

    /**
     * Cached online host-switch value; null means not read yet, and only the exact string "1"
     * turns switching on.
     */
    private static String hostSwitch;

    /**
     * Consecutive upload failures on the host currently used by each business; routeHost
     * increments them and resetRetry zeroes them on success.
     */
    private static int eventRetries;
    private static int adsRetries;
    /**
     * Failure thresholds for the primary host (Hz) and the backup host (Nds); -1 means the online
     * value has not been loaded.
     */
    private static int retryHz = -1;
    private static int retryNds = -1;

    /**
     * When true, post sends that business to the backup host and tags the payload with it;
     * routeHost flips these and resetRetry clears them.
     */
    private static boolean eventUseBackup;
    private static boolean adsUseBackup;

    /**
     * Boxed so null can mean "not read yet"; isUserRegister fills it once from config.
     */
    private static Boolean userRegisterFlag;
    private static String adAppId;

    /**
     * Same as init; used by the report methods when an event arrives before the app has
     * initialised the store.
     */
    public static void preInit(Context context) {
        logInfo("预初始化SDK");
        init(context);
    }

    /**
     * Synchronized together with the initialized check, so providers are registered only once even
     * when several threads call it; initialized is set only at the end, so a failure partway
     * through leaves the next call free to try again.
     */
    public static synchronized void init(Context context) {
        if (initialized) return;

        //获取打印开关状态
        StatLogger.setEnabled(UserAppHelper.isLogDebugOn());

        // When register-event mode is off, the NDConfig instance is disabled before the manager
        // starts.
        if (!isUserRegister()) {
            NDConfig ndConfig = NDConfig.getInstance(context);
            if(ndConfig != null) {
                ndConfig.setEnabled(false);
            }
        }

        NewStatisticManager.getInstance().setIntervalProvider(new NewStatisticManager.IntervalProvider() {
            @Override
            public int getInterval() {
                // The interval is resolved lazily on first use, with 30000 passed as the fallback
                // to parseIntOr, and then reused; later changes to the online value are not read
                // again in this process.
                if (interval == -1) {
                    int newInterval = StringCodec.parseIntOr(OnlineConfig.getOnlineConfigParams("ndstatistics_send_interval"), 30000);
                    if (newInterval != interval) {
                        interval = newInterval;
                        logInfo("当前最新的 NDS 请求间隔即将生效 = " + interval);
                    }
                }
                return interval;
            }
        });

        NewStatisticManager.getInstance().setTimeProvider(new NewStatisticManager.TimeProvider() {
            @Override
            public long getTimestamp() {
                // Timestamp of the online config, passed through unchanged to the manager.
                return OnlineParams.getConfigTimestamp();
            }
        });

        NewStatisticManager.getInstance().setCountProvider(new NewStatisticManager.CountProvider() {
            @Override
            public int getMaxSize() {
                return getPkgMaxSize();
            }
        });

        // Builds a fresh header for each upload from globalProps plus fields that can change over
        // time, such as the date and the advertising ids.
        NewStatisticManager.getInstance().init(context, new NewStatisticManager.HeaderProvider() {
            @Override
            public JSONObject getHeaderInfo() {
                Date now = new Date();
                // Dates use a fixed UTC+8 zone rather than the device zone, so _date and _fst_time
                // match server-side days; for example 23:30 UTC is already the next calendar day
                // there.
                TimeZone timeZone = TimeZone.getTimeZone("Asia/Shanghai");
                DateFormat beginDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
                beginDateFormat.setTimeZone(timeZone);
                String date = beginDateFormat.format(now);
                String oaid = DevicesUtils.getAdId();
                // Null ids are replaced with "" because JSONObject.put with a null value removes
                // the key, and the header should always carry _oaid and _gaid.
                if (oaid == null) {
                    oaid = "";
                }
                String gaid = IdentityManager.getInstance().getIdentifier();
                if (gaid == null) {
                    gaid = "";
                }
                String afid = ThirdPartyKeys.getAfId(context);
                JSONObject headerInfo = new JSONObject();
                try {
                    // Global props are copied in first; the fields below are written after them,
                    // so on a shared key such as _carrier the value set here is the one that
                    // remains.
                    JsonUtils.copyInto(globalProps, headerInfo);
                    headerInfo.put("_date", date);
                    headerInfo.put("_oaid", oaid);
                    headerInfo.put("_inst_ver", OnlineConfig.getInstallVersion(context));
                    SimpleDateFormat install_sdf = new SimpleDateFormat("yyyyMMdd HH:mm:ss", Locale.CHINA);
                    long first_time = UserAppHelper.getFirstLaunchTime();//首次进入时间
                    install_sdf.setTimeZone(timeZone);
                    String fst_time = install_sdf.format(new Date(first_time));
                    headerInfo.put("_fst_time", fst_time);
                    headerInfo.put("_gaid", gaid);
                    String sim_operator = DevicesUtils.getSimOperator();
                    // An empty or null operator is reported as "UNKNOWN" so _carrier is never
                    // blank.
                    if (!TextUtils.isEmpty(sim_operator)) {
                        headerInfo.put("_carrier", sim_operator);
                    } else {
                        headerInfo.put("_carrier", "UNKNOWN");
                    }
                    headerInfo.put("afid", afid);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return headerInfo;
            }
        }, new RemoteService() {
            @Override
            public String post(String url, String params, boolean useHttps, SSLSocketFactory sslSocketFactory, String bizName) throws ServiceUnavailableException, JSONException {
                String targetUrl = null;
                String prefixUrl;
                //获取配置文件中是否发送到测试服的开关，默认为false
                boolean isTestServer = ConfigConstantReader.getAdsBoolean("NDS_SEND_TO_TEST_SERVER", false);
                boolean isHostSwitcherFlagOn = isHostSwitchOn();

                if (StatLogger.enabled)
                    logInfo("current biz_id before upload, bizName: " + bizName + ", isHostSwitcherFlagOn: " + isHostSwitcherFlagOn
                            + ", url: " + url + " , param:" + params);

                // With host switching off, every business goes to the primary host and the params
                // are sent unchanged, without a _producer_domain tag.
                if (!isHostSwitcherFlagOn) {
                    prefixUrl = "https://event.stats-host.example:8607";
                    targetUrl = prefixUrl + "/EventStatServ/reportByBody.do";
                } else if ("event".equals(bizName)) {// event
                    // The batch is parsed so the chosen host can be recorded in _producer_domain;
                    // malformed params make new JSONObject throw JSONException, which this method
                    // declares and passes to its caller.
                    JSONObject targetParams = new JSONObject(params);
                    if (eventUseBackup) {
                        prefixUrl = "https://ga-event.stats-host.example:8707";
                        targetUrl = prefixUrl + "/EventStatServ/reportByBody.do";
                        targetParams.put("_producer_domain", "https://ga-event.stats-host.example:8707");
                        params = targetParams.toString();
                    } else {
                        prefixUrl = "https://event.stats-host.example:8607";
                        targetUrl = prefixUrl + "/EventStatServ/reportByBody.do";
                        targetParams.put("_producer_domain", "https://event.stats-host.example:8607");
                        params = targetParams.toString();
                    }
                } else if ("ads".equals(bizName)) {// ads
                    JSONObject targetParams = new JSONObject(params);
                    if (adsUseBackup) {
                        prefixUrl = "https://ga-event.stats-host.example:8707";
                        targetUrl = prefixUrl + "/EventStatServ/reportByBody.do";
                        targetParams.put("_producer_domain", "https://ga-event.stats-host.example:8707");
                        params = targetParams.toString();
                    } else {
                        prefixUrl = "https://event.stats-host.example:8607";
                        targetUrl = prefixUrl + "/EventStatServ/reportByBody.do";
                        targetParams.put("_producer_domain", "https://event.stats-host.example:8607");
                        params = targetParams.toString();
                    }
                } else {
                    // An unknown business name falls back to the primary host and leaves the
                    // params untagged.
                    logInfo("match bizId nothing");
                    // invalid bizId, rollback to default
                    prefixUrl = "https://event.stats-host.example:8607";
                    targetUrl = prefixUrl + "/EventStatServ/reportByBody.do";
                }

                if (StatLogger.enabled) {
                    logInfo("final url is ==" + targetUrl + ",param is ==" + params);
                }
                // 获取指定的后台前缀，与请求的路径组合
                String reqUrl;
                // The test-server flag overrides host routing entirely; its prefix comes from
                // config, and when the key is missing the passed default is an empty string.
                if (isTestServer) {
                    reqUrl = ConfigConstantReader.getAdsString("NDS_EVENT_TEST_SERVER", "") + "/EventStatServ/reportByBody.do";
                } else {
                    reqUrl = targetUrl;
                }
                //Do Http request
                Object res = sendRequest(context, reqUrl, params, isTestServer, useHttps);
                // sendRequest returns null when the request failed, timed out or was interrupted;
                // that path ends in onSendFailed and an exception below.
                if (res != null) {
                    String resultCode;
                    //Request successful
                    if (res instanceof String) {
                        //还未注册，进入上报接口不解析
                        if (isUserRegister()) {
                            // In register mode the body is JSON with code and msg; getString
                            // throws JSONException if either is missing, and that exception leaves
                            // the method. Outside register mode the raw body itself is treated as
                            // the code.
                            JSONObject resJson;
                            try {
                                resJson = new JSONObject((String) res);
                            } catch (JSONException e) {
                                StatisticStore.logUserInfo("request successful， but response is not valid date format.");
                                throw new ServiceUnavailableException("Service unavailable");
                            }
                            resultCode = resJson.getString("code");
                            String unregisterMsg = resJson.getString("msg");
                            //存在事件名未注册
                            if (StatLogger.enabled && !TextUtils.isEmpty(unregisterMsg)) {
                                StatLogger.log("COM-NDStatisticHelper", "【紧急】存在事件未注册，请联系对应添加该事件的开发。！！！，事件信息 = " + unregisterMsg);
                            }
                        } else {
                            resultCode = (String) res;
                        }

                        // Codes -3 through 0 count as accepted; any other number, for example "2",
                        // is a failure. A body that is not a number goes through parseIntOr with
                        // 10 as the fallback.
                        int code = StringCodec.parseIntOr(resultCode, 10);
                        switch (code) {
                            case -3:
                            case -2:
                            case -1:
                            case 0:
                                // Success puts this business back on the primary host with a zero
                                // failure count, provided host switching is on.
                                resetRetry(bizName);
                                break;
                            // The failure is counted before throwing, so enough rejected codes in
                            // a row move this business to the other host.
                            default:
                                // Throw a exception and tell uploader that the request failed.
                                onSendFailed(bizName);
                                //返回非正常状态码，进行重试
                                StatisticStore.logInfo("request successful， but code is not valid");
                                throw new ServiceUnavailableException("Service unavailable");
                        }
                        //返回正常状态码，返回success，停止重试
                        if (StatLogger.enabled) logInfo("Request successful res code is==" + code);

                        // A fixed success string is returned whatever accepted code the server
                        // sent, so the uploader sees one uniform result.
                        return "{code:" + 0 + "}";
                    } else {
                        StatisticStore.logInfo("Request successful but res fail");
                    }
                } else {
                    // Both a null result and a non-String result fall through to the same failure
                    // handling: count the failure, then throw so the batch is retried.
                    StatisticStore.logInfo("Bad Request");
                }

                // Throw a exception and tell uploader that the request failed.
                onSendFailed(bizName);
                //返回非正常状态码，进行重试
                throw new ServiceUnavailableException("Service unavailable");
            }
        });

        // Marked only after every provider is registered, so flushStats and flushAll stay no-ops
        // until the manager has been initialised.
        initialized = true;
    }

    /**
     * Order matters: globalProps must exist before the manager starts sending headers, and
     * initUserInfo sets userInfoReady, before which flushUserInfo drops its input.
     */
    public static void onStart(Context context) {
        logInfo("正式初始化SDK");
        globalProps = buildGlobalProps(context);
        logInfo("全局属性加载完成 " + globalProps.toString());

        NewStatisticManager.getInstance().onStart(context);
        initUserInfo(context);
    }

    /**
     * Stores the trigger type and pending user JSON for the providers in initUserInfo to consume
     * on the next report. If extraInfo is not valid JSON, both are cleared so no stale data goes
     * out.
     */
    public static void onUserInfo(int triggerType, String extraInfo) {
        StatisticStore.triggerType = triggerType;
        try {
            userInfoJson = new JSONObject(extraInfo);
            // The JSON is handed to the agent first, then the persisted snapshot is refreshed,
            // then an immediate report is requested.
            UserInfoAgent.getInstance().reportJson(userInfoJson);
            refreshTempProps();
            UserInfoAgent.getInstance().reportNow();
        } catch (JSONException e) {
            resetTriggerType();
            clearUserInfo();
            e.printStackTrace();
        }
    }

    private static boolean isFiltered(String eventId) {
        return StatisticEventFilter.getInstance().isFiltered(eventId);
    }

    /**
     * Read once from config with true as the default; the mode decides the API version, response
     * parsing and which fields go in global versus per-event props.
     */
    private static boolean isUserRegister() {
        if (userRegisterFlag == null) {
            //默认读取配置的开关值，配置字段 isUserRegisterEvent
            userRegisterFlag = ConfigConstantReader.getAdsBoolean("isUserRegisterEvent", true);
        }
        return userRegisterFlag;
    }

    /**
     * Set to null rather than emptied; getExtraInfo checks for null before merging.
     */
    private static void clearUserInfo() {
        userInfoJson = null;
    }

    /**
     * Only accepted after initUserInfo has run; it always uses trigger type 0, and earlier calls
     * are logged and dropped.
     */
    public static void flushUserInfo(String propsJsonStr) {
        if (userInfoReady) {
            onUserInfo(0, propsJsonStr);
        } else {
            logUserInfo("SDK 未初始化，请检查SDK是否已经初始化或者调用【flushCurrentUserInfo(triggerType)】过早");
        }
    }

    /**
     * Unlike reportEvent, this does not pre-initialise: before init it silently does nothing.
     */
    public static void flushStats() {
        if (initialized) {
            NewStatisticManager.getInstance().flush();
        }
    }

    public static void flushAll() {
        if (initialized) {
            NewStatisticManager.getInstance().flushAll();
        }
    }

    /**
     * Pre-initialises with the application context if needed. The filter check comes after init,
     * so a filtered id still triggers initialisation. eventValue must be a JSON object string; an
     * empty or malformed string throws JSONException, which is logged, and the event is dropped.
     */
    public static void reportEvent(String eventId, String eventValue) {
        if (!initialized) {
            if (StatLogger.enabled) {
                logInfo("统计SDK未初始化，准备预初始化新事件");
            }
            preInit(UserAppHelper.getApplication());
        }
        if (isFiltered(eventId)) {
            if (StatLogger.enabled) {
                StatLogger.logInfo("COM-NDStatisticHelper", eventId + "在过滤名单中，不上报");
            }
            return;
        }
        try {
            JSONObject eventValueJson = new JSONObject(eventValue);
            JSONObject finalEventValue = buildEventParams(UserAppHelper.getApplication(), eventValueJson);
            NewStatisticManager.getInstance().trackEvent(eventId, finalEventValue);
        } catch (JSONException e) {
            e.printStackTrace();
            logInfo("Json Format Error!");
        }
    }

    /**
     * Same flow as reportEvent, but the caller-supplied date is passed to the manager with the
     * event.
     */
    public static void reportWithDate(String eventId, String eventValue, Date date) {
        if (!initialized) {
            if (StatLogger.enabled) {
                logInfo("统计SDK未初始化，准备预初始化新事件");
            }
            preInit(UserAppHelper.getApplication());
        }
        if (isFiltered(eventId)) {
            if (StatLogger.enabled) {
                StatLogger.logInfo("COM-NDStatisticHelper", eventId + "在过滤名单中，不上报");
            }
            return;
        }
        try {
            JSONObject eventValueJson = new JSONObject(eventValue);
            JSONObject finalEventValue = buildEventParams(UserAppHelper.getApplication(), eventValueJson);
            NewStatisticManager.getInstance().trackEventWithDate(eventId, finalEventValue, date);
        } catch (JSONException e) {
            e.printStackTrace();
            logInfo("Json Format Error!");
        }
    }


    /**
     * Adds the property to the agent's base info, persists the refreshed snapshot, then sends just
     * this one key as a user-info update, which is dropped if user info is not ready yet.
     */
    public static void setProp(String propsTag, String propsValue) {
        UserInfoAgent.getInstance().addProperty(propsTag, propsValue);
        refreshTempProps();
        try {
            JSONObject singleProps = new JSONObject();
            singleProps.put(propsTag, propsValue);
            flushUserInfo(singleProps.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the agent to send user info at once, without changing any stored state.
     */
    public static void flushNow() {
        UserInfoAgent.getInstance().reportNow();
    }

    /**
     * Builds the filtered map once and caches it in propsCache. The source is tempProps, then the
     * agent's base info, then the persisted string; it returns null when all are empty and throws
     * JSONException on a persisted value that is not valid JSON. Keys longer than 100 characters,
     * strings longer than 100, and values that are not String, Integer, Float or Boolean are
     * skipped. For example {"level":5,"vip":true,"tags":[1]} becomes {level=5, vip=true}.
     */
    public static Map getPropsMap() throws JSONException {
        if (propsCache == null) {
            if (tempProps == null) {
                tempProps = UserInfoAgent.getInstance().getBaseInfo();
                if (tempProps == null) {
                    String propsFromPersistence = SharedPreferencesUtil.getInstance().getString("NDS_USE_TEMP_PROPS", "");
                    if ("".equals(propsFromPersistence)) {
                        return null;
                    }
                    tempProps = new JSONObject(propsFromPersistence);
                }
            }
            Map propsMap = new ArrayMap();
            Iterator<String> keys = tempProps.keys();
            String tag;
            Object value;
            while (keys.hasNext()) {
                tag = keys.next();
                value = tempProps.get(tag);
                // Limit properties length
                if (tag.length() > 100) continue;
                if (value instanceof String) {
                    if (((String) value).length() > 100) continue;
                } else if (!(value instanceof Integer) && !(value instanceof Float) && !(value instanceof Boolean)) {
                    continue;
                }
                propsMap.put(tag, value);
            }
            propsCache = propsMap;
        }
        return propsCache;
    }

    /**
     * A null base info is stored as "", which getPropsMap treats as "nothing persisted".
     */
    private static void refreshTempProps() {
        tempProps = UserInfoAgent.getInstance().getBaseInfo();
        SharedPreferencesUtil.getInstance().setString("NDS_USE_TEMP_PROPS", tempProps == null ? "" : tempProps.toString());
    }

    private static void logInfo(String msg) {
        LogUtil.log("COM-NDStatisticHelper", msg);
    }

    /**
     * Zero is the plain trigger; InfoProvider resets to it after each report so a special trigger
     * is sent only once.
     */
    private static void resetTriggerType() {
        triggerType = 0;
    }

    /**
     * Used as the agent's isPaused check. It returns true when no version is stored (and sets
     * trigger type 1) or when the stored version differs (and sets trigger type 5). The side
     * effect feeds the next user-info report; onSend's checkVersion then stores the version, so
     * later calls return false.
     */
    private static boolean checkVersionChanged(Context context) {
        String storedVersion = getStoredVersion(context);
        String currentVersion = UserAppHelper.getAppVersion();

        if (storedVersion == null) {
            triggerType = 1;
            return true;
        } else if (!storedVersion.equals(currentVersion)) {
            triggerType = 5;
            return true;
        }
        return false;
    }

    /**
     * Saves the current app version after a send when it differs or is missing, closing the window
     * that checkVersionChanged reports.
     */
    private static void checkVersion(Context context) {
        String storedVersion = getStoredVersion(context);
        String currentVersion = UserAppHelper.getAppVersion();

        if (storedVersion == null || !storedVersion.equals(currentVersion)) {
            saveVersion(context, currentVersion);
        }
    }

    /**
     * Null means no version has ever been saved, which checkVersionChanged treats as a first
     * install.
     */
    private static String getStoredVersion(Context context) {
        return SharedPreferencesUtil.getInstance().getStringWithTag("NSStatistics_StatisticHelper", "Request_Version_Key", null);
    }

    private static void saveVersion(Context context, String s) {
        SharedPreferencesUtil.getInstance().setStringWithTag("NSStatistics_StatisticHelper", "Request_Version_Key", s);
    }

    /**
     * Snapshot of device and channel fields taken once per onStart and copied into every upload
     * header. Fields whose getter returns null are left out, because JSONObject.put with a null
     * value removes the key.
     */
    private static JSONObject buildGlobalProps(Context context) {
        Map sysProps = DeviceInfo.getInstance(context).getDeviceProps();


        String macAddress = DevicesUtils.getMacAddress(context);
        String androidId = DevicesUtils.getAndroidId();
        String imeiAddress = DevicesUtils.getImei();
        String imsiAddress = DevicesUtils.getSimOperator();
        String serial = DevicesUtils.getSerialNumber();
        long play_time = ChannelUtil.getInstance().getFirstOpenTime(context);
        DateFormat sdf = TimeUtil.getCompactFormat();
        String fst_open_time = sdf.format(new Date(play_time));
        String country_code = DevicesUtils.getLanguageCode(context);
        boolean isRooted = DevicesUtils.isRooted();
        boolean if_tablet = DevicesUtils.isTablet(context);
        float time_interval = TimeZoneUtil.getZoneOffset();

        JSONObject props = new JSONObject();
        try {
            // SDK-type apps report their SDK app key; other apps report UserAppHelper.getAdId()
            // under the same key.
            if (AppType.SDK.equals(UserAppHelper.getAppType())) {
                props.put(StatKeys.APP_KEY, ThirdPartyKeys.getSdkAppKey(UserAppHelper.getApplication()));
            } else {
                props.put(StatKeys.APP_KEY, UserAppHelper.getAdId());
            }
            props.put("_dev_id", DevicesUtils.getDeviceId(false));
            props.put("_user_id", "");
            props.put("_mfr", sysProps.get("_mfr"));
            props.put("_brand", sysProps.get("_brand"));
            props.put("_ori_chnl", UserAppHelper.getUserId());
            props.put("_chnl2_flag", ChannelUtil2.getInstance().getAppChannel2());
            props.put("_chnl", UserAppHelper.getPlatformTag());
            props.put("_pkg", UserAppHelper.getScreenInfo(context));

            props.put("_mac", macAddress);
            props.put("_ad_id", getAdAppId());
            props.put("_imei", imeiAddress);
            props.put("_imsi", imsiAddress);
            props.put("_devsn", serial);
            props.put("_andr_id", androidId);
            props.put("_chnl_group", ChannelUtil2.getInstance().getGroup());
            props.put("_zone_offset", time_interval);

            // These three fields are global only in register mode; otherwise buildEventParams adds
            // them to each event instead.
            if (isUserRegister()) {
                props.put("_app_ver", UserAppHelper.getAppVersion());
                props.put("_os_ver", sysProps.get("_os_ver"));
                props.put("_carrier", sysProps.get("_carrier"));
            }

            props.put("_chnl_flag", ChannelUtil2.getInstance().getChannelFlag());
            props.put("_chnl_country", ChannelUtil2.getInstance().getCountry());
            props.put("_chnl_azb", ChannelUtil2.getInstance().getAdChannelId());
            props.put("_chnl_ab", ChannelUtil2.getInstance().getAbChannelId());
            props.put("opengl_es_type", GlEsVersionUtils.getGlEsVersion2(context));
            props.put("_lang", country_code);
            // Booleans are sent as 1 or 0 rather than JSON true or false.
            props.put("_if_tablet", if_tablet ? 1 : 0);
            props.put("_is_broken", isRooted ? 1 : 0);
            // 首次上报时间
            props.put("_fst_open_time", fst_open_time);
            if (AppType.SDK.equals(UserAppHelper.getAppType())) {
                props.put("proxy", "1");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return props;
    }

    /**
     * Does nothing while host switching is off. On success it returns the business to the primary
     * host with a zero count; names other than "event" and "ads" are ignored.
     */
    private static void resetRetry(String bizName) {
        if (!isHostSwitchOn()) {
            logInfo("当前不支持HOST切换");
            return;
        }
        if ("event".equals(bizName)) {
            eventRetries = 0;
            eventUseBackup = false;
            logInfo("[EVENT] 重置请求");
        } else if ("ads".equals(bizName)) {
            adsRetries = 0;
            adsUseBackup = false;
            logInfo("[ADS] 重置请求");
        }
    }

    /**
     * Counts one failure for the business. The threshold is retryHz on the primary host and
     * retryNds on the backup host, with fallbacks 2 and 0 passed in. With those values, failures
     * on the primary raise the count 0→1→2, the third sees 2>=2 and switches to the backup with
     * the count reset, and one failure on the backup (0>=0) switches back.
     */
    private static void routeHost(String bizName) {
        if (!isHostSwitchOn()) {
            logInfo("当前不支持HOST切换");
            return;
        }
        if ("event".equals(bizName)) {
            logInfo("[EVENT] gonna match.");
            int targetCount = eventUseBackup ? getNdsRetryCount() : getRetryCountHz();

            if (eventRetries >= targetCount) {
                eventUseBackup = !eventUseBackup;
                eventRetries = 0;
                logInfo("[EVENT] 常规域名请求次数达到阈值，即将切换备用请求");
            } else {
                eventRetries++;
                logInfo("[EVENT] 域名请求次数未达到阈值，继续请求");
            }
        } else if ("ads".equals(bizName)) {
            logInfo("[ADS] gonna match.");
            int targetCount = adsUseBackup ? getNdsRetryCount() : getRetryCountHz();

            if (adsRetries >= targetCount) {
                adsUseBackup = !adsUseBackup;
                adsRetries = 0;
                logInfo("[ADS] 常规域名请求次数达到阈值，即将切换备用请求");
            } else {
                adsRetries++;
                logInfo("[ADS] 域名请求次数未达到阈值，继续请求");
            }
        }
    }

    /**
     * Read once per process; an empty or missing online value becomes "0", so switching stays off
     * unless the value is exactly "1".
     */
    private static boolean isHostSwitchOn() {
        if (hostSwitch == null) {
            logInfo("current isAccelerateHostValid switch is " + Boolean.toString(true));
            String tempSwitch = StringCodec.toStringOr(OnlineConfig.getOnlineConfigParams("nds_host_switch_android"), "");
            if (TextUtils.isEmpty(tempSwitch)) {
                tempSwitch = "0";
            }
            hostSwitch = tempSwitch;
            logInfo("current read switch is " + hostSwitch);
        }
        return "1".equals(hostSwitch);
    }

    /**
     * 30 is passed as the fallback; the value is cached for the process after the first read.
     */
    private static int getPkgMaxSize() {
        if (pkgMaxSize == -1) {
            pkgMaxSize = StringCodec.parseIntOr(OnlineConfig.getOnlineConfigParams("nds_pkg_max_size_android"), 30);
        }
        return pkgMaxSize;
    }

    /**
     * Failure threshold while on the backup host; with the 0 fallback, a single failure there
     * switches back.
     */
    private static int getNdsRetryCount() {
        if (retryNds == -1) {
            int newRetryCount = StringCodec.parseIntOr(OnlineConfig.getOnlineConfigParams("nds_host_retry_count_xjp_android"), 0);
            retryNds = newRetryCount;
        }
        return retryNds;
    }

    /**
     * Failure threshold while on the primary host, with 2 passed as the fallback.
     */
    private static int getRetryCountHz() {
        if (retryHz == -1) {
            int newRetryCount = StringCodec.parseIntOr(OnlineConfig.getOnlineConfigParams("nds_host_retry_count_hz_android"), 2);
            retryHz = newRetryCount;
        }
        return retryHz;
    }

    /**
     * Turns "" into null so that JSONObject.put removes the key and the field is left out instead
     * of being sent empty.
     */
    private static String nonEmptyOrNull(String content) {
        return null == content || "".equals(content) ? null : content;
    }

    /**
     * Payload API versions: buildParams picks 4.0 or 3.8 by server in register mode, and 3.5
     * otherwise.
     */
    private static final String NDS_TEST_SERVER_API_VERSION = "4.0";
    private static final String NDS_PRODUCT_SERVER_API_VERSION = "3.8";
    private static final String NDS_NO_USER_INFO_SEND_API_VERSION = "3.5";


    /**
     * Sends one POST and blocks the calling thread on future.get() until Volley delivers the
     * response or an error. The params map is built once, before the request, so every getBody
     * call serialises the same apiVer, ENCODE_DATA and sign values.
     */
    private static Object sendRequest(Context context, String url, String jsonStr, boolean testOrProductServer, boolean isUserRegister) {
        RequestFuture<String> future = RequestFuture.newFuture();
        Map<String, String> params = buildParams(jsonStr, testOrProductServer);
        Request<String> request = new StringRequest(Request.Method.POST, url, future, future) {
            @Override
            public byte[] getBody() {
                Map<String, String> params = getParams();
                JSONObject jsonObject = new JSONObject();
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    try {
                        jsonObject.put(entry.getKey(), entry.getValue());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                String plainTxt = jsonObject.toString();
                if (StatLogger.enabled)
                    LogUtil.log("COM-NDStatisticHelper", "【NDStatistic】 request json string = " + plainTxt);
                try {
                    if (useFrameworkEncryption()) {
                        String encryptStr = EncryptTool.encryptDataWithAES_ECB_PKCS7Padding(plainTxt, getRandomKey());
                        return encryptStr.getBytes("utf-8");
                    } else
                        return plainTxt.getBytes("utf-8");
                } catch (UnsupportedEncodingException uee) {
                    VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", plainTxt, "utf-8");
                    return null;
                }
            }

            @Override
            protected Map<String, String> getParams() {
                return params;
            }

            @Override
            public String getBizName() {
                return HostConstants.EVENT.getBizName();
            }

            @Override
            public String getBodyContentType() {
                return String.format("application/json; charset=%s", "utf-8");
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // The base headers are copied, because the map returned by super.getHeaders() may
                // not accept changes, and the JSON and gzip headers are added to the copy.
                Map<String, String> headers = new HashMap<>(super.getHeaders());
                headers.put("Charset", "UTF-8");
                headers.put("Accept-Encoding", "gzip,deflate");
                headers.put("Content-Encoding", "gzip");
                headers.put("Content-Type", "application/json");
                return headers;
            }

            @Override
            protected boolean useFrameworkEncryption() {
                // Encryption is on only when not sending to the test server.
                return !testOrProductServer;
            }
        };

        request.setTag("NDStatisticsThread");
        // 5000 ms timeout with no Volley retries and no backoff; retrying is left to the uploader
        // through the exception that post throws.
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 0, 0));
        VolleySingleton.getInstance(context).addToRequestQueue(request);

        try {
            // The String body on success; null after an interruption (the interrupt flag is
            // restored) or after an ExecutionException such as an HTTP error or timeout.
            return future.get();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * request params
     */
    private static Map<String, String> buildParams(String jsonStr, boolean testOrProductServer) {
        // Builds the form fields: API version, the encoded payload and an MD5 sign of the plain
        // JSON. If signing throws, the sign field is simply absent.
        String api_ver;
        if (isUserRegister()) {
            api_ver = testOrProductServer ? NDS_TEST_SERVER_API_VERSION : NDS_PRODUCT_SERVER_API_VERSION;
        } else {
            api_ver = NDS_NO_USER_INFO_SEND_API_VERSION;
        }
        if (StatLogger.enabled) {
            logInfo("【NDStatistic】 Current Use Api Version = " + api_ver);
        }

        Map<String, String> params = new HashMap<String, String>();
        params.put("apiVer", api_ver);
        params.put("ENCODE_DATA", CryptoUtil.encryptWithNativeKeyA(jsonStr));
        try {
            params.put("sign", CryptoUtil.md5Utf8(jsonStr));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * 事件上报参数拼接
     */
    private static JSONObject buildEventParams(Context context, JSONObject eventParams) {
        // Per-event context: launch day, network status, version fields by register mode, and
        // optional ids. The caller's values are copied in after these fields, so on a shared key
        // they are written last.
        int launcherDay = OnlineConfig.getLauncherDays(context);
        boolean isFirstDay = AppLauncherDay.getInstance().isTrackedDay(launcherDay);
        Map sysProps = DeviceInfo.getInstance(context).getDeviceProps();
        JSONObject props = new JSONObject();
        try {

            props.put("_day", launcherDay);
            props.put("network_status", NetworkUtil.isNetworkAvailable(context) ? 1 : 0);
            // user_day and user_24h are added only on launch days that AppLauncherDay tracks.
            if (isFirstDay) {
                int user_day = AppLauncherDay.getInstance().getUserDay(launcherDay);
                int user_24h = AppLauncherDay.getInstance().getUser24h(launcherDay);
                props.put("user_day", user_day);
                props.put("user_24h", user_24h);
            }

            // Outside register mode these fields are not in globalProps, so every event carries
            // them; in register mode only the app version and online duration are added here.
            if (!isUserRegister()) {
                props.put("_app_ver", UserAppHelper.getAppVersion());
                props.put("_os_ver", sysProps.get("_os_ver"));
                props.put("_carrier", sysProps.get("_carrier"));
                props.put("_network_type", DeviceInfo.getInstance(context).getNetworkType());
            } else {
                props.put("_app_ver", UserAppHelper.getAppVersion());
                //在线时长
                props.put("_active_duration", Long.parseLong(OnlineTimeAgent.getInstance().getLiveTime()));
            }
            //账号ID
            String accountId = DevicesUtils.getRegion();
            // The three optional ids are included only when non-empty, so events do not carry
            // blank ids.
            if (!TextUtils.isEmpty(accountId)) {
                props.put("_account_id", accountId);
            }
            //服务器ID
            String serverId = DevicesUtils.getExtraInfo();
            if (!TextUtils.isEmpty(serverId)) {
                props.put("_server_id", serverId);
            }
            //分区ID
            String serverGroupId = DevicesUtils.getDeviceUuid();
            if (!TextUtils.isEmpty(serverGroupId)) {
                props.put("_server_group_id", serverGroupId);
            }
            // A null eventParams is allowed and yields just the context fields.
            if (eventParams != null) {
                JsonUtils.copyInto(eventParams, props);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return props;
    }

    // init information
    static void initUserInfo(Context context) {
        // Turns on real-time reporting and registers the info, extra-info, pause and send
        // providers; userInfoReady is set only after registration, which gates flushUserInfo.
        UserInfoAgent.getInstance().setRealTimeReport(true);
        UserInfoAgent.getInstance().init(context,
                new UserInfoAgent.InfoProvider() {
                    @Override
                    public JSONObject getInfo() {
                        // Base identity for each user-info report. The pending trigger type is
                        // sent and then reset to 0, so a trigger from onUserInfo or a version
                        // check goes out in exactly one report.
                        JSONObject userInfo = new JSONObject();
                        try {
                            userInfo.put("_dev_id", DevicesUtils.getDeviceId(false));
                            if (AppType.SDK.equals(UserAppHelper.getAppType())) {
                                userInfo.put(StatKeys.INFO_APP_KEY, ThirdPartyKeys.getSdkAppKey(UserAppHelper.getApplication()));
                            } else {
                                userInfo.put(StatKeys.INFO_APP_KEY, UserAppHelper.getAdId());
                            }
                            userInfo.put("apiver", "3.6");
                            userInfo.put("_trigger_type", triggerType);
                            resetTriggerType();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return userInfo;
                    }
                },
                new UserInfoAgent.ExtraInfoProvider() {
                    @Override
                    public JSONObject getExtraInfo() {
                        // Full device and channel snapshot for each user-info report. Values
                        // passed through nonEmptyOrNull are omitted when empty; chnlCountry is
                        // not, so it can be sent as an empty string.
                        JSONObject props = new JSONObject();
                        extraInfo = props;
                        String macAddress = nonEmptyOrNull(UserAppHelper.getNetworkInfo(context));
                        String imeiAddress = nonEmptyOrNull(DevicesUtils.getImei());
                        String imsiAddress = nonEmptyOrNull(DevicesUtils.getSimOperator());
                        String afid = nonEmptyOrNull(ThirdPartyKeys.getAfId(context));
                        String gaid = nonEmptyOrNull(IdentityManager.getInstance().getIdentifier());
                        String chnlFlag = nonEmptyOrNull(ChannelUtil2.getInstance().getChannelFlag());
                        String chnl2Flag = nonEmptyOrNull(ChannelUtil2.getInstance().getAppChannel2());
                        String chnlCountry = ChannelUtil2.getInstance().getCountry();
                        String chnlAzb = nonEmptyOrNull(ChannelUtil2.getInstance().getAdChannelId());
                        String chnlAb = nonEmptyOrNull(ChannelUtil2.getInstance().getAbChannelId());
                        String oaid = nonEmptyOrNull(DevicesUtils.getAdId());
                        String cpuAbi = nonEmptyOrNull(DevicesUtils.getCpuAbi());

                        DateFormat sdf = TimeUtil.getDefaultFormat();
                        long first_time = UserAppHelper.getFirstLaunchTime();//首次进入时间
                        String fst_time = sdf.format(new Date(first_time));
                        String esVersion = GlEsVersionUtils.getGlEsVersion2(context);
                        boolean isRooted = DevicesUtils.isRooted();

                        int isRootedInt = isRooted ? 1 : 0;
                        String pkgMd5 = DevicesUtils.md5Hex(DevicesUtils.getSignature(UserAppHelper.getApplication()));
                        String pkgMd5Format = DevicesUtils.formatMd5(pkgMd5);

                        Map sysProps = DeviceInfo.getInstance(context).getDeviceProps();
                        try {
                            props.put("_pkg", UserAppHelper.getScreenInfo(context));
                            props.put("_app_version", UserAppHelper.getAppVersion());
                            props.put("_chnl", UserAppHelper.getPlatformTag());
                            props.put("_manufacturer", sysProps.get("_mfr"));
                            props.put("_brand", sysProps.get("_brand"));
                            props.put("afid", afid);
                            props.put("lang", LocaleUtils.getInstance().getLanguage(context));
                            props.put("zone", DevicesUtils.getTimeZoneName(context));
                            props.put("_ad_id", getAdId());
                            props.put("_andr_id", DevicesUtils.getAndroidId());
                            props.put("_dev_model", sysProps.get("_dev_model"));
                            props.put("_imei", imeiAddress);
                            props.put("_imsi", imsiAddress);
                            props.put("_inst_time", fst_time);
                            props.put("_inst_ver", OnlineConfig.getInstallVersion(context));
                            props.put("_mac", macAddress);
                            props.put("_ori_chnl", UserAppHelper.getUserId());
                            props.put("_os_type", 1);
                            props.put("_dev_type", 1);
                            props.put("_os_version", sysProps.get("_os_ver"));
                            props.put("_region", UserAppHelper.getDeviceBrand(context));
                            props.put("_gaid", gaid);
                            props.put("_chnl_flag", chnlFlag);
                            props.put("_chnl2_flag", chnl2Flag);
                            props.put("_chnl_country", chnlCountry);
                            props.put("_chnl_azb", chnlAzb);
                            props.put("_chnl_ab", chnlAb);
                            props.put("_chnl_group", ChannelUtil2.getInstance().getGroup());
                            props.put("_oaid", oaid);
                            props.put("_cpu_abi", cpuAbi);
                            props.put("_cpu_num", DevicesUtils.getCpuCount());
                            // Divides by 1024*1024 and truncates to int; for example a value of
                            // 4294967296 becomes 4096.
                            props.put("_memory_size", (int) (DevicesUtils.getTotalMemory(UserAppHelper.getApplication()) / (1024 * 1024)));
                            props.put("opengl_es_type", esVersion);
                            props.put("is_system_rooted", isRootedInt);
                            props.put("pkg_md5", pkgMd5Format);
                            props.put("_screen_width", sysProps.get("_scr_width"));
                            props.put("_screen_height", sysProps.get("_scr_height"));
                            if (AppType.SDK.equals(UserAppHelper.getAppType())) {
                                props.put("proxy", "1");
                            }

                            // Device score fields are added only when a score exists.
                            if (DeviceScoreUtil.hasDeviceScore(context)) {
                                props.put("DeviceLevel", DeviceScoreUtil.getDeviceScore(context));
                                props.put("cpu_max_freq", DeviceScoreUtil.getCpuMaxFreq());
                                props.put("hardware_model", DeviceScoreUtil.getHardware());
                            }
                            // Pending JSON from onUserInfo is merged into this report and then
                            // cleared, so it is sent once and not repeated in later reports.
                            if (userInfoJson != null && userInfoJson.length() > 0) {
                                JsonUtils.copyInto(userInfoJson, props);
                                clearUserInfo();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return props;
                    }
                },
                new UserInfoAgent.ReportListener() {
                    @Override
                    public void onSend() {
                        // After a send the current version is saved, so the next isPaused check
                        // returns false.
                        checkVersion(context);
                    }

                    @Override
                    public boolean isPaused() {
                        return checkVersionChanged(context);
                    }
                },
                new RemoteService() {
                    @Override
                    public String post(String url, String params, boolean useHttps, SSLSocketFactory sslSocketFactory, String bizName) throws ServiceUnavailableException, JSONException {
                        String prefixUrl;

                        //获取配置文件中是否发送到测试服的开关，默认为false
                        boolean isTestServer = ConfigConstantReader.getAdsBoolean("NDS_SEND_TO_TEST_SERVER", false);
                        String targetUrl;
                        if (isTestServer) {
                            prefixUrl = ConfigConstantReader.getAdsString("NDS_INFO_TEST_SERVER", "");
                            targetUrl = prefixUrl + "/UserStatServ/reportV2";
                        } else {
                            prefixUrl = "https://event.stats-host.example:8607";
                            targetUrl = prefixUrl + "/UserStatServ/reportV2";
                        }
                        StatisticStore.logUserInfo("Current request url is ==" + targetUrl + ",param is ==" + params);
                        //Do Http request
                        Object res = sendUserRequest(context, targetUrl, params, isTestServer);
                        if (res != null) {
                            //Request successful
                            if (res instanceof String) {
                                JSONObject resJson = null;
                                try {
                                    resJson = new JSONObject((String) res);
                                } catch (JSONException e) {
                                    StatisticStore.logUserInfo("request successful， but response is not valid date format.");
                                    throw new ServiceUnavailableException("Service unavailable");
                                }
                                String resultCode = resJson.getString("code");
                                String unregisterEventMsg = resJson.getString("msg");

                                // resultCode cannot be null here, because getString throws
                                // JSONException when the key is missing.
                                switch (resultCode) {
                                    case "9999":
                                    case "3009":
                                    case "0000":
                                    case "3001":
                                        if ("3001".equals(resultCode) && !TextUtils.isEmpty(unregisterEventMsg)) {
                                            StatLogger.log("COM-NDStatisticHelper", "【紧急】用户属性接口存在报错信息，请根据报错信息联系对应开发。！！！，报错信息 = " + unregisterEventMsg);
                                        }
                                        break;
                                    default:
                                        StatisticStore.logUserInfo("request successful， but code is not valid");
                                        throw new ServiceUnavailableException("Service unavailable");
                                }
                                //返回正常状态码，返回success，停止重试
                                StatisticStore.logUserInfo("Request successful res code is==" + resultCode);
                                return "{code:" + 0 + "}";
                            } else {
                                StatisticStore.logUserInfo("Request successful but res fail");
                            }
                        } else {
                            StatisticStore.logUserInfo("Bad Request");
                        }
                        //返回非正常状态码，进行重试
                        throw new ServiceUnavailableException("Service unavailable");
                    }
                });
        // Only from here does flushUserInfo forward updates instead of dropping them.
        userInfoReady = true;
    }


    /**
     * Counts the failure toward switching hosts for this business; it has no effect while host
     * switching is off.
     */
    static void onSendFailed(String bizName) {
        routeHost(bizName);
    }

    /**
     * Cached after the first non-null read; while the config returns null it is read again on
     * every call.
     */
    private static String getAdAppId() {
        if (adAppId == null) {
            adAppId = OnlineConfig.getAdzConfigAppId();
        }
        return adAppId;
    }

    static String getAdId() {
        return getAdAppId();
    }

    /**
     * Blocking POST for user info with the same 5000 ms, no-retry policy. It overrides neither
     * getBody nor headers, so the body is built by the base request from getParams, which
     * re-encodes the payload on every call.
     */
    private static Object sendUserRequest(Context context, String url, String jsonStr, boolean testOrProductServer) {
        RequestFuture<String> future = RequestFuture.newFuture();
        Request<String> request = new StringRequest(Request.Method.POST, url, future, future) {

            @Override
            protected Map<String, String> getParams() {
                return encodeParams(jsonStr);
            }

            @Override
            protected boolean useFrameworkEncryption() {
                return !testOrProductServer;
            }

            @Override
            public String getBizName() {
                return HostConstants.EVENT.getBizName();
            }
        };

        request.setTag("NDStatisticsThread");
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 0, 0));
        VolleySingleton.getInstance(context).addToRequestQueue(request);

        try {
            return future.get();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return null;
    }

    static void logUserInfo(String s) {
        LogUtil.log("COM-NDStatisticHelper【User Info】", s);
    }

    /**
     * Same encoding and sign as buildParams but without an apiVer field.
     */
    private static Map encodeParams(String jsonStr) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("ENCODE_DATA", CryptoUtil.encryptWithNativeKeyA(jsonStr));
        try {
            params.put("sign", CryptoUtil.md5Utf8(jsonStr));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }
}
