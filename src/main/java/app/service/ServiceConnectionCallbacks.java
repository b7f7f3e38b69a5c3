package app.service;

import android.content.ComponentName;
import android.os.IBinder;

/**
 * Told when a service binding has come (ServiceConnectionTask hands it on).
 */
public interface ServiceConnectionCallbacks {
    void onBound(ComponentName name, IBinder binder);
}
