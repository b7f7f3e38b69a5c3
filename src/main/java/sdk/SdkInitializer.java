package sdk;

import com.common.common.UserAppHelper;
import com.common.common.utils.LogUtil;

/**
 * The SDK's start in the launcher's resume project: from here on the SDK counts as initialised.
 */
public abstract class SdkInitializer {
    public static void initSdk() {
        UserAppHelper.markInitialized();
        LogUtil.logInfo("COM-SdkInitializer", "SDK initialised");
    }
}
