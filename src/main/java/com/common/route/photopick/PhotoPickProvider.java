package com.common.route.photopick;

import android.app.Activity;

import router.LoginBaseType;

/**
 * Picks a photo from the camera or the album.
 */
public interface PhotoPickProvider extends LoginBaseType {
    void pickPicFromCamera(Activity activity, boolean crop, PhotoPickCallBack callBack);

    void pickPicFromAlbum(Activity activity, boolean crop, PhotoPickCallBack callBack);
}
