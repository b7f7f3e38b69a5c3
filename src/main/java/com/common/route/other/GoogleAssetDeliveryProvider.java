/*
 * Names each pack by module name: download it with a failure callback, then read its path and its
 * downloaded and total sizes as longs.
 */
package com.common.route.other;

import router.LoginBaseType;

/**
 * Google Play asset delivery packs.
 */
public interface GoogleAssetDeliveryProvider extends LoginBaseType {
    void downloadGoogleAsset(String moduleName, GoogleAssetDownloadCallBack callBack);

    String getGoogleAssetPath(String moduleName);

    long getGoogleAssetDownloadSize(String moduleName);

    long getGoogleAssetTotalSize(String moduleName);
}
