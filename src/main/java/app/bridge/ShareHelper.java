/*
 * Forwards app-sharing requests to a ShareProvider fetched from the ServiceLocator on each call,
 * doing nothing when none exists.
 */
package app.bridge;

import router.ServiceLocator;

import com.common.route.share.ShareProvider;

public abstract class ShareHelper {

    /**
     * 分享app信息
     */
    public static void shareApp(int id, String content, String imageUrl, String byteString, String[] catKey) {
        ShareProvider shareProvider = ServiceLocator.getInstance().getService(ShareProvider.class);
        if (shareProvider != null) {
            shareProvider.shareApp(id, content, imageUrl, byteString, catKey);
        }
    }

    /**
     * 分享
     */
    public static void shareAppWithType(int id, String content, String imageUrl, String byteString, String[] catKey, int mCurrentType) {
        ShareProvider shareProvider = ServiceLocator.getInstance().getService(ShareProvider.class);
        if (shareProvider != null) {
            // This uses the same provider method name as shareApp, but the extra mCurrentType
            // argument selects the six-parameter overload.
            shareProvider.shareApp(id, content, imageUrl, byteString, catKey, mCurrentType);
        }
    }
}
