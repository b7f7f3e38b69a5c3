package agreement;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.common.R;
import com.common.common.UserAppHelper;
import com.common.common.managers.PrivacyDelegate;
import com.common.common.utils.AppCommonInfoConfig;
import com.common.common.utils.LogUtil;
import com.common.route.privacy.PrivacyBaseProvider;

import app.bridge.BanhaoBridge;
import router.ServiceLocator;

/**
 * The privacy agreement of the start (the agreement dialog and the confirm page) and the checks
 * that other parts make before they read user data. The rules come from the registered privacy
 * provider (PrivacyBaseProvider); without one nothing is asked and data use is allowed.
 */
public final class AgreementNavigator {
    private static final String TAG = "COM-AgreementNavigator";
    /** The user agreed in the privacy dialog once; the dialog is not shown again. */
    static final String PREF_AGREED = "privacy_dialog_agreed";

    private AgreementNavigator() {
    }

    private static PrivacyBaseProvider provider() {
        return ServiceLocator.getInstance().getProvider(PrivacyBaseProvider.class);
    }

    /**
     * Shows the privacy dialog when the provider has pages to show and the user has not agreed yet.
     * The delegate hears 0 when the user refuses, 1 when the user agrees, 2 when nothing is asked.
     */
    public static void showPrivacy(Activity activity, PrivacyDelegate delegate) {
        PrivacyBaseProvider provider = provider();
        if (provider == null || activity == null || UserAppHelper.getBooleanPref(PREF_AGREED, false)
                || !provider.isShowPrivacy(activity)) {
            delegate.onComplete(2, "privacy not asked");
            return;
        }
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
        content.setPadding(pad, pad, pad, 0);
        TextView message = new TextView(activity);
        message.setText(R.string.privacy_message);
        content.addView(message);
        content.addView(link(activity, R.string.privacy_terms, v -> provider.gotoTermsService(activity)));
        content.addView(link(activity, R.string.privacy_policy, v -> provider.gotoPrivacyPolicy(activity)));
        new AlertDialog.Builder(activity)
                .setTitle(R.string.privacy_title)
                .setView(content)
                .setCancelable(false)
                .setPositiveButton(R.string.privacy_agree, (DialogInterface dialog, int which) -> {
                    UserAppHelper.setBooleanPref(PREF_AGREED, true);
                    provider.enableTempAlreadyAgree();
                    LogUtil.log(TAG, "privacy agreed");
                    delegate.onComplete(1, "agreed");
                })
                .setNegativeButton(R.string.privacy_refuse, (DialogInterface dialog, int which) -> {
                    LogUtil.log(TAG, "privacy refused");
                    delegate.onComplete(0, "refused");
                })
                .show();
    }

    private static TextView link(Activity activity, int text, View.OnClickListener onClick) {
        TextView link = new TextView(activity);
        link.setText(text);
        link.setTextColor(0xFF1565C0);
        link.setPadding(0, link.getPaddingTop() + 12, 0, 0);
        link.setOnClickListener(onClick);
        return link;
    }

    /**
     * The confirm page that the common-info build shows before the game: the app's filing notice
     * and a button to enter. Other builds go on at once.
     */
    public static void enterConfirmPage(Activity activity, PrivacyDelegate delegate) {
        if (activity == null || !AppCommonInfoConfig.isAppCommonInfoPageEnabled()) {
            delegate.onComplete(2, "no confirm page");
            return;
        }
        String filing = BanhaoBridge.getBanhaoInGame(activity);
        new AlertDialog.Builder(activity)
                .setTitle(activity.getApplicationInfo().loadLabel(activity.getPackageManager()))
                .setMessage(TextUtils.isEmpty(filing) ? activity.getString(R.string.confirm_page_message) : filing)
                .setCancelable(false)
                .setPositiveButton(R.string.confirm_page_enter,
                        (DialogInterface dialog, int which) -> delegate.onComplete(1, "entered"))
                .show();
    }

    /** The start's agreement steps are over (the splash has ended); nothing waits on it but the log. */
    public static void complete() {
        LogUtil.log(TAG, "agreement steps complete");
    }

    /** Whether user data may be read. */
    public static boolean isAgreed() {
        PrivacyBaseProvider provider = provider();
        return provider == null || provider.allowCollectUserInfo();
    }

    /** Whether reading device data is held back now (the app is in the background). */
    public static boolean isRestricted() {
        PrivacyBaseProvider provider = provider();
        return provider != null && provider.getOccasionLimitation();
    }

    public static void gotoTermsServiceStatic(Activity activity) {
        PrivacyBaseProvider provider = provider();
        if (provider != null) {
            provider.gotoTermsService(activity);
        }
    }

    public static void gotoPrivacyPolicyStatic(Activity activity) {
        PrivacyBaseProvider provider = provider();
        if (provider != null) {
            provider.gotoPrivacyPolicy(activity);
        }
    }
}
