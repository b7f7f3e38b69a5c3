/*
 * Cancels, schedules and queries notifications through the registered NotificationProvider, looked
 * up on each call; without one, calls do nothing and the open-state query gives false.
 */
package app.bridge;

import com.common.route.notification.NotificationProvider;

import router.ServiceLocator;

public abstract class NotificationBridge {
   public static void cancelNotify(String notifyId) {
      NotificationProvider provider = ServiceLocator.getInstance().getProvider(NotificationProvider.class);
      if (provider != null) {
         provider.cancelCurNotify(notifyId);
      }
   }

   public static void showDelayedNotify(String notifyData) {
      NotificationProvider provider = ServiceLocator.getInstance().getProvider(NotificationProvider.class);
      if (provider != null) {
         provider.showDelayNotify(notifyData);
      }
   }

   /**
    * false when no provider is registered.
    */
   public static boolean isNotifyOpen() {
      NotificationProvider provider = ServiceLocator.getInstance().getProvider(NotificationProvider.class);
      return provider != null ? provider.getNotifyOpenState() : false;
   }
}
