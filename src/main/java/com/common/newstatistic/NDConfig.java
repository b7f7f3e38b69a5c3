package com.common.newstatistic;

import android.content.Context;

/**
 * The event uploader's settings: whether uploads carry the user's registration header.
 */
public class NDConfig {
    private static volatile NDConfig instance;
    private volatile boolean enabled = true;

    private NDConfig() {
    }

    /** The settings of the app; null without a context. */
    public static NDConfig getInstance(Context context) {
        if (context == null) {
            return null;
        }
        if (instance == null) {
            synchronized (NDConfig.class) {
                if (instance == null) {
                    instance = new NDConfig();
                }
            }
        }
        return instance;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    boolean isEnabled() {
        return enabled;
    }
}
