// Stand-in for the TradPlus ADX SDK's argument checks (the SDK is an AAR): a null reference fails.
package com.tp.adx.sdk.util;

public final class Preconditions {
    private Preconditions() {
    }

    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }
}
