/*
 * Keeps the MiitProvider that initOaid finds and reads the OAID from it.
 */
package app.bridge;

import android.content.Context;

import com.common.route.miit.MiitProvider;

import router.ServiceLocator;

public abstract class OaidBridge {
   private static MiitProvider provider;

   public static String getOaid() {
      // null before initOaid has run or when no provider was found.
      return provider != null ? provider.getOAID() : null;
   }

   public static void initOaid(Context context) {
      provider = ServiceLocator.getInstance().getProvider(MiitProvider.class);
      if (provider != null) {
         provider.initIds(context);
      }
   }
}
