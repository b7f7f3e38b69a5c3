package com.common.route.watch.callback;

/**
 * The watch connection's state.
 */
public interface InitWatchConnectCallback {
    void onConnected(int state);
}
