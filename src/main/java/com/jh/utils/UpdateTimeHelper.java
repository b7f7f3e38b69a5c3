package com.jh.utils;

/**
 * Whether the timed refresh of the ad config runs: it stops while a refresh that privacy or age
 * answers asked for is under way, and starts again when the config has come.
 */
public class UpdateTimeHelper {
    private static final UpdateTimeHelper INSTANCE = new UpdateTimeHelper();
    private volatile boolean updateTimeCount = true;

    public static UpdateTimeHelper getInstance() {
        return INSTANCE;
    }

    public void setUpdateTimeCount(boolean count) {
        updateTimeCount = count;
    }

    public boolean isUpdateTimeCount() {
        return updateTimeCount;
    }
}
