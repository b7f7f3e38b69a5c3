/*
 * Lazily created singleton that hands out an identifier fetched from GaidBridge.
 */
package com.common.common.utils;

import android.text.TextUtils;
import app.bridge.GaidBridge;

public class IdentityManager {
    private String identifier;


    /**
     * volatile makes the double-checked locking in getInstance see a fully built instance.
     */
    private volatile static IdentityManager instance;

    private IdentityManager() {
    }

    public static IdentityManager getInstance() {
        if (instance == null) {
            synchronized (IdentityManager.class) {
                if (instance == null) {
                    instance = new IdentityManager();
                }
            }
        }
        return instance;
    }

    public String getIdentifier() {
        // The fetch repeats on each call until a non-empty value is cached.
        if (TextUtils.isEmpty(identifier)) {
        	identifier = GaidBridge.getGaid();
        }
        return identifier;
    }
}
