package com.moloco.sdk.common_adapter_internal

import com.moloco.sdk.publisher.bidrequest.Geo

/**
 * Represents session data that can be shared with mediation adapters
 * for use in their bid requests.
 */
data class AdapterSessionData(
    val geo: Geo,
    val bidRequestEndpoint: String?,
    val appId: String?,
    val publisherId: String?,
    val platformId: String?,
    val adUnitName: String?,
    val bidFloor: Float?
)
