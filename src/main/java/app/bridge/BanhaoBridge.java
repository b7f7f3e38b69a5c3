/*
 * Reads and shows the banhao text through the registered BanhaoProvider, looked up on each call;
 * it returns "" or does nothing when none is registered.
 */
package app.bridge;

import android.app.Activity;
import android.content.Context;

import com.common.route.banhao.BanhaoProvider;

import router.ServiceLocator;

public abstract class BanhaoBridge {
   public static String getBanhaoInGame(Activity context) {
      BanhaoProvider provider = ServiceLocator.getInstance().getProvider(BanhaoProvider.class);
      return provider != null ? provider.getBanhaoInGame(context) : "";
   }

   public static void showBanhao(Context context) {
      BanhaoProvider provider = ServiceLocator.getInstance().getProvider(BanhaoProvider.class);
      if (provider != null) {
         provider.showBanhao(context);
      }
   }
}
