/*
 * Holds a companion's pending click and impression URL lists and sends each list through a
 * VastTracker at most once, setting it to null after the send. Button clicks and types are
 * recorded in a ButtonTracker. Its click count is read when click URLs are flushed, so the count
 * reflects only clicks recorded before that flush.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.companion

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.ButtonTracker
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.ButtonTrackerDefaults
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.VastTracker
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.VastTrackerDefaults
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.UserEventBuilderService

internal class CompanionTracker(
    private val customUserEventBuilderService: UserEventBuilderService,
    private var pendingClickEvents: List<String>?,
    private var pendingImpressionEvents: List<String>?,
    private val buttonTracker: ButtonTracker = ButtonTrackerDefaults.create(),
    private val vastTracker: VastTracker = VastTrackerDefaults.create(),
) {
    fun flushImpressionEvents() {
        pendingImpressionEvents?.let {
            vastTracker.trackEvents(it)
            // Setting the list to null makes later calls no-ops, so impressions fire once.
            pendingImpressionEvents = null
        }
    }

    fun trackButtonClick(button: UserEventBuilderService.Ui.Button) {
        buttonTracker.trackButton(button)
    }

    fun trackButtonType(buttonType: UserEventBuilderService.Ui.Button.ButtonType) {
        buttonTracker.trackButtonType(buttonType)
    }

    /**
     * Sends the click position and the button click count at this moment along with the URLs. A
     * null list sends nothing.
     */
    fun flushClickEvents(lastClickPosition: UserEventBuilderService.Ui.ClickPosition) {
        pendingClickEvents?.let {
            vastTracker.trackClickEvents(
                trackingUrls = it,
                clickCount = buttonTracker.clickCount(),
                userEventBuilderService = customUserEventBuilderService,
                position = lastClickPosition
            )
            pendingClickEvents = null
        }
    }

}
