/*
 * Starts a network's SDK at most once per success and fans the outcome out to every waiting
 * caller. initSDK either answers at once (already started), queues the caller (start under way) or
 * begins the start. The subclass ends it by calling OnInitSuccess or OnInitFaile, which flush the
 * queue.
 */
package com.ads.adapters;

import android.content.Context;

import com.jh.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts one network's SDK once, with the first app id it is given, and tells every caller
 * waiting for it when it is ready or has failed.
 */
public abstract class BaseInitManager {

    public interface InitCallback {
        void onInitSucceed(Object result);

        void onInitFail(Object error);
    }

    protected String TAG = "BaseInitManager ";
    protected String FIRSTID = "";
    protected String initErrorMsg = "";
    /**
     * Stays true once any start has succeeded. initing is true only between the first initSDK and
     * the subclass's success or failure call.
     */
    private boolean init;
    private boolean initing;
    private final List<InitCallback> callbacks = new ArrayList<>();

    /** Asks the network's SDK to start. */
    public abstract void initPlatforSDK(Context context);

    public void updatePrivacyStates() {
    }

    public synchronized void initSDK(Context context, String appId, InitCallback callback) {
        if (init) {
            if (callback != null) {
                callback.onInitSucceed("");
            }
            return;
        }
        if (callback != null) {
            callbacks.add(callback);
        }
        // Callers arriving while a start runs are only queued, and their appId is ignored; FIRSTID
        // keeps the first one.
        if (initing) {
            return;
        }
        initing = true;
        FIRSTID = appId == null ? "" : appId;
        log("init " + FIRSTID);
        // This runs while the lock is held. A subclass that reports success synchronously, as
        // AppLovinSdkManager does, re-enters the same monitor, which Java allows.
        initPlatforSDK(context);
    }

    public boolean isInit() {
        return init;
    }

    public void OnInitSuccess(Object result) {
        List<InitCallback> waiting;
        synchronized (this) {
            init = true;
            initing = false;
            // The queue is copied and cleared under the lock, and callbacks run outside it. A
            // callback that calls initSDK again then sees init true and is answered at once.
            waiting = new ArrayList<>(callbacks);
            callbacks.clear();
        }
        for (InitCallback callback : waiting) {
            callback.onInitSucceed(result);
        }
    }

    public void OnInitFaile(Object error) {
        List<InitCallback> waiting;
        synchronized (this) {
            // A failure leaves init false and clears initing, so the next initSDK starts over and
            // records its own appId as FIRSTID.
            initing = false;
            waiting = new ArrayList<>(callbacks);
            callbacks.clear();
        }
        log("init failed " + initErrorMsg);
        for (InitCallback callback : waiting) {
            callback.onInitFail(error);
        }
    }

    protected void log(String msg) {
        LogUtil.LogDByDebug(TAG + msg);
    }
}
