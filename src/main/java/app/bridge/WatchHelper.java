/*
 * Singleton bridge for watch connection, messaging and file transfer, built by double-checked
 * locking in getInstance. The WatchProvider is looked up once, in the instance field initializer,
 * so a provider registered after the first getInstance call is never seen. When it is null, each
 * callback method invokes its callback once with 0 instead of forwarding, and
 * querySendFileProgress returns 0. Callers that pass a callback therefore still get an answer.
 */
package app.bridge;

import router.ServiceLocator;

import com.common.route.watch.WatchProvider;
import com.common.route.watch.callback.CancelFileTransferCallback;
import com.common.route.watch.callback.InitWatchConnectCallback;
import com.common.route.watch.callback.ReceiveDataFromWatchCallBack;
import com.common.route.watch.callback.SendDataToWatchCallback;

public class WatchHelper {

    /**
     * volatile so that threads reading the instance without the lock see it fully built, including
     * its provider field.
     */
    private volatile static WatchHelper instance = null;

    /**
     * This initializer runs during construction, so for the singleton it runs once.
     */
    private WatchProvider provider = ServiceLocator.getInstance().getService(WatchProvider.class);

    private WatchHelper() {

    }

    public void receiveMessageFromWatch(ReceiveDataFromWatchCallBack callBack) {
        // With no provider, onConnect is called with 0 right away on the calling thread rather
        // than after any watch activity.
        if (provider == null) {
            if (callBack != null) {
                callBack.onConnect(0);
            }
        } else {
            provider.receiveMessageFromWatch(callBack);
        }
    }

    public static WatchHelper getInstance() {
        if (instance == null) {
            synchronized (WatchHelper.class) {
                if (instance == null) {
                    instance = new WatchHelper();
                }
            }
        }
        return instance;
    }

    public void cancelFileSend(String filePath, CancelFileTransferCallback callBack) {
        if (provider == null) {
            if (callBack != null) {
                callBack.onCancelResult(0);
            }
        } else {
            provider.cancelFileToWatch(filePath, callBack);
        }
    }

    public void initWatchConnect(InitWatchConnectCallback callBack) {
        if (provider == null) {
            if (callBack != null) {
                callBack.onConnected(0);
            }
        } else {
            provider.initWatchConnect(callBack);
        }
    }

    public void sendFileToWatch(String filePath, SendDataToWatchCallback sendDataToWatchCallback) {
        if (provider == null) {
            if (sendDataToWatchCallback != null) {
                sendDataToWatchCallback.onSendResult(0);
            }
        } else {
            provider.sendFileToWatch(filePath, sendDataToWatchCallback);
        }
    }

    public void sendMessageToWatch(String message, SendDataToWatchCallback sendDataToWatchCallback) {
        if (provider == null) {
            if (sendDataToWatchCallback != null) {
                sendDataToWatchCallback.onSendResult(0);
            }
        } else {
            provider.sendMessageToWatch(message, sendDataToWatchCallback);
        }
    }

    /**
     * There is no callback here; with no provider, the progress query simply answers 0.
     */
    public long querySendFileProgress(String filePath) {
        if (provider == null) {
            return 0;
        } else {
            return provider.querySendFileToWatchProgress(filePath);
        }
    }
}
