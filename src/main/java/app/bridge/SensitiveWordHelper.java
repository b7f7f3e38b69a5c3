/*
 * Passes third-party sensitive-word checks to a SensitiveWordProvider looked up on each call.
 */
package app.bridge;

import router.ServiceLocator;

import com.common.route.sensitiveword.SensitiveWordProvider;
import com.common.common.utils.SensitiveCheckCallback;

public abstract class SensitiveWordHelper {

    /**
     * 第三方敏感词检测
     */
    public static void checkThirdSensitiveInfo(int type, String thirdCode, String content, SensitiveCheckCallback sensitiveCheckCallback) {
        SensitiveWordProvider sensitiveWordProvider = ServiceLocator.getInstance().getService(SensitiveWordProvider.class);
        // With no provider the callback is never invoked, so callers cannot count on a result
        // arriving.
        if (sensitiveWordProvider != null) {
            sensitiveWordProvider.checkThirdSensitiveInfo(type, thirdCode, content, sensitiveCheckCallback);
        }
    }

}
