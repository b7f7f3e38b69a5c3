/*
 * Gives a SensitiveWordProvider that does nothing. init does nothing, and checkThirdSensitiveInfo
 * returns without ever calling the supplied callback.
 */
package app.providers;

import com.common.common.utils.SensitiveCheckCallback;
import com.common.route.sensitiveword.SensitiveWordProvider;

class SensitiveWordProviderStub implements SensitiveWordProvider {

    @Override
    public void init() {
    }

    @Override
    public void checkThirdSensitiveInfo(
            int from,
            String thirdId,
            String thirdSource,
            SensitiveCheckCallback callback
    ) {
    }
}
