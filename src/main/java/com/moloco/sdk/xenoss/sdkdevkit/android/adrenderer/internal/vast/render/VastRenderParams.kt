/*
 * Bundles what a VAST resource is rendered with: size, click target, click and view tracking URL
 * lists, optional duration and optional verification data.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.model.VastResource
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.model.VastVerification

internal class VastRenderParams(
    val resource: VastResource,
    val width: Int,
    val height: Int,
    val clickUrl: String?,
    val clickTracking: List<String>,
    val viewTracking: List<String>,
    val durationMillis: Long?,
    val verification: VastVerification?,
)
