package com.adv.ortb.nativead.response;

/** A data asset (body or sponsor text). */
public class NativeAssetData {
    private String value;

    public String getValue() {
        return value;
    }
}
