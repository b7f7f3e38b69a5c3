package com.common.route.watch.callback;

/**
 * Data from the watch.
 */
public interface ReceiveDataFromWatchCallBack {
    void onConnect(int state);
}
