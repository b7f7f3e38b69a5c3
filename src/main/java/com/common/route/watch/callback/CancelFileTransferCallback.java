package com.common.route.watch.callback;

/**
 * A file transfer to the watch cancelled.
 */
public interface CancelFileTransferCallback {
    void onCancelResult(int code);
}
