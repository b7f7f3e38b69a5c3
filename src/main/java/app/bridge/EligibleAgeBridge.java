/*
 * Asks the registered EligibleAgeProvider for the under-age limit level and shows its alert,
 * looking the provider up on each call.
 */
package app.bridge;

import android.app.Activity;

import com.common.route.eligibleage.EligibleAgeProvider;
import com.common.route.eligibleage.OnEligibleDismissListener;

import router.ServiceLocator;

public abstract class EligibleAgeBridge {
   public static int getUnderAgeLimitLevel() {
      EligibleAgeProvider provider = ServiceLocator.getInstance().getProvider(EligibleAgeProvider.class);
      // 0 when no provider is registered.
      return provider == null ? 0 : provider.getUnderAgeLimitLevelStatic();
   }

   /**
    * With no provider, the listener is notified of dismissal at once, so code waiting on it
    * continues; a null listener is allowed.
    */
   public static void showEligibleAgeAlertWithListener(Activity activity, OnEligibleDismissListener listener) {
      EligibleAgeProvider provider = ServiceLocator.getInstance().getProvider(EligibleAgeProvider.class);
      if (provider == null) {
         if (listener != null) {
            listener.onEligibleDismiss();
         }
      } else {
         provider.showEligibleAgeAlert(activity, listener);
      }
   }

   public static void showEligibleAgeAlert(Activity activity) {
      // Passes a null listener, so no dismissal is reported back.
      showEligibleAgeAlertWithListener(activity, null);
   }
}
