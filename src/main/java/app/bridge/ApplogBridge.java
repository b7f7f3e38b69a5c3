/*
 * Reports purchase and online-time events through the ApplogProvider, wrapped in a lazily created
 * singleton.
 */
package app.bridge;

import com.common.route.applog.ApplogProvider;

import router.ServiceLocator;

public class ApplogBridge {
   /**
    * Static but assigned only in the constructor, so it holds the provider registered at the first
    * getInstance call and is null before then; both report methods skip null.
    */
   private static ApplogProvider provider;
   private static volatile ApplogBridge instance;

   private ApplogBridge() {
      provider = ServiceLocator.getInstance().getProvider(ApplogProvider.class);
   }

   /**
    * Double-checked locking on the volatile instance keeps the constructor, and so the provider
    * lookup, to at most one run across threads.
    */
   public static ApplogBridge getInstance() {
      if (instance == null) {
         synchronized(ApplogBridge.class) {
            if (instance == null) {
               instance = new ApplogBridge();
            }
         }
      }

      return instance;
   }

   public void reportPayPurchase(String itemType, String itemName, String itemId, int itemCount, String payChannel, boolean success, float amount) {
      if (provider != null) {
         provider.eventPayPurchase(itemType, itemName, itemId, itemCount, payChannel, success, amount);
      }
   }

   public void reportOnlineTime(int time) {
      if (provider != null) {
         provider.onEventOnLineTimeNum(time);
      }

   }
}
