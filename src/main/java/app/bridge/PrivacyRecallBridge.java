/*
 * Opens the privacy recall screen and asks whether it should be shown, through the
 * PrivacyRecallProvider, looked up on each call.
 */
package app.bridge;

import com.common.route.privacy.PrivacyRecallProvider;

import router.ServiceLocator;

public abstract class PrivacyRecallBridge {
   public static void openPrivacyRecall() {
      PrivacyRecallProvider provider = ServiceLocator.getInstance().getProvider(PrivacyRecallProvider.class);
      if (provider != null) {
         provider.openPrivacyRecallAct();
      }
   }

   public static boolean isPrivacyRecallShown() {
      PrivacyRecallProvider provider = ServiceLocator.getInstance().getProvider(PrivacyRecallProvider.class);
      // false when no provider is registered.
      return provider != null ? provider.showPrivacyRecall() : false;
   }
}
