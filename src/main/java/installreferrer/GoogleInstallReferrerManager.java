/*
 * Fetches the Play install referrer once per install and turns it into stored attribution and a
 * statistics event. initInstallReferrer skips the work when a saved success flag exists or when
 * the app is not an install version. Otherwise it posts to the main thread to build a client and
 * connect. On an OK setup result, queryInstallReferrer reads the details, parses the query string,
 * saves the ads media source and utm_source, reports, and sets the flag; then the connection is
 * closed. adsMediaSourceId is the in-memory copy of the stored source id, shared by saving and
 * getAdsUtmSource.
 */
package installreferrer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.common.common.OnlineConfig;
import com.common.common.UserAppHelper;
import com.common.common.UserApp;
import com.common.common.statistic.StatisticHelper;
import com.common.common.statistic.StatisticStore;
import com.common.common.utils.LogUtil;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.route.installreferrer.InstallReferrerProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * google提供的获取安装referrer
 */
public class GoogleInstallReferrerManager implements InstallReferrerProvider {

	/**
	 * Built inside the main-thread runnable and read by the query and close steps; each run that
	 * passes the checks replaces it.
	 */
	private InstallReferrerClient referrerClient;

	/**
	 * Bound to the main looper, so connection setup runs on the main thread whichever thread calls
	 * initInstallReferrer.
	 */
	private Handler mainHandler;
	/**
	 * Null means not yet loaded; it is set by saveAdsMediaSource or lazily from preferences in
	 * getAdsUtmSource.
	 */
	private String adsMediaSourceId;

	public GoogleInstallReferrerManager() {
		mainHandler = new Handler(Looper.getMainLooper());
	}

	/**
	 * 存储google提供的utm_source参数
	 */
	private void saveGoogleUtmSource(Map params) {
		// Writes nothing when the key is absent, leaving any earlier stored value untouched.
		if (params.containsKey("utm_source")) {
			StatisticStore.setProp("google_utm_source", (String) params.get("utm_source"));
		}
	}

	/**
	 * Ignores every event; all work starts from initInstallReferrer.
	 */
	@Override
	public void onEvent(Context context, int event, HashMap param) {

	}

	/**
	 * 查询install referrer
	 */
	private void queryInstallReferrer() {
		// Every step shares one try. If any call throws, the exception is logged and the success
		// flag is never written, so the next initInstallReferrer call queries again. The flag is
		// written last, after saving and reporting.
		try {
			ReferrerDetails details = referrerClient.getInstallReferrer();


			//拿到来源url
			String referrerUrl = details.getInstallReferrer();
			// Client-side and server-side timestamps are both read, in seconds, and forwarded
			// unchanged to the report.
			long clickTime = details.getReferrerClickTimestampSeconds();
			long installBeginTime = details.getInstallBeginTimestampSeconds();
			long referrerClickServerTime = details.getReferrerClickTimestampServerSeconds();
			long installBeginServerTime = details.getInstallBeginTimestampServerSeconds();
			String version = details.getInstallVersion();
			boolean instantExperienceLaunched = details.getGooglePlayInstantParam();

			//解析referrer的数据
			Map referrerData = parseReferrerParams(referrerUrl);

			LogUtil.d("GoogleInstallReferrerManager", "referrerUrl = " + referrerUrl);
			LogUtil.d("GoogleInstallReferrerManager", "referrerData = " + referrerData);
			LogUtil.d("GoogleInstallReferrerManager", "installVersion = " + version);
			LogUtil.d("GoogleInstallReferrerManager", "appInstallTime = " + installBeginTime);
			LogUtil.d("GoogleInstallReferrerManager", "referrerClickTime = " + clickTime);
			LogUtil.d("GoogleInstallReferrerManager", "referrerClickServerTime = " + referrerClickServerTime);
			LogUtil.d("GoogleInstallReferrerManager", "installBeginServerTime = " + installBeginServerTime);
			LogUtil.d("GoogleInstallReferrerManager", "instantExperienceLaunched = " + instantExperienceLaunched);

			//保存广告来源标志
			saveAdsMediaSource(referrerData);

			//保存google提供的utm_source参数
			saveGoogleUtmSource(referrerData);

			//上报来源数据
			reportInstallReferrer(referrerUrl, clickTime, installBeginTime, referrerClickServerTime, installBeginServerTime, version, instantExperienceLaunched, referrerData);

			//保存标志位
			SharedPreferencesUtil.getInstance().setBoolean("install_referrer_result", true);
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.e("GoogleInstallReferrerManager", "getInstallReferrerInfo exception " + e.getMessage());
		}
	}

	/**
	 * 保存广告来源标志id
	 */
	private void saveAdsMediaSource(Map referrerData) {
		// Both keys must be non-empty and the application must be present. Example: utm_source=abc
		// and utm_source_package=xyz give abc|xyz, which updates both the cache and the
		// preferences; otherwise neither changes.
		String source = (String) referrerData.get("utm_source");
		String source_package = (String) referrerData.get("utm_source_package");

		if (!TextUtils.isEmpty(source) && !TextUtils.isEmpty(source_package) && UserAppHelper.getApplication() != null) {
			adsMediaSourceId = source + "|" + source_package;

			SharedPreferencesUtil.getInstance().setString(UserAppHelper.getApplication(), "ADS_MEDIA_SOURCE_ID", adsMediaSourceId);
		}
	}

	/**
	 * 解析referrer参数
	 */
	private Map parseReferrerParams(String referrerUrl) {
		// Splits on & and then on =, keeps only pieces with exactly two parts, and does no
		// URL-decoding. Example: a=1&b&c=2=3&a=4 yields {a=4}, because b has one part, c=2=3 has
		// three, and the later a overwrites the first. Since split drops trailing empty strings,
		// x= is dropped too, so kept values are never empty. A null or empty url gives an empty
		// map.
		Map params = new HashMap();

		//解析
		if (!TextUtils.isEmpty(referrerUrl)) {
			try {
				String paramUnits[] = referrerUrl.split("&");
				for (String paramUnit : paramUnits) {
					String unit[] = paramUnit.split("=");
					if (unit.length == 2) {
						params.put(unit[0], unit[1]);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return params;
	}

	/**
	 * 主动关闭referrerClient
	 */
	private void closeReferrerClient() {
		// Does nothing when no client has been built yet.
		if (referrerClient != null) {
			referrerClient.endConnection();
		}
	}

	/**
	 * 上报installReferrer
	 *
	 * @param referrerUrl      来源url
	 * @param clickTime        点击时间（秒）
	 * @param installBeginTime 开始安装时间（秒）
	 * @param referrerData     将url转换为数据，其中utm_source用于统计广告来源
	 */
	private void reportInstallReferrer(String referrerUrl, long clickTime, long installBeginTime, long clickServerTime,
									   long installServerTime, String version, boolean instantExperienceLaunched, Map<String, String> referrerData) {
		// Each referrer key that is present is copied under a google_ prefix. utm_source_device_id
		// keeps its own name, and a null or empty value for it is sent as an empty string.
		HashMap<String, Object> params = new HashMap();

		//解析的渠道数据
		if (referrerData.containsKey("utm_source")) {
			params.put("google_utm_source", referrerData.get("utm_source"));
		}

		if (referrerData.containsKey("utm_medium")) {
			params.put("google_utm_medium", referrerData.get("utm_medium"));
		}

		if (referrerData.containsKey("utm_term")) {
			params.put("google_utm_term", referrerData.get("utm_term"));
		}

		if (referrerData.containsKey("utm_content")) {
			params.put("google_utm_content", referrerData.get("utm_content"));
		}

		if (referrerData.containsKey("utm_campaign")) {
			params.put("google_utm_campaign", referrerData.get("utm_campaign"));
		}

		if (referrerData.containsKey("gclid")) {
			params.put("google_gclid", referrerData.get("gclid"));
		}

		if (referrerData.containsKey("utm_source_package")) {
			params.put("google_utm_source_package", referrerData.get("utm_source_package"));
		}
		if (referrerData.containsKey("utm_source_package_version")) {
			params.put("google_utm_source_package_version", referrerData.get("utm_source_package_version"));
		}
		if (referrerData.containsKey("utm_source_device_id")) {
			String utmSourceDeviceId = referrerData.get("utm_source_device_id");
			utmSourceDeviceId = TextUtils.isEmpty(utmSourceDeviceId) ? "" : referrerData.get("utm_source_device_id");
			params.put("utm_source_device_id", utmSourceDeviceId);
		}

		// These seven fields go into every report, even when the referrer url is null.
		params.put("google_referrer_url", referrerUrl);
		params.put("google_app_install_time", installBeginTime);
		params.put("google_install_version", version);
		params.put("google_referrer_click_time", clickTime);
		params.put("google_referrer_click_server_time", clickServerTime);
		params.put("google_install_begin_server_time", installServerTime);
		params.put("google_instant_experience_launched", instantExperienceLaunched);

		StatisticHelper.trackEvent("google_install_referrer", params, 1);
	}

	@Override
	public String getAdsUtmSource() {
		// Without an application it returns an empty string and leaves the cache untouched.
		if (UserAppHelper.getApplication() == null) {
			return "";
		}
		// Preferences are read only while the cache is null; a value saved by saveAdsMediaSource
		// is returned without a read.
		if (adsMediaSourceId == null) {
			adsMediaSourceId = SharedPreferencesUtil.getInstance().getString(UserAppHelper.getApplication(), "ADS_MEDIA_SOURCE_ID", "");
		}

		return adsMediaSourceId;
	}

	@Override
	public void initInstallReferrer() {

		//如果已上报过google来源数据，则不需要获取
		//保证只获取一次
		if (SharedPreferencesUtil.getInstance().getBoolean("install_referrer_result", false)) {
			LogUtil.d("GoogleInstallReferrerManager", "已获取安装来源！");
			return;
		}

		//如果不是完整安装，则不统计归因来源
		if (!OnlineConfig.isInstallVersion(UserApp.curApp())) {
			LogUtil.d("GoogleInstallReferrerManager", "非安装版本，不统计归因来源！");
			return;
		}


		// The runnable runs later on the main thread, so this method returns before any connection
		// exists.
		mainHandler.post(new Runnable() {
			@Override
			public void run() {

				//开始连接
				LogUtil.d("GoogleInstallReferrerManager", "开始连接InstallReferrer");
				referrerClient = InstallReferrerClient.newBuilder(UserApp.curApp()).build();
				referrerClient.startConnection(new InstallReferrerStateListener() {
					@Override
					public void onInstallReferrerSetupFinished(int responseCode) {
						LogUtil.d("GoogleInstallReferrerManager", "Connect result：" + responseCode);
						// Only OK leads to a query, and the connection is closed right after it
						// whether or not the query succeeded, because the query catches its own
						// exceptions. SERVICE_UNAVAILABLE and FEATURE_NOT_SUPPORTED only log, and
						// any other code falls through with no action, leaving the flag unset.
						switch (responseCode) {
							case InstallReferrerClient.InstallReferrerResponse.OK:
								// Connection established.

								queryInstallReferrer();

								//关闭连接
								closeReferrerClient();
								break;
							case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
								// Connection could not be established.
								LogUtil.d("GoogleInstallReferrerManager", "Connect result： Connection couldn't be established");
								break;
							case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
								// API not available on the current Play Store app.
								LogUtil.d("GoogleInstallReferrerManager", "Connect result： API not available");
								break;
						}
					}

					@Override
					public void onInstallReferrerServiceDisconnected() {
						// Only logged; no reconnect is attempted.
						LogUtil.d("GoogleInstallReferrerManager", "referrer_service_disconnected");
					}
				});

				// Logged as soon as startConnection returns; the setup callback arrives separately
				// and may come later.
				LogUtil.d("GoogleInstallReferrerManager", "连接InstallReferrer结束");
			}
		});
	}
}
