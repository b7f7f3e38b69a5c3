/*
 * Lazily created singleton that holds the device identifiers the SDK reports: country code,
 * package name, GAID, OAID and a custom id, plus flags set from outside. Each identifier getter or
 * fetch first checks the privacy map from PrivacyDataInfo, and the presence of a matching key
 * forces an empty result. refreshIds starts both fetches asynchronously, GAID on a new thread
 * through AdvertisingIdFetcher and OAID through OaidHelper. Their callbacks write volatile fields
 * that the getters read, so the getters return empty until a fetch has completed. The enable and
 * restriction setters must be called before a refresh for it to honour them.
 */
package com.tp.adx.sdk.common;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.tp.adx.sdk.util.InnerLog;
import com.tradplus.ads.base.util.PrivacyDataInfo;

import java.io.File;
import java.util.HashMap;

public class DeviceIdentifiers {

    private static volatile DeviceIdentifiers sInstance;

    private String sdkId;
    private String packageName;
    private String countryCode;
    private String customDeviceId;

    private volatile String gaid;
    /**
     * Defaults to true; when false, refreshGaid stores an empty id and getGaidIfEnabled returns an
     * empty string.
     */
    private boolean gaidEnabled = true;
    private boolean adTrackingRestricted;
    private volatile boolean gaidLimited;
    private boolean oaidEnabled = true;
    private volatile String oaid;
    private volatile boolean oaidLimited;
    /**
     * Replaced in the constructor by the map from PrivacyDataInfo; key presence alone hides an
     * identifier.
     */
    private HashMap privacyParams = new HashMap();

    private boolean debugMode;

    public DeviceIdentifiers() {
        privacyParams = PrivacyDataInfo.getInstance().getPrivacyDeviceParam();
        // Computed once; creating or deleting the flag file later has no effect on isDebugMode.
        debugMode = hasDebugFlagFile();

        Context context = GlobalInner.getInstance().getContext();
        if (context == null) {
            // Without a context, countryCode and packageName stay null rather than empty.
            return;
        }

        if (privacyParams.containsKey("mcc")) {
            countryCode = "";
        } else {
            // Locale.getCountry gives the region code, or an empty string when the locale has
            // none.
            countryCode = context.getResources().getConfiguration().locale.getCountry();
        }

        if (privacyParams.containsKey("package_name")) {
            packageName = "";
        } else {
            packageName = context.getPackageName();
        }
    }

    /**
     * Double-checked locking. sInstance is volatile, so a thread outside the lock sees a fully
     * built instance.
     */
    public static DeviceIdentifiers getInstance() {
        // Copying to a local means the fast path reads the volatile field only once.
        DeviceIdentifiers identifiers = sInstance;
        if (identifiers == null) {
            synchronized (DeviceIdentifiers.class) {
                identifiers = sInstance;
                if (identifiers == null) {
                    identifiers = new DeviceIdentifiers();
                    sInstance = identifiers;
                }
            }
        }
        return identifiers;
    }

    private static File resolveDebugFlagFile(Context context, String name) {
        String basePath;
        // The cache directory is used only when external storage is not mounted and is removable;
        // for example, with storage mounted the path is the public Downloads directory plus
        // tp_debug_mode.flag.
        if (!"mounted".equals(Environment.getExternalStorageState()) && Environment.isExternalStorageRemovable()) {
            File cacheDir = context.getCacheDir();
            basePath = cacheDir.getPath();
        } else {
            basePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath();
        }
        return new File(basePath + File.separator + name);
    }

    public String getCustomDeviceId() {
        return this.customDeviceId;
    }

    /**
     * Returns empty in three cases: the privacy key is present, the service reported tracking as
     * limited, or no OAID has arrived yet.
     */
    public String getOaid() {
        HashMap hashMap = privacyParams;
        if (hashMap != null && hashMap.containsKey("device_oaid")) {
            return "";
        }

        if (!isOaidLimited() && !TextUtils.isEmpty(this.oaid)) {
            return this.oaid;
        }
        return "";
    }

    public void setGaidEnabled(boolean enabled) {
        this.gaidEnabled = enabled;
    }

    public boolean isOaidLimited() {
        return this.oaidLimited;
    }

    public void loadOaid() {
        HashMap hashMap = this.privacyParams;
        if (hashMap != null && hashMap.containsKey("device_oaid")) {
            return;
        }

        // Skips the fetch once an OAID is cached; a limited OAID is still stored, and getOaid
        // hides it.
        if (TextUtils.isEmpty(this.oaid) && this.oaidEnabled) {
            Context context = GlobalInner.getInstance().getContext();
            fetchOaid(context, new OnIdResultListener() {
                @Override
                public void onResult(String str, boolean z) {
                    DeviceIdentifiers.this.oaid = str;
                    DeviceIdentifiers.this.oaidLimited = z;
                }
            });
        }
    }

    /**
     * Both calls return immediately; the ids arrive later through callbacks.
     */
    public void refreshIds() {
        refreshGaid();
        loadOaid();
    }

    public boolean hasDebugFlagFile() {
        return resolveDebugFlagFile(GlobalInner.getInstance().getContext(), "tp_debug_mode.flag").exists();
    }

    /**
     * Each call starts a new thread. When tracking is limited, the id is blanked before the
     * listener sees it; on any failure, such as a bind error or a missing package, the trace is
     * printed and the listener is never called.
     */
    public void fetchGaid(final Context context, final OnIdResultListener listener) {
        final HashMap hashMap = this.privacyParams;
        if (hashMap != null && hashMap.containsKey("gaid")) {
            return;
        }

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    AdvertisingIdFetcher.AdIdResult result = AdvertisingIdFetcher.getAdIdInfo(context);
                    String id = result.getId2();

                    boolean limitAdTracking = result.getLimitAdTracking();
                    if (limitAdTracking) {
                        id = "";
                    }

                    OnIdResultListener onIdResultListener = listener;
                    if (onIdResultListener != null) {
                        onIdResultListener.onResult(id, limitAdTracking);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
        thread.start();
    }

    public String getAdvertisingId() {
        HashMap hashMap = this.privacyParams;
        if (hashMap != null && hashMap.containsKey("gaid")) {
            return "";
        }
        return getGaid();
    }

    /**
     * On failure the result is only logged and the listener is not called, so oaid stays empty and
     * a later loadOaid tries again.
     */
    public void fetchOaid(final Context context, final OnIdResultListener listener) {
        HashMap hashMap = this.privacyParams;
        if (hashMap != null && hashMap.containsKey("device_oaid")) {
            return;
        }

        OaidHelper.requestOaid(context, new OaidBridge.OaidCallback() {

            @Override
            public void onSuccuss(String str, boolean z) {
                InnerLog.i("tradplus", "oaid = " + str + " isOaidTrackLimited = " + z);
                OnIdResultListener onIdResultListener = listener;
                if (onIdResultListener != null) {
                    onIdResultListener.onResult(str, z);
                }
            }

            @Override
            public void onFail(String str) {
                InnerLog.i("tradplus", "oaid errMsg = " + str);
            }
        });
    }

    public void fetchGaidIfAllowed(Context context, OnIdResultListener listener) {
        HashMap hashMap = this.privacyParams;
        if (hashMap != null && hashMap.containsKey("gaid")) {
            return;
        }

        // When disabled or restricted, the listener receives an empty id and false at once, on the
        // caller's thread.
        if (this.gaidEnabled && !this.adTrackingRestricted) {
            fetchGaid(context, listener);
        } else if (listener != null) {
            listener.onResult("", false);
        }
    }

    public void setOaidEnabled(boolean enabled) {
        this.oaidEnabled = enabled;
    }

    public boolean isDebugMode() {
        return this.debugMode;
    }

    public void setSdkId(String sdkId) {
        this.sdkId = sdkId;
    }

    /**
     * A gaid that is still null is returned as an empty string because TextUtils.isEmpty treats
     * null as empty.
     */
    public String getGaid() {
        String gaidIfEnabled;
        HashMap hashMap = this.privacyParams;
        if (hashMap != null && hashMap.containsKey("gaid")) {
            return "";
        }

        gaidIfEnabled = getGaidIfEnabled();
        if (!TextUtils.isEmpty(gaidIfEnabled)) {
            return gaidIfEnabled;
        }
        return "";
    }

    public void setAdTrackingRestricted(boolean restricted) {
        this.adTrackingRestricted = restricted;
    }

    public void setCustomDeviceId(String customDeviceId) {
        this.customDeviceId = customDeviceId;
    }

    /**
     * Always returns an empty string; the id is stored by the callback. A limited result stores an
     * empty gaid, so the next refresh fetches again.
     */
    public String refreshGaid() {
        HashMap hashMap = this.privacyParams;
        if (hashMap != null && hashMap.containsKey("gaid")) {
            return "";
        }
        if (TextUtils.isEmpty(this.gaid)) {
            Context context = GlobalInner.getInstance().getContext();
            fetchGaidIfAllowed(context, new OnIdResultListener() {
                @Override
                public void onResult(String id, boolean limited) {
                    DeviceIdentifiers.this.gaid = id;
                    DeviceIdentifiers.this.gaidLimited = limited;
                }
            });
        }
        return "";
    }

    public String getCountryCode() {
        return this.countryCode;
    }

    public String getSdkId() {
        return this.sdkId;
    }

    /**
     * May return null before the first fetch completes; getGaid turns that into an empty string.
     */
    public String getGaidIfEnabled() {
        if (this.gaidEnabled) {
            return this.gaid;
        }
        return "";
    }

    public String getPackageName() {
        return this.packageName;
    }

    /**
     * Receives the id, possibly empty, and the limited flag from either fetch path.
     */
    public interface OnIdResultListener {
        void onResult(String str, boolean z);
    }
}
