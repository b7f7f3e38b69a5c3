/*
 * Starts a third-party log-off and reports its success through the registered
 * ThirdLoginOffProvider, looked up on each call.
 */
package app.bridge;

import com.common.route.account.ThirdLoginOffProvider;

import router.ServiceLocator;

public abstract class ThirdLoginOffBridge {
   /**
    * Also the fallback AccountLoginBridge.logOffAccount uses when no account provider exists.
    */
   public static void logOffThirdLogin() {
      ThirdLoginOffProvider provider = ServiceLocator.getInstance().getProvider(ThirdLoginOffProvider.class);
      if (provider != null) {
         provider.doLogOff();
      }
   }

   public static void onLogOffSuccess() {
      ThirdLoginOffProvider provider = ServiceLocator.getInstance().getProvider(ThirdLoginOffProvider.class);
      if (provider != null) {
         provider.doLogOffSuccess();
      }
   }
}
