/*
 * Holds mutable references, all null by default, to the renderer, ad response, listener and scope
 * of one publisher ad.
 */
package com.moloco.sdk.internal.publisher

import com.moloco.sdk.internal.ortb.model.AdResponse
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.AdRenderer
import kotlinx.coroutines.OlHBK_2

internal class PublisherAdState(
    var adRenderer: AdRenderer? = null,
    var adResponse: AdResponse? = null,
    var listener: AdListener? = null,
    var scope: OlHBK_2? = null
)
