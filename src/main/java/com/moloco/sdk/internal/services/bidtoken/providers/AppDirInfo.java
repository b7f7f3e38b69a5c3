/*
 * Immutable holder for one long directory size, with value-based equals, hashCode and toString.
 */
package com.moloco.sdk.internal.services.bidtoken.providers;

public final class AppDirInfo {
    public final long appDirSize;

    public AppDirInfo(long appDirSize) {
        this.appDirSize = appDirSize;
    }

    public final long getAppDirSize() {
        return appDirSize;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AppDirInfo)) return false;
        AppDirInfo that = (AppDirInfo) o;
        return appDirSize == that.appDirSize;
    }

    @Override
    public int hashCode() {
        // Long.hashCode mixes the high and low 32 bits, so 4096 hashes to 4096 while sizes above
        // the int range still spread.
        return Long.hashCode(appDirSize);
    }

    @Override
    public String toString() {
        return "AppDirInfo("
                + "appDirSize=" + appDirSize
                + ')';
    }
}
