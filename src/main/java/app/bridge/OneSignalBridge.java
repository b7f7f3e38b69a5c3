/*
 * Starts the OneSignal SDK only when a FirebaseProvider is registered as well as a
 * OneSignalProvider.
 */
package app.bridge;

import com.common.route.onesignal.OneSignalProvider;
import com.common.route.statistic.firebase.FirebaseProvider;

import router.ServiceLocator;

public abstract class OneSignalBridge {
   public static void initOneSignal() {
      FirebaseProvider firebaseProvider = ServiceLocator.getInstance().getProvider(FirebaseProvider.class);
      // The Firebase provider is only checked for presence, not called.
      if (firebaseProvider != null) {
         OneSignalProvider oneSignalProvider = ServiceLocator.getInstance().getProvider(OneSignalProvider.class);
         if (oneSignalProvider != null) {
            oneSignalProvider.initSDK();
         }
      }
   }
}
