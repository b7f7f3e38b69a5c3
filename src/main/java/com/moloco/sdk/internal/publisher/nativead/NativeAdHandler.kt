/*
 * Tracks a native ad's display and clicks, and reports them to a show listener. Showing the ad
 * fires the impression trackers and the qualifying event trackers, then reports show success. A
 * click sends the link's click trackers, opens the link URL and reports the click. The tracker
 * lists are cleared after their first firing, and click URLs are remembered so each is sent only
 * once.
 */
package com.moloco.sdk.internal.publisher.nativead

import com.moloco.sdk.internal.ortb.model.Bid
import com.moloco.sdk.internal.publisher.AdShowListener
import com.moloco.sdk.internal.publisher.AdShowListenerFactory
import com.moloco.sdk.internal.publisher.SdkEventUrlTracker
import com.moloco.sdk.internal.publisher.nativead.model.NativeOrtbResponse
import com.moloco.sdk.internal.services.TaskerEnv
import com.moloco.sdk.publisher.AdFormatType
import com.moloco.sdk.publisher.createAdInfo
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ExternalLinkHandler
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.CustomUserEventBuilderService
import com.moloco.sdk.xenoss.sdkdevkit.android.persistenttransport.AppUtils

/**
 * Manages event tracking when displaying a native ad.
 *
 * @property bid The winning bid representing the native ad.
 * @property adFormatType The ad format of the [bid], e.g., banner, native, interstitial, reward.
 */
internal class NativeAdHandler(
    private val adUnitId: String,
    private val bid: Bid,
    private val ortbResponse: NativeOrtbResponse,
    private val appLifecycleTrackerService: TaskerEnv,
    private val customUserEventBuilderService: CustomUserEventBuilderService,
    private val adFormatType: AdFormatType,
    private val persistentHttpRequest: AppUtils,
    private val externalLinkHandler: ExternalLinkHandler
) {
    /**
     * Built with no ad player. The SDK event base URL and tracker are passed as lambdas that read
     * from the bid.
     */
    private val adEventListener = createAdInstance()
    private val trackers = createTrackers()

    private fun createTrackers() = NativeAdTrackers(
        impressionUrls = ortbResponse.impressionTrackers,
        clickTrackingUrls = ortbResponse.eventTrackers,
        persistentHttpRequest = persistentHttpRequest,
    )

    fun onAdShown() {
        // Trackers fire before the success callback. A second show sends no trackers, because both
        // lists are null by then, but it still reports success.
        trackers.firePendingTrackers()
        adEventListener.onAdShowSuccess(createAdInfo(adUnitId))
    }

    private fun createAdInstance(): AdShowListener {
        return AdShowListenerFactory.createAdShowListener(
            adPlayer = null,
            appLifecycleTrackerService = appLifecycleTrackerService,
            customUserEventBuilderService = customUserEventBuilderService,
            baseUrl = { bid.ext.sdkEvents },
            sdkEventUrlTrackers = { bid.sdkEventUrl?.let { SdkEventUrlTracker(it, bid.sdkEventData) } },
            adFormatType = adFormatType
        )
    }

    fun handleClick() {
        val clickArgs = ortbResponse.link
        // A response without a link sends no click trackers and opens nothing, yet the click is
        // still reported below.
        clickArgs?.let {
            trackers.sendUrls(it.clickTrackers)
            externalLinkHandler.open(it.url)
        }

        adEventListener.onAdClicked(createAdInfo(adUnitId))
    }

    private class NativeAdTrackers(
        var impressionUrls: List<String>?,
        var clickTrackingUrls: List<NativeOrtbResponse.EventTracker>?,
        val persistentHttpRequest: AppUtils,
    ) {
        /**
         * Shared across clicks, so a URL is sent once per handler. For example, clicking twice
         * with trackers [a, b] sends a and b only once.
         */
        private val sentUrls = mutableSetOf<String>()

        fun firePendingTrackers() {
            impressionUrls?.forEach {
                persistentHttpRequest.send(url = it)
            }
            // Nulling the list makes impression firing one-shot.
            impressionUrls = null

            // Only event type 1 with method 1 is fired on show.
            clickTrackingUrls?.forEach {
                // Trackers that don't match are dropped for good when the list is nulled below.
                if (it.url != null && it.event == 1 && it.method == 1) {
                    persistentHttpRequest.send(url = it.url)
                }
            }
            clickTrackingUrls = null
        }

        fun sendUrls(urls: List<String>) {
            urls.forEach { url ->
                if (!sentUrls.contains(url)) {
                    persistentHttpRequest.send(url = url)
                    sentUrls.add(url)
                }
            }
        }
    }
}
