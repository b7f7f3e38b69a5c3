/*
 * Answers GDPR and consent queries for the privacy router, mostly with fixed values, and passes
 * real consent work to UmpHelper. Calls that need no caller context use getContext, which holds
 * the context given to init, or else the application context. isUseUmp reads the online config and
 * the manifest AdMob app id once, caches both, and enables UMP only when both allow it.
 */
package app.gdpr;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.BaseBundle;
import android.text.TextUtils;

import com.common.base.AppInfoHelper;
import com.common.common.OnlineConfig;
import com.common.common.UserAppHelper;
import com.common.common.utils.LogUtil;
import com.common.common.utils.StringCodec;
import com.common.route.privacy.GDPRProvider;
import com.common.route.privacy.NewGDPRDelegate;
import com.common.route.privacy.UmpResultListener;

import java.lang.ref.WeakReference;

import privacy.gdpr.UmpHelper;

public class GdprProviderImpl implements GDPRProvider {

    /**
     * A weak reference, so this provider does not keep the context alive. Once set, it is not
     * refreshed, so a collected context makes getContext return null.
     */
    private WeakReference<Context> contextRef;
    /**
     * -1 means the online config has not been read yet; isUseUmp replaces it on its first call.
     */
    private int umpState = -1;
    /**
     * Only meaningful after isUseUmp has run once; it starts as true until then.
     */
    private boolean adMobConfigured = true;

    private Context getContext() {
        if (contextRef == null) {
            contextRef = new WeakReference<>(UserAppHelper.getApplication().getApplicationContext());
        }
        return contextRef.get();
    }

    @Override
    public boolean canCollectDataInEEA(Context context) {
        LogUtil.log("GDPRProvider", "call canCollectDataInEEA method ");
        // Fixed true whatever the context, which in turn fixes the result of
        // isSatisfiedGDPREngagement.
        return true;
    }

    @Override
    public boolean canUsePrivacyDataInEEA(Context context) {
        LogUtil.log("GDPRProvider", "call canUsePrivacyDataInEEA method ");
        return true;
    }

    @Override
    public int getGDPRStateCode(Context context) {
        LogUtil.log("GDPRProvider", "call getGDPRStateCode method ");
        // Fixed -1; no state lookup is done.
        return -1;
    }

    @Override
    public void init(Context context) {
        // Replaces any reference that getContext created earlier from the application.
        contextRef = new WeakReference<>(context);
        LogUtil.log("GDPRProvider", "call init method");
    }

    @Override
    public boolean isAllowShowPersonalAds(Context context) {
        LogUtil.log("GDPRProvider", "call isAllowShowPersonalAds method ");
        // Personalized ads follow UMP's stored consent for the given context, not the fixed EEA
        // answers above.
        return UmpHelper.getInstance().hasUserConsent(context);
    }

    @Override
    public boolean isAlreadyAgreedGDPR() {
        LogUtil.log("GDPRProvider", "call isAlreadyAgreedGDPR method ");
        return false;
    }

    @Override
    public boolean isSatisfiedGDPREngagement() {
        LogUtil.log("GDPRProvider", "call isSatisfiedGDPREngagement method ");
        // Both checks currently return true, so this evaluates to false.
        return !canCollectDataInEEA(getContext()) || !canUsePrivacyDataInEEA(getContext());
    }

    @Override
    public boolean isShowingGDPRDialog() {
        LogUtil.log("GDPRProvider", "call isShowingGDPRDialog method ");
        return false;
    }

    private boolean hasAdMobAppId(Context context) {
        // A null context counts as configured, so isUseUmp does not turn UMP off just because no
        // context is available.
        if (context == null) return true;

        String appId = "";
        try {
            ApplicationInfo info = AppInfoHelper.getApplicationInfo(context);
            if (info != null) {
                BaseBundle metaData = info.metaData;
                if (metaData != null) {
                    // 读取 <meta-data android:name="com.google.android.gms.ads.APPLICATION_ID" android:value="..." />
                    appId = metaData.getString("com.google.android.gms.ads.APPLICATION_ID");
                }
            }
        } catch (Exception ignore) {
        }

        // A missing meta-data entry, a null metaData bundle or any exception leaves appId empty or
        // null, and the method returns false.
        return !TextUtils.isEmpty(appId);
    }

    @Override
    public boolean isUseUmp() {
        // Config and manifest are read only on the first call; later changes to the online config
        // are not picked up.
        if (umpState == -1) {
            // The second argument, 1, is passed as the default, so only an explicit "0" from the
            // config turns UMP off.
            umpState = StringCodec.toInt(OnlineConfig.getOnlineConfigParams("use_ump_gdpr"), 1);
            adMobConfigured = hasAdMobAppId(getContext());
        }
        // Example: with config "0" the result is false; with config "1" but no AdMob app id in the
        // manifest it is also false.
        return umpState != 0 && adMobConfigured;
    }

    @Override
    public boolean locationInEeaOrUnknown() {
        LogUtil.log("GDPRProvider", "call locationInEeaOrUnknown method ");
        return UmpHelper.getInstance().isUserInEur(getContext());
    }

    @Override
    public void setUmpResultListener(UmpResultListener listener) {
        UmpHelper.getInstance().setResultListener(listener);
    }

    @Override
    public void showGDPRInApp(Context context, int source, String s, NewGDPRDelegate delegate) {
        // The source, s and delegate arguments are ignored; only the context reaches the privacy
        // options screen.
        UmpHelper.getInstance().showPrivacyOptions(context);
    }

    @Override
    public void showGDPRInLauncher(Context context, NewGDPRDelegate delegate) {
        LogUtil.log("GDPRProvider", "call showGDPRInLauncher method ");
        // With a null context, the delegate is completed at once with codes 0, 0 and a "context is
        // empty" message instead of requesting consent.
        if (context == null) {
            if (delegate != null) {
                delegate.onComplete(0, 0, "Context 为空");
            }
            return;
        }
        UmpHelper.getInstance().requestConsent(context, delegate);
    }
}
