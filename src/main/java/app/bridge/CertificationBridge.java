/*
 * Passes configuration changes, certification checks and the pay-limit dialog to the registered
 * CertificationProvider, looking it up on every call. All methods except startCheckForResult do
 * nothing when no provider exists.
 */
package app.bridge;

import android.content.Context;
import android.content.res.Configuration;

import com.common.route.certification.CertificationProvider;
import com.common.route.certification.CertificationResultCallback;

import router.ServiceLocator;

public abstract class CertificationBridge {
   public static void onConfigurationChanged(Context context, Configuration configuration) {
      CertificationProvider provider = ServiceLocator.getInstance().getProvider(CertificationProvider.class);
      if (provider != null) {
         provider.onConfigurationChanged(context, configuration);
      }
   }

   public static void startCheck(Context context) {
      CertificationProvider provider = ServiceLocator.getInstance().getProvider(CertificationProvider.class);
      if (provider != null) {
         provider.startCheck(context);
      }
   }

   /**
    * A separate entry from startCheck, for checks started by a pay limit; it calls a different
    * provider method.
    */
   public static void startCheckAfterPayLimit(Context context) {
      CertificationProvider provider = ServiceLocator.getInstance().getProvider(CertificationProvider.class);
      if (provider != null) {
         provider.startCheckFromPayLimit(context);
      }
   }

   public static void showLimitPayDialog(Context context) {
      CertificationProvider provider = ServiceLocator.getInstance().getProvider(CertificationProvider.class);
      if (provider != null) {
         provider.showLimitPayDialog(context);
      }
   }

   /**
    * flag and callback go to the provider unchanged. With no provider, a non-null callback is
    * answered immediately with (true, true), so callers waiting on it are not left hanging. A null
    * callback is allowed and then nothing is reported.
    */
   public static void startCheckForResult(Context context, boolean flag, CertificationResultCallback callback) {
      CertificationProvider provider = ServiceLocator.getInstance().getProvider(CertificationProvider.class);
      if (provider != null) {
         provider.startCheckForResult(context, flag, callback);
      } else if (callback != null) {
         callback.onResult(true, true);
      }
   }
}
