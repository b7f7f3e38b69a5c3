/*
 * Tracks a DEC's click-through, click and impression URL lists and sends each one through a
 * VastTracker at most once, setting the list to null after the send. Button clicks and types go to
 * a ButtonTracker. Its click count is read only when click-through URLs are flushed, so the count
 * covers clicks recorded before that call.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.dec

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.ButtonTracker
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.ButtonTrackerDefaults
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.VastTracker
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.VastTrackerDefaults
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.UserEventBuilderService

internal class DecEventTracker(
    private val customUserEventBuilderService: UserEventBuilderService,
    private var clickThroughEvents: List<String>?,
    private var clickEvents: List<String>?,
    private var impressionEvents: List<String>?,
    private val buttonTracker: ButtonTracker = ButtonTrackerDefaults.create(),
    private val vastTracker: VastTracker = VastTrackerDefaults.create(),
) {

    fun flushImpressionEvents() {
        impressionEvents?.let {
            vastTracker.trackEvents(it)
            impressionEvents = null
        }
    }

    /**
     * Plain click URLs are sent without a position or click count, unlike click-through URLs.
     */
    fun flushClickEvents() {
        clickEvents?.let {
            vastTracker.trackEvents(it)
            clickEvents = null
        }
    }

    fun trackButtonClick(button: UserEventBuilderService.Ui.Button) {
        buttonTracker.trackButton(button)
    }

    fun trackButtonType(buttonType: UserEventBuilderService.Ui.Button.ButtonType) {
        buttonTracker.trackButtonType(buttonType)
    }

    /**
     * Passes the given position and the current button click count with the URLs, then clears the
     * list.
     */
    fun flushClickThroughEvents(position: UserEventBuilderService.Ui.ClickPosition) {
        clickThroughEvents?.let {
            vastTracker.trackClickEvents(
                trackingUrls = it,
                clickCount = buttonTracker.clickCount(),
                userEventBuilderService = customUserEventBuilderService,
                position = position
            )
            clickThroughEvents = null
        }
    }

}
