package dialoghelper;

import android.app.Activity;

import com.common.common.OnlineConfig;
import com.common.common.UserAppHelper;

/**
 * Readies the game screen for one of the SDK's dialogs.
 */
public abstract class DialogHelper {

    /** Closes the soft keyboard of the current screen, so that it does not cover the dialog. */
    public static void beforeShowDialog() {
        Activity activity = UserAppHelper.getCurrentActivity();
        if (activity != null && activity.getWindow() != null) {
            OnlineConfig.hideKeyboard(activity.getWindow().getDecorView());
        }
    }
}
