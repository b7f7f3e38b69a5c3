/*
 * Packages an onBound notification as a Runnable, keeping the callback, component name and binder
 * so the call can run later on whichever thread executes it.
 */
package app.service;

import android.content.ComponentName;
import android.os.IBinder;

public final class ServiceConnectionTask implements Runnable {
    public final ServiceConnectionCallbacks callback;

    public final ComponentName name;

    public final IBinder binder;

    public ServiceConnectionTask(ServiceConnectionCallbacks callback, ComponentName name, IBinder binder) {
        this.callback = callback;
        this.name = name;
        this.binder = binder;
    }

    @Override
    public final void run() {
        this.callback.onBound(this.name, this.binder);
    }
}
