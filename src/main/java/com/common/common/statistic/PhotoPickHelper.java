/*
 * Static facade that forwards camera and album photo picks to the PhotoPickProvider from
 * ServiceLocator; with no provider registered, a pick does nothing and its callback is never
 * called.
 */
package com.common.common.statistic;

import android.app.Activity;

import com.common.route.photopick.PhotoPickCallBack;
import com.common.route.photopick.PhotoPickProvider;
import router.ServiceLocator;

public abstract class PhotoPickHelper {

    private static PhotoPickProvider provider = null;

    private static PhotoPickProvider getProvider() {
        if (provider == null) {
            provider = (PhotoPickProvider) ServiceLocator.getInstance().getService(PhotoPickProvider.class);
        }
        return provider;
    }

    /**
     * 拍照选图
     */

    public static void pickFromCamera(Activity activity, PhotoPickCallBack callback) {
        if (getProvider() != null) {
            // getProvider stores the lookup in the field, so reading provider directly after the
            // non-null check sees that same instance.
            provider.pickPicFromCamera(activity, true, callback);
        }
    }

    /**
     * 从相册选图
     */
    public static void pickFromAlbum(Activity activity, PhotoPickCallBack callback) {
        if (getProvider() != null) {
            provider.pickPicFromAlbum(activity, true, callback);
        }
    }

}
