/*
 * Obtains the advertising identifier and its limit-tracking flag by binding to the identifier
 * service and talking to it over raw Binder calls. getAdIdInfo refuses the main thread, returns an
 * empty result when a privacy key is present, checks that the store package is installed, then
 * binds and blocks until ServiceBinderConnection receives the binder through its one-slot queue.
 * AdIdServiceProxy then makes two transactions, one for the id and one for the flag. The service
 * is unbound in a finally block, and any failure is rethrown unchanged through sneakyThrow, so
 * checked exceptions leave without a throws clause.
 */
package com.tp.adx.sdk.common;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import com.tradplus.ads.base.util.PrivacyDataInfo;

import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.LinkedBlockingQueue;

public abstract class AdvertisingIdFetcher {

    /**
     * Binding callbacks are delivered on the main thread, so calling this there would block
     * forever in takeBinder waiting for a callback that cannot run; the check turns that into an
     * immediate exception.
     */
    public static AdIdResult getAdIdInfo(Context context) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Cannot be called from the main thread");
        }

        HashMap<String, Boolean> hashMap = PrivacyDataInfo.getInstance().getPrivacyDeviceParam();
        // Only the presence of the key matters, not its Boolean value; the result is then an empty
        // id with limitAdTracking false.
        if (hashMap != null && hashMap.containsKey("app_install_list")) {
            return new AdIdResult("", false);
        }

        try {
            // Throws NameNotFoundException when the package is absent; the outer catch rethrows it
            // unchanged.
            context.getPackageManager().getPackageInfo("com.android.vending", 0);
            AdvertisingIdFetcher.ServiceBinderConnection connection = new AdvertisingIdFetcher.ServiceBinderConnection();
            Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START");
            intent.setPackage("com.google.android.gms");

            if (context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
                String id;
                boolean isAdTrackingLimited;

                try {
                    // takeBinder waits with no timeout until onServiceConnected has put the binder
                    // in the queue.
                    AdIdServiceProxy proxy = new AdIdServiceProxy(connection.takeBinder());
                    id = proxy.getId();
                    isAdTrackingLimited = proxy.isAdTrackingLimited(true);
                } catch (Exception e) {
                    throw e;
                } finally {
                    // Runs whether the proxy calls succeed or throw, so the connection is released
                    // before either the result or the exception leaves.
                    context.unbindService(connection);
                }

                return new AdIdResult(id, isAdTrackingLimited);
            } else {
                throw new IOException("Google Play connection failed");
            }
        } catch (Throwable throwable) {
            // sneakyThrow never returns; the throw keyword only satisfies the compiler's flow
            // analysis.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows checked exceptions without declaring them on the caller
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }

    public static final class AdIdResult {

        private final String id;

        private final boolean limitAdTracking;

        AdIdResult(String id, boolean limitAdTracking) {
            this.id = id;
            this.limitAdTracking = limitAdTracking;
        }

        public String getId2() {
            return id;
        }

        public boolean getLimitAdTracking() {
            return limitAdTracking;
        }
    }

    /**
     * Hand-written client side of the identifier interface; each call writes the interface token
     * first, as the receiving stub expects.
     */
    private static final class AdIdServiceProxy implements IInterface {

        private IBinder remote;

        public AdIdServiceProxy(IBinder iBinder) {
            remote = iBinder;
        }

        @Override
        public IBinder asBinder() {
            return remote;
        }

        public boolean isAdTrackingLimited(boolean paramBoolean)
                throws RemoteException {
            Parcel objTot = Parcel.obtain();
            Parcel objFrom = Parcel.obtain();
            try {
                objTot.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                objTot.writeInt(paramBoolean ? 1 : 0);
                // Flag 0 makes this a synchronous call that waits for the reply; transaction code
                // 2 carries the boolean as an int.
                remote.transact(2, objTot, objFrom, 0);
                // Rethrows any exception the service wrote into the reply before the payload is
                // read.
                objFrom.readException();
                return objFrom.readInt() != 0;
            } finally {
                // Both parcels go back to the pool on every path, including when transact or
                // readException throws.
                objFrom.recycle();
                objTot.recycle();
            }
        }

        public String getId()
                throws RemoteException {
            Parcel objTot = Parcel.obtain();
            Parcel objFrom = Parcel.obtain();
            try {
                objTot.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                // Transaction code 1 takes no arguments and replies with the id as a string.
                remote.transact(1, objTot, objFrom, 0);
                objFrom.readException();
                return objFrom.readString();
            } finally {
                objFrom.recycle();
                objTot.recycle();
            }
        }
    }

    /**
     * Hands the binder from the main-thread callback to the thread blocked in takeBinder.
     */
    private static final class ServiceBinderConnection implements ServiceConnection {
        boolean consumed = false;

        /**
         * Capacity one holds a single binder; a further put blocks while the slot is still
         * occupied.
         */
        private final LinkedBlockingQueue binderQueue = new LinkedBlockingQueue(1);

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                binderQueue.put(service);
            } catch (InterruptedException localInterruptedException) {
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }

        /**
         * Single use: consumed is set before blocking, so a second call throws
         * IllegalStateException even if the first take was interrupted.
         */
        public IBinder takeBinder() throws InterruptedException {
            if (consumed) {
                throw new IllegalStateException();
            }
            consumed = true;
            return (IBinder) binderQueue.take();
        }
    }
}
