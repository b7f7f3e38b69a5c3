// Stand-in for Google Play's Install Referrer library: what the Play Store recorded of the install.
package com.android.installreferrer.api;

public class ReferrerDetails {
    private final String installReferrer;
    private final long clickSeconds;
    private final long installBeginSeconds;
    private final String installVersion;

    ReferrerDetails(String installReferrer, long clickSeconds, long installBeginSeconds, String installVersion) {
        this.installReferrer = installReferrer;
        this.clickSeconds = clickSeconds;
        this.installBeginSeconds = installBeginSeconds;
        this.installVersion = installVersion;
    }

    public String getInstallReferrer() {
        return installReferrer;
    }

    public long getReferrerClickTimestampSeconds() {
        return clickSeconds;
    }

    public long getInstallBeginTimestampSeconds() {
        return installBeginSeconds;
    }

    /**
     * In this stub the server-side timestamps just repeat the client-side ones, while the real
     * library reports them as separate values.
     */
    public long getReferrerClickTimestampServerSeconds() {
        return clickSeconds;
    }

    public long getInstallBeginTimestampServerSeconds() {
        return installBeginSeconds;
    }

    public String getInstallVersion() {
        return installVersion;
    }

    public boolean getGooglePlayInstantParam() {
        return false;
    }
}
