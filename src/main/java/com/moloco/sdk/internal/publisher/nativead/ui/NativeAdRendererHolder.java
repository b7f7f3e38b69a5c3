/*
 * Holds one ApiIdResolver, taken from NativeAdUiSingletons when the class is loaded and returned
 * unchanged by getRenderer.
 */
package com.moloco.sdk.internal.publisher.nativead.ui;

import resolver.ApiIdResolver;

import org.jetbrains.annotations.NotNull;

public abstract class NativeAdRendererHolder {

    @NotNull
    public static final ApiIdResolver renderer = NativeAdUiSingletons.INSTANCE.getApiIdResolver();

    @NotNull
    public static final ApiIdResolver getRenderer() {
        return renderer;
    }
}
