/*
 * Holds one impression tracking URL with an optional identifier.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.model

internal class Impression(
    val id: String?,
    val impressionUrl: String,
)
