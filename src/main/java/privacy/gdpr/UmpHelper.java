/*
 * Coordinates the consent request through the User Messaging Platform library and keeps the
 * outcome both in memory and in tagged preferences. requestConsent starts an update guarded by a
 * timeout. The listener classes then report durations, refresh state through updateConsentState,
 * and complete the delegate once. isUserInEur and hasUserConsent read the in-memory values first
 * and fall back to the stored ones.
 */
package privacy.gdpr;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.common.common.act.v2.ActProxy;
import com.common.common.statistic.StatisticHelper;
import com.common.common.utils.LogUtil;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.route.privacy.NewGDPRDelegate;
import com.common.route.privacy.UmpResultListener;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import java.util.HashMap;

public class UmpHelper {
    private UmpResultListener resultListener;
    /**
     * Null until updateConsentState receives a non-null flag; while it is null, isUserInEur reads
     * the persisted value.
     */
    private Boolean locationInEur = null;

    private Boolean userConsent = null;

    private static UmpHelper instance;

    /**
     * The last purpose consent string read from preferences. It is package-private so the tasks
     * and listeners can test it; while it is empty, type 1 updates send a result event.
     */
    String purposeConsents;

    /**
     * Set by the timeout runnable and read by the listeners, so the delegate is not completed
     * twice.
     */
    boolean requestTimedOut;

    private UmpHelper() {
    }

    private void reportConsentResult(int reportType, String json) {
        HashMap<String, Object> properties = new HashMap<>(4);
        // Type 1 is tagged launcher; the only other value callers pass, 2, is tagged game.
        if (reportType == 1) {
            properties.put("name", "launcher");
        } else {
            properties.put("name", "game");
        }
        properties.put("result", json);
        logDebug("properties: " + properties);
        StatisticHelper.trackEvent("gdpr_ump_result", properties, 1);
    }

    final void reportFormShown(int reportType) {
        HashMap<String, Object> properties = new HashMap<>(2);
        properties.put("ump_show", reportType);
        logDebug("properties: " + properties);
        StatisticHelper.trackEvent("gdpr_ump_result", properties, 1);
    }


    final void reportRequestDuration(double duration, boolean isSuccess) {
        HashMap<String, Object> properties = new HashMap<>(4);
        properties.put("result", isSuccess ? "success" : "fail");
        properties.put("_duration", duration);
        logDebug("properties: " + properties);
        StatisticHelper.trackEvent("gdpr_ump_request_duration", properties, 1);
    }

    /**
     * Does nothing when context is null. Type 0 only stores state; type 1 sends a launcher result
     * event only while purposeConsents is empty and may notify the result listener; type 2 always
     * sends a game result event.
     */
    final void updateConsentState(Boolean inEur, Context context, int reportType) {
        String consents = "";
        if (context != null) {
            SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            try {
                // Read errors, such as a non-string value under this key, are ignored, which
                // leaves the string empty.
                consents = defaultSharedPreferences.getString("IABTCF_PurposeConsents", "");
            } catch (Exception ignored) {
                //ignore
            }
            if (reportType == 1 && TextUtils.isEmpty(this.purposeConsents)) {
                reportConsentResult(reportType, consents);
                // The listener runs only when inEur is true; type 1 callers pass the primitive
                // form-availability flag, so it is never null here.
                if (this.resultListener != null && inEur) {
                    resultListener.onResult();
                }
            } else if (reportType == 2) {
                reportConsentResult(reportType, consents);
            }
            this.purposeConsents = consents;
            // Consent counts as given unless the string is non-empty and holds no "1", so an
            // empty string also counts as consent.
            this.userConsent = TextUtils.isEmpty(consents) || consents.contains("1");
            // A null flag, as passed by showPrivacyOptions, keeps the previous value. For example,
            // "0000" holds no 1, so userConsent becomes false, while "1100" makes it true.
            if (inEur != null) {
                this.locationInEur = inEur;
            }
            logDebug("mLocationInEUR: " + this.locationInEur + " mUserConsent: " + this.userConsent);
            if (this.locationInEur != null) {
                SharedPreferencesUtil.getInstance().setBooleanWithTag("module_gdpr_ump", "ump_is_eur", this.locationInEur);
            }
            if (this.userConsent != null) {
                SharedPreferencesUtil.getInstance().setBooleanWithTag("module_gdpr_ump", "ump_user_consent", this.userConsent);
            }
        }
    }


    final void logDebug(String msg) {
        LogUtil.info("UmpHelper", msg);
    }

    /**
     * A non-Activity context does nothing. When the form is dismissed without an error, it logs
     * ump_show 2 and refreshes state as type 2, leaving the EEA flag unchanged.
     */
    public void showPrivacyOptions(final Context context) {
        if (context instanceof Activity) {
            UserMessagingPlatform.showPrivacyOptionsForm((Activity) context, new ConsentForm.OnConsentFormDismissedListener() {
                @Override
                public void onConsentFormDismissed(FormError formError) {
                    if (formError == null) {
                        UmpHelper.this.reportFormShown(2);
                        UmpHelper.this.updateConsentState(null, context, 2);
                    }
                }
            });
        }
    }

    public void requestConsent(final Context context, final NewGDPRDelegate delegate) {
        ConsentRequestParameters build = new ConsentRequestParameters.Builder().setTagForUnderAgeOfConsent(false).build();
        final ConsentInformation consentInformation = UserMessagingPlatform.getConsentInformation(context);
        final Handler handler = new Handler(Looper.getMainLooper());
        // A timeout of an earlier request must not silence this one.
        requestTimedOut = false;
        // On the first run no timeout is posted, so only a listener can complete the delegate. On
        // later runs, if no listener cancels it within 3000 ms, the delegate completes with
        // Timeout and later listeners skip their own completion.
        if (!ActProxy.getInstance().isFirstRun()) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    UmpHelper.this.logDebug("requestTimeOut ");
                    UmpHelper.this.requestTimedOut = true;
                    delegate.onComplete(0, 0, "Timeout");
                }
            }, 3000);
        }
        if (context instanceof Activity) {
            long millis = System.currentTimeMillis();
            consentInformation.requestConsentInfoUpdate((Activity) context, build, new ConsentUpdateSuccessListener(this, handler, millis, consentInformation, context, delegate), new ConsentUpdateFailureListener(this, handler, millis, consentInformation, context, delegate));
        } else {
            // No request is made without an Activity, so the timeout is cancelled and the delegate
            // completes at once.
            handler.removeCallbacksAndMessages(null);
            delegate.onComplete(0, 0, "Activity 为空");
        }
    }

    public void setResultListener(UmpResultListener listener) {
        this.resultListener = listener;
    }

    /**
     * A null context gives false; otherwise the in-memory flag wins, then the stored flag, then
     * false.
     */
    public boolean isUserInEur(Context context) {
        if (context != null) {
            Boolean bool = this.locationInEur;
            if (bool == null) {
                return SharedPreferencesUtil.getInstance().getBooleanWithTag("module_gdpr_ump", "ump_is_eur", false);
            }
            return bool;
        }
        return false;
    }

    /**
     * Mirrors isUserInEur, with true as the default for a null context or a missing stored value.
     */
    public boolean hasUserConsent(Context context) {
        if (context != null) {
            Boolean bool = this.userConsent;
            if (bool == null) {
                return SharedPreferencesUtil.getInstance().getBooleanWithTag("module_gdpr_ump", "ump_user_consent", true);
            }
            return bool;
        }
        return true;
    }

    /**
     * Creates the single instance on the first call; the private constructor blocks other
     * instances.
     */
    public static synchronized UmpHelper getInstance() {
        if (instance == null) {
            synchronized (UmpHelper.class) {
                if (instance == null) {
                    instance = new UmpHelper();
                }
            }
        }
        return instance;
    }
}
