package com.common.common.utils;

import android.content.Intent;

/**
 * Marks the launching intent's open parameters as handled, so a recreated screen does not count
 * the same opening again.
 */
public class IntentHelper {
    public static void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        intent.removeExtra(OpenParamManager.KEY_OPEN_SOURCE);
        intent.setData(null);
    }
}
