/*
 * Renders a VAST DEC ad. It forwards playback control to a VastRenderer, exposes the companion and
 * video flows, and turns display and click callbacks into tracking sends and DecEvent emissions.
 * All coroutine work shares one main-dispatcher scope, which is also handed to the renderer and
 * the companion events, so destroy must be called to stop it. Tracking lists live in a
 * DecEventTracker, which sends each list at most once, so repeated callbacks do not resend URLs.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.dec

import android.content.Context

import com.moloco.sdk.internal.scheduling.SchedulerProvider
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ExternalLinkHandler
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.VastDecConfig
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.VastRenderParams
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.VastRenderer
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.VastRendererFactory
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.companion.CompanionEvents
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.companion.CompanionEventsFactory
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.UserEventBuilderService

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

internal class VastAdRenderer(
    private val dec: VastDecConfig,
    renderParams: VastRenderParams?,
    replay: Int,
    context: Context,
    customUserEventBuilderService: UserEventBuilderService,
    private val externalLinkHandler: ExternalLinkHandler,
) : AdRenderer {

    /**
     * Built on the dispatcher that SchedulerProvider reports as main, and cancelled only in
     * destroy.
     */
    private val scope = CoroutineScope(SchedulerProvider.dispatchers().main)

    private val companionEvents: CompanionEvents = CompanionEventsFactory.create(replay, scope)

    /**
     * listOfNotNull wraps each config value in a list of zero or one element, so a missing value
     * gives an empty, non-null list.
     */
    private val decEvents = DecEventTracker(
        customUserEventBuilderService = customUserEventBuilderService,
        clickThroughEvents = listOfNotNull(dec.clickThroughEvents),
        clickEvents = listOfNotNull(dec.clickEvents),
        impressionEvents = listOfNotNull(dec.impressionEvents),
    )

    /**
     * Created with no replay or buffer, so an event emitted while no collector is subscribed is
     * lost.
     */
    private val eventFlow = MutableSharedFlow<DecEvent>()
    override val events: SharedFlow<DecEvent> = eventFlow

    private val hasSkipOffset: Boolean = dec.clickThroughUrl != null

    override val clickUrl: String? = dec.clickUrl
    override val impressionUrl: String = dec.impressionUrl
    override val verificationUrl: String = dec.verificationUrl

    private val renderer: VastRenderer = VastRendererFactory.create(
        resource = renderParams?.resource,
        width = renderParams?.width,
        height = renderParams?.height,
        clickUrl = renderParams?.clickUrl,
        scope = scope,
        context = context,
        userEventBuilderService = customUserEventBuilderService,
        externalLinkHandler = externalLinkHandler,
        null,
        null,
    )

    override fun getVideoFlow(): Flow<*> = renderer.videoFlow

    override fun getCompanionFlow(): Flow<*> = companionEvents.flow

    override fun isSkippable(): Boolean = hasSkipOffset

    override fun trackButtonType(buttonType: UserEventBuilderService.Ui.Button.ButtonType) {
        decEvents.trackButtonType(buttonType)
    }

    /**
     * Impression events are flushed when display starts, before DisplayStarted is emitted.
     */
    override fun onDisplayStarted() {
        decEvents.flushImpressionEvents()
        emitEvent(DecEvent.DisplayStarted)
    }

    override fun onButtonClick(button: UserEventBuilderService.Ui.Button) {
        decEvents.trackButtonClick(button)
    }

    /**
     * Impressions are also flushed when the ad finishes.
     */
    override fun onFinish() {
        // The first flush clears the list, so impressions go out once, whether display start or
        // finish comes first.
        decEvents.flushImpressionEvents()
    }

    /**
     * Without a click-through URL a click only flushes click events: no link is opened and
     * no event is emitted.
     */
    override fun onClick(position: UserEventBuilderService.Ui.ClickPosition) {
        // Click URLs are sent on the first click only. Click-through URLs are sent before the link
        // opens.
        decEvents.flushClickEvents()
        dec.clickThroughUrl?.let {
            decEvents.flushClickThroughEvents(position)
            externalLinkHandler.openLink(it)
            emitEvent(DecEvent.ClickThrough)
        }
    }

    /**
     * Only companion events are reset. DEC tracking lists that were already sent stay cleared.
     */
    override fun reset() {
        companionEvents.reset()
    }

    override fun pause() {
        renderer.pause()
    }

    override fun resume() {
        renderer.resume()
    }

    override fun destroy() {
        // Cancelling the scope drops event emissions that are still pending, and after this
        // emitEvent runs nothing.
        scope.cancel()
        renderer.destroy()
    }

    /**
     * Launched rather than emitted directly so callers need not suspend, since an emit waits while
     * subscribers are slow to receive.
     */
    private fun emitEvent(event: DecEvent): Job = scope.launch { eventFlow.emit(event) }

}
