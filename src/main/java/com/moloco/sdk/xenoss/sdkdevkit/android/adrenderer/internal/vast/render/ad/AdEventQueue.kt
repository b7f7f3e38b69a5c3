/*
 * Queues an ad's start, progress and error tracking URL lists and sends them through a
 * VastTracker. Start and progress lists are sent at most once each, but error URLs are sent again
 * on every call.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.VastTracker
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.VastTrackerDefaults
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.model.VastError

internal class AdEventQueue(
    private var startEvents: List<String>?,
    private var progressEvents: List<String>?,
    private val errorEvents: List<String>?,
    private val vastTracker: VastTracker = VastTrackerDefaults.create(),
) {

    fun flushProgressEvents() {
        progressEvents?.let {
            vastTracker.trackEvents(it)
            progressEvents = null
        }
    }

    /**
     * Returns true only on the call that actually sends start events. Later calls and a null list
     * give false.
     */
    fun flushStartEvents(): Boolean {
        return startEvents?.let {
            vastTracker.trackEvents(it)
            startEvents = null
            true
        } ?: false
    }

    fun flushErrorEvents(error: VastError?) {
        errorEvents?.let { vastTracker.trackEvents(it, error = error) }
    }
}
