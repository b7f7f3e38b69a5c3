/*
 * Host-supplied hooks for the store layer: a debug flag that sets the MMKV log level, the Context
 * used for SharedPreferences migration, and a log sink.
 */
package com.common.common.store;

import android.content.Context;

public interface StoreEnvironment {

    boolean isDebug();

    Context getContext();

    void log(String tag, String message);
}
