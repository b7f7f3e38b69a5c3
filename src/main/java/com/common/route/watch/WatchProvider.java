/*
 * Contract for a link to a paired watch: set up the connection through an
 * InitWatchConnectCallback, send text messages or files, and register for incoming data. A file
 * transfer's progress can be queried and the transfer cancelled. Files are named by the same path
 * string across send, progress and cancel.
 */
package com.common.route.watch;

import com.common.route.watch.callback.CancelFileTransferCallback;
import com.common.route.watch.callback.InitWatchConnectCallback;
import com.common.route.watch.callback.ReceiveDataFromWatchCallBack;
import com.common.route.watch.callback.SendDataToWatchCallback;

import router.LoginBaseType;

public interface WatchProvider extends LoginBaseType {

    void initWatchConnect(InitWatchConnectCallback callback);

    void sendMessageToWatch(String message, SendDataToWatchCallback callBack);

    void receiveMessageFromWatch(ReceiveDataFromWatchCallBack callBack);

    void sendFileToWatch(String path, SendDataToWatchCallback callBack);

    long querySendFileToWatchProgress(String path);

    void cancelFileToWatch(String path, CancelFileTransferCallback callBack);

}
