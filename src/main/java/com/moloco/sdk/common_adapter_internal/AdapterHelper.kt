package com.moloco.sdk.common_adapter_internal

import android.content.Context
import com.moloco.sdk.internal.ExecutableTask
import com.moloco.sdk.internal.android_context.AndroidContextProvider
import com.moloco.sdk.internal.scheduling.Scheduler
import com.moloco.sdk.internal.scheduling.SchedulerProvider
import com.moloco.sdk.publisher.MediationInfo
import com.moloco.sdk.service_locator.ServiceLocator
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.AdRendererFactory
import com.moloco.sdk.xenoss.sdkdevkit.android.core.RequestTimeouts
import com.moloco.sdk.xenoss.sdkdevkit.android.core.SdkCore
import com.moloco.sdk.xenoss.sdkdevkit.android.core.SdkCoreProvider
import io.ktor.client.HttpClient
import io.ktor.client.request.HttpRequestBuilder
import q3.V

/**
 * Singleton that exposes internal SDK helpers to mediation adapters.
 */
object AdapterHelper {
    /**
     * Returns an Android context resolved by the underlying provider from [context].
     */
    fun androidContext(context: Context? = null) = AndroidContextProvider.androidContext(context)

    /** Returns the SDK scheduler. */
    fun scheduler(): Scheduler = SchedulerProvider.scheduler()

    /** Returns the internal SDK core component used by adapters. */
    fun coreComponent(): SdkCore = SdkCoreProvider.sdkCore()

    /**
     * Applies mediation metadata to the receiver.
     */
    fun V.applyMediationInfo(
        adapterName: String?,
        adapterVersion: String?,
        info: MediationInfo?
    ) {
        // Delegates so adapters can tag the receiver without depending on ExecutableTask directly.
        // A null name, version or info is passed through unchanged.
        ExecutableTask.applyMediationInfo(this, adapterName, adapterVersion, info)
    }

    /**
     * Creates a new ad renderer for the provided [context].
     */
    fun createRenderer(
        context: Context = androidContext()
    ): ScreenData = AdRendererFactory.create(context).invoke()

    /**
     * Applies a request timeout to the provided [HttpRequestBuilder].
     */
    fun HttpRequestBuilder.applyRequestTimeout(timeoutMillis: Long) =
        RequestTimeouts.applyTimeout(this, timeoutMillis)

    /** Returns the HTTP client provided by the SDK infrastructure. */
    fun createHttpClient(): HttpClient = ServiceLocator.HttpServices.httpClient()

    /**
     * Returns session data from the SDK init response for the provided [adUnitId].
     *
     * @param adUnitId The ad unit identifier used to look up ad unit data in the init response.
     * @return A [AdapterSessionData] instance with session data, or null when no init response is available.
     */
    @JvmStatic
    fun loadSessionData(adUnitId: String): AdapterSessionData? = ServiceLocator
        .SchedulingServices.initResponseHolder
        .lastResponse()
        ?.let { sdkInitResponse ->
            createSessionData(sdkInitResponse, adUnitId)
        }
}
