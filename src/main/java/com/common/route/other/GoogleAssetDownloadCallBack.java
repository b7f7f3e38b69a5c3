package com.common.route.other;

/**
 * How an asset pack download went.
 */
public interface GoogleAssetDownloadCallBack {
    void downloadFailCallBack(String moduleName, int errorCode);
}
