package sdk;

import com.common.common.UserAppHelper;
import com.common.common.utils.LogUtil;
import com.common.route.account.AccountLoginProvider;

import router.ServiceLocator;

/**
 * The SDK's start in the launcher's resume project: the account login loads its login adapters, and
 * from here on the SDK counts as initialised.
 */
public abstract class SdkInitializer {
    public static void initSdk() {
        AccountLoginProvider account = ServiceLocator.getInstance().getProvider(AccountLoginProvider.class);
        if (account != null) {
            account.init(UserAppHelper.getApplication());
        }
        UserAppHelper.markInitialized();
        LogUtil.logInfo("COM-SdkInitializer", "SDK initialised");
    }
}
