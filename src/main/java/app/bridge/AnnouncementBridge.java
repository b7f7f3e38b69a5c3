/*
 * Passes the first-scene-loaded and config-changed events to the registered AnnouncementProvider,
 * looked up on each call; both do nothing when none is registered.
 */
package app.bridge;

import android.content.Context;

import com.common.route.announcement.AnnouncementProvider;

import router.ServiceLocator;

public abstract class AnnouncementBridge {
   public static void initOnFirstSceneLoaded(Context context) {
      AnnouncementProvider provider = ServiceLocator.getInstance().getProvider(AnnouncementProvider.class);
      if (provider != null) {
         provider.initInGameFirstSceneLoadEnd(context);
      }
   }

   public static void notifyConfigChanged() {
      AnnouncementProvider provider = ServiceLocator.getInstance().getProvider(AnnouncementProvider.class);
      if (provider != null) {
         provider.onConfigChanged();
      }
   }
}
