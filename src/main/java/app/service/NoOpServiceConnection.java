/*
 * Provides a connection that never connects. It reports no service and no context, answers false
 * to every state query, and ignores every binding, lifecycle and credential callback. The
 * callbacks and delegate are only handed to the base constructor.
 */
package app.service;

import android.content.ComponentName;
import android.content.Context;
import android.os.IBinder;

import com.digitalturbine.ignite.cl.aidl.IIgniteServiceAPI;
import com.fyber.inneractive.sdk.ignite.h_2;

public final class NoOpServiceConnection extends BaseServiceConnection {

    public NoOpServiceConnection(ServiceConnectionCallbacks callbacks, h_2 delegate) {
        super(callbacks, delegate);
    }

    @Override
    public final IIgniteServiceAPI getService() {
        // Always null, so callers must cope with having no service.
        return null;
    }

    @Override
    public final Context getContext() {
        return null;
    }

    @Override
    public final boolean isEnabled() {
        // isEnabled, isReady, isBound and hasPendingRequest all answer false whatever bind or
        // unbind calls came before, since no state is kept.
        return false;
    }

    @Override
    public final boolean isReady() {
        return false;
    }

    @Override
    public final boolean isBound() {
        return false;
    }

    /**
     * bind and unbind do nothing, so this class never opens or closes a service connection.
     */
    @Override
    public final void bind() {
    }

    @Override
    public final void unbind() {
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder binder) {
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
    }

    @Override
    public final void onCredentialsRequestSuccess(String first, String second) {
    }

    @Override
    public final void onCredentialsRequestFailed(String message) {
    }

    @Override
    public final boolean hasPendingRequest() {
        return false;
    }

    @Override
    public final void onTokenReceived(String token) {
    }

    @Override
    public final void onWarning(String warning) {
    }

    @Override
    public final void onMessage(String message) {
    }

    @Override
    public final void onBound(ComponentName name, IBinder binder) {
    }
}
