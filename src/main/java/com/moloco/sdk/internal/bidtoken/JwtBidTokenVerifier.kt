package com.moloco.sdk.internal.bidtoken

import android.util.Base64
import com.moloco.sdk.internal.ErrorInfo
import com.moloco.sdk.internal.VerifyResult
import com.moloco.sdk.internal.VerifyResult.VerifyFailure
import com.moloco.sdk.internal.VerifyResult.VerifySuccess
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Verifies bid token.
 */
internal class JwtBidTokenVerifier : BidTokenGenerator {
    /**
     * Decodes the bid token and returns the expiration time.
     *
     * @param token the bid token to decode
     * @return VerifySuccess with expiration time or VerifyFailure with error info.
     */
    override suspend fun generate(token: String): VerifyResult {
        // Decoding runs on the bid token dispatcher, keeping Base64 and JSON work off the caller's
        // thread.
        return withContext(BidTokenDispatchers.ioContext) {
            try {
                // Expects a prefix before the first colon; the JWT is the second part. A token
                // without a colon throws and becomes a failure.
                val parts = token.split(':')
                val jwTokenChunks = parts[1].split(".")

                // Takes the JWT payload segment, the middle of header.payload.signature. No
                // signature check is done here.
                val payloadJson = Base64.decode(jwTokenChunks[1], Base64.DEFAULT).decodeToString()
                val jobjectPayload = JSONObject(payloadJson)
                // exp is wrapped directly as epoch millis without unit conversion.
                VerifySuccess(
                    expiredTime = TimeMillis(jobjectPayload.getLong("exp"))
                )
            } catch (e: Exception) {
                // Any parse, index or missing-claim error is reported as a failure with code -1
                // instead of propagating.
                VerifyFailure(ErrorInfo("$e", -1))
            }
        }
    }
}
