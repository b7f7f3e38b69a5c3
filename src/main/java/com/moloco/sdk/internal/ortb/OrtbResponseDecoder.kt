/*
 * Decodes a bid response JSON string on the IO dispatcher, applies auction price injection, and
 * wraps the outcome in a VerifyResult.
 */
package com.moloco.sdk.internal.ortb

import com.moloco.sdk.internal.VerifyResult
import com.moloco.sdk.internal.ortb.model.BidResponse
import com.moloco.sdk.internal.scheduling.SchedulerProvider
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json

internal class OrtbResponseDecoder(
    private val json: Json,
) : OrtbClient {

    private val dispatchers = SchedulerProvider.getScheduler()

    override suspend fun fetchBid(body: String): VerifyResult {
        return withContext(dispatchers.io) {
            // Any Exception from decoding or price injection becomes a VerifyFailure instead of
            // propagating to the caller.
            try {
                VerifyResult.VerifySuccess(
                    data = json.decodeFromString<BidResponse>(body).injectAuctionPrice(),
                )
            } catch (e: Exception) {
                VerifyResult.VerifyFailure(error = e)
            }
        }
    }
}
