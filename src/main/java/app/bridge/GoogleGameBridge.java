/*
 * Passes Google game-service calls to the registered GoogleGameServiceProvider, looked up on each
 * call. These cover init, sign-in and sign-out, leaderboards, achievements and the Activity
 * lifecycle hooks. Void methods do nothing when no provider exists; getters fall back to 0, "" or
 * false.
 */
package app.bridge;

import android.app.Activity;
import android.content.Intent;

import com.common.route.other.GoogleGameServiceProvider;

import router.ServiceLocator;

public abstract class GoogleGameBridge {
   public static int getAccountStatus() {
      GoogleGameServiceProvider provider = ServiceLocator.getInstance().getProvider(GoogleGameServiceProvider.class);
      // 0 with no provider, the same value a provider might report itself.
      return provider != null ? provider.getAccountStatus() : 0;
   }

   public static String getGameUserInfo() {
      GoogleGameServiceProvider provider = ServiceLocator.getInstance().getProvider(GoogleGameServiceProvider.class);
      return provider != null ? provider.getUserInfo() : "";
   }

   /**
    * Has to be called from the host Activity's onActivityResult for the provider to see sign-in or
    * UI results.
    */
   public static void onActivityResult(int requestCode, int resultCode, Intent data) {
      GoogleGameServiceProvider provider = ServiceLocator.getInstance().getProvider(GoogleGameServiceProvider.class);
      if (provider != null) {
         provider.onActivityResult(requestCode, resultCode, data);
      }
   }

   /**
    * Has to be called from the host Activity's onResume to reach the provider.
    */
   public static void onResume() {
      GoogleGameServiceProvider provider = ServiceLocator.getInstance().getProvider(GoogleGameServiceProvider.class);
      if (provider != null) {
         provider.onResume();
      }
   }

   /**
    * leaderboardId and type pass through unchanged to the provider.
    */
   public static void showLeaderboards(String leaderboardId, int type) {
      GoogleGameServiceProvider provider = ServiceLocator.getInstance().getProvider(GoogleGameServiceProvider.class);
      if (provider != null) {
         provider.showLeaderboards(leaderboardId, type);
      }
   }

   public static void signOut() {
      GoogleGameServiceProvider provider = ServiceLocator.getInstance().getProvider(GoogleGameServiceProvider.class);
      if (provider != null) {
         provider.signOut();
      }
   }

   public static void showAchievements() {
      GoogleGameServiceProvider provider = ServiceLocator.getInstance().getProvider(GoogleGameServiceProvider.class);
      if (provider != null) {
         provider.showAchievements();
      }
   }

   public static boolean getShowAchievementsEntrance() {
      GoogleGameServiceProvider provider = ServiceLocator.getInstance().getProvider(GoogleGameServiceProvider.class);
      // false with no provider, so an achievements entry can stay hidden.
      return provider != null ? provider.getShowAchievementsEntrance() : false;
   }

   /**
    * score is forwarded as is; it is not checked or compared here.
    */
   public static void updateScore(String leaderboardId, int score) {
      GoogleGameServiceProvider provider = ServiceLocator.getInstance().getProvider(GoogleGameServiceProvider.class);
      if (provider != null) {
         provider.updateScore(leaderboardId, score);
      }
   }

   /**
    * Has to receive the Activity that the provider should bind to; the other calls reach the
    * provider whether or not init ran, since each looks it up afresh.
    */
   public static void init(Activity activity) {
      GoogleGameServiceProvider provider = ServiceLocator.getInstance().getProvider(GoogleGameServiceProvider.class);
      if (provider != null) {
         provider.init(activity);
      }
   }

   /**
    * type, achievementId and count are forwarded in that order without checks.
    */
   public static void unlockAchievements(int type, String achievementId, int count) {
      GoogleGameServiceProvider provider = ServiceLocator.getInstance().getProvider(GoogleGameServiceProvider.class);
      if (provider != null) {
         provider.unlockAchievements(type, achievementId, count);
      }
   }

   public static void signIn() {
      GoogleGameServiceProvider provider = ServiceLocator.getInstance().getProvider(GoogleGameServiceProvider.class);
      if (provider != null) {
         provider.signIn();
      }
   }
}
