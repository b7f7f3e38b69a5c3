package app.bridge;

import android.app.Activity;

import com.common.route.upgrade.ForceUpdateProvider;
import com.common.route.upgrade.IUpgradeCallBack;

import router.ServiceLocator;

/**
 * The callback receives 0 both when no provider exists and when an update dialog is already
 * showing, so it must be non-null; after a check it receives 1 when the update dialog shows, else 0.
 */
public abstract class ForceUpdateBridge {
   public static void checkForceUpdate(Activity activity, IUpgradeCallBack callBack) {
      ForceUpdateProvider provider = ServiceLocator.getInstance().getProvider(ForceUpdateProvider.class);
      if (provider != null && !provider.isShowing()) {
         provider.startCheck(activity);
         callBack.showDialogCallback(provider.isShowing() ? 1 : 0);
      } else {
         callBack.showDialogCallback(0);
      }
   }
}
