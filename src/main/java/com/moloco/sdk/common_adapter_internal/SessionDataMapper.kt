/*
 * Builds the adapter-facing session data from an SDK init response. createSessionData only
 * delegates to buildSessionData, which maps the init geo, copies the app, publisher and platform
 * ids, and looks up the ad unit's name and bid floor by id.
 */
package com.moloco.sdk.common_adapter_internal

import com.moloco.sdk.Init.SDKInitResponse
import com.moloco.sdk.publisher.Moloco
import com.moloco.sdk.publisher.bidrequest.Geo

/**
 * Used when the response has no geo, so the geo passed on is never null; each of its fields is
 * null.
 */
private val emptyGeo = Geo(null, null, null, null, null, null)
internal fun createSessionData(
    response: SDKInitResponse,
    adUnitId: String,
): AdapterSessionData =
    buildSessionData(response, adUnitId)


private fun buildSessionData(
    response: SDKInitResponse,
    adUnitId: String,
): AdapterSessionData {
    // Country takes the ISO3 code and countryGeoId the ISO2 code.
    val geo = response.geo?.let { sdkInitGeo ->
        Geo(
            city = sdkInitGeo.city,
            country = sdkInitGeo.countryIso3Code,
            countryGeoId= sdkInitGeo.countryIso2Code,
            postal = sdkInitGeo.zipCode,
            latitude = sdkInitGeo.latitude,
            longitude = sdkInitGeo.longitude,

            )
    } ?: emptyGeo
    val bidRequestEndpoint = Moloco.getBidRequestEndpoint()
    val appId = response.appId
    val publisherId = response.publisherId
    val platformId = response.platformId
    // Both lookups take the first unit whose id matches; with no list or no match, name and floor
    // are null.
    val adUnitName = response.adUnitsList?.firstOrNull {
        it.id == adUnitId }?.name
    val bidFloor = response.adUnitsList?.firstOrNull {
        it.id == adUnitId }?.bidFloor
    return AdapterSessionData(
        geo = geo,
        bidRequestEndpoint = bidRequestEndpoint,
        appId = appId,
        publisherId = publisherId,
        platformId = platformId,
        adUnitName = adUnitName,
        bidFloor = bidFloor
    )
}
