/*
 * Immutable value holder for two integer battery readings and a power save flag, with value-based
 * equals, hashCode and toString.
 */
package com.moloco.sdk.internal.services.bidtoken.providers;

public final class BatteryInfoSignal {
    public final int maxBatteryLevel;
    public final int batteryStatus;
    public final boolean isPowerSaveMode;

    public BatteryInfoSignal(int maxBatteryLevel, int batteryStatus, boolean isPowerSaveMode) {
        this.maxBatteryLevel = maxBatteryLevel;
        this.batteryStatus = batteryStatus;
        this.isPowerSaveMode = isPowerSaveMode;
    }

    public final int getMaxBatteryLevel() {
        return maxBatteryLevel;
    }

    public final int getBatteryStatus() {
        return batteryStatus;
    }

    /**
     * The getter shares its name with the public field; both return the same stored flag.
     */
    public final boolean isPowerSaveMode() {
        return isPowerSaveMode;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof BatteryInfoSignal)) return false;
        BatteryInfoSignal that = (BatteryInfoSignal) o;
        return maxBatteryLevel == that.maxBatteryLevel
                && batteryStatus == that.batteryStatus
                && isPowerSaveMode == that.isPowerSaveMode;
    }

    @Override
    public int hashCode() {
        // Folds fields with multiplier 31 and the flag as 1 or 0; for 100, 2 and true this gives
        // 100*31+2 = 3102, then 3102*31+1 = 96163.
        int result = maxBatteryLevel;
        result = 31 * result + batteryStatus;
        result = 31 * result + (isPowerSaveMode ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "BatteryInfoSignal("
                + "maxBatteryLevel=" + maxBatteryLevel
                + ", batteryStatus=" + batteryStatus
                + ", isPowerSaveMode=" + isPowerSaveMode
                + ')';
    }
}
