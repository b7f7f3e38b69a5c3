package com.adv.ortb.nativead.response;

/** One asset of the native ad: a title, an image or a data text, told apart by its id. */
public class NativeAsset {
    private int id;
    private NativeAssetTitle title;
    private NativeAssetImage img;
    private NativeAssetData data;

    public int getId() {
        return id;
    }

    public NativeAssetTitle getTitle() {
        return title;
    }

    public NativeAssetImage getImg() {
        return img;
    }

    public NativeAssetData getData() {
        return data;
    }
}
