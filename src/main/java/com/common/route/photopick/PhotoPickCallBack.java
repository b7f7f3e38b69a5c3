package com.common.route.photopick;

/**
 * The picked photo.
 */
public interface PhotoPickCallBack {
}
