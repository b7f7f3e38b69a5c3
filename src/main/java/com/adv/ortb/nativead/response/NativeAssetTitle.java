/*
 * Holds a title asset's text, or null when the markup omits it.
 */
package com.adv.ortb.nativead.response;

/** The title asset. */
public class NativeAssetTitle {
    private String text;

    public String getText() {
        return text;
    }
}
