// Stand-in for SafeDK's hook, which the SafeDK build step adds to the Application; nothing to watch here.
package com.safedk.android.internal;

import android.app.Application;

public final class DexBridge {
    private DexBridge() {
    }

    public static void appClassOnCreateBefore(Application application) {
    }
}
