package privacy;

import android.app.Activity;
import android.content.Context;

import com.common.route.privacy.GDPRProvider;
import com.common.route.privacy.NewGDPRDelegate;
import com.common.route.privacy.UmpResultListener;

import router.ServiceLocator;

/**
 * The GDPR consent entry of the start and of the parts that ask about consent; each call goes to
 * the registered GDPR provider. Without one, or when the provider uses no consent platform, the
 * consent step ends at once as outside the EEA, and data use is allowed.
 */
public final class GdprInitializer {

    private GdprInitializer() {
    }

    private static GDPRProvider provider() {
        return ServiceLocator.getInstance().getProvider(GDPRProvider.class);
    }

    public static void init(Context context) {
        GDPRProvider provider = provider();
        if (provider != null) {
            provider.init(context);
        }
    }

    /** The launcher's consent step; the delegate hears its end once. */
    public static void showGdpr(Activity activity, NewGDPRDelegate delegate) {
        GDPRProvider provider = provider();
        if (provider == null || !provider.isUseUmp()) {
            delegate.onComplete(0, 1, "GDPR consent not used");
            return;
        }
        provider.showGDPRInLauncher(activity, delegate);
    }

    /** Whether consent is kept in the IAB TCF form that the consent platform writes. */
    public static boolean isTcfMode() {
        GDPRProvider provider = provider();
        return provider != null && provider.isUseUmp();
    }

    public static boolean isInEea() {
        GDPRProvider provider = provider();
        return provider != null && provider.locationInEeaOrUnknown();
    }

    public static boolean hasConsentForDataUsage(Context context) {
        GDPRProvider provider = provider();
        return provider == null || provider.canCollectDataInEEA(context);
    }

    public static boolean hasConsentForAdsPersonalization(Context context) {
        GDPRProvider provider = provider();
        return provider == null || provider.isAllowShowPersonalAds(context);
    }

    public static void setUmpResultListener(UmpResultListener listener) {
        GDPRProvider provider = provider();
        if (provider != null) {
            provider.setUmpResultListener(listener);
        }
    }
}
