// Stand-in for Google Play's Install Referrer library: a connection to the Play Store app. Without
// the Play Store app on the device the connection answers SERVICE_UNAVAILABLE, as the real one
// does; with it, the referrer is the one the store recorded for this app's install
// (recordInstall), with the package's first install time.
package com.android.installreferrer.api;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.RemoteException;

public class InstallReferrerClient {
    static final String PLAY_STORE_PACKAGE = "com.android.vending";
    private static volatile String recordedReferrer = "";
    private static volatile long recordedClickSeconds;

    public interface InstallReferrerResponse {
        int OK = 0;
        int SERVICE_UNAVAILABLE = 1;
        int FEATURE_NOT_SUPPORTED = 2;
    }

    public static final class Builder {
        private final Context context;

        Builder(Context context) {
            this.context = context;
        }

        public InstallReferrerClient build() {
            return new InstallReferrerClient(context);
        }
    }

    private final Context context;
    private boolean connected;

    private InstallReferrerClient(Context context) {
        this.context = context;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    /** What the Play Store records when it installs the app from a link: the referrer and the click time. */
    public static void recordInstall(String referrer, long clickSeconds) {
        recordedReferrer = referrer == null ? "" : referrer;
        recordedClickSeconds = clickSeconds;
    }

    public void startConnection(InstallReferrerStateListener listener) {
        try {
            context.getPackageManager().getPackageInfo(PLAY_STORE_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            listener.onInstallReferrerSetupFinished(InstallReferrerResponse.SERVICE_UNAVAILABLE);
            return;
        }
        connected = true;
        listener.onInstallReferrerSetupFinished(InstallReferrerResponse.OK);
    }

    public ReferrerDetails getInstallReferrer() throws RemoteException {
        if (!connected) {
            throw new IllegalStateException("Service not connected. Please start a connection before using the service.");
        }
        long installSeconds = 0;
        String version = "";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            installSeconds = info.firstInstallTime / 1000;
            version = info.versionName;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return new ReferrerDetails(recordedReferrer, recordedClickSeconds, installSeconds, version);
    }

    public void endConnection() {
        connected = false;
    }
}
