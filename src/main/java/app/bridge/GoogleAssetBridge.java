/*
 * Downloads assets and reads their path and sizes through the registered
 * GoogleAssetDeliveryProvider, looked up on each call.
 */
package app.bridge;

import com.common.route.other.GoogleAssetDeliveryProvider;
import com.common.route.other.GoogleAssetDownloadCallBack;

import router.ServiceLocator;

public abstract class GoogleAssetBridge {
   public static void downloadAsset(String assetName, GoogleAssetDownloadCallBack callBack) {
      GoogleAssetDeliveryProvider gaAssetProvider = (GoogleAssetDeliveryProvider)ServiceLocator.getInstance().getProvider(GoogleAssetDeliveryProvider.class);
      if (gaAssetProvider != null) {
         gaAssetProvider.downloadGoogleAsset(assetName, callBack);
      } else if (callBack != null) {
         // -100 marks the no-provider failure for this asset; a null callBack gets nothing.
         callBack.downloadFailCallBack(assetName, -100);
      }

   }

   public static String getAssetPath(String assetName) {
      GoogleAssetDeliveryProvider provider = (GoogleAssetDeliveryProvider)ServiceLocator.getInstance().getProvider(GoogleAssetDeliveryProvider.class);
      // "" when no provider is registered.
      return provider != null ? provider.getGoogleAssetPath(assetName) : "";
   }

   /**
    * Both size getters return 0 with no provider, so a progress ratio built from them has a zero
    * total and needs a guard.
    */
   public static long getAssetDownloadSize(String assetName) {
      GoogleAssetDeliveryProvider provider = (GoogleAssetDeliveryProvider)ServiceLocator.getInstance().getProvider(GoogleAssetDeliveryProvider.class);
      return provider != null ? provider.getGoogleAssetDownloadSize(assetName) : 0L;
   }

   public static long getAssetTotalSize(String assetName) {
      GoogleAssetDeliveryProvider provider = (GoogleAssetDeliveryProvider)ServiceLocator.getInstance().getProvider(GoogleAssetDeliveryProvider.class);
      return provider != null ? provider.getGoogleAssetTotalSize(assetName) : 0L;
   }
}
