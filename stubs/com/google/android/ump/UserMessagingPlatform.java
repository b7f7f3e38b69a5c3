// Stand-in for Google's User Messaging Platform (consent SDK, not part of this project). The
// consent request needs a network; the user counts as in the EEA, the UK or Switzerland when the
// device's locale names such a country (the real service looks at the user's IP address). There the
// consent form is required until the user has answered it: a plain dialog whose answer is written
// to the default preferences under the IAB TCF keys, as the real form does.
package com.google.android.ump;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public final class UserMessagingPlatform {
    private static final Set<String> CONSENT_REGION = new HashSet<>(Arrays.asList(
            "AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI", "FR", "DE", "GR", "HU", "IE", "IT",
            "LV", "LT", "LU", "MT", "NL", "PL", "PT", "RO", "SK", "SI", "ES", "SE", "IS", "LI", "NO",
            "GB", "CH"));
    static final String PURPOSE_CONSENTS = "IABTCF_PurposeConsents";
    static final String GDPR_APPLIES = "IABTCF_gdprApplies";

    private UserMessagingPlatform() {
    }

    public static ConsentInformation getConsentInformation(Context context) {
        return new Info(context.getApplicationContext());
    }

    /** Shows the consent form when the last update found it required; the listener hears the end. */
    public static void loadAndShowConsentFormIfRequired(Activity activity,
            ConsentForm.OnConsentFormDismissedListener listener) {
        Info current = (Info) getConsentInformation(activity);
        if (!current.formRequired()) {
            main(() -> listener.onConsentFormDismissed(null));
            return;
        }
        if (activity.isFinishing()) {
            main(() -> listener.onConsentFormDismissed(new FormError(1, "the activity is finishing")));
            return;
        }
        main(() -> showForm(activity, current, listener));
    }

    /** Shows the consent form again so the user may change the answer. */
    public static void showPrivacyOptionsForm(Activity activity,
            ConsentForm.OnConsentFormDismissedListener listener) {
        Info current = (Info) getConsentInformation(activity);
        if (!current.isConsentFormAvailable()) {
            main(() -> listener.onConsentFormDismissed(new FormError(1, "privacy options are not required")));
            return;
        }
        main(() -> showForm(activity, current, listener));
    }

    private static void showForm(Activity activity, Info current,
            ConsentForm.OnConsentFormDismissedListener listener) {
        new AlertDialog.Builder(activity)
                .setTitle("Your privacy")
                .setMessage("This app and its partners ask for your consent to use your data for personalised ads and measurement.")
                .setCancelable(false)
                .setPositiveButton("Consent", (dialog, which) -> {
                    current.answer("1111111111");
                    listener.onConsentFormDismissed(null);
                })
                .setNegativeButton("Do not consent", (dialog, which) -> {
                    current.answer("0");
                    listener.onConsentFormDismissed(null);
                })
                .show();
    }

    private static void main(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    private static final class Info implements ConsentInformation {
        private final Context context;

        Info(Context context) {
            this.context = context;
        }

        private SharedPreferences prefs() {
            return PreferenceManager.getDefaultSharedPreferences(context);
        }

        @Override
        public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters parameters,
                OnConsentInfoUpdateSuccessListener onSuccess, OnConsentInfoUpdateFailureListener onFailure) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo network = cm == null ? null : cm.getActiveNetworkInfo();
            if (network == null || !network.isConnected()) {
                main(() -> onFailure.onConsentInfoUpdateFailure(new FormError(2, "no network connection")));
                return;
            }
            Locale locale = activity.getResources().getConfiguration().getLocales().get(0);
            boolean inRegion = CONSENT_REGION.contains(locale.getCountry().toUpperCase(Locale.ROOT));
            prefs().edit().putInt(GDPR_APPLIES, inRegion ? 1 : 0).apply();
            main(onSuccess::onConsentInfoUpdateSuccess);
        }

        @Override
        public boolean isConsentFormAvailable() {
            return prefs().getInt(GDPR_APPLIES, 0) == 1;
        }

        boolean formRequired() {
            return isConsentFormAvailable() && !prefs().contains(PURPOSE_CONSENTS);
        }

        void answer(String purposeConsents) {
            prefs().edit().putString(PURPOSE_CONSENTS, purposeConsents).apply();
        }
    }
}
