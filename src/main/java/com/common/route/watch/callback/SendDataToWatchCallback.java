package com.common.route.watch.callback;

/**
 * A message or file sent to the watch.
 */
public interface SendDataToWatchCallback {
    void onSendResult(int code);
}
