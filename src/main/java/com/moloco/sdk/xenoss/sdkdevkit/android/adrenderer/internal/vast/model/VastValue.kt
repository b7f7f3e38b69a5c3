/*
 * Pairs a string value with an optional flag that may be absent.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.model

internal class VastValue(
    val value: String,
    val flag: Boolean?,
)
