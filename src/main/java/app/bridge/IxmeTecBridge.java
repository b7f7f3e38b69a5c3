/*
 * Queries and reports IxmeTec results through the registered GivenGiftProvider, looked up on each
 * call.
 */
package app.bridge;

import com.common.route.givengift.GivenGiftProvider;
import com.common.route.givengift.callback.GetGivenGiftCallback;

import java.util.ArrayList;

import router.ServiceLocator;

public abstract class IxmeTecBridge {
   public static void queryIxmeTec(GetGivenGiftCallback callback) {
      GivenGiftProvider provider = ServiceLocator.getInstance().getProvider(GivenGiftProvider.class);
      if (provider == null) {
         if (callback != null) {
            // With no provider, a non-null callback still gets an answer, a new empty list, so
            // callers always hear back.
            callback.onIxmeTecCallback(new ArrayList<>());
         }
      } else {
         provider.getQryIxmeTec(callback);
      }
   }

   /**
    * orderId is forwarded unchanged; nothing happens with no provider.
    */
   public static void reportIxmeTecResult(String orderId) {
      GivenGiftProvider provider = ServiceLocator.getInstance().getProvider(GivenGiftProvider.class);
      if (provider != null) {
         provider.upSendIxmeTecResult(orderId);
      }
   }
}
