/*
 * Gives access to install-referrer data through a lazily created singleton around the
 * InstallReferrerProvider.
 */
package app.bridge;

import android.content.Context;

import com.common.route.installreferrer.InstallReferrerProvider;

import java.util.HashMap;

import router.ServiceLocator;

public class InstallReferrerBridge {
   /**
    * Assigned only in the private constructor, so it is null until the first getInstance call;
    * every method then falls back to "" or does nothing.
    */
   private static InstallReferrerProvider provider;
   private static volatile InstallReferrerBridge instance;

   private InstallReferrerBridge() {
      provider = ServiceLocator.getInstance().getProvider(InstallReferrerProvider.class);
   }

   /**
    * Double-checked locking on the volatile instance runs the constructor, and so the lookup, at
    * most once.
    */
   public static InstallReferrerBridge getInstance() {
      if (instance == null) {
         synchronized(InstallReferrerBridge.class) {
            if (instance == null) {
               instance = new InstallReferrerBridge();
            }
         }
      }

      return instance;
   }

   public String getAdsUtmSource() {
      return provider != null ? provider.getAdsUtmSource() : "";
   }

   public void initInstallReferrer() {
      if (provider != null) {
         provider.initInstallReferrer();
      }
   }

   /**
    * params is an untyped HashMap passed straight through along with context and eventType.
    */
   public void reportEvent(Context context, int eventType, HashMap params) {
      if (provider != null) {
         provider.onEvent(context, eventType, params);
      }
   }
}
